// Stand-in for the Privonor store SDK's CreateOrderResponse (not served by any registry): the order and its pay-station token.
package com.privonor.android.store.entity.response.payment;

public class CreateOrderResponse {
    private final long orderId;
    private final String token;

    public CreateOrderResponse(long orderId, String token) {
        this.orderId = orderId;
        this.token = token;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }
}
