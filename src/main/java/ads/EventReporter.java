package ads;

import app.adapter.BaseAdAdapter;

import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

/**
 * Reports an adapter's outcome event to the log and, when the "bts_firebase" adapter is
 * registered, to analytics.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String tag, String eventName, String value, int code) {
        BTSDebug.LogD(tag, eventName, value, String.valueOf(code));
        BaseAdAdapter analytics = AdManager.getAdapterManager().getFirebaseAdapter();
        if (analytics != null) {
            BTSBundle bundle = BTSBundle.obtain();
            bundle.putString("value", value);
            bundle.putInt("code", code);
            analytics.logEventBundle(eventName, bundle);
            bundle.recycle();
        }
    }
}
