package logging;

import android.util.Log;

/**
 * The one logger of the ignite tasks and DataTrack.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
