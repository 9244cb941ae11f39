/*
 * Runs PrivonorPayManager against PayTestSupport and the XLogin, XStore and XPayments classes.
 * PayTestSupport.start sets up configuration, a virtual item is put in the store, and setupAndInit
 * logs in and delivers the product list to Results. Each purchase goes through the helper pay,
 * which starts payId 7, waits for the next result and returns the pay station intent. An unpaid
 * invoice ends the order as failed, an invoice set to DONE ends it as paid and stored, and a
 * configured product missing from the store fails the order.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bts.google.pay.PayCallback;
import bts.google.pay.PayEvent;
import bts.google.pay.PayTestSupport;

import callback.AdCallType;

import com.jalvodex.pay.BTSPayData;
import com.jalvodex.pay.BTSPayList;
import com.privonor.android.login.XLogin;
import com.privonor.android.payments.XPayments;
import com.privonor.android.payments.entity.response.InvoicesDataResponse;
import com.privonor.android.store.XStore;
import com.privonor.android.store.entity.response.common.Price;
import com.privonor.android.store.entity.response.items.VirtualItemsResponse;

import java.util.ArrayList;
import java.util.List;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivonorPayManagerTest {
    /**
     * Collects every onPayResult in arrival order and keeps the last product list; the other
     * callbacks are ignored.
     */
    static class Results implements PayCallback {
        final List<BTSPayData> results = new ArrayList<>();
        BTSPayList products;

        @Override
        public void onPayResult(BTSPayData payData) {
            results.add(payData);
        }

        @Override
        public void onPayComplete(BTSPayData payData, BTSPayList payList) {
        }

        @Override
        public void onPurchaseVerified(BTSPayData payData) {
        }

        @Override
        public void onProductsLoaded(BTSPayList payList) {
            products = payList;
        }
    }

    /**
     * Starts payId 7 and blocks until at least count results exist, then returns the activity
     * started from PayTestSupport.activity.
     */
    private static Intent pay(Results results, int count) {
        PayEvent event = new PayEvent();
        event.payId = 7;
        PrivonorPayManager.getInstance().startPurchase(event);
        // The wait is on a total count because results accumulate across calls in the same
        // Results.
        PayTestSupport.await(() -> results.results.size() >= count);
        return shadowOf(PayTestSupport.activity).getNextStartedActivity();
    }

    @Test
    public void logsInOrdersAndEndsUnpaidUnlessTheInvoiceIsPaid() throws Exception {
        PayTestSupport.start("e140aa9a754712f16aa0f736d08723b6", "4711", "86749777b130c8278f7fda266af57f70", "815");
        XStore.putVirtualItem(new VirtualItemsResponse.Item("gem_pack", new Price("1.99", "EUR")));
        Results results = new Results();
        PrivonorPayManager.setupAndInit(results, true);
        assertNotNull(XLogin.getToken());
        // The listed price joins amount and currency, "1.99" and "EUR", with no separator.
        assertEquals("1.99EUR", results.products.Get(0).mPrice);

        Intent station = pay(results, 1);
        assertEquals(XPayments.ACTION_PAY_STATION, station.getAction());
        assertTrue(station.getBooleanExtra("sandbox", false));
        // No invoice status was set, so the first purchase ends with CALL_FAILED.
        assertEquals(AdCallType.CALL_FAILED.getCode(), results.results.get(0).mStatus);

        XPayments.setNextInvoiceStatus(InvoicesDataResponse.Status.DONE);
        // Count 2 because the failed first result is still in the list.
        pay(results, 2);
        BTSPayData paid = results.results.get(1);
        assertEquals(AdCallType.CALL_SUCCESS.getCode(), paid.mStatus);
        assertEquals(7, paid.mPayId);
        // A paid order's id is kept in the order store.
        assertTrue(AdManager.getOrderStore().hasKey(paid.mOrderId));
        // Closing the pay station after the payment reports nothing more.
        assertEquals(2, results.results.size());
    }

    @Test
    public void unknownItemFailsTheOrder() throws Exception {
        // The extra pair supplies bts_pay_config with one entry mapping payId 7 to not_in_store, a
        // product this test never puts in XStore.
        PayTestSupport.start("e140aa9a754712f16aa0f736d08723b6", "4711", "86749777b130c8278f7fda266af57f70", "815",
                "bts_pay_config", "[{\"mPayId\":7,\"mProductId\":\"not_in_store\",\"mPayType\":1,\"mType\":1}]");
        Results results = new Results();
        PrivonorPayManager.setupAndInit(results, false);
        pay(results, 1);
        assertEquals(AdCallType.CALL_FAILED.getCode(), results.results.get(0).mStatus);
    }
}
