package bts.google.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseUtil {
    private PurchaseUtil() {
    }

    /** The first product of the purchase, or "" when it has none. */
    public static String getProductId(Purchase purchase) {
        List<String> products = purchase.getProducts();
        return products.isEmpty() ? "" : products.get(0);
    }
}
