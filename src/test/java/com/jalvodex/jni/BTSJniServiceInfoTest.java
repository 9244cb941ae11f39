/*
 * Checks that BTSJniService's info queries answer from the Robolectric-run app: package, version,
 * channel, the stored advertising id, device checks, a permission and the debuggable flag. It also
 * checks that its custom calls reach the adapter, subscriber or config entry they name. Each test
 * first creates BTSAppCompatActivityBase. The second test clears the engine delegate, so calls
 * fall through to plugin-manager subscribers, and records each delivered event as "track action
 * argument". It then checks string answers, from the loaded config and from a subscriber's
 * onEventResult.
 */
package com.jalvodex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.ApplicationInfo;

import com.jalvodex.base.BTSAppCompatActivityBase;

import com.jalvodex.event.BTSEvent;

import events.EventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import eventbus.AdapterId;
import manager.AdManager;

/** The engine's info and custom calls, answered by the running app. */
@RunWith(RobolectricTestRunner.class)
public class BTSJniServiceInfoTest {

    @Test
    public void infoCallsAnswerFromTheRunningApp() {
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        assertEquals("com.jalvodex", BTSJniService.packageName());
        assertEquals("1.0", BTSJniService.getVersion());
        assertEquals(1, BTSJniService.getVersionCode());
        assertEquals("google", BTSJniService.getChannel());
        // The advertising id the app persisted once it was looked up.
        PrefsUtil.putString("AdvertisingId", "gaid-1");
        // The preference was just written, so the answer is read from it and not from a new
        // lookup.
        assertEquals("gaid-1", BTSJniService.uniqueIdentifier());
        assertFalse(BTSJniService.IsPad());
        assertFalse(BTSJniService.isIphoneX());
        // Robolectric grants no runtime permissions unless a test grants them, so CAMERA reads as
        // missing.
        assertFalse(BTSJniService.CheckPermission(Manifest.permission.CAMERA));
        // IsDebug reads the debuggable flag of the application's ApplicationInfo, so setting it
        // makes the answer true; the next line clears it again.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(BTSJniService.IsDebug());
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void customCallsReachTheAdapterOrSubscriberTheyName() {
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        // No engine delegate: the calls go to the SDK's own subscribers.
        new BTSJniBase().setDelegate(null);
        // Both subscribers below add to this list in delivery order, as "track action object".
        List<String> seen = new ArrayList<>();
        AdManager.getPluginManager().subscribe(AdapterId.BTSFBCrashlytics,
                e -> seen.add(e.mEventTrack + " " + e.mEventAction + " " + e.getObject()));
        AdManager.getPluginManager().subscribe(AdapterId.TalkingData,
                e -> seen.add(e.mEventTrack + " " + e.mEventAction + " " + e.getObject()));

        Exception crash = new IllegalStateException("boom");
        // The exception reaches BTSFBCrashlytics as the event object and prints as its toString.
        BTSJniService.logException(crash);
        // A first argument that is not an adapter name still reaches BTSFBCrashlytics, with the
        // key as the action and the string as the object.
        BTSJniService.customMethod("5846043b6a381c7540e4c0fb3585f383", "a log line");
        // With an adapter name first, that name picks the subscriber, and the next two arguments
        // become action and object.
        BTSJniService.customMethod("TalkingData", "anAction", "x");
        assertEquals(List.of("BTSFBCrashlytics 57273d3b464f40bade840a06a1fd3680 " + crash,
                "BTSFBCrashlytics 5846043b6a381c7540e4c0fb3585f383 a log line",
                "TalkingData anAction x"), seen);

        // Answers by string come from the loaded config; an unknown name without a delegate is "0".
        assertEquals("source_a", BTSJniService.customMethodByString("f5fddd343163fa11cd597204f09508a4", "first"));
        // An entry the config lacks under a known key gives "", not the "0" of an unknown name.
        assertEquals("", BTSJniService.customMethodByString("f5fddd343163fa11cd597204f09508a4", "third"));
        assertEquals("default", BTSJniService.customMethodByString("cc420c40778261bc7bdf332938e791e7", ""));
        assertEquals("0", BTSJniService.customMethodByString("unknown", ""));

        // Answers by result come from the subscriber the call names.
        AdManager.getPluginManager().subscribe(AdapterId.GameAnalytics, new EventListener() {
            @Override
            public void onEvent(BTSEvent e) {
            }

            @Override
            public Object onEventResult(BTSEvent e) {
                return e.mEventAction + " " + e.getObject();
            }
        });
        // With the adapter name second, the first argument is the action and the event has no
        // object, so it prints "null".
        assertEquals("b42840cbe9683aef61f1a50fe905ae85 null",
                BTSJniService.customMethodByString("b42840cbe9683aef61f1a50fe905ae85", "GameAnalytics"));
        // With the name first, "level" is the action and "3" the object, giving "level 3".
        assertEquals("level 3", BTSJniService.customMethodByString("GameAnalytics", "level", "3"));
    }
}
