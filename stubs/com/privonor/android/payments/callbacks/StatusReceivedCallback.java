// Stand-in for the Privonor payments SDK's invoice-status callback (not served by any registry).
package com.privonor.android.payments.callbacks;

import com.privonor.android.payments.entity.response.InvoicesDataResponse;

public interface StatusReceivedCallback {
    void onSuccess(InvoicesDataResponse data);
}
