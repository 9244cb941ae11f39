// Stand-in for the CyreLio analytics SDK's categorised-event entry (obfuscated name p.a_2):
// tracks the action as an event carrying category, value, label and the extra arguments.
package p;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    public static void a(String category, String action, double value, String label, Map extra) throws JSONException {
        JSONObject properties = extra != null ? new JSONObject(extra) : new JSONObject();
        properties.put("category", category);
        properties.put("value", value);
        properties.put("label", label);
        c.b_2.d(action, properties);
    }
}
