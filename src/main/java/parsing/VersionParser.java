package parsing;

import org.json.JSONException;
import org.json.JSONObject;

import versioning.VersionResult;

public final class VersionParser {

    private VersionParser() {
    }

    /**
     * Reads {"version": "..."}; a JSON without it throws, which the caller reports as a failure.
     */
    public static VersionResult parse(JSONObject json) throws JSONException {
        return new VersionResult(true, json.getString("version"));
    }
}
