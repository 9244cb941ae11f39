// Stand-in for Pangle's SDK entry (com.bytedance.sdk.openadsdk.api.init.PAGSdk): initialises
// with an app id and hands reported ad revenue on to the log.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class PAGSdk {
    private static final String TAG = "PAGSdk";
    private static volatile boolean initSuccess;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * A fixed text here, where Pangle's SDK returns its version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
            Log.w(TAG, "init failed: no context or app id");
            if (callback != null) {
                callback.fail(-1, "context and app id are required");
            }
            return;
        }
        initSuccess = true;
        Log.i(TAG, "init appId=" + config.appId);
        if (callback != null) {
            callback.success();
        }
    }

    public static void setAdRevenue(JSONObject revenue) {
        if (!initSuccess) {
            Log.w(TAG, "setAdRevenue before init: dropped");
            return;
        }
        Log.i(TAG, "setAdRevenue " + revenue);
    }
}
