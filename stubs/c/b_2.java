// Stand-in for the CyreLio analytics SDK's event and user-property API (obfuscated name c.b_2):
// keeps user properties and the super-property source, and hands tracked events on to the log.
package c;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
    public interface IdCallback {
        void onId(String id);
    }

    public interface SuperPropertiesSource {
        JSONObject get();
    }

    private static final JSONObject userProperties = new JSONObject();
    private static IdCallback idCallback;
    private static SuperPropertiesSource superSource;

    private b_2() {
    }

    static synchronized void reportId() {
        if (idCallback != null && a_2.installId != null) {
            idCallback.onId(a_2.installId);
        }
    }

    /** Registers the callback that receives this install's id. */
    public static synchronized void a(IdCallback callback) {
        idCallback = callback;
        reportId();
    }

    /** Registers the source of super properties, read at each tracked event. */
    public static synchronized void b(SuperPropertiesSource source) {
        superSource = source;
    }

    public static void c(String eventName) {
        d(eventName, null);
    }

    public static synchronized void d(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            if (superSource != null) {
                copy(superSource.get(), event);
            }
            copy(properties, event);
        } catch (JSONException e) {
            Log.w(a_2.TAG, "track " + eventName, e);
        }
        Log.i(a_2.TAG, "track " + eventName + " " + event);
    }

    /** Adds numeric values to the user properties (a missing property counts as 0). */
    public static synchronized void e(JSONObject properties) throws JSONException {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            double add = properties.getDouble(key);
            userProperties.put(key, userProperties.optDouble(key, 0) + add);
        }
        Log.i(a_2.TAG, "userAdd " + properties + " -> " + userProperties);
    }

    /** Sets user properties, replacing earlier values. */
    public static synchronized void f(JSONObject properties) throws JSONException {
        copy(properties, userProperties);
        Log.i(a_2.TAG, "userSet " + properties + " -> " + userProperties);
    }

    /** Sets user properties that have no value yet. */
    public static synchronized void g(JSONObject properties) throws JSONException {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!userProperties.has(key)) {
                userProperties.put(key, properties.get(key));
            }
        }
        Log.i(a_2.TAG, "userSetOnce " + properties + " -> " + userProperties);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
