package com.jalvodex.ad.base;

import android.app.Activity;

import com.jalvodex.ad.BTSAdManager;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.data.BTSAdAnalytics;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.ad.data.BTSAdRemoteData;

import manager.AdManager;
import util.TimeUtil;

/**
 * One ad unit of a network (created by BTSAdBase.creatorAd under the key "type_idx"). A format
 * implements initAd, loadAd, showAd(String) and isReady(int, String) and reports the SDK's answers
 * through the onAdSdk* hooks, which keep the load state and feed analytics and the per-place
 * counters of BTSAdManager.
 */
public abstract class BTSAdInterface {
    public Activity mActivity;
    public int mType;
    public int mIdx;
    public String mMapKey;
    public String mPlaceId;
    public BTSAdsStatus mAdStatus = BTSAdsStatus.Ad_None;
    public boolean mIsInit = false;
    public boolean mIsLoaded = false;
    public boolean mIsLoading = false;
    /** 1 = init when the SDK is ready, 0 = init on the first load request. */
    public int AutoInit;
    /** 1 = reload once the ad is displayed, 0 = reload once it is closed. */
    public int mLoadingTiming;
    public BTSAdParamUnit mParamAd;
    public BTSAdParamUnit mParamAd2;
    /** Time of the last show, in ms. */
    public long mShowTime;
    protected BTSAdBase mAdBase;
    protected BTSAdRemoteData mAdRemoteData;

    public BTSAdInterface(Activity activity, BTSAdParamUnit paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract boolean isReady(int checkType, String placeId);

    public boolean isReady() {
        return isReady(0, mPlaceId);
    }

    public void showAd(BTSAdParam adParam) {
        showAd(adParam.mCpPlaceId);
    }

    protected void showAd() {
    }

    public void closeAd() {
    }

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        mMapKey = mapKey;
    }

    public void setAdBase(BTSAdBase adBase) {
        mAdBase = adBase;
    }

    public void setAdRemoteData(BTSAdRemoteData adRemoteData) {
        mAdRemoteData = adRemoteData;
    }

    public void setAdStatus(BTSAdsStatus status) {
        mAdStatus = status;
    }

    public String getAdUnitId() {
        return mParamAd != null ? mParamAd.Value : "";
    }

    public void onInitLoad() {
        onInitLoad(false);
    }

    /**
     * An ad that is not initialised yet starts (through the controller's handler) only on a load
     * request; an initialised one that is neither loaded nor loading loads again.
     */
    public void onInitLoad(boolean isLoadRequest) {
        if (!mIsInit) {
            if (isLoadRequest && mAdBase != null) {
                mAdBase.sendMessageDelayed(mMapKey, "6f35685c84948c547f135620703c9da6", mType, 0);
            }
        } else if (!mIsLoaded && !mIsLoading) {
            tryLoadAd(0);
        }
    }

    /** Sends a load message for this ad through the controller's handler, delay in ms. */
    public void tryLoadAd(long delay) {
        if (mAdBase != null) {
            mAdBase.sendMessageDelayed(mMapKey, "7c635ad00d8da76ee0eab95a2e408c7d", mType, Math.max(delay, 0));
        }
    }

    public void CheckStatus() {
        onInitLoad();
    }

    public void OnAdShowFailed() {
        setAdStatus(BTSAdsStatus.Ad_None);
        if (mAdBase != null) {
            mAdBase.OnFailed(mType, mPlaceId);
        }
    }

    /** True while the ad is on screen. */
    public boolean checkShowEdStatus() {
        return mAdStatus == BTSAdsStatus.Ad_Show;
    }

    /** No new-user rule is configured for a unit. */
    public boolean checkNewUser() {
        return false;
    }

    /** True when the remote cd_time (seconds) has passed since the last show. */
    public boolean checkCd() {
        if (mAdRemoteData == null || mShowTime == 0) {
            return true;
        }
        return TimeUtil.nowMillis() - mShowTime >= (long) (mAdRemoteData.mCdTime * 1000);
    }

    protected void setUserAdEntity() {
    }

    /** One EVENT_AD step of this unit: step name, ad key "type_idx", place and source. */
    private void analytics(String step, String source, double value, long showTime) {
        BTSAdAnalytics.Analytics(step, mMapKey, mPlaceId, source, "", value, showTime);
    }

    //region hooks
    protected void onLoad() {
        mIsLoading = true;
    }

    protected void onLoadBefore() {
        analytics("load", "", -1, -1);
    }

    protected void onAdShow() {
        analytics("show", "", -1, -1);
    }

    /** The show goes out: it counts for the place's Total and CdTime rules. */
    protected void onAdShowReady() {
        AdManager.getAdProvider().noteAdData(mType, mPlaceId);
    }

    protected void onAdClose() {
        analytics("close", "", -1, -1);
    }

    protected void onAdSdkLoaded(String networkName) {
        mIsLoaded = true;
        mIsLoading = false;
        analytics("loaded", networkName, -1, -1);
    }

    protected void onAdSdkLoadFailed(String errorCode, String errorMessage) {
        mIsLoaded = false;
        mIsLoading = false;
        analytics("load_failed", errorCode, -1, -1);
    }

    protected void onAdSdkImpression(String networkName, double ecpm) {
        BTSAdManager.adTrack(mType, networkName, mPlaceId);
        analytics("impression", networkName, ecpm, -1);
    }

    protected void onSdkImpressionFailed(String networkName, String errorCode, String errorMessage) {
        mIsLoaded = false;
        setAdStatus(BTSAdsStatus.Ad_None);
        analytics("show_failed", networkName, -1, -1);
    }

    protected void onAdSdkClick(String networkName) {
        analytics("click", networkName, -1, -1);
    }

    protected void onAdSdkClose(String networkName) {
        onAdSdkClose(networkName, false);
    }

    protected void onAdSdkClose(String networkName, boolean isRewarded) {
        setAdStatus(BTSAdsStatus.Ad_Close);
        long showTime = mShowTime > 0 ? TimeUtil.nowMillis() - mShowTime : -1;
        analytics("close", networkName, -1, showTime);
    }

    protected void onAdSdkRevenue(String networkName, double revenue) {
        analytics("revenue", networkName, revenue, -1);
    }

    protected void onAdSdkRewarded(String networkName) {
        analytics("reward", networkName, -1, -1);
    }
    //endregion

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
