/*
 * Carries one product detail query's type and pay type to its answer: on OK the product list goes
 * to the provider's onProductDetailsLoaded, and any other code is reported as a failed Query.
 */
package bts.google.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.jalvodex.util.debug.BTSDebug;

import java.util.List;

/**
 * Holds the product type and pay type of one queryProductDetails call, so the provider knows what
 * the answer is for.
 */
class ProductQueryListener implements ProductDetailsResponseListener {
    final GooglePayProvider provider;
    final String productType;
    final int payType;

    ProductQueryListener(GooglePayProvider provider, String productType, int payType) {
        this.provider = provider;
        this.productType = productType;
        this.payType = payType;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        if (BTSDebug.IsDebug()) {
            BTSDebug.LogD(GooglePayProvider.OPTION_KEY, "New query results:", billingResult.toString());
        }

        // Any code other than OK goes to reportFailure only; the product list is not read.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
            provider.onProductDetailsLoaded(productType, productDetailsList, payType);
        } else {
            provider.reportFailure(GooglePayProvider.OperationType.Query, billingResult);
        }
    }
}
