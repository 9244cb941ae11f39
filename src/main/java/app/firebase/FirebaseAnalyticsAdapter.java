/*
 * Sends analytics events, user properties, ad revenue and consent to Firebase Analytics, and loads
 * remote settings through its Remote Config base class. getInstance makes the one shared instance
 * and registers it with the adapter manager, and setupInstance must run next: events and
 * properties sent before setup assigns the analytics object are dropped. Setup also subscribes the
 * instance to the FirebaseEvent channel, so onEvent is a second entry point that decodes events by
 * action code and reaches the same private logging and property methods. Revenue goes either to
 * the revenue reporter or into a running sum in preferences, and consent-popup results wait in
 * preferences until logged.
 */
package app.firebase;

import android.os.Bundle;

import constants.AdKeys;
import eventbus.AdapterId;
import events.EventListener;
import app.listener.AdapterListener;
import manager.AdManager;
import app.adapter.AdNetworkAdapter;
import app.util.AppInfo;
import app.util.PrefsUtil;
import app.util.StringUtil;

import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.event.BTSEvent;
import com.jalvodex.pool.thread.BTSThreadPool;
import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalyticsAdapter extends RemoteConfigAdapter implements EventListener {
    /**
     * Assigned only on first use and never cleared, so every caller shares the same adapter.
     */
    private static FirebaseAnalyticsAdapter instance = null;
    /**
     * Null until setup runs; the forwarding methods check it first and otherwise do nothing.
     */
    private FirebaseAnalytics analytics = null;

    public FirebaseAnalyticsAdapter() {
        logVersionName("bts_firebase", "com.jalvodex.firebase.core.BuildConfig");
    }

    public static void setupInstance(int defaultConfigRes, AdapterListener listener) {
        // getInstance creates and registers the adapter if needed, so setup always runs on the
        // shared instance.
        getInstance().setup(defaultConfigRes, listener);
    }

    public static FirebaseAnalyticsAdapter getInstance() {
        if (instance == null) {
            instance = new FirebaseAnalyticsAdapter();
            // Registration happens only on the call that creates the instance, so the manager
            // receives it once.
            AdManager.getAdapterManager().addAdapters("bts_firebase", instance);
        }
        return instance;
    }

    private void initFirebaseApp() {
        // Initializes the default FirebaseApp only when none exists, so running this again changes
        // nothing.
        List<FirebaseApp> result = FirebaseApp.getApps(getActivity());
        if (result.isEmpty()) {
            FirebaseApp.initializeApp(getActivity());
        }
    }

    private void logEventInternal(String eventName, Bundle params) {
        if (BTSDebug.IsLogcatData()) {
            if (params != null) {
                BTSDebug.LogD("bts_firebase", "logEvent 1 eventName=", eventName, "; params=", BTSDebug.LogStr(params));
            } else {
                BTSDebug.LogD("bts_firebase", "logEvent 2 eventName=", eventName);
            }
        }
        // Before setup the event goes no further than the optional debug line.
        if (analytics != null) {
            analytics.logEvent(eventName, params);
        }
    }

    private void setUserProperties(Bundle bundle) {
        try {
            if (bundle != null && analytics != null) {
                // Each non-null value is sent as its toString text and null values are skipped; an
                // exception ends the loop, so later keys are not set.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        analytics.setUserProperty(key, value.toString());
                    }
                }
            }
        } catch (Exception e) {
            BTSDebug.LogE("bts_firebase", e);
        }
    }

    protected void setup(int defaultConfigRes, AdapterListener listener) {
        // Subscribing lets onEvent receive FirebaseEvent messages from the plugin manager.
        AdManager.getPluginManager().subscribe(AdapterId.FirebaseEvent, this);
        // Static field shared with the base class, which reports Remote Config results to this
        // listener.
        RemoteConfigAdapter.listener = listener;
        // The FirebaseApp check runs on the thread pool; the analytics instance below is fetched
        // on the calling thread without waiting for it.
        BTSThreadPool.Submit("bts_firebase", () -> initFirebaseApp());
        // Read from the app config; 0 falls back to 60, and init later passes this number to
        // Remote Config as the fetch timeout.
        fetchIntervalSeconds =
                AdManager.getConfig().getOtherInteger("6ef24f65c78f431d8e3b2dbc32584a83");
        if (fetchIntervalSeconds == 0) {
            fetchIntervalSeconds = 60;
        }
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // allow_personalized_ads is set to "true" unconditionally here; the consent map is sent
        // separately by updateConsent.
        analytics.setUserProperty("Channel", AppInfo.getChannel());
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setUserProperty("allow_personalized_ads", "true");
        // A resource id of 0 skips init, so remoteConfig stays null and the base getters return
        // their fixed fallbacks.
        if (defaultConfigRes != 0) {
            init(defaultConfigRes);
        }
        // Marks the adapter ready, which isUserPropertyEnabled reports, then logs any
        // consent-popup results already saved in preferences.
        initialized = true;
        logConsentPopups();
    }

    public void logEvent(String eventName, Bundle params) {
        logEventInternal(eventName, params);
    }

    @Override
    public void logEventName(String eventName) {
        logEventInternal(eventName, null);
    }

    @Override
    public void logEventBundle(String eventName, BTSBundle btsBundle) {
        logEventInternal(eventName, btsBundle.cloneBundle());
    }

    @Override
    public void onEvent(final BTSEvent event) {
        if (event != null) {
            // The action code decides which positional arguments are read; unknown codes are
            // ignored.
            switch (event.mEventAction) {
                // Event name at index 0 and an optional BTSBundle at index 1; without a bundle the
                // event is logged with no params.
                case "5d6c532235f41d1bff2dc1ea1aea57a4":
                    String eventName = event.getString(0);
                    BTSBundle btsBundle = (BTSBundle) event.getObject(1);
                    Bundle bundle = null;
                    if (btsBundle != null) {
                        bundle = btsBundle.cloneBundle();
                    }
                    logEvent(eventName, bundle);
                    break;
                // Index 0 holds a BTSBundle whose underlying Bundle entries each become a user
                // property.
                case "ccf4e337c265670d1eec32c884efc842":
                    btsBundle = (BTSBundle) event.getObject(0);
                    bundle = btsBundle.getBundle();
                    setUserProperties(bundle);
                    break;
                // Property name and value arrive as strings at indices 0 and 1.
                case "451ca4974cbeea54bd4653d4aac98b7e":
                    String propertyName = event.getString(0);
                    String propertyValue = event.getString(1);
                    setUserProperty(propertyName, propertyValue);
                    break;
                // Index 0 carries the ad info whose revenue is logged.
                case "7659210631bad6f58266ae6efdfdd7b0":
                    BTSAdInfo adInfo = (BTSAdInfo) event.getObject(0);
                    logAdRevenue(adInfo);
                    break;
            }
        }
    }

    @Override
    public void setUserProperty(String name, String value) {
        if (analytics != null) {
            analytics.setUserProperty(name, value);
        }
    }

    @Override
    public void logAdRevenue(BTSAdInfo adInfo) {
        // Revenue always goes in as USD next to the platform; each optional field is added only
        // when non-empty.
        Bundle data = new Bundle();
        double revenue = adInfo.mRevenue;
        data.putDouble("value", revenue);
        data.putString("currency", "USD");
        data.putString("ad_platform", adInfo.mAdPlatform);
        if (!StringUtil.isNullOrEmpty(adInfo.adSourceName)) {
            data.putString("ad_source", adInfo.adSourceName);
        }

        if (!StringUtil.isNullOrEmpty(adInfo.mNetWorkId)) {
            data.putString("adNetwork", adInfo.mNetWorkId);
        }

        if (!StringUtil.isNullOrEmpty(adInfo.mFormat)) {
            data.putString("ad_format", adInfo.mFormat);
        }

        if (!StringUtil.isNullOrEmpty(adInfo.adUnitId)) {
            data.putString("ad_unit_name", adInfo.adUnitId);
        }

        // Admob revenue gets no ad_impression event here; any other platform gets one with the
        // same bundle.
        if (!adInfo.mAdPlatform.equals("admob")) {
            logEventInternal("ad_impression", data);
        }

        // The revenue event is logged for every platform.
        logEventInternal(AdKeys.adRevenueEvent, data);

        if (!AdManager.revenueReporter().isActive()) {
            // Accumulate revenue locally and report it once it reaches one cent
            String revenueSumKey = AdKeys.revenueSumPref;
            // Example: a stored 0.004 plus 0.003 gives 0.007, which is saved; a following 0.005
            // makes 0.012, which is logged as the sum event and resets the stored value to 0.
            float revenueBefore = PrefsUtil.getFloat(revenueSumKey);
            float revenueSum = (float) (revenueBefore + revenue);
            if (revenueSum >= 0.01) {
                Bundle data2 = new Bundle();
                data2.putDouble("value", revenueSum);
                data2.putString("currency", "USD");
                logEventInternal(AdKeys.revenueSumEvent, data2);
                PrefsUtil.putFloat(revenueSumKey, 0.0f);
            } else {
                PrefsUtil.putFloat(revenueSumKey, revenueSum);
            }
        } else {
            // With an active reporter the revenue goes to it under revenueKey and the stored sum
            // is left untouched.
            AdManager.revenueReporter().addRevenue(AdKeys.revenueKey, revenue);
        }
    }

    @Override
    public void logConsentPopups() {
        // Runs only when a "bts_google_cmp" adapter is registered; otherwise saved popup results
        // stay in preferences.
        AdNetworkAdapter adapter =
                (AdNetworkAdapter) AdManager.getAdapterManager().findAdapterBase("bts_google_cmp");
        if (adapter != null) {
            String source = PrefsUtil.getString(AdKeys.CMP_FLOW_TYPE);
            String action = PrefsUtil.getString(AdKeys.CMP_STATUS);
            String result = PrefsUtil.getString(AdKeys.CMP_SHOW_RESULT);
            Bundle bundle;
            // A non-empty show result is logged with its source and then cleared to "", so each
            // result is logged once.
            if (!StringUtil.isNullOrEmpty(result)) {
                bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putString("source", source);
                logEventInternal("cmp_pop_show", bundle);
                PrefsUtil.putString(AdKeys.CMP_SHOW_RESULT, "");
            }
            // The status follows the same rule and shares the source value, which is not cleared.
            if (!StringUtil.isNullOrEmpty(action)) {
                bundle = new Bundle();
                bundle.putString("action", action);
                bundle.putString("source", source);
                logEventInternal("cmp_pop_status", bundle);
                PrefsUtil.putString(AdKeys.CMP_STATUS, "");
            }
        }
    }

    @Override
    public Object onEventResult(BTSEvent btsEvent) {
        return null;
    }

    @Override
    public void updateConsent() {
        // Before setup there is no analytics object, so no consent is sent.
        if (analytics == null) {
            return;
        }

        // Read from default shared preferences, where the IAB TCF string keeps one '0' or '1' per
        // purpose, index n standing for purpose n+1.
        String purposeConsents = PrefsUtil.getDefaultString("IABTCF_PurposeConsents");
        BTSDebug.LogD("bts_firebase", "purposeConsents=", purposeConsents);
        // An empty or missing string sends nothing, so Firebase consent is not changed.
        if (!StringUtil.isNullOrEmpty(purposeConsents)) {
            // Map TCF purpose consent flags to Firebase consent types
            boolean adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1");
            boolean adUserData = false;
            // Flags whose indices lie past the string's end stay denied; for "1" only ad storage
            // is granted.
            if (purposeConsents.length() > 6) {
                adUserData = adStorage && purposeConsents.charAt(6) == '1';
            }
            boolean adPersonalization = false;
            if (purposeConsents.length() > 3) {
                adPersonalization = purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1';
            }
            boolean analyticsStorage = false;
            if (purposeConsents.length() > 9) {
                // Example: "1011000000" grants ad storage and ad personalization (indices 2 and 3
                // are '1') but denies user data and analytics storage, since index 6 is '0'.
                analyticsStorage = purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1';
            }
            BTSDebug.LogD("bts_firebase", "adStorage=", BTSDebug.LogStr(adStorage), "\uff0cadUserData=", BTSDebug.LogStr(adUserData), ",adPersonalization=", BTSDebug.LogStr(adPersonalization), ",analyticsStorage=", BTSDebug.LogStr(analyticsStorage));

            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> params =
                    new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            params.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                    analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            params.put(FirebaseAnalytics.ConsentType.AD_STORAGE,
                    adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            params.put(FirebaseAnalytics.ConsentType.AD_USER_DATA,
                    adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            params.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
                    adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            analytics.setConsent(params);
        }
    }
}
