/*
 * Robolectric tests that drive the controller's splash image, loading overlay, debug panel and
 * promo dialog through its public methods and main-looper messages. Each test builds a
 * BTSActivityBase activity and advances the paused main looper so the controller's delayed message
 * adds the splash view. It then calls controller methods and idles the looper before checking
 * visibility. The debug switch and the remote config live for the whole process, so the
 * after-method resets both.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalvodex.R;
import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.util.debug.BTSDebug;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import constants.AdKeys;
import manager.AdManager;

/** The splash image, loading overlay, debug panel and promo dialog the controller shows and hides. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdFragmentUiTest {

    /**
     * The extra 100 ms past the one-second delay makes sure the delayed message has already run
     * when the activity is returned.
     */
    private Activity start() {
        Activity activity = Robolectric.buildActivity(BTSActivityBase.class).setup().get();
        // Message 1000 (one second after start) puts up the splash image, hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    private static void idle() {
        // Runs only messages that are already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void debugOff() {
        BTSDebug.SetDebug(false);
        // The remote config lives as long as the process: give later tests its own defaults back.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.bts_remote_config_defaults);
    }

    @Test
    public void splashImageAndLoadingOverlayShowAndHide() {
        Activity activity = start();
        SplashActivity controller = AdManager.getMainActivity();
        View splash = activity.findViewById(R.id.splash_image_id);
        assertNotNull(splash);
        assertEquals(View.GONE, splash.getVisibility());

        // The show is posted, so the looper must idle before the image turns visible.
        // onVisibilityChanged(false) hides it with no idle.
        controller.showSplashImageIfReady();
        idle();
        assertEquals(View.VISIBLE, splash.getVisibility());
        controller.onVisibilityChanged(false);
        assertEquals(View.GONE, splash.getVisibility());

        controller.showLoading();
        idle();
        View loading = controller.loadingView;
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A non-null parent shows the overlay was attached to the view tree, not just made
        // visible.
        assertTrue(loading.getParent() != null);
        controller.hideLoading();
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        // A second show after hideLoading makes the same loadingView object visible again.
        controller.showLoading();
        idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void debugButtonOpensTheDebugPanelAndItHides() {
        // Debug is switched on before the activity is built, because the button's visibility is
        // checked right after start.
        BTSDebug.SetDebug(true);
        Activity activity = start();
        SplashActivity controller = AdManager.getMainActivity();
        Button button = activity.findViewById(R.id.debug_button_id);
        assertEquals(View.VISIBLE, button.getVisibility());
        TextView panel = activity.findViewById(R.id.debug_view_id);
        assertEquals(View.GONE, panel.getVisibility());

        // The click shows the panel with no idle, and the panel's text reports the current debug
        // state.
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getText().toString().contains("debug: true"));
        controller.setDebugVisible(false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void promoDialogShowsFromConfigAndConfirmOpensItsUrl() {
        Activity activity = start();
        // The promo JSON is put under AdKeys.PROMO_DIALOG as a config default. Its cancelable
        // false must make the dialog non-cancelable.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(AdKeys.PROMO_DIALOG,
                "{\"title\":\"New game\",\"content\":\"Try it\",\"url\":\"https://example.com/g\","
                        + "\"confirm\":\"Go\",\"cancel\":\"Later\",\"cancelable\":false}"));
        // The controller's message 6100 (the step after the splash) shows it.
        AdManager.getHandler().sendEmptyMessage(6100);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New game", ((TextView) dialog.findViewById(R.id.promo_title)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // Confirm must close the dialog and start an activity whose data string is the url from
        // the JSON.
        dialog.findViewById(R.id.promo_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/g", opened.getDataString());
    }
}
