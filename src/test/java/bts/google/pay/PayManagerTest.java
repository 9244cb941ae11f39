/*
 * Checks the Google purchase path from the engine's JNI calls under Robolectric, where no Play
 * Store is present. Each test starts the pay manager with only bts_google_pay selected, calls
 * BTSJniService.toPay, and reads the last onPayResult message the recording engine got. Both a
 * catalogued pay id and an unknown product code end as CALL_FAILED.
 */
package bts.google.pay;

import static org.junit.Assert.assertEquals;

import callback.AdCallType;

import com.jalvodex.jni.BTSJniService;
import com.jalvodex.pay.BTSPayData;

import constants.AdKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * The MORE_PAY_CONFIG value, with bts_google_pay as the one selected provider.
     */
    private static final String GOOGLE_ONLY = "{\"data\":[{\"name\":\"bts_google_pay\",\"order\":1,\"isSelected\":true}]}";

    /** No Play Store here: Google's purchase fails and the engine hears it. */
    @Test
    public void toPayWithoutStoreEndsUnpaidAndTellsTheEngine() throws Exception {
        PayTestSupport.Engine engine = PayTestSupport.start(AdKeys.MORE_PAY_CONFIG, GOOGLE_ONLY);
        BTSJniService.toPay(7, 1);
        BTSPayData result = engine.last("onPayResult");
        assertEquals(7, result.mPayId);
        // The product id comes from the catalogue entry for pay id 7, not from the call.
        assertEquals("gem_pack", result.mProductId);
        assertEquals(AdCallType.CALL_FAILED.getCode(), result.mStatus);
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        PayTestSupport.Engine engine = PayTestSupport.start(AdKeys.MORE_PAY_CONFIG, GOOGLE_ONLY);
        BTSJniService.toPay("no_such_product");
        BTSPayData result = engine.last("onPayResult");
        // The unknown code is echoed back even though no catalogue entry has it.
        assertEquals("no_such_product", result.mProductId);
        assertEquals(AdCallType.CALL_FAILED.getCode(), result.mStatus);
    }
}
