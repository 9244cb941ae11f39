/*
 * Supplies no-op defaults for the "bts_firebase" adapter: each reader answers a neutral value and
 * each logger does nothing until a subclass overrides it. The static config readers look that
 * adapter up through the adapter manager and fall back to the same neutral values.
 */
package app.adapter;

import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.util.BTSBundle;

import manager.AdManager;

/**
 * Base of the analytics and remote-config adapter registered as "bts_firebase".
 */
public abstract class BaseAdAdapter extends BTSAdapterBase {
    protected boolean initialized = false;

    public double getDouble(String key) {
        return 0;
    }

    /**
     * Returns the caller's default unchanged, whereas getConfigLong always passes 0 as the
     * default.
     */
    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    /**
     * Answers "" rather than null, so callers can use the result without a null check.
     */
    public String getString(String key) {
        return "";
    }

    public void logEventName(String eventName) {
    }

    public void logEventBundle(String eventName, BTSBundle bundle) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void logAdRevenue(BTSAdInfo adInfo) {
    }

    public void logConsentPopups() {
    }

    public void updateConsent() {
    }

    /**
     * The static readers below answer from the "bts_firebase" adapter, 0 or "" while none is
     * registered.
     */
    public static long getConfigLong(String key) {
        // The adapter is looked up on every call, so one registered after startup is picked up.
        BaseAdAdapter adapter = AdManager.getAdapterManager().getFirebaseAdapter();
        return adapter != null ? adapter.getLong(key, 0) : 0;
    }

    public static String getConfigString(String key) {
        BaseAdAdapter adapter = AdManager.getAdapterManager().getFirebaseAdapter();
        return adapter != null ? adapter.getString(key) : "";
    }

    public static double getConfigDouble(String key) {
        BaseAdAdapter adapter = AdManager.getAdapterManager().getFirebaseAdapter();
        return adapter != null ? adapter.getDouble(key) : 0;
    }
}
