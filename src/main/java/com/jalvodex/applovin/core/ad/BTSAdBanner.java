/*
 * Shows an AppLovin MAX banner inside containers looked up in the host activity's layout, and
 * keeps its visibility and auto-refresh tied to the shared ad status. initAd creates the view,
 * wires the listeners, sizes it, attaches it hidden with refresh paused, and starts a load.
 * showAd(placeID) marks the banner as wanted (Ad_Ready); it shows at once if already loaded,
 * otherwise onAdLoaded shows it later while the status is still Ad_Ready. closeAd, onPause and
 * onStop hide the view; onResume shows it again only while the status is Ad_Show, and onDestroy
 * detaches and destroys it.
 */
package com.jalvodex.applovin.core.ad;

import res.AdViewIds;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import app.util.StringUtil;

import callback.AdCallType;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.BTSAdsType;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jalvodex.ad.base.BTSAdInterface;

import callback.RewardVideoCallback;

public class BTSAdBanner extends BTSAdInterface {

    /**
     * Outer container made visible or hidden together with the banner; it is sized 4 px taller
     * than the holder.
     */
    ViewGroup wrapperView;
    /**
     * Container that receives the MaxAdView as a child; for a top banner it is the same view as
     * wrapperView.
     */
    ViewGroup bannerHolder;
    MaxAdView maxAdView;
    /**
     * Created on the first adapter load and reused for later ones.
     */
    private RewardVideoCallback bannerLoader;

