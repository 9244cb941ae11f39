/*
 * Adapter for in-app review, in-app update and store-page requests that arrive as events.
 * initActivity subscribes it to the GooglePlayCore channel. If a bts_firebase adapter exists, it
 * also posts there the action that onEvent routes to checkUpdate. onEvent chooses by action
 * string: a store request parses a JSON payload and opens a page on the calling thread, while
 * review and update work runs on BTSThreadPool. The update manager is kept so activity results can
 * reach it.
 */
package com.jalvodex.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import constants.AdKeys;

import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.event.BTSEvent;
import com.jalvodex.pool.thread.BTSThreadPool;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import eventbus.AdapterId;
import events.EventListener;

import app.adapter.BaseAdAdapter;
import app.util.StringUtil;
import ads.EventReporter;

import payload.PlayCorePayload;

import review.InAppReviewMgr;

import update.AppUpdateMgr;

import util.Checks;

/**
 * 主要是App内更新和评分。
 */
public class BTSGooglePlayCoreMgr extends BTSAdapterBase implements EventListener {
    InAppReviewMgr inAppReviewMgr;
    AppUpdateMgr appUpdateMgr;
    private static BTSGooglePlayCoreMgr instance;

    public BTSGooglePlayCoreMgr() {
        logVersionName("bts_google_play_core",
                "com.jalvodex.google.play.core.BuildConfig");
    }

    @Override
    protected void initActivity() {
        AdManager.getPluginManager().subscribe(AdapterId.GooglePlayCore, this);
        if (AdManager.getAdapterManager().findAdapterBase("bts_firebase") != null) {
            // If the resulting event has no parameters, getString() gives "" and checkUpdate takes
            // the configuration-driven branch.
            AdManager.getPluginManager().post(AdapterId.GooglePlayCore, "7c6fd5ec5774ce1122bf57262a18730e");
        }
    }

    @Override
    public void onEvent(BTSEvent event) {
        if (event.mEventAction.equals("60e75ef259854a80e97f265e9c1d75a2")) {
            String json = event.getString();
            PlayCorePayload info = com.alibaba.fastjson2.JSON.parseObject(json, PlayCorePayload.class);
            Checks.checkNotNull(info);
            // A payload with no url opens this app's own store page.
            if (StringUtil.isNullOrEmpty(info.url)) {
                openStorePage(getActivity());
            } else {
                startStoreIntent(getActivity(), info.url, info.packageName);
            }
        } else {
            switch (event.mEventAction) {
                // Both action strings lead to the same review request.
                case "696482092cc4caa8a305281ab9ecc8c1":
                case "06f76c48972c60f929ee329cad3baa80":
                    BTSThreadPool.Submit("bts_google_play_core", () -> {
                        requestReview();
                    });
                    break;
                case "7c6fd5ec5774ce1122bf57262a18730e":
                    // Read before submitting, so the background task does not depend on the event
                    // object's later state.
                    String checkUpdate = event.getString();
                    BTSThreadPool.Submit("bts_google_play_core", () -> {
                        checkUpdate(checkUpdate);
                    });
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (appUpdateMgr != null) {
            appUpdateMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the instance and registers it under bts_google_play_core only on the first call.
     */
    public static BTSGooglePlayCoreMgr getInstance() {
        if (instance == null) {
            instance = new BTSGooglePlayCoreMgr();
            AdManager.getAdapterManager().addAdapters("bts_google_play_core", instance);
        }
        return instance;
    }

    /**
     * For an empty action, starts an update only for a positive APP_UPDATE_MODE other than 3: mode
     * 1 starts one, while 0 or 3 does nothing. UPDATE_FLEXIBLE starts a flexible update, and any
     * other action is ignored.
     */
    private void checkUpdate(String action) {
        if (action.isEmpty()) {
            long defaultMode = BaseAdAdapter.getConfigLong(AdKeys.APP_UPDATE_MODE);
            BTSDebug.LogD("bts_google_play_core", AdKeys.APP_UPDATE_MODE + "=" + defaultMode);
            if (defaultMode > 0 && defaultMode != 3) {
                if (appUpdateMgr == null) {
                    appUpdateMgr = new AppUpdateMgr();
                }
                appUpdateMgr.startUpdate(getActivity());
            }
        } else if (action.equals(AdKeys.UPDATE_FLEXIBLE)) {
            if (appUpdateMgr == null) {
                appUpdateMgr = new AppUpdateMgr();
            }
            appUpdateMgr.startFlexibleUpdate(getActivity());
            BTSDebug.LogD("bts_google_play_core", "updateFlexible");
        }
    }

    private void requestReview() {
        if (inAppReviewMgr == null) {
            inAppReviewMgr = new InAppReviewMgr();
        }
        inAppReviewMgr.requestReview(getActivity());
        // Cleared after each request, so every review request builds a fresh InAppReviewMgr.
        inAppReviewMgr = null;
    }

    public void openStorePage(final Activity activity) {
        String httpUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        startStoreIntent(activity, httpUrl, "com.android.vending");
    }

    public void startStoreIntent(final Activity activity,
                                 String httpUrl,
                                 final String intentPackageName) {
        Uri webPage = Uri.parse(httpUrl);
        try {
            Intent intent_market = new Intent(Intent.ACTION_VIEW, webPage);
            // With a package set, the intent resolves only within that app. If resolveActivity
            // finds nothing, the fallback intent without a package lets any viewer open the URL.
            if (intentPackageName != null && !intentPackageName.isEmpty()) {
                intent_market.setPackage(intentPackageName);
            }
            boolean market_exist = intent_market.resolveActivity(activity.getPackageManager()) != null;
            // 调用google商城
            if (market_exist) {
                activity.startActivity(intent_market);
            } else {
                // 浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                activity.startActivity(intent);
            }
            // Success is reported once startActivity returns. ActivityNotFoundException from
            // either branch reports failure instead.
            EventReporter.report("bts_google_play_core",
                    AdKeys.OPEN_STORE_SUCCESS, "", 0);
        } catch (ActivityNotFoundException e) {
            BTSDebug.LogE("bts_google_play_core", e);
            EventReporter.report("bts_google_play_core",
                    AdKeys.OPEN_STORE_FAILED, "", 0);
        }
    }
}
