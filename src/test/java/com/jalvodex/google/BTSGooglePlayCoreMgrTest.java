/*
 * Drives the Google Play Core adapter through its method keys with no Play Store present. Review
 * and update-check requests finish asynchronously. The logged helper therefore polls the main
 * looper and the bts_google_play_core log for the exception name Play's library returns. The
 * store-page key is checked through the intent it starts in three cases: a plain ACTION_VIEW of
 * the app's details page, the same page routed to com.android.vending once that package resolves
 * it, and a payload's own url and packageName.
 */
package com.jalvodex.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.jni.BTSJniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import constants.AdKeys;
import eventbus.AdapterId;
import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class BTSGooglePlayCoreMgrTest {
    /**
     * Method keys are passed to the adapter as they stand.
     */
    private static final String STORE_PAGE = "60e75ef259854a80e97f265e9c1d75a2";
    private static final String REVIEW = "06f76c48972c60f929ee329cad3baa80";
    private static final String CHECK_UPDATE = "7c6fd5ec5774ce1122bf57262a18730e";

    private BTSActivityBase activity;

    @Before
    public void setUp() {
        // Setting up BTSActivityBase registers the adapters that need an activity, this one among
        // them.
        activity = Robolectric.buildActivity(BTSActivityBase.class).setup().get();
    }

    /** Play's answer reaches the log; with no Play Store here it is the library's own failure. */
    private static boolean logged(String text) throws InterruptedException {
        // Up to 200 rounds with a 50 ms sleep each, so about 10 s before giving up and returning
        // false.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bts_google_play_core")) {
                if (item.msg != null && item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void reviewRequestRunsToPlaysAnswer() throws Exception {
        // This request goes in through the JNI entry point, while the update check and the store
        // page use the plugin manager's callMethod directly.
        BTSJniService.customMethod(REVIEW, "");
        assertTrue(logged("ReviewException"));
    }

    @Test
    public void updateCheckRunsToPlaysAnswer() throws Exception {
        // UPDATE_FLEXIBLE is passed as the argument of the update-check call.
        AdManager.getPluginManager().callMethod(AdapterId.GooglePlayCore, CHECK_UPDATE, AdKeys.UPDATE_FLEXIBLE);
        assertTrue(logged("InstallException"));
    }

    @Test
    public void storePageOpens() {
        String page = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // No store app: the page opens in whatever shows web pages.
        AdManager.getPluginManager().callMethod(AdapterId.GooglePlayCore, STORE_PAGE, "{}");
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // next start.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());
        // No package is set, so any app that handles the web page may open it.
        assertNull(opened.getPackage());

        // With the store app installed, the page opens in it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        // An activity in com.android.vending with a filter for ACTION_VIEW, the default category
        // and https makes the details page resolve to it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        AdManager.getPluginManager().callMethod(AdapterId.GooglePlayCore, STORE_PAGE, "{}");
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, opened.getDataString());
        assertEquals("com.android.vending", opened.getPackage());

        // A payload names its own page and the app to open it in.
        AdManager.getPluginManager().callMethod(AdapterId.GooglePlayCore, STORE_PAGE,
                "{\"url\":\"https://example.com/app\",\"packageName\":\"com.android.vending\"}");
        // The payload's url and packageName replace both the default page and the chosen app.
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/app", opened.getDataString());
        assertEquals("com.android.vending", opened.getPackage());
    }
}