    @Override
    public void showAd(String placeID) {
        // Ad_Ready is set before the readiness check so that, if the banner is not loaded yet,
        // onAdLoaded still sees Ad_Ready and shows it then.
        mAdStatus = BTSAdsStatus.Ad_Ready;
        if (placeID.isEmpty() == false) {
            mPlaceId = placeID;
        }
        // Reporting needs a non-empty placement, so a missing one becomes the literal text "null".
        if (StringUtil.isNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        onAdShow();
        boolean isReady = isReady();
        BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
        // The status stays Ad_Ready here, which leaves the show pending until a load completes.
        if (isReady == false) {
            return;
        }
        onAdShowReady();
        showAd();
    }
    @Override
    protected void showAd() {
        // Ad_Show is set even when a view is missing, so onResume will try the show again later.
        mAdStatus = BTSAdsStatus.Ad_Show;
        if (mActivity == null) {
            return;
        }
        if (wrapperView == null) {
            return;
        }
        if (maxAdView == null) {
            return;
        }
        // Visibility and refresh changes are posted to the UI thread because load callbacks and
        // lifecycle calls may arrive on other threads.
        AdManager.getInstance().runOnUiThread(() -> {
            showBanner();
        });
    }
    @Keep
    public BTSAdBanner(Activity activity, BTSAdParamUnit paramAd, int type) {
        super(activity, paramAd, type);
    }

    private void hideIfShown() {
        if (mActivity == null || wrapperView == null || maxAdView == null) {
            return;
        }
        // A banner that is already hidden needs no work, so no UI task is posted.
        if (maxAdView.getVisibility() != View.VISIBLE) {
            return;
        }
        AdManager.getInstance().runOnUiThread(() -> {
            hideBanner();
        });
    }
    private void hideBanner() {
        try {
            // Refresh is stopped before hiding so that no new banners are requested while nothing
            // is visible.
            pauseAutoRefresh();
            if (maxAdView != null)
                maxAdView.setVisibility(View.GONE);
            if (wrapperView != null)
                wrapperView.setVisibility(View.GONE);
        }catch (Exception e) {
            BTSDebug.LogE("bts_max", e);
        }
    }
    private void showBanner() {
        try {
            if (maxAdView != null) {
                // Refresh restarts before the view becomes visible, undoing the pause from setup
                // or hideBanner.
                resumeAutoRefresh();
                maxAdView.setVisibility(View.VISIBLE);
            }
            if (wrapperView != null)
                wrapperView.setVisibility(View.VISIBLE);
        }catch (Exception e) {
            BTSDebug.LogE("bts_max", e);
        }
    }
    private void resumeAutoRefresh() {
        if (maxAdView != null)
            maxAdView.startAutoRefresh();
    }
    private void pauseAutoRefresh() {
        if (maxAdView != null) {
            // The extra parameter is set before every stopAutoRefresh call so that the SDK
            // receives it each time refresh is paused.
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    @Override
    public void closeAd() {
        // Only a banner that was actually shown reports a close and gets hidden; any status still
        // becomes Ad_Close, which also cancels a pending show from Ad_Ready.
        if (mAdStatus == BTSAdsStatus.Ad_Show) {
            onAdClose();
            hideIfShown();
        }
        mAdStatus = BTSAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        // mIsInit is set early to block re-entry, then cleared when there is no activity so that a
        // later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null)
        {
            mIsInit = false;
            return;
        }
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " initAd");
        // Built with the application context; the host activity is only used to find the
        // containers.
        maxAdView = new MaxAdView(getAdUnitId(), mActivity.getApplicationContext());

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad)
            {
            }
            @Override
            public void onAdCollapsed(final MaxAd ad)
            {
            }
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // A load while Ad_Ready completes a pending show; while Ad_Show it is a refresh
                // and needs nothing; in any other status refresh is paused so a hidden banner
                // stops reloading.
                if(mAdStatus == BTSAdsStatus.Ad_Ready) {
                    showAd();
                }
                else if(mAdStatus != BTSAdsStatus.Ad_Show) {
                    if (maxAdView != null)
                        pauseAutoRefresh();
                }
            }
            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Revenue is passed as 0.0 here because banner revenue arrives separately through
                // the revenue listener below.
                onAdSdkImpression(ad.getNetworkName(), 0.0);

                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                BTSApplovinMaxMgr.getInstance().logWaterfallFailure(error, mType);
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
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
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }
        };
        maxAdView.setListener(listener);
        MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
                BTSApplovinMaxMgr.AddListener(AdCallType.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
            }
        };
        maxAdView.setRevenueListener(maxAdRevenueListener);
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Containers depend on banner type and current orientation. If a bottom banner's
        // orientation is neither landscape nor portrait, or the type matches neither branch, both
        // fields stay null; the sizing block below then throws, the exception is logged, and
        // showAd() returns early.
        if (mType == BTSAdsType.AT_Banner_Bottom) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wrapperView = mActivity.findViewById(AdViewIds.landscapeWrapper);
                bannerHolder = mActivity.findViewById(AdViewIds.landscapeHolder);
            }
            else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                wrapperView = mActivity.findViewById(AdViewIds.portraitWrapper);
                bannerHolder = mActivity.findViewById(AdViewIds.portraitHolder);
            }
        }
        else if (mType == BTSAdsType.AT_Banner_Top) {
            wrapperView = mActivity.findViewById(AdViewIds.bannerWrapper);
            bannerHolder = wrapperView;
        }

        try {
            // The adaptive height comes in dp and is converted to pixels; for example 50 dp at
            // density 2 gives 100 px for the view and holder, and 104 px for the wrapper.
            int adViewHeight = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), adViewHeight);
            maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
            maxAdView.setExtraParameter("adaptive_banner", "true");

            wrapperView.getLayoutParams().height = heightPx + 4;
            bannerHolder.getLayoutParams().height = heightPx;
            bannerHolder.addView(maxAdView);
            // The banner starts hidden with refresh paused until showBanner runs.
            wrapperView.setVisibility(View.GONE);
            maxAdView.setVisibility(View.GONE);
            pauseAutoRefresh();
        }catch (Exception e) {
            BTSDebug.LogE("bts_max", e);
        }
        // A load is started even when the layout setup above failed.
        loadAd();
    }
    @Override
    public boolean isReady(int checkType, String placeId) {
        // Readiness is only the loaded flag; the check type and placement are ignored, and
        // onInitLoad runs first on every query.
        onInitLoad();
        return mIsLoaded;
    }


    @Override
    public void loadAd() {
        if (maxAdView == null)
            return;

        onLoad();

        // When a MAX adapter is registered, loading goes through it under the unit name from
        // mParamAd2; otherwise the view loads itself.
        if(BTSApplovinMaxMgr.getInstance().getAdapter() != null) {
            String unitName = mParamAd2.Value;
            if (bannerLoader == null) {
                bannerLoader = new RewardVideoCallback() {
                };
            }
            BTSApplovinMaxMgr.getInstance().getAdapter().loadBanner(unitName, bannerLoader);
        }
        else {
            maxAdView.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        if (maxAdView != null) {
            // The view is detached from its parent first so that the layout no longer holds it
            // once destroyed.
            final ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }

            // The child count is read once before the loop. Because the class is looked up by
            // name, this runs whether or not that library is present; when it is absent, the
            // lookup fails, the exception is logged and the loop is skipped.
            int bannerChildCount = maxAdView.getChildCount();
            // Unity banner views inside the MAX view have to be destroyed explicitly
            try {
                Class<?> bannerViewClass = Class.forName("com.unity3d.services.banners.BannerView");
                for (int i = 0; i < bannerChildCount; i++) {
                    BTSDebug.LogW("bts_max", "BannerView");
                    if (bannerViewClass.isInstance(maxAdView.getChildAt(i))) {
                        Method method = bannerViewClass.getDeclaredMethod("destroy");
                        method.invoke(maxAdView.getChildAt(i));
                    }
                }
            } catch (ClassNotFoundException e) {
                BTSDebug.LogE("bts_max", e);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                BTSDebug.LogW("bts_max", e.getMessage());
            }
            // Listeners are cleared before destroy so that no late callback reaches this object.
            // Nulling the field makes the other methods' null checks return early.
            maxAdView.setRevenueListener(null);
            maxAdView.setListener(null);
            maxAdView.destroy();
            maxAdView = null;
            if (wrapperView != null)
                wrapperView.removeAllViews();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        // onPause and onStop hide the banner but keep Ad_Show, which is what lets this call
        // restore it.
        if (mAdStatus == BTSAdsStatus.Ad_Show)
        {
            showAd();
        }
    }


    @Override
    public void onPause() {
        if (mAdStatus == BTSAdsStatus.Ad_Show) {
            hideIfShown();
        }
    }

    @Override
    public void onStop() {
        if (mAdStatus == BTSAdsStatus.Ad_Show) {
            hideIfShown();
        }
    }
}
