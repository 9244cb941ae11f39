/*
 * Application base that, in onCreate, hands the application to the main-activity object, stores it
 * in ContextHolder, then runs app startup and starts services through AdManager, in that order.
 * Earlier, attachBaseContext sets a WebView data-directory suffix.
 */
package com.jalvodex.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import app.util.ContextHolder;

import manager.AdManager;

public class BTSApplicationBase extends Application {

    protected void setWebViewDataDirectorySuffix() {
        // WebView.setDataDirectorySuffix exists only from Android P (API 28).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("my_suffix");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setWebViewDataDirectorySuffix();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getMainActivity().setApplication(this);
        ContextHolder.setContext(this);
        AdManager.getAppStartup().onAppCreate();
        AdManager.getAppServices().startServices();
    }
}
