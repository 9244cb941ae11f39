package com.jalvodex.firebase.core.fcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.util.BTSBundle;

import constants.AdKeys;
import eventbus.AdapterId;
import manager.AdManager;

/**
 * Registered as "bts_fcm": a tapped push notification opens the activity with the message in the
 * intent extras. Such an intent, at start (handlePushData) or on a running activity (onNewIntent),
 * is dispatched on FirebaseEvent with the same FCM reason bundle as a received message.
 */
public class BTSFcmAdapter extends BTSAdapterBase {
    private static BTSFcmAdapter instance;

    public static BTSFcmAdapter getInstance() {
        if (instance == null) {
            instance = new BTSFcmAdapter();
        }
        // Each start registers it again: the registry is cleared when the activity is destroyed.
        AdManager.getAdapterManager().addAdapters("bts_fcm", instance);
        return instance;
    }

    @Override
    public void handlePushData(boolean force) {
        Activity activity = getActivity();
        if (activity != null) {
            onNewIntent(activity.getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        // FCM puts the message id into the extras of the notification it shows.
        if (extras == null || !extras.containsKey("google.message_id")) {
            return;
        }
        BTSBundle params = BTSBundle.obtainWithString(AdKeys.REASON, AdKeys.REASON_FCM);
        AdManager.getPluginManager().dispatchBundle(AdapterId.FirebaseEvent, "bts_fcm", params);
        params.recycle();
    }
}
