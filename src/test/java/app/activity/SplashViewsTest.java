package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalvodex.R;
import com.jalvodex.base.BTSAppCompatActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import constants.AdKeys;
import manager.AdManager;
import res.AdViewIds;

/** The controller's own views on the running activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashViewsTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLoadingDebugAndPromoShowAndHide() {
        BTSAppCompatActivityBase activity = Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup().get();
        SplashActivity controller = AdManager.getMainActivity();

        controller.initSplashImage();
        View splash = activity.findViewById(AdViewIds.splashImageId);
        assertEquals(View.GONE, splash.getVisibility());
        controller.onVisibilityChanged(true);
        assertEquals(View.VISIBLE, splash.getVisibility());
        controller.onVisibilityChanged(false);
        assertEquals(View.GONE, splash.getVisibility());

        controller.showLoading();
        idle();
        View loading = controller.loadingView;
        assertTrue(loading.isAttachedToWindow());
        assertEquals(View.VISIBLE, loading.getVisibility());
        controller.hideLoading();
        idle();
        assertEquals(View.GONE, loading.getVisibility());

        controller.setDebugVisible(true);
        assertEquals(View.VISIBLE, activity.findViewById(AdViewIds.debugViewId).getVisibility());
        controller.setDebugVisible(false);
        assertEquals(View.GONE, activity.findViewById(AdViewIds.debugViewId).getVisibility());

        // The promo comes from remote config; message 6100 shows it, confirming closes it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(AdKeys.PROMO_DIALOG,
                "{\"title\":\"New game\",\"content\":\"Try it\",\"confirm\":\"Open\",\"cancel\":\"Later\",\"cancelable\":true}"));
        AdManager.getHandler().sendEmptyMessage(6100);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.promo_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
