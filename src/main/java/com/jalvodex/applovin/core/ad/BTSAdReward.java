/*
 * Wraps an AppLovin MAX rewarded ad for the shared ad base class. initAd builds the SDK instance,
 * attaches the ad and revenue listeners and starts the first load. showAd checks readiness and
 * posts the show onto AdManager's handler. SDK callbacks are forwarded to the base class hooks and
 * to BTSApplovinMaxMgr.AddListener, and load or display failures call tryLoadAd. The rewarded flag
 * is shared between onUserRewarded and onAdHidden, so a closed ad reports success only if a reward
 * came first. initAd must run before loadAd, isReady or showAd can act, since each needs
 * rewardedAd to be set.
 */
package com.jalvodex.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import callback.AdCallType;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import com.jalvodex.ad.base.BTSAdInterface;

import callback.RewardVideoCallback;

import app.util.StringUtil;

public class BTSAdReward extends BTSAdInterface {
    private MaxRewardedAd rewardedAd;
    private RewardVideoCallback rewardVideoCallback;
    /**
     * Set by onUserRewarded and read and cleared by onAdHidden, so it covers one showing at a
     * time.
     */
    private boolean rewarded = false;
    // The first load goes through the mediation adapter, later loads through the rewarded ad itself
    private boolean useRewardVideoLoader = true;

    @Keep
    public BTSAdReward(Activity activity, BTSAdParamUnit paramAd, int type) {
        super(activity, paramAd, type);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check and cleared again when there is no activity, so
        // a later call can retry while repeat calls after success return at once.
        if (mIsInit) return;
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " initAd");
        setUserAdEntity();

        // An exception anywhere in setup is logged and swallowed, which can leave rewardedAd null;
        // loadAd and isReady both check for that.
        try {
            rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), mActivity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
                    onAdSdkLoaded(ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdLoadFailed code :", BTSDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", adUnitId);
                    onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    BTSApplovinMaxMgr.getInstance().logWaterfallFailure(error, mType);
                    tryLoadAd(0L);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                    // The revenue is scaled by 1000 before it reaches the base class, so a revenue
                    // of 0.002 is passed as 2.0.
                    onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000.0);
                    BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);

                    // With mLoadingTiming 1 the next load is scheduled when the ad is displayed;
                    // Delay is in seconds, so a Delay of 5 becomes 5000L.
                    if (mLoadingTiming == 1) tryLoadAd((long) mParamAd.Delay * 1000L);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");
                    // CALL_SUCCESS is sent only if onUserRewarded fired during this showing;
                    // otherwise the close is reported as CALL_CLOSE.
                    if (rewarded) {
                        BTSApplovinMaxMgr.AddListener(AdCallType.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                    } else {
                        BTSApplovinMaxMgr.AddListener(AdCallType.CALL_CLOSE, mType, mPlaceId, "", true, ad);
                    }

                    onAdSdkClose(ad.getNetworkName(), rewarded);
                    // Cleared so the next showing starts out unrewarded.
                    rewarded = false;

                    // With mLoadingTiming 0 the reload waits until the ad is closed instead of
                    // starting on display.
                    if (mLoadingTiming == 0) tryLoadAd(-1L);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                    BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
                    onAdSdkClick(ad.getNetworkName());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayFailed: code :", BTSDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", ad.getAdUnitId());
                    onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                    tryLoadAd(0L);
                    BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    rewarded = true;
                    BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onUserRewarded: Distribute rewards.");
                    onAdSdkRewarded(ad.getNetworkName());
                }
            });

            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                    BTSApplovinMaxMgr.AddListener(AdCallType.CALL_Revenue, mType, mPlaceId, "", false, ad);
                }
            });

            loadAd();
        } catch (Exception e) {
            BTSDebug.LogE("bts_max", e);
        }
    }

    @Override
    public void loadAd() {
        // The loaded flag is cleared before any load starts, so a stale ad is not treated as
        // loaded while the new request runs.
        mIsLoaded = false;
        if (rewardedAd != null) {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " load: ");
            onLoad();
            // This branch needs both a mediation adapter and the flag from the field above, and it
            // clears the flag. It passes mParamAd2.Value rather than getAdUnitId() and skips
            // onLoadBefore, which only the direct SDK path calls.
            if (BTSApplovinMaxMgr.getInstance().getAdapter() != null && useRewardVideoLoader) {
                useRewardVideoLoader = false;
                String unitId = mParamAd2.Value;
                if (rewardVideoCallback == null) {
                    // An empty anonymous callback, created once and reused for later adapter
                    // loads.
                    rewardVideoCallback = new RewardVideoCallback() {
                    };
                }
                BTSApplovinMaxMgr.getInstance().getAdapter().loadRewardVideo(unitId, rewardVideoCallback);
            } else {
                onLoadBefore();
                rewardedAd.loadAd();
            }
        }
    }

    private void showRewardedAd() {
        rewardedAd.showAd();
    }

    @Override
    public boolean isReady(int checkType, String placeId) {
        // onInitLoad runs on every readiness check, before rewardedAd is tested.
        this.onInitLoad();
        if (this.rewardedAd != null) {
            return this.rewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (this.rewardedAd != null) {
            // The listeners are detached before destroy so no later SDK callback reaches this
            // object. Nulling the field makes isReady return false and loadAd do nothing.
            this.rewardedAd.setListener(null);
            this.rewardedAd.setRevenueListener(null);
            this.rewardedAd.destroy();
            this.rewardedAd = null;
        }

        super.onDestroy();
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // A null or empty placement becomes the literal "null", so every later report carries
            // a non-empty id.
            if (StringUtil.isNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            boolean isReady = isReady(1, mPlaceId);
            BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
            onAdShow();
            if (isReady) {
                onAdShowReady();
                // The show runs as a posted task on AdManager's handler rather than inside this
                // call.
                AdManager.getHandler().post(this::showRewardedAd);
            } else {
                // When the ad is not ready, CALL_FAILED follows the CALL_SHOW report and nothing
                // is shown.
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            // Any exception during the show path is reported as CALL_ERROR and logged.
            BTSApplovinMaxMgr.AddListener(AdCallType.CALL_ERROR, mType, mPlaceId, "", true, null);
            BTSDebug.LogE("bts_max", e);
        }
    }
}
