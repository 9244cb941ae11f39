/*
 * Loads an AppLovin MAX native ad as a banner and shows it in a banner frame of the activity.
 * initAd builds the loader and listeners, picks the frame and content views by ad type, sizes them
 * from the banner height resource and starts loadAd. onNativeAdLoaded swaps in the new ad and, if
 * a show was asked for, calls showAd(), which posts attachBanner to the UI thread. The inherited
 * mAdStatus tracks what the caller wants and the private status tracks loading. If a show is asked
 * for before any ad is loaded, showAd(String) calls changeScene on BTSApplovinMaxMgr.
 */
package com.jalvodex.applovin.core.ad;

import app.util.AppInfo;
import app.util.UiUtil;
import app.util.StringUtil;

import res.AdViewIds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import callback.AdCallType;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.BTSAdsType;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import res.BannerDimens;

import com.jalvodex.ad.base.BTSAdInterface;

public class BTSAdNativeBanner extends BTSAdInterface {

	private MaxNativeAdLoader loader;
	/**
	 * Load-side state: loadAd requests when this is Ad_Failed or Ad_Show, and otherwise keeps a
	 * view that is already loaded.
	 */
	private BTSAdsStatus status = BTSAdsStatus.Ad_Show;

	//// ------------------------------------------------------------------

	private MaxAd loadedAd;
	private MaxNativeAdView loadedAdView;

	//// ------------------------------------------------------------------

	@Keep
	public BTSAdNativeBanner(Activity activity, BTSAdParamUnit adParamUnit, int type) {
		super(activity, adParamUnit, type);
	}

	//// ------------------------------------------------------------------

	ViewGroup container;
	/**
	 * The ad view is added to this view, while container is the one shown or hidden; for types
	 * other than AT_Banner_Native both fields hold the same view.
	 */
	ViewGroup bannerContainer;

	private void clearBanner() {
		try {
			if (container != null && bannerContainer != null) {
				bannerContainer.removeAllViews();
				container.setVisibility(View.GONE);
			}
		} catch (Exception ee) {
			BTSDebug.LogE("bts_max", ee);
		}
	}

	/**
	 * Runs on the UI thread; the old banner view is removed before the new one is added, and the
	 * next load is then asked for with 30000.
	 */
	private void attachBanner() {
		try {
			if (container != null && loadedAdView != null && bannerContainer != null) {
				bannerContainer.removeAllViews();
				bannerContainer.addView(loadedAdView);
				container.setVisibility(View.VISIBLE);
				tryLoadAd(30 * 1000);
			}
		} catch (Exception ee) {
			BTSDebug.LogE("bts_max", ee);
		}
	}

	@Override
	protected void showAd() {
		status = mAdStatus = BTSAdsStatus.Ad_Show;
		onAdShowReady();

		if (mActivity != null && container != null && loadedAdView != null) {
			AdManager.getInstance().runOnUiThread(this::attachBanner);
		}
	}

	//// ------------------------------------------------------------------

	@Override
	public void closeAd() {
		// onAdClose is reported only if the banner was showing; the status becomes Ad_Close either
		// way, so an ad loaded later is kept but not shown.
		if (mAdStatus == BTSAdsStatus.Ad_Show) {
			onAdClose();
			if (container != null && bannerContainer != null) {
				AdManager.getInstance().runOnUiThread(this::clearBanner);
			}
		}
		mAdStatus = BTSAdsStatus.Ad_Close;
	}


	//// ------------------------------------------------------------------

