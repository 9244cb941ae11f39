// Stand-in for the CyreLio analytics SDK's event timers (obfuscated name c.c_2): keeps the
// running timers and tracks the event with its duration when the timer ends.
package c;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    /** Per event: time counted so far (ms) and the start of the running stretch (-1 when paused). */
    private static final Map<String, long[]> timers = new HashMap<>();

    private c_2() {
    }

    /** Ends the timer and tracks the event with its duration. */
    public static void a(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        synchronized (timers) {
            long[] t = timers.remove(eventName);
            try {
                if (properties != null) {
                    Iterator<String> keys = properties.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        event.put(key, properties.get(key));
                    }
                }
                if (t != null) {
                    long total = t[0] + (t[1] >= 0 ? SystemClock.elapsedRealtime() - t[1] : 0);
                    event.put("duration_ms", total);
                }
            } catch (JSONException e) {
                Log.w(a_2.TAG, "timer end " + eventName, e);
            }
        }
        Log.i(a_2.TAG, "timer end " + eventName);
        b_2.d(eventName, event);
    }

    public static void b(String eventName) {
        synchronized (timers) {
            long[] t = timers.get(eventName);
            if (t != null && t[1] >= 0) {
                t[0] += SystemClock.elapsedRealtime() - t[1];
                t[1] = -1;
            }
        }
        Log.i(a_2.TAG, "timer pause " + eventName);
    }

    public static void c(String eventName) {
        synchronized (timers) {
            long[] t = timers.get(eventName);
            if (t != null && t[1] < 0) {
                t[1] = SystemClock.elapsedRealtime();
            }
        }
        Log.i(a_2.TAG, "timer resume " + eventName);
    }

    public static void d(String eventName) {
        synchronized (timers) {
            timers.put(eventName, new long[]{0, SystemClock.elapsedRealtime()});
        }
        Log.i(a_2.TAG, "timer start " + eventName);
    }
}
