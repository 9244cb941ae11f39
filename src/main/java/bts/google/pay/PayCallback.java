package bts.google.pay;

import com.jalvodex.pay.BTSPayData;
import com.jalvodex.pay.BTSPayList;

/**
 * Results of a pay adapter. onPayComplete gets either one result or, for several purchases at once,
 * a null result and the list.
 */
public interface PayCallback {
    void onPayResult(BTSPayData payData);

    void onPayComplete(BTSPayData payData, BTSPayList payList);

    void onPurchaseVerified(BTSPayData payData);

    void onProductsLoaded(BTSPayList payList);
}
