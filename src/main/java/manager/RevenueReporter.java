package manager;

import android.text.TextUtils;

import app.util.PrefsUtil;

/**
 * The revenue reporter a remote-config entry sets up. While it is active, ad revenue adds up
 * under its key in the preferences instead of being summed by the analytics adapter.
 */
public class RevenueReporter {
    private String config;

    public void loadConfig(String value) {
        config = value;
    }

    public boolean isActive() {
        return !TextUtils.isEmpty(config);
    }

    public void addRevenue(String key, double value) {
        PrefsUtil.putFloat(key, (float) (PrefsUtil.getFloat(key) + value));
    }
}
