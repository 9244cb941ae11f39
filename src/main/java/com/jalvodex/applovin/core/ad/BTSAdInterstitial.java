/*
 * Shows full-screen AppLovin MAX interstitials and reloads them by itself according to the
 * loading-timing setting. initAd creates the ad, wires its listeners and starts the first load.
 * showAd(placeID) applies the showed-status, new-user and cooldown gates through isReady before
 * showing on the UI thread. With timing 1 a reload is scheduled as soon as an ad is displayed;
 * with timing 0 it happens after the ad is closed; load and display failures reload straight away.
 */
package com.jalvodex.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import app.util.StringUtil;

import util.TimeUtil;

import callback.AdCallType;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import com.jalvodex.ad.base.BTSAdInterface;

import callback.RewardVideoCallback;

public class BTSAdInterstitial extends BTSAdInterface {
    MaxInterstitialAd interstitialAd;

    /**
     * Only the first load can go through the adapter; after that, every load calls
     * interstitialAd.loadAd directly.
     */
    private boolean canRequestLoad = true;
    private RewardVideoCallback interstitialLoader;

    @Keep
    public BTSAdInterstitial(Activity activity, BTSAdParamUnit paramAd, int type) {
        super(activity, paramAd, type);
    }


    @Override
    public void initAd() {
        if (mIsInit)
            return;
        mIsInit = true;
        // The flag is cleared again when there is no activity so that a later initAd call can
        // retry.
        if(mActivity == null)
        {
            mIsInit = false;
            return;
        }

        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " initAd");

        setUserAdEntity();
        // Unlike the banner, the interstitial is built with the activity itself, since it shows
        // full screen.
        interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
        MaxAdListener listener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }
            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // The impression value is the ad's revenue scaled by 1000, so a revenue of 0.002
                // is passed as 2.0.
                onAdSdkImpression(ad.getNetworkName(),ad.getRevenue() * 1000);
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
                if (mLoadingTiming == 1) {
                    // Delay is in seconds; it is widened to long before multiplying, so Delay 5
                    // becomes 5000 ms without int overflow.
                    tryLoadAd((long) mParamAd.Delay * 1000L);
                }
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayFailed: code :"
                        , BTSDebug.LogStr(error.getCode()), ", msg : " , error.getMessage(), "adUnitId: ", ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                // Reloads right away with 0, where the display-time reload passes the configured
                // delay and the close-time reload passes -1.
                tryLoadAd(0);
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
            }
            @Override
            public void onAdClicked(final MaxAd ad)
            {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                // Closing the ad is what reports success to listeners, not the display.
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());
                if (mLoadingTiming == 0) {
                    tryLoadAd(-1);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdLoadFailed: code :"
                        , BTSDebug.LogStr(error.getCode()), ", msg : " , error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                BTSApplovinMaxMgr.getInstance().logWaterfallFailure(error, mType);
                tryLoadAd(0);
            }
        };

        interstitialAd.setListener(listener);
        MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
            }
        };
        interstitialAd.setRevenueListener(maxAdRevenueListener);

        loadAd();
    }
    @Override
    public boolean isReady(int checkType, String placeId) {
        // The gates run in order: showed status, then new user, then cooldown, then SDK readiness;
        // a null ad counts as not ready.
        onInitLoad();
        if (checkShowEdStatus()) {
            return false;
        }
        if (checkNewUser() || !checkCd()) {
            return false;
        }
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        if (interstitialAd == null)
            return;

        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " load: ");
        onLoad();

        // canRequestLoad is cleared at once so that any later load falls through to the direct SDK
        // load below.
        if(BTSApplovinMaxMgr.getInstance().getAdapter() != null && canRequestLoad) {
            canRequestLoad = false;
            String unitName = mParamAd2.Value;
            if (interstitialLoader == null) {
                interstitialLoader = new RewardVideoCallback() {
                };
            }
            BTSApplovinMaxMgr.getInstance().getAdapter().loadInterstitial(unitName, interstitialLoader);
        }
        else {
            // onLoadBefore runs only on the direct path, not for adapter loads.
            onLoadBefore();
            interstitialAd.loadAd();
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " interstitialAd.loadAd end");
        }
    }

    @Override
    public void onDestroy()
    {
        if (interstitialAd != null)
        {
            // Listeners are cleared before destroy so that no late callback reaches this object;
            // after nulling, loadAd returns early.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Reached only from showAd, after isReady has confirmed a loaded ad.
     */
    private void showLoadedAd() {
        interstitialAd.showAd();
    }
    @Override
    public void showAd(String placeID) {
        try {
            // An ad already marked as shown is reported as CALL_AD_SHOWED and skipped before the
            // placement is updated.
            if (checkShowEdStatus()) {
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }
            if (placeID.isEmpty() == false) {
                mPlaceId = placeID;
            }
            if (StringUtil.isNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            onAdShow();
            boolean isReady = isReady();
            BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
            // The failure is reported after the CALL_AD_SHOW event that carries the readiness
            // result.
            if (mActivity == null || isReady == false) {
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_FAILED, mType, mPlaceId, "", true, null);
                return;
            }
            onAdShowReady();
            // Status and show time are set before the show is posted, so they are in place before
            // any display callback.
            mAdStatus = BTSAdsStatus.Ad_Show;
            mShowTime = TimeUtil.nowMillis();
            AdManager.getInstance().runOnUiThread(() -> {
                showLoadedAd();
            });
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so callers cannot tell a failed show from a
            // successful one.
            BTSDebug.LogE("bts_max", e);
        }
    }
}
