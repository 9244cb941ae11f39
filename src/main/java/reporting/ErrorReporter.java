/*
 * Logs an error code's name and its throwable as an Android error under one fixed tag.
 */
package reporting;

import android.util.Log;

public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(ErrorCode code, Throwable t) {
        Log.e(TAG, code.name(), t);
    }
}
