/*
 * Connects the AppLovin MAX mediation SDK to the app's ad framework through one lazily created
 * adapter. The first getInstance call builds the manager and registers it with the adapter
 * manager. Init then runs initMax: its first call sets up the activity, the parameters and one ad
 * object per ad type, and a true flag starts the SDK on a pool thread. Load, show, check and close
 * requests go to those ad objects, picked by type and place index. Their events come back through
 * the static AddListener, which passes them to the listener and sends revenue to analytics and to
 * any registered trackers.
 */
package com.jalvodex.applovin.core;

import android.content.Context;

import androidx.annotation.Keep;

import callback.AdCallType;

import app.util.AppInfo;
import app.util.ReflectUtil;
import app.util.StringUtil;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.jalvodex.ad.BTSAdAdapter;
import com.jalvodex.ad.BTSAdListener;
import com.jalvodex.ad.BTSAdsType;
import com.jalvodex.ad.base.BTSAdBase;
import com.jalvodex.ad.base.BTSAdInterface;
import com.jalvodex.ad.data.BTSAdAnalytics;
import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.ad.data.BTSAdRevenueData;
import com.jalvodex.applovin.core.ad.BTSAdBanner;
import com.jalvodex.applovin.core.ad.BTSAdInterstitial;
import com.jalvodex.applovin.core.ad.BTSAdNative;
import com.jalvodex.applovin.core.ad.BTSAdNativeBanner;
import com.jalvodex.applovin.core.ad.BTSAdReward;
import com.jalvodex.applovin.core.ad.BTSAdSplash;
import com.jalvodex.pool.thread.BTSThreadPool;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tracker.AdRevenueTracker;

import app.adapter.AdNetworkAdapter;

/**
 * Holds the state shared by all SDK work: whether one-time setup has run, and the adapter found by
 * reflection while the SDK starts.
 */
public class BTSApplovinMaxMgr extends BTSAdBase {
    /**
     * Set once by initMax, so the creator setup runs only once however often Init is called.
     * Nothing in this class resets it.
     */
    boolean initialized = false;
    /**
     * Assigned in initSdkAsync from the reflected getInstance call and read back through
     * getAdapter.
     */
    protected BTSAdAdapter adapter;
    private static BTSApplovinMaxMgr instance = null;

    @Keep
    private BTSApplovinMaxMgr() {
        logVersionName("bts_max", "com.jalvodex.applovin.core.BuildConfig");
    }

    @Keep
    public static void SetListener(BTSAdListener listener) {
        getInstance().setListener(listener);
    }

    /**
     * On first use, init runs before the tag is set, and registration under the shared adapter key
     * comes after both. Later calls return the same object without registering again.
     */
    public static BTSApplovinMaxMgr getInstance() {
        if (instance == null) {
            instance = new BTSApplovinMaxMgr();
            instance.init();
            instance.mTagName = "bts_max";
            AdManager.getAdapterManager().addAdapters("bts_ad", instance);
        }
        return instance;
    }

    /**
     * Sets the Amazon flag before the full init, so the flag is already in place when initMax
     * runs.
     */
    @Keep
    public static void InitAmazon() {
        getInstance().mIsAmazon = true;
        Init(true);
    }

    @Keep
    public static void Init() {
        Init(true);
    }

    @Keep
    public static void Init(boolean isInit) {
        getInstance().initMax(isInit);
    }

    /**
     * The listener is set first so it can receive the initStartSdk and initSdkFinish callbacks
     * that SDK start-up fires.
     */
    @Keep
    public static void Init(BTSAdListener listener) {
        SetListener(listener);
        Init(true);
    }

    public static void AddListener(AdCallType status, int type, String placeId) {
        AddListener(status, type, placeId, null);
    }

    public static void AddListener(AdCallType status, int type, String placeId, String ecpm) {
        AddListener(status, type, placeId, ecpm, false, null);
    }

    public static void AddListener(AdCallType status, int type, String placeId, String ecpm, boolean isReward, MaxAd ad) {
        AddListener(status, type, placeId, ecpm, isReward, ad, false);
    }

