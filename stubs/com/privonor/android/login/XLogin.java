// Stand-in for the Privonor login SDK's XLogin (not served by any registry): signs in by the device's id and keeps the
// token locally; it signs in only after init.
package com.privonor.android.login;

import android.content.Context;
import android.provider.Settings;

import com.privonor.android.login.callback.AuthViaDeviceIdCallback;

public final class XLogin {
    private static Context context;
    private static LoginConfig config;
    private static String token;

    private XLogin() {
    }

    public static void init(Context context, LoginConfig config) {
        XLogin.context = context.getApplicationContext();
        XLogin.config = config;
        token = null;
    }

    public static void authenticateViaDeviceId(AuthViaDeviceIdCallback callback) {
        if (context == null || config == null) {
            callback.onError(new IllegalStateException("XLogin.init not called"), "not initialized");
            return;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        token = config.projectId + ":" + config.oauthClientId + ":" + deviceId;
        callback.onSuccess();
    }

    public static String getToken() {
        return token;
    }
}
