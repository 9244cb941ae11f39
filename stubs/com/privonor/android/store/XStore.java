// Stand-in for the Privonor store SDK's XStore (not served by any registry). It keeps the project's virtual items in
// memory (none until a test's own call to putVirtualItem adds one) and creates orders for known skus
// once init has been given a project and a token.
package com.privonor.android.store;

import com.privonor.android.store.callbacks.CreateOrderCallback;
import com.privonor.android.store.callbacks.GetVirtualItemsCallback;
import com.privonor.android.store.entity.request.payment.PaymentOptions;
import com.privonor.android.store.entity.response.items.VirtualItemsResponse;
import com.privonor.android.store.entity.response.payment.CreateOrderResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class XStore {
    private static final Map<String, VirtualItemsResponse.Item> items = new LinkedHashMap<>();
    private static int projectId;
    private static String token;
    private static long orderCounter;

    private XStore() {
    }

    /** Test hook: adds a virtual item of the project. */
    public static void putVirtualItem(VirtualItemsResponse.Item item) {
        items.put(item.getSku(), item);
    }

    public static void init(int projectId, String token) {
        XStore.projectId = projectId;
        XStore.token = token;
    }

    public static void getVirtualItems(GetVirtualItemsCallback callback) {
        if (token == null) {
            callback.onError(new IllegalStateException("XStore.init not called"), "not authorized");
            return;
        }
        callback.onSuccess(new VirtualItemsResponse(new java.util.ArrayList<>(items.values())));
    }

    public static void createOrderByItemSku(CreateOrderCallback callback, String sku, PaymentOptions options, long quantity, Object externalRef) {
        if (token == null) {
            callback.onError(new IllegalStateException("XStore.init not called"), "not authorized");
        } else if (!items.containsKey(sku)) {
            callback.onError(new IllegalArgumentException(sku), "unknown sku: " + sku);
        } else {
            long orderId = ++orderCounter;
            callback.onSuccess(new CreateOrderResponse(orderId, "order:" + orderId + ":" + UUID.randomUUID()));
        }
    }
}
