/*
 * Checks that FCM input reaches the FirebaseEvent subscriber. The result is read from the
 * FirebaseAnalytics log, where the analytics adapter writes "logEvent bts_fcm" lines. One test
 * hands a data message to the messaging service. The other gives the launcher activity new
 * intents; only an intent carrying google.message_id counts as a tapped notification.
 */
package com.jalvodex.firebase.core.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvodex.base.BTSAppCompatActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BTSMyFirebaseMessagingServiceTest {
    /** What reached the FirebaseEvent subscriber: the analytics adapter logs it as an event. */
    private static List<String> fcmEvents() {
        List<String> calls = new ArrayList<>();
        // Only lines starting with "logEvent bts_fcm" are kept, so other analytics events logged
        // during the start don't count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent bts_fcm")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    @Test
    public void receivedMessageReachesFirebaseEvent() {
        // The launcher activity is set up first so the adapters that need an activity are
        // registered before the message arrives.
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        // Clearing the log drops whatever the start wrote, so only events caused by this test
        // remain.
        ShadowLog.clear();
        Bundle data = new Bundle();
        data.putString("google.message_id", "m1");
        data.putString("score", "10");
        Robolectric.setupService(BTSMyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The message's data fields don't reach the event; it carries only reason=fcm.
        assertEquals(List.of("logEvent bts_fcm Bundle[{reason=fcm}]"), fcmEvents());
    }

    @Test
    public void tappedNotificationReachesFirebaseEvent() {
        ActivityController<BTSAppCompatActivityBase> controller =
                Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        ShadowLog.clear();
        controller.newIntent(new Intent().putExtra("score", "10"));
        // An intent without google.message_id is not taken as a notification tap and logs nothing.
        assertEquals(0, fcmEvents().size());
        controller.newIntent(new Intent().putExtra("google.message_id", "m2"));
        assertEquals(List.of("logEvent bts_fcm Bundle[{reason=fcm}]"), fcmEvents());
    }
}
