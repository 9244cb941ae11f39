package com.jalvodex.ad.data;

import com.jalvodex.model.BTSModelBase;

import annotation.JsonField;

import pool.ObjectPool;

public class BTSAdInfo extends BTSModelBase {
    @JsonField(name = "ecpm")
    public String ecpm;
    @JsonField(name = "adSourceName")
    public String adSourceName;
    @JsonField(name = "adUnitId")
    public String adUnitId;
    @JsonField(name = "adSourceId")
    public String adSourceId;
    @JsonField(name = "mErrorCode")
    public String mErrorCode;
    @JsonField(name = "mErrorMessage")
    public String mErrorMessage;
    @JsonField(name = "mNetWorkId")
    public String mNetWorkId;
    @JsonField(name = "mStatus")
    public int mStatus;
    @JsonField(name = "mPlaceId")
    public String mPlaceId;
    @JsonField(name = "mType")
    public int mType;

    @JsonField(name = "mIsReady")
    public transient boolean mIsReady;
    @JsonField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;
    @JsonField(name = "mFormat")
    public transient String mFormat;

    @JsonField(name = "mAdPlatform")
    public transient String mAdPlatform;
    @JsonField(name = "mRevenue")
    public transient double mRevenue = 0;

    public static BTSAdInfo Create() {
        // Reuses a pooled instance, or makes a new one when the pool returns null.
        BTSAdInfo adInfo = (BTSAdInfo) ObjectPool.obtain(BTSAdInfo.class);
        if (adInfo == null) {
            adInfo = new BTSAdInfo();
        }
        // Only the string fields are reset. mType, mStatus, mPlaceId and the transient fields keep
        // whatever a recycled instance held.
        adInfo.ecpm = "0";
        adInfo.adSourceName = "";
        adInfo.adUnitId = "";
        adInfo.adSourceId = "";
        adInfo.mErrorCode = "";
        adInfo.mErrorMessage = "";
        adInfo.mNetWorkId = "";
        return adInfo;
    }

    public static BTSAdInfo Create(int type, int status, String placeId) {
        BTSAdInfo adInfo = Create();
        adInfo.mType = type;
        adInfo.mStatus = status;
        adInfo.mPlaceId = placeId;
        return adInfo;
    }

    public static void Recycle(BTSAdInfo item) {
        ObjectPool.recycle(item);
    }


    /**
     * Left empty, so recycling resets nothing; Create does the resetting.
     */
    @Override
    public void clear() {

    }

    /**
     * Same as Recycle(this). The caller must drop its reference, since the pool may hand the
     * object out again.
     */
    public void ToRecycle() {
        ObjectPool.recycle(this);
    }
}
