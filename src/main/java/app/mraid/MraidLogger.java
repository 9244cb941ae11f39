package app.mraid;

import android.util.Log;

/**
 * The MRAID logger's switch: whether its debug logging is on.
 */
public final class MraidLogger {

    private static volatile boolean enabled;

    private MraidLogger() {
    }

    public static void setEnabled(boolean enabled) {
        MraidLogger.enabled = enabled;
        Log.d("MraidLogger", "enabled=" + enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
