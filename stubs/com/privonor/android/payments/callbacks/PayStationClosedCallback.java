// Stand-in for the Privonor payments SDK's pay-station-closed callback (not served by any registry).
package com.privonor.android.payments.callbacks;

public interface PayStationClosedCallback {
    void onSuccess(boolean isManually);
}
