/*
 * Turns each PayCallback result into one message to the engine's "bts_pay" object. The method name
 * matches the callback, and the body is the data serialised to JSON.
 */
package bts.google.pay;

import com.alibaba.fastjson2.JSON;
import com.jalvodex.jni.BTSJniService;
import com.jalvodex.pay.BTSPayData;
import com.jalvodex.pay.BTSPayList;

/**
 * Hands pay results to the engine: UnitySendMessage(GAME_OBJECT, callback name, JSON of the data).
 */
public class EnginePayCallback implements PayCallback {
    public static final String GAME_OBJECT = "bts_pay";

    private static void send(String method, Object data) {
        // Null data is sent as an empty string rather than being serialised.
        BTSJniService.UnitySendMessage(GAME_OBJECT, method, data == null ? "" : JSON.toJSONString(data));
    }

    @Override
    public void onPayResult(BTSPayData payData) {
        send("onPayResult", payData);
    }

    @Override
    public void onPayComplete(BTSPayData payData, BTSPayList payList) {
        // A single result wins; the list is sent only when the result is null, as in a
        // multi-purchase completion.
        send("onPayComplete", payData != null ? payData : payList);
    }

    @Override
    public void onPurchaseVerified(BTSPayData payData) {
        send("onPurchaseVerified", payData);
    }

    @Override
    public void onProductsLoaded(BTSPayList payList) {
        send("onProductsLoaded", payList);
    }
}
