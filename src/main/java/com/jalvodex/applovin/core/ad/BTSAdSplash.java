/*
 * Wraps an AppLovin MAX app-open ad for the shared ad base class. initAd creates the ad, attaches
 * the ad and revenue listeners and starts the first load. showAd posts the show onto AdManager's
 * handler once the ad and the SDK are both ready. Closing the ad or any load or display failure
 * calls tryLoadAd(0L), so the next ad is requested right away. mPlaceId is read in the impression
 * and revenue reports but never assigned here, so those reports carry whatever value the base
 * class holds.
 */
package com.jalvodex.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import callback.AdCallType;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import com.jalvodex.ad.base.BTSAdInterface;

public class BTSAdSplash extends BTSAdInterface {
    private MaxAppOpenAd appOpenAd;

    /**
     * Assigned false and never changed in this class.
     */
    private boolean isShowing = false;

    @Keep
    public BTSAdSplash(Activity activity, BTSAdParamUnit paramAd, int type) {
        super(activity, paramAd, type);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        // The same init guard as the rewarded ad: it is reset when there is no activity, so init
        // can be retried.
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " initAd");
        appOpenAd = new MaxAppOpenAd(getAdUnitId(), mActivity);

        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdLoaded: ", maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // Revenue is passed as 0.0 at impression; the real amount arrives through the
                // revenue listener below.
                onAdSdkImpression(maxAd.getNetworkName(), 0.0);
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdHidden: ", maxAd.getAdUnitId());
                onAdSdkClose(maxAd.getNetworkName());
                // Reloads as soon as the ad closes, unlike the rewarded ad, which has no
                // mLoadingTiming choice here.
                tryLoadAd(0L);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdLoadFailed: ", BTSDebug.LogStr(maxError.getCode()));
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                BTSApplovinMaxMgr.getInstance().logWaterfallFailure(maxError, mType);
                tryLoadAd(0L);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayFailed:");
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
                tryLoadAd(0L);
            }
        });

        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });

        loadAd();
    }

    @Override
    public void onDestroy() {
        if (appOpenAd != null) {
            appOpenAd.setListener(null);
            appOpenAd.setRevenueListener(null);
            appOpenAd.destroy();
            appOpenAd = null;
        }
        super.onDestroy();
    }

    private void showAppOpenAd(String placeId) {
        appOpenAd.showAd(placeId);
    }

    @Override
    public boolean isReady(int checkType, String placeId) {
        // All three conditions must hold: the ad exists, the AppLovin SDK for this activity is
        // initialized, and the ad reports ready. A destroyed ad returns false.
        return appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized() && appOpenAd.isReady();
    }

    @Override
    public void loadAd() {
        // Does nothing until initAd has created appOpenAd or after onDestroy has cleared it.
        if (appOpenAd != null) {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd: ");
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId) {
        // Without an activity the call does nothing at all.
        if (mActivity != null) {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " showAd: ", placeId);
            onAdShow();
            // When the ad is not ready only onAdShow has run; no failure is reported to
            // BTSApplovinMaxMgr.
            if (isReady(1, placeId)) {
                onAdShowReady();
                // The placeId is handed straight to the SDK show call without the null or empty
                // substitution used by the rewarded ad.
                AdManager.getHandler().post(() -> showAppOpenAd(placeId));
            }
        }
    }
}