	@Override
	public void initAd() {
		if (mIsInit) return;
		mIsInit = true;
		if (mActivity == null) {
			mIsInit = false;
			return;
		}
		BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " initAd");
		loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
		loader.setNativeAdListener(new MaxNativeAdListener() {

			@Override
			public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
				BTSAdNativeBanner.this.onAdSdkLoaded(ad.getNetworkName());

				// Releases the previous ad and hides the frame before the new ad is stored;
				// showAd() makes the frame visible again.
				onDestroy();
				loadedAd = ad;
				loadedAdView = nativeAdView;

				// loader.loadAd is called without a template in this class, so the view comes from
				// the SDK; a null view is only logged, and attachBanner then skips attaching.
				if (nativeAdView == null) {
					BTSDebug.LogE("bts_max", BTSDebug.LogAdType(mType) + " The background configuration error of native banner scenes should choose small");
				}

				// Ad_Ready means a show was asked for before this load finished; Ad_Show means a
				// banner is already up and this is a refresh, so the show is reported again.
				if (mAdStatus == BTSAdsStatus.Ad_Ready) {
					showAd();
				}
				else if (mAdStatus == BTSAdsStatus.Ad_Show) {
					onAdShow();
					showAd();
				}
			}

			@Override
			public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
				BTSDebug.LogW("bts_max", BTSDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", BTSDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
				status = BTSAdsStatus.Ad_Failed;

				BTSAdNativeBanner.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
				BTSApplovinMaxMgr.getInstance().logWaterfallFailure(error, mType);
				tryLoadAd(0);
			}

			@Override
			public void onNativeAdClicked(final MaxAd ad) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());
				BTSAdNativeBanner.this.onAdSdkClick(ad.getNetworkName());
			}

			@Override
			public void onNativeAdExpired(final MaxAd ad) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
			}
		});

		loader.setRevenueListener(new MaxAdRevenueListener() {
			@Override
			public void onAdRevenuePaid(MaxAd ad) {
				BTSAdNativeBanner.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
				BTSApplovinMaxMgr.AddListener(AdCallType.CALL_Revenue, mType, mPlaceId, "", false, ad);
				// Each paid revenue event is also reported as an impression.
				BTSApplovinMaxMgr.AddListener(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
			}
		});

		// AT_Banner_Native uses a separate outer frame and inner content view; other types use one
		// view for both.
		if (mType == BTSAdsType.AT_Banner_Native) {
			container = mActivity.findViewById(AdViewIds.nativeBannerFrame);
			bannerContainer = mActivity.findViewById(AdViewIds.nativeBannerContent);
		}
		else {
			container = mActivity.findViewById(AdViewIds.nativeBannerContainer);
			bannerContainer = container;
		}

		ViewGroup.MarginLayoutParams container_layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
		// The outer frame is 2 dp taller than the content: a banner height of 50 gives 52 dp and
		// 50 dp, each converted through UiUtil.dpToPx.
		container_layoutParams.height = UiUtil.dpToPx(mActivity, AppInfo.getIntegerResource(BannerDimens.bannerHeight) + 2);

		ViewGroup.MarginLayoutParams bannerContainer_layoutParams = (ViewGroup.MarginLayoutParams) bannerContainer.getLayoutParams();
		bannerContainer_layoutParams.height = UiUtil.dpToPx(mActivity, AppInfo.getIntegerResource(BannerDimens.bannerHeight));

		// The frame stays hidden until a banner is attached.
		if (container != null) container.setVisibility(View.GONE);

		loadAd();
	}

	//// ------------------------------------------------------------------

	@Override
	public boolean isReady(int checkType, String placeId) {
		onInitLoad();
		return mIsLoaded;
	}

	@Override
	public void loadAd() {

		// Example: status Ad_None with a loaded view returns early, while Ad_Show or Ad_Failed
		// goes on to request.
		if (status != BTSAdsStatus.Ad_Failed) {
			if (loadedAdView != null && status != BTSAdsStatus.Ad_Show) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd: No need to reload.");
				mIsLoading = false;
				return;
			}

			BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd:", BTSDebug.LogAdStatus(status));
		}


		if (mActivity == null || container == null) return;
		status = BTSAdsStatus.Ad_None;

		BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd:");
		// Unlike the release done in onNativeAdLoaded, the current banner is not destroyed here,
		// so it stays on screen until a new ad replaces it.
		onLoad();
		onLoadBefore();
		loader.loadAd();
	}

	@Override
	public void onDestroy() {
		if (loadedAd != null) {
			loader.destroy(loadedAd);
			loadedAd = null;
		}

		if (container != null) container.setVisibility(View.GONE);

		loadedAdView = null;
	}


	//// ------------------------------------------------------------------

	@Override
	public void showAd(String placeId) {
		onInitLoad();
		if (mAdStatus == BTSAdsStatus.Ad_Show) return;

		// placeId must not be null; an empty one keeps the previous id, and if there is none the
		// literal "null" is used.
		if (!placeId.isEmpty()) mPlaceId = placeId;
		if (StringUtil.isNullOrEmpty(mPlaceId)) mPlaceId = "null";

		mAdStatus = BTSAdsStatus.Ad_Ready;
		onAdShow();

		// If nothing is loaded yet, the Ad_Ready status lets onNativeAdLoaded show the banner when
		// it arrives.
		if (mIsLoaded) {
			showAd();
		}
		else {
			BTSApplovinMaxMgr.getInstance().changeScene(this);
		}
	}

}
