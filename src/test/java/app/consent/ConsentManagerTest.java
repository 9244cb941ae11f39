/*
 * Robolectric tests for ConsentManager, driven both through BTSJniService custom-method calls and
 * through direct requestConsent calls. The tests set UserMessagingPlatform's consent requirement
 * and reachability, and the after-method restores both. Answers arrive on the main looper, so each
 * step idles it. A reset starts a background reload of the consent info, which the tests wait out
 * by advancing the clock 61 seconds.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.ump.UserMessagingPlatform;
import com.jalvodex.applovin.core.MaxAds;
import com.jalvodex.base.BTSAppCompatActivityBase;
import com.jalvodex.jni.BTSJniService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    /** BTSJniService.customMethod / customMethodByString key of the consent calls. */
    private static final String CONSENT = "14113cc64f5383122f1e6ce3a5cd8bdb";

    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup().get();
    }

    @After
    public void restoreUmp() {
        UserMessagingPlatform.setConsentRequired(false);
        UserMessagingPlatform.setReachable(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineRequestsConsentAndResetsIt() throws Exception {
        // With consent required, a reset drops the reported status to "0" until the form is
        // answered.
        UserMessagingPlatform.setConsentRequired(true);
        BTSJniService.customMethod(CONSENT, "reset");
        assertEquals("0", BTSJniService.customMethodByString(CONSENT, "consentStatus"));
        // After a reset the info reloads in the background; a request then shows the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The request shows the form, and it is answered during the following idle, leaving status
        // "Obtained".
        BTSJniService.customMethod(CONSENT, "request");
        idle();
        assertEquals("Obtained", BTSJniService.customMethodByString(CONSENT, "consentStatus"));
        ConsentManager cmp = ConsentManager.getInstance();
        assertTrue(cmp.hasConsent());
        assertFalse(cmp.needConsent());

        // A second reset clears consent but leaves the manager available for a new request. The
        // closing 61-second wait lets the reload finish before another test runs.
        BTSJniService.customMethod(CONSENT, "reset");
        assertEquals("0", BTSJniService.customMethodByString(CONSENT, "consentStatus"));
        assertFalse(cmp.hasConsent());
        assertTrue(cmp.isAvailable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void eachModeAnswersItsCodes() {
        // Clearing the stored info first means the first request in each mode must fetch it and
        // show the form.
        UserMessagingPlatform.getConsentInformation(activity).reset();
        UserMessagingPlatform.setConsentRequired(true);
        ConsentManager cmp = null;
        List<Integer> codes = new ArrayList<>();
        for (int mode = 0; mode <= 1; mode++) {
            // A first request fetches the info (0), shows the form and, answered, allows ads (3).
            cmp = new ConsentManager();
            codes.clear();
            cmp.requestConsent(activity, mode, (code, msg) -> codes.add(code));
            idle();
            assertEquals("mode " + mode, List.of(0, 3), codes);
            // Once answered, isAvailable is false; after the reset below it is true again.
            assertTrue(cmp.isConsentObtained() && cmp.isConsentNeeded() && !cmp.isAvailable());

            // Settled: answered at once with 0.
            codes.clear();
            cmp.requestConsent(activity, mode, (code, msg) -> codes.add(code));
            assertEquals(List.of(0), codes);
        }

        // Reset clears it; a request then waits for the background reload and is answered.
        cmp.reset();
        assertFalse(cmp.hasConsent() || cmp.isConsentNeeded());
        codes.clear();
        // This request, made while the reload runs, is held rather than answered with 1; both
        // codes arrive once the reload completes.
        cmp.requestConsent(activity, 1, (code, msg) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(List.of(0, 3), codes);

        // Where consent does not apply the form closes by itself and ads are allowed.
        UserMessagingPlatform.getConsentInformation(activity).reset();
        UserMessagingPlatform.setConsentRequired(false);
        ConsentManager outside = new ConsentManager();
        codes.clear();
        outside.requestConsent(activity, 1, (code, msg) -> codes.add(code));
        idle();
        assertEquals(List.of(0, 3), codes);
        // Outside consent regions hasConsent is true even though consent was neither needed nor
        // obtained.
        assertTrue(outside.hasConsent() && !outside.isConsentNeeded() && !outside.isConsentObtained());

        // No answer from the consent server: 1, and no consent.
        UserMessagingPlatform.setReachable(false);
        ConsentManager offline = new ConsentManager();
        codes.clear();
        // With the server unreachable only code 1 arrives: no form is shown and no 3 follows.
        offline.requestConsent(activity, 0, (code, msg) -> codes.add(code));
        idle();
        assertEquals(List.of(1), codes);
        assertFalse(offline.hasConsent());
    }

    @Test
    public void adWaitingOnConsentIsShownAfterTheAnswer() throws Exception {
        MaxAds.start();
        UserMessagingPlatform.setConsentRequired(true);
        BTSJniService.customMethod(CONSENT, "reset");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Registers consent_place as ad type 3 with Status 1 and zero CdTime and ProtectionTime,
        // so showAd has a place to target.
        AdManager.getAdProvider().AddAdObject("{\"CpPlaceId\":\"consent_place\",\"AdType\":3,\"AdIdx\":\"1\","
                + "\"Status\":1,\"Total\":9999,\"CdTime\":0,\"ProtectionTime\":0}");
        // Clearing heard after setup leaves only what the showAd call produces.
        MaxAds.heard.clear();

        // The ad is asked for while consent is pending. The test expects consent to be obtained
        // and the ad shown within the same idle.
        BTSJniService.showAd(3, "consent_place");
        idle();
        assertTrue(ConsentManager.getInstance().hasConsent());
        // heard's text is the failure message, so a mismatch prints everything that was recorded.
        assertTrue(MaxAds.heard.toString(), MaxAds.heard.contains("status 3 7 consent_place"));
    }
}
