package analytics;

import com.jalvodex.adapter.BTSAdapterBase;

import org.json.JSONObject;

/**
 * Base of the analytics trackers: an event with properties goes to track, a categorised event
 * to onTrackEvent.
 */
public abstract class AnalyticsAdapter extends BTSAdapterBase {

    public abstract void track(String eventName, JSONObject properties);

    public abstract void onTrackEvent(String category, String action, double value, String label, Object extraArgs);
}
