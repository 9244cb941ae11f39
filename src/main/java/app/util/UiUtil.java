/*
 * Screen-density conversions and vibration helpers. Display metrics come from the first context
 * passed in and are cached for the process. Vibration first checks the VIBRATE permission and asks
 * the permission helper for it when missing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

public abstract class UiUtil {

    private static DisplayMetrics displayMetrics;

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 then truncating rounds toward zero on negatives: at density 2.625, -10 dp
        // gives -25 while dpToPxRounded gives -26; for 10 dp both give 26.
        return (int) ((getDensity(context) * dp) + 0.5F);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(getDensity(context) * dp);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null)
            displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics;
    }

    public static boolean checkVibratePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity, or this cast throws; a missing permission returns
            // false even after the request, so the current vibration is skipped.
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                AdManager.getPermissionHelper().requestPermission(Manifest.permission.VIBRATE, null);
            }
            return false;
        }
        return true;
    }

    public static void vibrate(Context context, long durationMs) {
        if (!checkVibratePermission(context)) return;
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.cancel();
                // Cancelling first replaces any running vibration.
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception e) {
            BTSDebug.LogE("bts_common", e);
        }
    }
}
