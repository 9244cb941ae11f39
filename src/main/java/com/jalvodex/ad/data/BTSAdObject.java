/*
 * Runtime record that pairs a key with its ad config, plus a counter and a last-time value that
 * both start at zero.
 */
package com.jalvodex.ad.data;

public class BTSAdObject {
    public String mKey;
    public BTSAdConfigData mAdConfigData;
    public int mCount = 0;
    public long mLastTime = 0;
}
