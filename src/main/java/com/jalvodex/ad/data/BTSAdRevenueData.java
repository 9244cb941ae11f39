/*
 * Pooled record of one ad revenue event. Create obtains an instance from ObjectPool and clears it
 * before use, and Recycle hands it back, so a holder must not touch the instance after Recycle.
 */
package com.jalvodex.ad.data;

import androidx.annotation.NonNull;

import pool.ObjectPool;

import model.BaseRevenueData;

public class BTSAdRevenueData extends BaseRevenueData {
    public String adPlatform;
    public double revenue;
    public String adType;
    public String adGroupId;
    public String adUnitId;
    public String adPlacementName;
    public String impressionId;
    public String currency;
    public String networkName;
    /**
     * Kept as a long next to the double revenue so that a micro-unit amount can be carried without
     * floating-point rounding.
     */
    public long revenue_micro;
    public String currency_micro;
    public String mAdPlaceId;
    public String adFormat;
    public String placementId;

    @NonNull
    public static BTSAdRevenueData Create() {
        BTSAdRevenueData r = (BTSAdRevenueData) ObjectPool.obtain(BTSAdRevenueData.class);
        r.clear();
        return r;
    }


    public void Recycle() {
        ObjectPool.recycle(this);
    }


    @Override
    public void clear() {
        adPlatform = null;
        currency = null;
        revenue = 0;
        adType = null;
        adUnitId = null;
        networkName = null;
        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
        revenue_micro = 0;
        currency_micro = null;
        mAdPlaceId = null;
        adFormat = null;
        placementId = null;
    }

}
