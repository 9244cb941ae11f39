/*
 * Describes the outcome of one ad load or show, with serialized identity and error fields plus
 * transient runtime fields. Instances come from ObjectPool through Create and go back to it
 * through Recycle or ToRecycle. Because clear does nothing, Create does the resetting itself.
 */
package com.jalvodex.ad.data;

import com.jalvodex.model.BTSModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pool.ObjectPool;

public class BTSAdInfo extends BTSModelBase {
    @JSONField(name = "ecpm")
    public String ecpm;
    @JSONField(name = "adSourceName")
    public String adSourceName;
    @JSONField(name = "adUnitId")
    public String adUnitId;
    @JSONField(name = "adSourceId")
    public String adSourceId;
    @JSONField(name = "mErrorCode")
    public String mErrorCode;
    @JSONField(name = "mErrorMessage")
    public String mErrorMessage;
    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mPlaceId")
    public String mPlaceId;
    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mIsReady")
    public transient boolean mIsReady;
    @JSONField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;
    @JSONField(name = "mFormat")
    public transient String mFormat;

    @JSONField(name = "mAdPlatform")
    public transient String mAdPlatform;
    @JSONField(name = "mRevenue")
    public transient double mRevenue = 0;

    public static BTSAdInfo Create() {
        // The pool may yield null, in which case a fresh instance is built; either way the
        // assignments below overwrite the listed fields.
        BTSAdInfo adInfo = (BTSAdInfo) ObjectPool.obtain(BTSAdInfo.class);
        if (adInfo == null) {
            adInfo = new BTSAdInfo();
        }
        // The string fields and the ready, revenue, format and platform fields are reset. mType,
        // mStatus, mPlaceId and mPrecisionType keep whatever a recycled instance held.
        adInfo.ecpm = "0";
        adInfo.adSourceName = "";
        adInfo.adUnitId = "";
        adInfo.adSourceId = "";
        adInfo.mErrorCode = "";
        adInfo.mErrorMessage = "";
        adInfo.mNetWorkId = "";
        adInfo.mIsReady = false;
        adInfo.mRevenue = 0;
        adInfo.mFormat = null;
        adInfo.mAdPlatform = null;
        return adInfo;
    }

    public static BTSAdInfo Create(int type, int status, String placeId) {
        // Create resets the other fields first, and then these three are set. This leaves
        // mPrecisionType as the only field a recycled instance can carry over.
        BTSAdInfo adInfo = Create();
        adInfo.mType = type;
        adInfo.mStatus = status;
        adInfo.mPlaceId = placeId;
        return adInfo;
    }

    /**
     * Static counterpart of ToRecycle; after this call the caller must drop its reference, since a
     * later Create may hand the same object out again.
     */
    public static void Recycle(BTSAdInfo item) {
        ObjectPool.recycle(item);
    }


    /**
     * Left empty, so nothing is reset here; Create performs the reset instead.
     */
    @Override
    public void clear() {

    }

    /**
     * Returns this instance to the pool. A later plain Create may return it with mType, mStatus,
     * mPlaceId and mPrecisionType still set.
     */
    public void ToRecycle() {
        ObjectPool.recycle(this);
    }
}
