// Stand-in for the Privonor login SDK's device-id sign-in callback (not served by any registry).
package com.privonor.android.login.callback;

public interface AuthViaDeviceIdCallback {
    void onSuccess();

    void onError(Throwable throwable, String errorMessage);
}
