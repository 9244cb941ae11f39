package bts.google.pay;

import callback.AdCallType;

import com.jalvodex.more.pay.PaymentManager;
import com.jalvodex.pay.BTSPayData;

import java.util.List;

/**
 * The engine's pay entry behind AdManager.getPayManager(): start, when the app's services start,
 * sets up the payment options (PaymentManager.startPayment with the engine callback), then each
 * request goes to the option chooser, which runs the chosen store adapter.
 */
public class PayManager {
    private final PayCallback engineCallback = new EnginePayCallback();

    /** Sets up the stores once; later calls do nothing. */
    public void start() {
        PaymentManager.startPayment(engineCallback, false);
    }

    public void payById(int payId, int protectNum) {
        PayEvent event = new PayEvent();
        event.payId = payId;
        event.protectNum = protectNum;
        PaymentManager.getInstance().onReady(event);
    }

    /** code is a product id: it pays the product's first pay id, or reports an unknown code as failed. */
    public void payByCode(String code) {
        List list = PaymentManager.getInstance().getPayDataList(code);
        if (list.isEmpty()) {
            BTSPayData failed = new BTSPayData();
            failed.mProductId = code;
            failed.mStatus = AdCallType.CALL_FAILED.getCode();
            engineCallback.onPayResult(failed);
            return;
        }
        PayEvent event = new PayEvent();
        event.payId = ((BTSPayData) list.get(0)).mPayId;
        PaymentManager.getInstance().onReady(event);
    }
}
