// Stand-in for the AppLovin MAX SDK's entry point (com.applovin.sdk.AppLovinSdk): one instance
// per process; initialize answers onSdkInitialized on the main thread; the mediation debugger is a
// plain dialog.
package com.applovin.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private Context context;
    private AppLovinSdkInitializationConfiguration initConfiguration;
    private volatile boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initConfiguration = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens a plain dialog only when the latest non-null context given to getInstance is an
     * Activity; the SDK opens its own debugger screen instead.
     */
    public void showMediationDebugger() {
        if (!(context instanceof Activity)) {
            return;
        }
        TextView text = new TextView(context);
        text.setText("Mediation debugger\nSDK key: " + (initConfiguration != null ? initConfiguration.getSdkKey() : "")
                + "\nInitialized: " + initialized);
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Mediation debugger");
        dialog.setContentView(text);
        dialog.show();
    }
}
