// Stand-in for the Privonor store SDK's create-order callback (not served by any registry).
package com.privonor.android.store.callbacks;

import com.privonor.android.store.entity.response.payment.CreateOrderResponse;

public interface CreateOrderCallback {
    void onSuccess(CreateOrderResponse response);

    void onError(Throwable throwable, String errorMessage);
}
