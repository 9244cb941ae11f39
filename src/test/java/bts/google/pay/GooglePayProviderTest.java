/*
 * Feeds Play billing Purchase objects, built from JSON by the billing library, into
 * GooglePayProvider and reads the engine's recorded callbacks. doPurchasesUpdated is driven
 * through hand and processPurchase is called directly. The tests cover product to payId mapping
 * (gem_pack 7, vip_month 8), storing order ids, consume or acknowledge calls seen in logs tagged
 * bts_google_pay, refusal of repeated or malformed order ids, ITEM_ALREADY_OWNED with and without
 * a purchase, and revenue tracked only once. setUp switches BTSDebug on and tearDown switches it
 * off.
 */
package bts.google.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import callback.AdCallType;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalvodex.pay.BTSPayData;
import com.jalvodex.util.debug.BTSDebug;

import java.util.Collections;

import manager.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Play hands the provider purchases; here the test hands them in, built by the billing library. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayProviderTest {
    private PayTestSupport.Engine engine;
    private GooglePayProvider provider;

    @Before
    public void setUp() throws Exception {
        // start returns the engine that records every callback the provider makes.
        engine = PayTestSupport.start();
        BTSDebug.SetDebug(true);
        provider = GooglePayProvider.getInstance();
    }

    @After
    public void tearDown() {
        // Debug is switched off again so the setting does not reach later tests.
        BTSDebug.SetDebug(false);
    }

    private static Purchase purchase(String orderId, String productId, String token) throws Exception {
        // The orderId field is left out entirely when null, giving a purchase with no order id.
        return new Purchase("{" + (orderId == null ? "" : "\"orderId\":\"" + orderId + "\",") + "\"packageName\":\"com.jalvodex\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"" + token
                + "\",\"quantity\":1,\"acknowledged\":false}", "signature");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Messages are cleared first, so engine.last returns the result of this call only.
     */
    private BTSPayData hand(int code, Purchase purchase) {
        engine.messages.clear();
        // A null purchase becomes a null list, not an empty one.
        provider.doPurchasesUpdated(result(code), purchase == null ? null : Collections.singletonList(purchase));
        return engine.last("onPayResult");
    }

    /** The provider's own store request (consume / acknowledge) reaches the billing library. */
    private static void awaitStoreCall(String operation) {
        // Polls until a log line carries "tag=" plus the operation, such as tag=Consume.
        PayTestSupport.await(() -> ShadowLog.getLogsForTag("bts_google_pay").stream()
                .anyMatch(item -> item.msg.contains("tag=" + operation)));
    }

    @Test
    public void purchaseIsVerifiedStoredConsumedAndRefusedTwice() throws Exception {
        Purchase gems = purchase("GPA.1234-5678-9012-34567", "gem_pack", "token-gems");
        BTSPayData paid = hand(BillingResponseCode.OK, gems);
        assertEquals(AdCallType.CALL_SUCCESS.getCode(), paid.mStatus);
        assertEquals(7, paid.mPayId);
        assertEquals("GPA.1234-5678-9012-34567", paid.mOrderId);
        assertTrue(AdManager.getOrderStore().hasKey("GPA.1234-5678-9012-34567"));
        awaitStoreCall("Consume");

        // Handing the same purchase again fails because its order id is already in the order
        // store.
        assertEquals(AdCallType.CALL_FAILED.getCode(), hand(BillingResponseCode.OK, gems).mStatus);
    }

    @Test
    public void subscriptionIsAcknowledged() throws Exception {
        // vip_month maps to payId 8 and is acknowledged rather than consumed.
        BTSPayData paid = hand(BillingResponseCode.OK, purchase("GPA.2234-5678-9012-34567", "vip_month", "token-vip"));
        assertEquals(AdCallType.CALL_SUCCESS.getCode(), paid.mStatus);
        assertEquals(8, paid.mPayId);
        awaitStoreCall("AcKnowledgePurchase");
    }

    /** Play purchases without an order id (promo codes): the lookup finds no record and the product's entry is verified. */
    @Test
    public void purchaseWithoutOrderIdIsHandledAsNotStored() throws Exception {
        engine.messages.clear();
        // processPurchase is called directly with the "inapp" type and returns true.
        assertTrue(provider.processPurchase("inapp", purchase(null, "gem_pack", "token-promo"), result(BillingResponseCode.OK)));
        BTSPayData verified = engine.last("onPurchaseVerified");
        assertEquals(7, verified.mPayId);
        assertNull(verified.mOrderId);
    }

    @Test
    public void orderIdsNotFromPlayAreRefused() throws Exception {
        // "GPA.12-34" is shorter than the four-group order ids the other tests pass, and it ends
        // as CALL_FAILED.
        assertEquals(AdCallType.CALL_FAILED.getCode(), hand(BillingResponseCode.OK, purchase("GPA.12-34", "gem_pack", "t2")).mStatus);
    }

    @Test
    public void alreadyOwnedRestoresTheOwnedPurchase() throws Exception {
        // With the owned purchase handed in, the result is a success carrying that purchase's
        // order id.
        BTSPayData owned = hand(BillingResponseCode.ITEM_ALREADY_OWNED, purchase("GPA.3234-5678-9012-34567", "gem_pack", "t3"));
        assertEquals(AdCallType.CALL_SUCCESS.getCode(), owned.mStatus);
        assertEquals("GPA.3234-5678-9012-34567", owned.mOrderId);

        // Without the owned purchase the engine learns it is owned.
        assertEquals(AdCallType.CALL_BILLING_ALREADY_OWNED.getCode(), hand(BillingResponseCode.ITEM_ALREADY_OWNED, null).mStatus);
    }

    /** The same order handed again is refused and its revenue is not tracked a second time. */
    @Test
    public void refusedOrderTracksNoRevenue() throws Exception {
        Purchase gems = purchase("GPA.4234-5678-9012-34567", "gem_pack", "token-twice");
        hand(BillingResponseCode.OK, gems);
        assertEquals(AdCallType.CALL_FAILED.getCode(), hand(BillingResponseCode.OK, gems).mStatus);
        // Counts lines under the CyreLio tag starting with "track iap_purchase "; one means only
        // the first hand was tracked.
        assertEquals(1, ShadowLog.getLogsForTag("CyreLio").stream().filter(item -> item.msg.startsWith("track iap_purchase ")).count());
    }
}
