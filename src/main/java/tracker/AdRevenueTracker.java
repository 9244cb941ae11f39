package tracker;

import com.jalvodex.ad.data.BTSAdRevenueData;
import com.jalvodex.adapter.BTSAdapterBase;

import org.json.JSONObject;

/**
 * Base of the revenue trackers ("bts_singular", "bts_adjust", "bts_appsflyer",
 * "bts_pangle_track"). Ad revenue, purchase revenue and named events each reach one overridable
 * method; by default a tracker ignores what it does not handle.
 */
public abstract class AdRevenueTracker extends BTSAdapterBase {

    /**
     * Ad revenue. The data object is recycled by the caller right after this returns.
     */
    public void trackAdRevenue(BTSAdRevenueData data) {
    }

    /**
     * Purchase revenue: currency code, amount and the purchase record it comes from (may be null).
     */
    public void logRevenue(String currency, double revenue, Object purchase) {
    }

    public void onEvent(String eventId, JSONObject params) {
    }
}