    /**
     * Without a listener only revenue goes on (to the revenue handler and the trackers). For
     * CALL_Revenue, ad must be non-null because its fields are read directly. The ecpm and
     * isReward arguments are used only for statuses other than revenue and impression.
     */
    public static void AddListener(AdCallType status, int type, String placeId, String ecpm, boolean isReward, MaxAd ad, boolean isReady) {
        final BTSAdListener listener = getInstance().getListener();
        // Revenue goes on even with no listener, so analytics and trackers still get it. Every
        // other status is dropped when no listener is set, which is why the branches below can
        // call the listener directly.
        if (listener != null || status == AdCallType.CALL_Revenue) {
            // Created here and released with BTSAdInfo.Recycle only after all callbacks and the
            // debug log have used it.
            final BTSAdInfo info = BTSAdInfo.Create();
            info.mType = type;
            info.mStatus = status.getValue();
            info.mPlaceId = placeId;
            info.mAdPlatform = "AppLovin";
            info.mIsReady = isReady;
            if (status == AdCallType.CALL_Revenue) {
                info.mNetWorkId = ad.getNetworkName();
                info.mRevenue = ad.getRevenue();
                info.mFormat = ad.getFormat().getLabel();
                if (AdManager.getAnalytics() != null) {
                    AdManager.getAnalytics().logAdRevenue(info);
                }
                if (listener != null) {
                    listener.onAdRevenueListen(info);
                }
                // Each tracker is looked up by its registry key and may be absent. An object
                // registered under one of these keys must implement AdRevenueTracker, or the cast
                // throws.
                final AdRevenueTracker singularTracker = (AdRevenueTracker) AdManager.getAdapterManager().findAdapterBase("bts_singular");
                final AdRevenueTracker adjustTracker = (AdRevenueTracker) AdManager.getAdapterManager().findAdapterBase("bts_adjust");
                final AdRevenueTracker appsFlyerTracker = (AdRevenueTracker) AdManager.getAdapterManager().findAdapterBase("bts_appsflyer");
                if (singularTracker != null || adjustTracker != null || appsFlyerTracker != null) {
                    // Built only when at least one tracker exists. A single data object is shared
                    // by every present tracker and recycled after the last one; the currency is
                    // fixed to USD.
                    BTSAdRevenueData data = BTSAdRevenueData.Create();
                    data.eventType = "AdRevenue";
                    data.adPlatform = "AppLovin";
                    data.currency = "USD";
                    data.revenue = ad.getRevenue();
                    data.adType = ad.getFormat().getLabel();
                    data.adUnitId = ad.getAdUnitId();
                    data.networkName = ad.getNetworkName();
                    if (singularTracker != null) {
                        singularTracker.trackAdRevenue(data);
                    }
                    if (adjustTracker != null) {
                        adjustTracker.trackAdRevenue(data);
                    }
                    if (appsFlyerTracker != null) {
                        appsFlyerTracker.trackAdRevenue(data);
                    }
                    data.Recycle();
                }
                // Runs for every revenue event, whether or not any of the three trackers above
                // exist.
                getInstance().reportPangleRevenue(ad);
            } else {
                // An impression skips the ecpm and reward handling. Other statuses copy a
                // non-empty ecpm, and when isReward is true they fire the reward callback before
                // the status callback.
                if (status == AdCallType.CALL_AD_IMPRESSION) {
                    listener.onAdImpressionListen(info);
                } else {
                    if (!StringUtil.isNullOrEmpty(ecpm)) {
                        info.ecpm = ecpm;
                    }
                    if (isReward) {
                        listener.onVideoAdReward(info);
                    }
                    listener.onAdStatusListen(info);
                }
            }
            BTSDebug.LogD("bts_max", "add listener=", BTSDebug.LogStr(info));
            BTSAdInfo.Recycle(info);
        }
    }

