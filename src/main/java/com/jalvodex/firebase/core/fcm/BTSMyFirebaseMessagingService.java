/*
 * Logs the sender and data of each incoming FCM message. It then sends the FirebaseEvent adapter a
 * bundle holding only the REASON key set to REASON_FCM; the message data itself is not forwarded.
 * A refreshed token is logged and passed to saveToken.
 */
package com.jalvodex.firebase.core.fcm;

import constants.AdKeys;

import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import manager.AdManager;

import eventbus.AdapterId;

public class BTSMyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        BTSDebug.LogD("bts_fcm", "Refreshed token received");
        saveToken(token);
    }

    private void saveToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BTSDebug.LogD("bts_fcm", "Service From: " + remoteMessage.getFrom());
        BTSDebug.LogD("bts_fcm", "Message data payload: " + remoteMessage.getData());

        BTSBundle params = BTSBundle.obtainWithString(AdKeys.REASON, AdKeys.REASON_FCM);
        AdManager.getPluginManager().dispatchBundle(AdapterId.FirebaseEvent, "bts_fcm", params);
        // getNotification() is null for data-only messages.
        if (remoteMessage.getNotification() != null) {
            BTSDebug.LogD("bts_fcm", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
