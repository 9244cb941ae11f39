/*
 * Pooled wrapper around an Android Bundle for passing typed key-value data. The obtain methods
 * take an instance from ObjectPool or build one, and always hand back an empty bundle. Values go
 * in through the put methods, where string values pass through putTypedValue's key-suffix parsing.
 * recycle resets the flag, tag and json and returns the instance to the pool, and the bundle's
 * contents are cleared on the next obtain rather than at recycle.
 */
package com.jalvodex.util;

import android.os.Bundle;

import app.util.StringUtil;

import java.util.HashMap;

import poolable.PoolableObject;

import org.json.JSONObject;

import pool.ObjectPool;

public class BTSBundle extends PoolableObject {
    /**
     * Set by the caller; obtainWithStringAndFlag is the only place here that sets it true, and
     * recycle resets it.
     */
    public boolean cached = false;
    public String tag = "";
    private Bundle bundle;
    /**
     * Not reset by recycle, so a pooled instance keeps the index from its last use.
     */
    public int  index;

    // region obtain static
    public static BTSBundle obtain() {
        return obtainFromPool(false);
    }

    public static BTSBundle obtainWithString(String key, String value) {
        return BTSBundle.obtainWithStringAndFlag(key, value, false);
    }

    public static BTSBundle obtainWithStringAndFlag(String key, String value, boolean flag) {
        BTSBundle pack = BTSBundle.obtain();
        pack.cached = flag;
        // Written straight into the bundle, so this key skips the suffix parsing that putString
        // applies.
        pack.bundle.putString(key, value);
        return pack;
    }

    /**
     * skipPool true skips the pool and always builds a new instance. In every case the returned
     * bundle is empty.
     */
    public static BTSBundle obtainFromPool(boolean skipPool) {
        BTSBundle ret = null;
        if (!skipPool) {
            ret = ObjectPool.obtain(BTSBundle.class);
        }

        if (null == ret) {
            ret = new BTSBundle();
        }

        if (ret.bundle != null) {
            // If you don't eliminate the cache, each bundleBase may get larger and larger
            ret.bundle.clear();
        } else {
            ret.bundle = new Bundle();
        }
        return ret;
    }
    // endregion

    // A recognised type suffix (int, long, double, boolean) is stripped from the key
    // and the value is parsed into that type; otherwise it is stored as a string.
    public static void putTypedValue(String key, String val, Bundle target) {
        // A null target makes the call do nothing.
        if (target != null) {
            // With typeCode 1 the last 4 characters are dropped, so a 9-character key is stored
            // under its first 5 characters with val parsed as an int.
            int len = key.length();
            int typeCode = StringUtil.getTypeSuffixCode(key);
            if (typeCode == 1) {
                // A val that does not parse as the chosen number type throws NumberFormatException
                // to the caller.
                target.putInt(key.substring(0, len - 4),
                        Integer.parseInt(val));
            } else if (typeCode == 2) {
                target.putLong(key.substring(0, len - 5),
                        Long.parseLong(val));
            } else if (typeCode == 3) {
                target.putDouble(key.substring(0, len - 7),
                        Double.parseDouble(val));
            } else if (typeCode == 4) {
                target.putBoolean(key.substring(0, len - 5),
                        Boolean.parseBoolean(val));
            } else {
                target.putString(key, val);
            }
        }
    }

    private StringBuilder builder = null;
    HashMap extras = null;
    JSONObject json = null;

    public Bundle getBundle() {
        return this.bundle;
    }
    public Bundle cloneBundle() {
        // Gives the caller a copy that survives the next obtain clearing this bundle.
        return (Bundle) this.bundle.clone();
    }

    public void putDouble(String key, double val) {
        bundle.putDouble(key, val);
    }

    public void putInt(String key, int val) {
        bundle.putInt(key, val);
    }

    public void putLong(String key, long val) {
        bundle.putLong(key, val);
    }

    public void putString(String key, String val) {
        // Unlike the other puts, the key may be shortened and the value converted.
        putTypedValue(key, val, bundle);
    }

    public void putBoolean(String key, boolean val) {
        bundle.putBoolean(key, val);
    }

    public void putObject(String key, Object val) {
        // null becomes an empty string and still goes through the suffix parsing; values of any
        // type other than these five are not stored.
        if (val == null) {
            this.putString(key, "");
        } else if (val instanceof Boolean) {
            this.putBoolean(key, (boolean) val);
        } else if (val instanceof Integer) {
            this.putInt(key, (int) val);
        } else if (val instanceof Long) {
            this.putLong(key, (long) val);
        } else if (val instanceof Double) {
            this.putDouble(key, (double) val);
        } else if (val instanceof String) {
            this.putString(key, (String) val);
        }
    }

    public void recycle() {
        // The bundle is left as it is here, because obtainFromPool clears it before reuse.
        cached = false;
        tag = "";
        json = null;
        ObjectPool.recycle(this);
    }

    @Override
    public String toString() {
        // The tag comes first, so log lines from different callers can be told apart.
        return tag + ";bundle=" + bundle.toString();
    }


}