    /**
     * The one-time part must come before initSdk, because initSdkAsync reads keys from the
     * parameter object set here. Every call with isInit true runs initSdk again, even after the
     * first one.
     */
    public void initMax(boolean isInit) {
        if (!initialized) {
            initialized = true;
            super.initActivity();
            BTSAdAnalytics.SetPlatform("max");
            setParaObject("164446eb862e747f541b3b80d986b952");
            initAdCreators();
        }
        if (isInit) {
            initSdk();
            if (BTSDebug.IsDebug()) {
                // Debug builds only; the returned advertising id is not used here.
                AppInfo.getAdvertisingId();
            }
        }
    }

    /**
     * Registers one ad class per ad type; the banner, interstitial and reward types use the
     * two-key form. initNewObjEnd is called after the last registration.
     */
    private void initAdCreators() {
        BTSDebug.LogD("bts_max", "init new obj");
        creatorAd("0b79c9b8f7c6cb418dd209347186120f", BTSAdSplash.class, BTSAdsType.AT_Splash, this);

        creatorAd("c6e4e995312c1d1348724dad01e3dfca", "f40aeef70fc1b62e9a23fcc62a439b87", BTSAdBanner.class, BTSAdsType.AT_Banner_Bottom, this);
        creatorAd("67d10873f824ffd0286f366b8aade795", "f65fe7f8f119c00d16faf063e482833e", BTSAdBanner.class, BTSAdsType.AT_Banner_Top, this);

        creatorAd("102647d04319e78b40f8c6c5e2fc7f2d", BTSAdNativeBanner.class, BTSAdsType.AT_Banner_Native, this);
        creatorAd("cda8c87a7ed57df8c709f3026be1496a", BTSAdNativeBanner.class, BTSAdsType.AT_Banner_Native_Top, this);

        creatorAd("3957043f1de676017a7dc0536f79bfaa", "b2a9be285f5dfb88b700c02556ae567c", BTSAdInterstitial.class, BTSAdsType.AT_Interstitial, this);
        creatorAd("11a0b662a25a7c2200fa4319f7166b74", BTSAdInterstitial.class, BTSAdsType.AT_IntGraphic, this);

        creatorAd("813defd5a97584ba1da3aa934ffa8da2", "c1de4b737f96d55cc747fc2a8a44361b", BTSAdReward.class, BTSAdsType.AT_RewardVideo, this);
        creatorAd("f1604f55bea247817b42a09160b89557", BTSAdNative.class, BTSAdsType.AT_Native, this);
        initNewObjEnd();
    }

    /**
     * Verbose logging is switched on synchronously, before the init work moves to a pool thread.
     */
    @Override
    protected void initSdk() {
        if (BTSDebug.IsAdLog()) {
            AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
        }
        // Initialize the Applovin SDK
        BTSThreadPool.Submit("applovin sdk init", () -> {
            initSdkAsync();
        });
    }

