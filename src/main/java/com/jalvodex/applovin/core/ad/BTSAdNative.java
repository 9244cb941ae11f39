/*
 * Loads an AppLovin MAX native ad into a view template and shows it in the activity's native ad
 * container. initAd builds the loader, its listeners and the template, then starts loadAd.
 * onNativeAdLoaded keeps the ad and its view and, if a show was already asked for, calls showAd(),
 * which posts attachAdView to the UI thread. The inherited mAdStatus tracks what the caller wants
 * (Ready, Show, Close), while the private status tracks loading (None, Failed, Show).
 * showAd(BTSAdParam) places and sizes the container before handing over to showAd(String).
 */
package com.jalvodex.applovin.core.ad;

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
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import res.NativeAdLayout;
import res.NativeAdViewIds;

import com.jalvodex.ad.base.BTSAdInterface;

public class BTSAdNative extends BTSAdInterface {

	//// ------------------------------------------------------------------

	private MaxNativeAdLoader loader;
	private MaxNativeAdView nativeAdView;
	/**
	 * Load-side state, kept apart from mAdStatus: loadAd requests a new ad when this is Ad_Failed
	 * or Ad_Show, and otherwise keeps a view that is already loaded.
	 */
	private BTSAdsStatus status = BTSAdsStatus.Ad_Show;

	//// ------------------------------------------------------------------

	private MaxAd loadedAd;
	/**
	 * Set by onNativeAdLoaded and cleared by onDestroy; while it is null, showAd() and
	 * attachAdView put nothing on screen.
	 */
	private MaxNativeAdView loadedAdView;

	//// ------------------------------------------------------------------

	@Keep
	public BTSAdNative(Activity activity, BTSAdParamUnit adParamUnit, int type) {
		super(activity, adParamUnit, type);
	}


	//// ------------------------------------------------------------------

	ViewGroup container;

	private void clearContainer() {
		try {
			if (container != null) {
				container.removeAllViews();
				container.setVisibility(View.GONE);
			}
		}
		catch (Exception ee) {
			BTSDebug.LogE("bts_max", ee);
		}
	}

	private void requestContainerLayout() {
		container.requestLayout();
	}


	/**
	 * Runs on the UI thread via showAd(); removeAllViews comes first so a refreshed ad replaces
	 * the old one instead of sitting beside it.
	 */
	private void attachAdView() {
		try {
			if (container != null && loadedAdView != null) {
				container.removeAllViews();
				container.setVisibility(View.VISIBLE);
				container.addView(loadedAdView);
				// Once the ad is on screen, the next load is asked for with 30 * 1000 = 30000,
				// whereas a failed load passes 0.
				tryLoadAd(30 * 1000);
			}
		}
		catch (Exception ee) {
			BTSDebug.LogE("bts_max", ee);
		}
	}

	@Override
	protected void showAd() {
		// Setting status to Ad_Show here is what lets a later loadAd fetch a replacement instead
		// of returning early.
		status = mAdStatus = BTSAdsStatus.Ad_Show;
		onAdShowReady();

		if (mActivity != null && container != null && loadedAdView != null) {
			// The container is changed on the UI thread; nothing is posted without an activity, a
			// container and a loaded view.
			AdManager.getInstance().runOnUiThread(this::attachAdView);
		}
	}

	//// ------------------------------------------------------------------

	@Override
	public void closeAd() {
		// onAdClose is reported only for an ad that was showing, but the status becomes Ad_Close
		// in every case, so an ad loaded later is stored without being shown.
		if (mAdStatus == BTSAdsStatus.Ad_Show) {
			onAdClose();
			if (container != null) {
				AdManager.getInstance().runOnUiThread(this::clearContainer);
			}
		}
		mAdStatus = BTSAdsStatus.Ad_Close;
	}


	//// ------------------------------------------------------------------

	@Override
	public void initAd() {
		if (mIsInit) return;
		mIsInit = true;
		// Without an activity the flag is reset, so a later initAd call can try again.
		if (mActivity == null) {
			mIsInit = false;
			return;
		}

		BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " initAd");

		loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
		loader.setNativeAdListener(new MaxNativeAdListener() {

			@Override
			public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
				BTSAdNative.this.onAdSdkLoaded(ad.getNetworkName());

				// Recycle any previous ad
				if (loadedAd != null) {
					loader.destroy(loadedAd);
					loadedAd = null;
				}

				// Save ad for cleanup
				loadedAd = ad;
				loadedAdView = nativeAdView;
				// Ad_Ready means showAd(String) ran before this load finished; Ad_Show means an ad
				// is already up and this is a refresh, so the show is reported again for the new
				// ad. Under Ad_Close the ad is only kept.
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
				BTSAdNative.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
				// Ad_Failed makes the next loadAd skip its reuse check and always send a request.
				status = BTSAdsStatus.Ad_Failed;

				BTSApplovinMaxMgr.getInstance().logWaterfallFailure(error, mType);
				tryLoadAd(0);
			}

			@Override
			public void onNativeAdClicked(final MaxAd ad) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());
				BTSAdNative.this.onAdSdkClick(ad.getNetworkName());
			}

			@Override
			public void onNativeAdExpired(final MaxAd ad) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
			}
		});

		loader.setRevenueListener(new MaxAdRevenueListener() {
			@Override
			public void onAdRevenuePaid(MaxAd ad) {
				BTSAdNative.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
				BTSApplovinMaxMgr.AddListener(AdCallType.CALL_Revenue, mType, mPlaceId, "", false, ad);
			}
		});

		// Looked up once; if the layout lacks it, loadAd returns before sending any request.
		container = mActivity.findViewById(AdViewIds.nativeAdContainer);
		MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeAdLayout.nativeAd)
				.setTitleTextViewId(NativeAdViewIds.title)
				.setBodyTextViewId(NativeAdViewIds.body)
				.setAdvertiserTextViewId(NativeAdViewIds.advertiser)
				.setIconImageViewId(NativeAdViewIds.icon)
				.setMediaContentViewGroupId(NativeAdViewIds.mediaContent)
				.setOptionsContentViewGroupId(NativeAdViewIds.optionsContent)
				.setStarRatingContentViewGroupId(NativeAdViewIds.starRating)
				.setCallToActionButtonId(NativeAdViewIds.callToAction)
				.build();
		nativeAdView = new MaxNativeAdView(binder, mActivity);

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
		// Example: status Ad_None with a loaded view returns early, while status Ad_Show or
		// Ad_Failed goes on to request.
		if (status != BTSAdsStatus.Ad_Failed) {
			if (loadedAdView != null && status != BTSAdsStatus.Ad_Show) {
				BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd: No need to reload.");
				mIsLoading = false;
				return;
			}
			BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd:" + status);
		}

		if (mActivity == null || container == null) return;
		status = BTSAdsStatus.Ad_None;
		BTSDebug.LogD("bts_max", BTSDebug.LogAdType(mType), " loadAd:");
		onLoad();
		// Releases the current ad, hides the container and clears loadedAdView before the request,
		// so nothing stays on screen during the load.
		onDestroy();
		onLoadBefore();
		loader.loadAd(nativeAdView);
	}

	@Override
	public void onDestroy() {
		if (loadedAd != null) {
			loader.destroy(loadedAd);
			loadedAd = null;
		}

		if (container != null) {
			container.setVisibility(View.GONE);
		}

		loadedAdView = null;
	}

	//// ------------------------------------------------------------------

	int posX, posY;
	int width, height;

	@Override
	public void showAd(BTSAdParam adParam) {

		if (container != null && (posX != adParam.mPosX || posY != adParam.mPosY)) {
			posX = adParam.mPosX;
			posY = adParam.mPosY;

			container.setX(posX);
			container.setY(posY);
		}

		// A zero size falls back to 260 by 240 dp, and these defaults are written back into
		// adParam.
		if (adParam.mWidth == 0) adParam.mWidth = 260;
		if (adParam.mHeight == 0) adParam.mHeight = 240;

		int virtualWidth = UiUtil.dpToPxRounded(mActivity, adParam.mWidth);
		int virtualHeight = UiUtil.dpToPxRounded(mActivity, adParam.mHeight);
		// Layout params change, and a layout pass is requested, only when the pixel size differs
		// from the last one applied.
		if (container != null && (width != virtualWidth || height != virtualHeight)) {
			width = virtualWidth;
			height = virtualHeight;

			container.getLayoutParams().width = width;
			container.getLayoutParams().height = height;
			AdManager.getInstance().runOnUiThread(this::requestContainerLayout);
		}

		showAd(adParam.mCpPlaceId);
	}

	@Override
	public void showAd(String placeId) {
		onInitLoad();
		if (mAdStatus == BTSAdsStatus.Ad_Show) return;

		// placeId must not be null; an empty one keeps the previous place id, and if there is none
		// the literal "null" is used.
		if (!placeId.isEmpty()) mPlaceId = placeId;
		if (StringUtil.isNullOrEmpty(mPlaceId)) mPlaceId = "null";

		mAdStatus = BTSAdsStatus.Ad_Ready;
		onAdShow();

		// If nothing is loaded yet, the Ad_Ready status makes onNativeAdLoaded show the ad when it
		// arrives.
		if (mIsLoaded) {
			showAd();
		}
	}
}
