// Stand-in for the Privonor store SDK's virtual-items callback (not served by any registry).
package com.privonor.android.store.callbacks;

import com.privonor.android.store.entity.response.items.VirtualItemsResponse;

public interface GetVirtualItemsCallback {
    void onSuccess(VirtualItemsResponse response);

    void onError(Throwable throwable, String errorMessage);
}
