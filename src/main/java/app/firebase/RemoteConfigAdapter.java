/*
 * Wraps Firebase Remote Config: init sets defaults and settings, then addUpdateListener fetches
 * and activates values and registers a realtime update listener. A successful fetch, a fetch that
 * failed past its retries, each realtime update and each engine push all end in applyUpdatedKeys,
 * which, when a listener is set, routes special keys to the ad, revenue and plugin managers and
 * reports the rest to the shared static listener. A null key set marks a full pass over all
 * values, which also forwards ad-object and revenue-reporter keys and afterwards starts the
 * updater or posts to GooglePlayCore; a non-null set marks a partial update. Until init succeeds
 * remoteConfig is null and the getters return fixed fallbacks.
 */
package app.firebase;

import app.adapter.BaseAdAdapter;
import eventbus.AdapterId;
import constants.AdKeys;
import app.listener.AdapterListener;
import manager.AdManager;
import app.util.AppInfo;
import app.util.StringUtil;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.model.BTSFBCData;
import com.jalvodex.model.BTSList;
import com.jalvodex.util.debug.BTSDebug;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class RemoteConfigAdapter extends BaseAdAdapter {
    /**
     * Static, so every adapter instance shares it; the subclass setup assigns it, and
     * applyUpdatedKeys does nothing while it is null.
     */
    protected static AdapterListener listener = null;
    /**
     * Null until init succeeds; the getters, addUpdateListener and pushData test it before use.
     */
    private FirebaseRemoteConfig remoteConfig = null;
    private ConfigUpdateListenerRegistration updateRegistration = null;
    /**
     * Counts failed fetches and is never reset, so at most three retries happen over the adapter's
     * lifetime.
     */
    private int fetchRetryCount = 0;
    /**
     * Given to the settings builder as the fetch timeout in seconds; the subclass setup overwrites
     * it before init runs.
     */
    protected int fetchIntervalSeconds = 60;
    /**
     * Set by the engine through customMethod; while false, pushed data is ignored.
     */
    private boolean overrideEnabled = false;

    private static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            String token = task.getResult().getToken();
            BTSDebug.LogD("bts_firebase", "FirebaseRemoteConfig Installation auth token: ", token);
        } else {
            BTSDebug.LogD("bts_firebase", "FirebaseRemoteConfig Unable to get Installation auth token");
        }
    }

    private void onFetchComplete(Task<Boolean> task) {
        // Success triggers a full pass; failures 1 to 3 start another fetch through
        // addUpdateListener, and the fourth failure stops retrying and runs a full pass over
        // whatever active or default values exist.
        if (task.isSuccessful()) {
            BTSDebug.LogD("bts_firebase", "FirebaseRemoteConfig Config params updated: ",
                    BTSDebug.LogStr(task.getResult().booleanValue()));
            applyUpdatedKeys(null);
        } else if (++fetchRetryCount <= 3) {
            addUpdateListener();
            BTSDebug.LogD("bts_firebase",
                    "FirebaseRemoteConfig Config params updated: Fetch failed reconnect times ",
                    BTSDebug.LogStr(fetchRetryCount));
        } else {
            BTSDebug.LogD("bts_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed");
            applyUpdatedKeys(null);
        }
    }

    private void applyUpdatedKeys(Set<String> updatedKeys) {
        // A null key set means a full pass over every key; a non-null set comes from a realtime
        // update or a push.
        boolean isUpdate = updatedKeys != null;
        // With no listener, nothing is routed or reported, not even the special keys.
        if (listener != null) {
            BTSList<BTSFBCData> remoteConfigs = null;
            // When this bool resource is false no keys are walked, the listener receives null, and
            // the full-pass step below still runs.
            if (AppInfo.getBooleanResource(RemoteConfigResIds.reportKeysId)) {
                remoteConfigs = new BTSList<>();
                Map<String, FirebaseRemoteConfigValue> values = remoteConfig.getAll();
                String key;
                String value;
                int source;
                FirebaseRemoteConfigValue remoteValue;
                // Walks only the updated keys on a partial pass and every key from getAll
                // otherwise.
                for (Iterator<String> i =
                     (updatedKeys != null) ? updatedKeys.iterator() : values.keySet().iterator();
                     i.hasNext(); ) {
                    key = i.next();
                    remoteValue = values.get(key);
                    value = "";
                    source = 0;
                    // An updated key missing from getAll keeps value "" and source 0.
                    if (remoteValue != null) {
                        value = remoteValue.asString();
                        source = remoteValue.getSource();
                        BTSDebug.LogToast("bts_firebase", "FirebaseRemoteConfig key:", key, "=", value, ",source=", BTSDebug.LogSource(source));
                    } else {
                        BTSDebug.LogToast("bts_firebase", "FirebaseRemoteConfig key:", key);
                    }

                    // Keys handled by other components are forwarded and not reported to the listener
                    if (key.endsWith(AdKeys.adObjectSuffix)) {
                        // Ad objects are added only on a full pass; in a partial update the key is
                        // dropped with no action.
                        if (!isUpdate) AdManager.getAdProvider().AddAdObject(value);
                        continue;
                    }
                    // Revenue reporter config likewise loads only on a full pass.
                    if (key.endsWith(AdKeys.revenueReporterSuffix)) {
                        if (!isUpdate) AdManager.revenueReporter().loadConfig(value);
                        continue;
                    }
                    // These two keys are neither forwarded nor reported.
                    if (key.equals(AdKeys.skippedKey)
                            || key.equals(AdKeys.otherSkippedKey)) {
                        continue;
                    }
                    // The exact-name keys from here on are forwarded on every pass, full or
                    // partial.
                    if (key.equals(AdKeys.starFavorSplashKey)) {
                        AdManager.getPluginManager().callMethod(AdapterId.StarFavorSplash,
                                "0157be7954bc42e1f5435e0067f0475a", value);
                        continue;
                    }
                    if (key.equals(AdKeys.appLuckKey)) {
                        AdManager.getPluginManager().callMethod(AdapterId.AppLuck,
                                "0157be7954bc42e1f5435e0067f0475a", value);
                        continue;
                    }
                    if (key.equals(AdKeys.adMediatedPlatformKey)) {
                        AdManager.getAdProvider().parseAdMediatedPlatformData(value);
                        continue;
                    }
                    if (key.equals(AdKeys.admobKey)) {
                        AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.AdmobMgr,
                                "2a8a61b8fa476f76c9b7e40379ca1096", AdKeys.admobKey, value);
                        continue;
                    }
                    if (key.equals(AdKeys.MORE_PAY_CONFIG)) {
                        AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.BTSMorePayMgr,
                                "2a8a61b8fa476f76c9b7e40379ca1096", AdKeys.MORE_PAY_CONFIG, value);
                        continue;
                    }
                    if (key.equals(AdKeys.maxKey)) {
                        AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.MaxMgr,
                                "2a8a61b8fa476f76c9b7e40379ca1096", AdKeys.maxKey, value);
                        continue;
                    }

                    // Each remaining key becomes one entry; a missing value leaves only mKey set,
                    // and the data type code comes from getTypeSuffixCode applied to the key.
                    BTSFBCData data = new BTSFBCData();
                    data.mKey = key;
                    if (remoteValue != null) {
                        data.mSource = source;
                        data.mDataType = StringUtil.getTypeSuffixCode(key);
                        data.mValue = value;
                    }

                    remoteConfigs.addData(data);
                }
            }

            listener.onRemoteConfig(remoteConfigs);
            // Only a full pass continues: APP_UPDATE_MODE 3 starts the updater and any other value
            // posts to GooglePlayCore, repeated on each full pass.
            if (!isUpdate) {
                if (BaseAdAdapter.getConfigLong(AdKeys.APP_UPDATE_MODE) == 3) {
                    AdManager.updater().start();
                } else {
                    AdManager.getPluginManager().post(AdapterId.GooglePlayCore, "7c6fd5ec5774ce1122bf57262a18730e");
                }
            }
        }
    }

    public void fetchInstallationToken() {
        // getToken(true) forces a fresh installation token before it is logged.
        FirebaseInstallations.getInstance()
                .getToken(true)
                .addOnCompleteListener(task -> logInstallationToken(task));
    }

    /**
     * No-op until remoteConfig and an activity exist. Each call starts another fetch; the realtime
     * update listener is added only once.
     */
    protected void addUpdateListener() {
        if (remoteConfig != null && getActivity() != null) {
            // The completion listener is tied to the activity, so the Tasks API drops it if that
            // activity stops before the fetch ends.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(getActivity(), task -> onFetchComplete(task));
            if (updateRegistration != null) {
                return;
            }
            updateRegistration = remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onUpdate(ConfigUpdate configUpdate) {
                    BTSDebug.LogD("bts_firebase", "Updated keys: ", BTSDebug.LogStr(configUpdate.getUpdatedKeys()));
                    // Keys are applied once the activate() task completes, whether it succeeded or
                    // failed.
                    remoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            applyUpdatedKeys(configUpdate.getUpdatedKeys());
                        }
                    });
                }

                @Override
                public void onError(FirebaseRemoteConfigException error) {
                    // Realtime errors are only logged; no retry or fallback pass follows.
                    BTSDebug.LogD("bts_firebase", "Updated onError: ", error.toString());
                }
            });
        }
    }

    /**
     * Any exception is logged and swallowed; if getInstance() threw, remoteConfig stays null and the
     * getters return their fallbacks.
     */
    protected void init(int defaultConfigRes) {
        try {
            boolean logInstallToken = AppInfo.getBooleanResource(RemoteConfigResIds.logInstallTokenId);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Debug builds allow a fetch every 10 seconds; other builds keep the library's default
            // minimum interval.
            if (BTSDebug.IsDebug()) {
                builder.setMinimumFetchIntervalInSeconds(10);
            }
            FirebaseRemoteConfigSettings settings = builder.setFetchTimeoutInSeconds(fetchIntervalSeconds).build();
            // Settings and defaults are applied asynchronously and not awaited; the fetch started
            // by addUpdateListener follows straight after.
            remoteConfig.setConfigSettingsAsync(settings);
            remoteConfig.setDefaultsAsync(defaultConfigRes);
            addUpdateListener();
            // Token logging is enabled through the second bool resource.
            if (logInstallToken) {
                fetchInstallationToken();
            }
        } catch (Exception e) {
            BTSDebug.LogE("bts_firebase", e);
        }
    }

    @Override
    public double getDouble(String key) {
        if (remoteConfig != null) {
            return remoteConfig.getDouble(key);
        }

        return 0;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        // Example: with no remoteConfig, "InterstitialCd" gives 300, "BackToMainAd" gives 1 and
        // any other key gives defaultValue; once remoteConfig exists defaultValue is ignored, and
        // a key with no remote or default value yields Remote Config's 0.
        long value = defaultValue;
        if (remoteConfig != null) {
            value = remoteConfig.getLong(key);
        } else {
            switch (key) {
                case "InterstitialCd":
                    value = 300;
                    break;
                case "BackToMainAd":
                    value = 1;
                    break;
            }
        }

        return value;
    }

    @Override
    public String getString(String key) {
        if (remoteConfig != null) {
            return remoteConfig.getString(key);
        }

        return "";
    }

    /**
     * User properties from the engine are passed on once this adapter is set up.
     */
    public boolean isUserPropertyEnabled() {
        return initialized;
    }

    public void setOverrideEnabled(boolean enabled) {
        overrideEnabled = enabled;
    }

    /**
     * Data the engine pushes, a JSON object of keys and values, is laid over the current values
     * as defaults (so the getters answer it), then its keys are routed like a realtime update.
     */
    public void pushData(String data) {
        if (!overrideEnabled || remoteConfig == null) {
            return;
        }
        // A null parse result ends the push with no changes.
        JSONObject pushed = JSON.parseObject(data);
        if (pushed == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        // Current values are taken as strings so the new defaults keep every existing key; pushed
        // entries then replace matching keys.
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : remoteConfig.getAll().entrySet()) {
            values.put(entry.getKey(), entry.getValue().asString());
        }
        values.putAll(pushed);
        // Example: current a=1, b=2 and pushed {"b":"3","c":"4"} give defaults a=1, b=3, c=4; once
        // setting completes, successful or not, b and c are routed as a partial update, so suffix
        // keys among them are not forwarded.
        remoteConfig.setDefaultsAsync(values).addOnCompleteListener(task -> applyUpdatedKeys(pushed.keySet()));
    }
}
