/*
 * Holds a key and a string value read from JSON, and converts the value to a boolean, double, int
 * or long on request, caching the result.
 */
package com.jalvodex.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSFBCData extends BTSModelBase{
    @JSONField(name = "mDataType")
    public int mDataType;
    @JSONField(name = "mSource")
    public int mSource = 0;
    @JSONField(name = "mKey")
    public String mKey = "";
    @JSONField(name = "mValue")
    public String mValue = "";

    private transient int mInt = 0;
    private transient long mLong;
    private transient double mDouble;
    private transient boolean mBool;
    /**
     * A single flag serves all four getters. Only the first getter called parses mValue, and any
     * other getter then returns its field's default of 0 or false.
     */
    private transient boolean isParse = false;

    @JSONField(serialize = false)
    public boolean getBool() {
        if (!isParse) {
            isParse = true;
            // parseBoolean never throws; only "true", in any letter case, gives true.
            mBool = Boolean.parseBoolean(mValue);
        }
        return mBool;
    }

    @JSONField(serialize = false)
    public double getDouble() {
        if (!isParse) {
            // The flag is set before parsing, so if parseDouble throws NumberFormatException for
            // text like "abc", later calls return 0.0 without trying again. The same holds in
            // getInt and getLong.
            isParse = true;
            mDouble = Double.parseDouble(mValue);
        }
        return mDouble;
    }

    @JSONField(serialize = false)
    public int getInt() {
        if (!isParse) {
            isParse = true;
            // Integer.parseInt rejects text like "1.5" and values outside the int range.
            mInt = Integer.parseInt(mValue);
        }
        return mInt;
    }

    @JSONField(serialize = false)
    public long getLong() {
        if (!isParse) {
            isParse = true;
            mLong = Long.parseLong(mValue);
        }
        return mLong;
    }
}
