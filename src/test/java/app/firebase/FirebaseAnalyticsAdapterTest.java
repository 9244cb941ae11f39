package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import app.consent.ConsentManager;
import app.util.PrefsUtil;

import com.google.android.ump.UserMessagingPlatform;
import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.base.BTSAppCompatActivityBase;
import com.jalvodex.jni.BTSJniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import constants.AdKeys;
import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsAdapterTest {
    @Before
    public void start() {
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        ShadowLog.clear();
        // The preferences outlive a test (PrefsUtil keeps them): start the sums from 0.
        PrefsUtil.putFloat(AdKeys.revenueSumPref, 0f);
        PrefsUtil.putFloat(AdKeys.revenueKey, 0f);
    }

    /** The calls the analytics stand-in logged, those starting with the given text. */
    static List<String> analytics(String start) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(start)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    /** The TCF purpose string a consent platform leaves in the default preferences. */
    private static void purposeConsents(String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("IABTCF_PurposeConsents", value).commit();
    }

    private static void logRevenue(String platform, double value) {
        BTSAdInfo info = BTSAdInfo.Create();
        info.mAdPlatform = platform;
        info.mRevenue = value;
        AdManager.getAnalytics().logAdRevenue(info);
    }

    @Test
    public void eventPropertyAndRevenueReachAnalytics() throws Exception {
        BTSJniService.onTrack("level_up", "{\"" + AdKeys.EVENT_TYPE + "\":1,\"coins\":\"5\"}");
        BTSJniService.onEventUserProperty("vip", "gold");
        assertEquals(List.of("logEvent level_up Bundle[{coins=5}]"), analytics("logEvent level_up"));
        assertEquals(List.of("setUserProperty vip=gold"), analytics("setUserProperty vip"));

        // 0.004 + 0.007 crosses one cent: the sum goes out once and starts again from 0.
        logRevenue("max", 0.004);
        assertTrue(analytics("logEvent " + AdKeys.revenueSumEvent + " ").isEmpty());
        logRevenue("max", 0.007);
        assertEquals(2, analytics("logEvent ad_impression ").size());
        assertEquals(2, analytics("logEvent " + AdKeys.adRevenueEvent + " ").size());
        List<String> sums = analytics("logEvent " + AdKeys.revenueSumEvent + " ");
        assertEquals(1, sums.size());
        assertTrue(sums.get(0), sums.get(0).contains("value=0.0109"));
        assertEquals(0f, PrefsUtil.getFloat(AdKeys.revenueSumPref), 0f);
    }

    @Test
    public void revenueRules() {
        // Admob revenue is no extra ad_impression; below a cent the sum is only kept.
        logRevenue("admob", 0.003);
        assertTrue(analytics("logEvent ad_impression").isEmpty());
        assertEquals(1, analytics("logEvent " + AdKeys.adRevenueEvent + " ").size());
        assertEquals(0.003f, PrefsUtil.getFloat(AdKeys.revenueSumPref), 1e-6f);

        // With a revenue reporter configured, revenue adds up for it instead.
        AdManager.revenueReporter().loadConfig("{}");
        try {
            logRevenue("max", 0.02);
            assertTrue(analytics("logEvent " + AdKeys.revenueSumEvent).isEmpty());
            assertEquals(0.02f, PrefsUtil.getFloat(AdKeys.revenueKey), 1e-6f);
        } finally {
            AdManager.revenueReporter().loadConfig(null);
        }
    }

    @Test
    public void consentFlowReachesAnalytics() {
        purposeConsents("11111");
        UserMessagingPlatform.setConsentRequired(true);
        try {
            ConsentManager cmp = ConsentManager.getInstance();
            cmp.reset();
            // The reset's background reload fetches the info; the request then shows the form.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            cmp.requestConsent(null, 1, null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            UserMessagingPlatform.setConsentRequired(false);
        }
        // Purposes 1-5 only: ad storage and personalization, not ad user data (7) or analytics.
        assertEquals(List.of("setConsent {ANALYTICS_STORAGE=DENIED, AD_STORAGE=GRANTED, "
                + "AD_USER_DATA=DENIED, AD_PERSONALIZATION=GRANTED}"), analytics("setConsent"));
        List<String> shown = analytics("logEvent cmp_pop_show");
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("result=show_success"));
        List<String> status = analytics("logEvent cmp_pop_status");
        assertTrue(status.toString(), status.size() == 1 && status.get(0).contains("action=obtained"));
        // Each popup value goes out once.
        FirebaseAnalyticsAdapter.getInstance().logConsentPopups();
        assertEquals(1, analytics("logEvent cmp_pop_show").size());

        // All ten purposes grant everything; no TCF string sets nothing.
        ShadowLog.clear();
        purposeConsents("1111111111");
        FirebaseAnalyticsAdapter.getInstance().updateConsent();
        assertFalse(analytics("setConsent").get(0).contains("DENIED"));
        purposeConsents("");
        FirebaseAnalyticsAdapter.getInstance().updateConsent();
        assertEquals(1, analytics("setConsent").size());
    }
}