    /**
     * Runs on a pool thread. Consent is applied before initialize is called. initSdkFinish and
     * initSubSdK fire later from the SDK callback, while the reflected adapter and the optional
     * SDK set-up below run as soon as initialize returns, without waiting for it.
     */
    private void initSdkAsync() {
        if (getListener() != null) {
            getListener().initStartSdk();
        }

        final AdNetworkAdapter cmpAdapter = (AdNetworkAdapter) AdManager.getAdapterManager().findAdapterBase("bts_google_cmp");
        // With no consent adapter, or no consent from it, the AppLovin privacy flags are left as
        // they are, and only the reflected consent call receives false.
        if (cmpAdapter != null && cmpAdapter.hasConsent()) {
            AppLovinPrivacySettings.setHasUserConsent(true);
            AppLovinPrivacySettings.setDoNotSell(false);
            setColumbusConsent(true, BTSDebug.IsDebugSwitchOn(BTSDebug.adLogSwitch));
        } else {
            setColumbusConsent(false, BTSDebug.IsDebugSwitchOn(BTSDebug.adLogSwitch));
        }
        BTSAdAnalytics.AnaInit();
        // The SDK key is read from the parameter object; the segment collection adds a single
        // fixed segment.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(mParaObject.getString("e64df4e2093f1a7e2be31882cac1eb48"))
            .setMediationProvider("max")
            .setSegmentCollection(MaxSegmentCollection.builder()
                .addSegment( new MaxSegment( 849, Arrays.asList( 1, 3 ) ) )
                .build() )
            .build();

        AppLovinSdk.getInstance(getActivity()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                BTSAdAnalytics.AnaInitSuccess();
                if (getListener() != null) {
                    getListener().initSdkFinish();
                }
                initSubSdK();
            }
        });
        // The assignment sits inside the condition, so a null result also overwrites any adapter
        // stored by an earlier start, and getAdapter then returns null.
        if ((adapter = (BTSAdAdapter) ReflectUtil.getInstance("com.jalvodex.applovin.core.amazon.ApplovinAmazon", "getInstance")) != null) {
            String amazonId = mParaObject.getString("b4b859eed4dcb1e544bd52f687bef083");
            adapter.init(amazonId);
        }
        initTaurusX();
    }

    /**
     * Skipped when the parameter holds no app id. A missing class or method, or a failing call, is
     * logged as a warning instead of being thrown.
     */
    private void initTaurusX() {
        try {
            String taurusAppId = mParaObject.getString("9f7c8dc98b347c91289ad8692ece65ad");
            if (!StringUtil.isNullOrEmpty(taurusAppId)) {
                Class<?> taurusXAds = Class.forName("com.taurusx.tax.api.TaurusXAds");
                Method init = taurusXAds.getMethod("init", Context.class, String.class);
                init.invoke(null, getActivity(), taurusAppId);
            }
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            BTSDebug.LogW("bts_max", "initTaurusXAds error :", e.getLocalizedMessage());
        }
    }

    /**
     * Both methods are resolved before either is invoked, so if one lookup fails, neither consent
     * nor the debug flag is applied and only a warning is logged. The consent method is looked up
     * with the boxed Boolean type and the debug method with the primitive boolean.
     */
    private void setColumbusConsent(boolean consent, boolean debug) {
        try {
            Class<?> adGlobalSdk = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGDPRConsentMethod = adGlobalSdk.getMethod("setGDPRConsent", Boolean.class);
            Method setDebugOnMethod = adGlobalSdk.getMethod("setDebugOn", boolean.class);
            setGDPRConsentMethod.invoke(null, consent);
            setDebugOnMethod.invoke(null, debug);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            BTSDebug.LogW("bts_max", "setColumbus error :", e.getLocalizedMessage());
        }
    }

    /**
     * Logs one line for the waterfall name, one for its latency and one per network response. It
     * does nothing outside debug builds or when the error carries no waterfall.
     */
    public void logWaterfallFailure(MaxError error, int adType) {
        if (!BTSDebug.IsDebug()) return;

        final MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall == null) return;

        BTSDebug.LogW("bts_max", BTSDebug.LogAdType(adType), " onAdLoadFailed: Waterfall Name: ", waterfall.getName(), " and Test Name: ", waterfall.getTestName());
        BTSDebug.LogW("bts_max", BTSDebug.LogAdType(adType), " onAdLoadFailed: Waterfall latency was: ", BTSDebug.LogStr(waterfall.getLatencyMillis()), " milliseconds");

        for (final MaxNetworkResponseInfo networkResponseObj : waterfall.getNetworkResponses()) {
            BTSDebug.LogW("bts_max", BTSDebug.LogAdType(adType), " onAdLoadFailed: Network -> ",
                    BTSDebug.LogStr(networkResponseObj.getMediatedNetwork()), "\n...latency: ",
                    BTSDebug.LogStr(networkResponseObj.getLatencyMillis()), "\n...credentials: ",
                    BTSDebug.LogStr(networkResponseObj.getCredentials()), " milliseconds", "\n...error: ",
                    BTSDebug.LogStr(networkResponseObj.getError()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The debugger must open on the UI thread. With no activity the request is ignored without any
     * log.
     */
    @Override
    public void showAdInspector() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
                }
            });
        }
    }

    /**
     * The plain load, close and check calls always use place index 1. The config variants instead
     * derive the index from the param's place id through getPlaceIdx.
     */
    @Override
    public void onLoadAD(int type, String placeId) {
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " onLoad ad ", placeId);
        BTSAdInterface adObj = getAdObj(type, 1);
        if (adObj != null) {
            adObj.loadAd();
        } else {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " close ad obj is null");
        }
    }

    @Override
    public void closeAd(int type) {
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " close Ad ");
        BTSAdInterface adObj = getAdObj(type, 1);
        if (adObj != null) {
            adObj.closeAd();
        } else {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " close Ad obj is null");
        }

    }

    /**
     * Starts the initial load, with true, on the ad object chosen by type and by the index of the
     * param's place id.
     */
    @Override
    public void onLoadConfigAd(BTSAdParam param) {
        BTSAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            adObj.onInitLoad(true);
        } else {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(param.mType), " init config ad obj is null");
        }
    }

    /**
     * The object found may have a different type from the one requested. That case is only logged,
     * and the show still goes to the object that was found.
     */
    @Override
    public void showConfigAd(BTSAdParam param) {
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(param.mType), " show config ad placeId=", param.mCpPlaceId);
        BTSAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            if (param.mType != adObj.mType) {
                BTSDebug.LogD("bts_max", BTSDebug.LogAdType(adObj.mType), " show config ad placeId2=", param.mCpPlaceId);
            }
            adObj.showAd(param);
        } else {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(param.mType), " show config ad obj is null");
        }

    }

    @Override
    public void closeConfigAd(BTSAdParam param) {
        BTSAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            adObj.closeAd();
        } else {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(param.mType), " close config ad obj is null");
        }
    }

    /**
     * A missing ad object counts as not ready.
     */
    @Override
    public boolean checkConfigAd(BTSAdParam param) {
        BTSAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            return adObj.isReady();
        }
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(param.mType), " check config ad obj is null");
        return false;
    }

    @Override
    public boolean checkAD(int type, String placeId) {
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " check Ad");
        BTSAdInterface adObj = getAdObj(type, 1);
        if (adObj != null) {
            return adObj.isReady();
        }
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " close ad obj is null");
        return false;
    }

    /**
     * Unlike the other plain calls, this lookup also receives the place id, which is passed on to
     * the ad object's showAd.
     */
    @Override
    public void showAd(int type, String placeId) {
        BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " showAd Ad ", placeId);
        BTSAdInterface adObj = getAdObj(type, 1, placeId);
        if (adObj != null) {
            adObj.showAd(placeId);
        } else {
            BTSDebug.LogD("bts_max", BTSDebug.LogAdType(type), " showAd Ad obj is null");
        }
    }

    public BTSAdAdapter getAdapter() {
        return adapter;
    }

    /**
     * Invoked from the SDK initialization callback in initSdkAsync; adds nothing to the base
     * behaviour.
     */
    @Override
    protected void initSubSdK() {
        super.initSubSdK();
    }

    /**
     * Skipped when there is no ad or no tracker under its key. Each event gets a fresh random UUID
     * as its id, and the country code comes from the SDK configuration. If building the JSON
     * throws, only a warning is logged and no event is sent.
     */
    protected void reportPangleRevenue(MaxAd maxAd) {
        final AdRevenueTracker pangleTracker = (AdRevenueTracker) AdManager.getAdapterManager().findAdapterBase("bts_pangle_track");
        if (maxAd == null || pangleTracker == null) return;

        JSONObject  json = new JSONObject();
        try {
            json.put("event_id", UUID.randomUUID());
            json.put("revenue", maxAd.getRevenue());
            json.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
            json.put("network_name", maxAd.getNetworkName());
            json.put("ad_unit_id", maxAd.getAdUnitId());
            json.put("ad_format", maxAd.getFormat().toString());
            json.put("placement", maxAd.getPlacement());
            json.put("network_placement", maxAd.getNetworkPlacement());
            json.put("device_ad_mediation_platform", "applovin_max_sdk");

            BTSDebug.LogD("bts_max", "AdRevenue", BTSDebug.LogStr(json));

            pangleTracker.onEvent("AdRevenue", json);
        } catch (JSONException e) {
            BTSDebug.LogW("bts_max", "adRevenue pangle Json  error :", e.getLocalizedMessage());
        }
    }
}
