/*
 * Drives the payment chooser through BTSJniService. A config pushed as remote config, or handed to
 * PayTestSupport.start, decides which options toPay offers. With two options a dialog holding a
 * RecyclerView is shown; with one, the purchase starts at once. The tests cover ordering and
 * preselection, the pick kept in PrefsUtil under "BTSMorePayMgr_Platform", skipping an entry
 * without a name, and showing the chooser again after a show failed for lack of an activity.
 * shownList waits for the list and forces a layout, so its rows exist before they are counted.
 */
package com.jalvodex.more.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import bts.google.pay.PayTestSupport;

import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.jni.BTSJniService;
import com.jalvodex.util.debug.BTSDebug;
import com.privonor.android.payments.XPayments;
import com.privonor.android.store.XStore;
import com.privonor.android.store.entity.response.common.Price;
import com.privonor.android.store.entity.response.items.VirtualItemsResponse;

import constants.AdKeys;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import payment.PaymentOption;
import payment.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
    /** BTSJniService.customMethod key of the remote-config override switch. */
    private static final String OVERRIDE = "91622840d9888eb00a6fe83d6d8f8af5";
    /**
     * Google Pay has order 2 and isSelected true, and privonor has order 1, so privonor is listed
     * first but Google Pay is preselected.
     */
    private static final String TWO_OPTIONS = "{\"data\":[{\"name\":\"bts_google_pay\",\"order\":2,\"isSelected\":true},"
            + "{\"name\":\"bts_privonor_pay\",\"order\":1,\"isSelected\":false}]}";
    /**
     * The first entry has no name, so only Google Pay is left.
     */
    private static final String NAMELESS_AND_GOOGLE = "{\"data\":[{\"order\":1},{\"name\":\"bts_google_pay\",\"order\":2}]}";

    private static RecyclerView shownList() {
        // The dialog appears asynchronously, so this waits until its list exists.
        PayTestSupport.await(() -> PayTestSupport.activity.findViewById(R.id.option_list) != null);
        View root = PayTestSupport.activity.getWindow().getDecorView();
        // A RecyclerView creates rows only during layout, so the window is measured and laid out
        // at 480x800 before getChildCount can count anything.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return PayTestSupport.activity.findViewById(R.id.option_list);
    }

    /** The start sets the stores up; the options pushed before the engine's first pay are the ones it offers. */
    @Test
    public void startSetsUpTheStoresAndTheFirstPayTakesPushedOptions() throws Exception {
        // Debug mode is on only for this test; the finally block switches it and the override off
        // again, so other tests are not affected.
        BTSDebug.SetDebug(true);
        try {
            PayTestSupport.launch();
            // No Play store here: the billing client's setup answers with an error.
            PayTestSupport.await(() -> ShadowLog.getLogsForTag("bts_google_pay").stream()
                    .anyMatch(item -> item.msg.contains("tag=Setup")));
            // The override is switched on before the push, so the pushed MORE_PAY_CONFIG is the
            // config toPay uses.
            BTSJniService.customMethod(OVERRIDE, "true");
            BTSJniService.onPushRemoteConfigData(new JSONObject().fluentPut(AdKeys.MORE_PAY_CONFIG, TWO_OPTIONS).toString());
            // Runs work posted to the main looper by the push, so the options are in place before
            // toPay.
            shadowOf(Looper.getMainLooper()).idle();
            BTSJniService.toPay(1, 0);
            // Both pushed options are offered, so the chooser shows two rows.
            assertEquals(2, shownList().getChildCount());
        } finally {
            BTSJniService.customMethod(OVERRIDE, "false");
            BTSDebug.SetDebug(false);
        }
    }

    @Test
    public void twoOptionsShowTheDialogAndThePickIsKept() throws Exception {
        PayTestSupport.start(AdKeys.MORE_PAY_CONFIG, TWO_OPTIONS,
                "e140aa9a754712f16aa0f736d08723b6", "4711", "86749777b130c8278f7fda266af57f70", "815");
        // Makes gem_pack known to XStore with a price, for the privonor payment.
        XStore.putVirtualItem(new VirtualItemsResponse.Item("gem_pack", new Price("2.49", "USD")));
        // Clears any kept pick, so the config's isSelected decides the preselection.
        PrefsUtil.putString("BTSMorePayMgr_Platform", "");
        BTSJniService.toPay(7, 1);

        RecyclerView list = shownList();
        assertEquals(2, list.getChildCount());
        PaymentOptionAdapter adapter = (PaymentOptionAdapter) list.getAdapter();
        // Listed by the configured order; the remote choice is preselected.
        PaymentOption privonor = adapter.getCurrentList().get(0);
        assertEquals("bts_privonor", privonor.id);
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.option_radio)).isChecked());

        // Clicking a row stores its id right away, before pay is pressed.
        list.getChildAt(0).performClick();
        assertEquals("bts_privonor", PrefsUtil.getString("BTSMorePayMgr_Platform"));
        PayTestSupport.activity.findViewById(R.id.pay_button).performClick();
        // The pay-station activity starts asynchronously, so this waits until Robolectric has
        // recorded it.
        PayTestSupport.await(() -> shadowOf(PayTestSupport.activity).peekNextStartedActivity() != null);
        assertEquals(XPayments.ACTION_PAY_STATION, shadowOf(PayTestSupport.activity).getNextStartedActivity().getAction());

        // Next time the kept pick pays without another choice.
        BTSJniService.toPay(7, 1);
        // The chooser shows again; pressing pay alone uses the kept privonor pick and starts the
        // pay station.
        shownList();
        PayTestSupport.activity.findViewById(R.id.pay_button).performClick();
        PayTestSupport.await(() -> shadowOf(PayTestSupport.activity).peekNextStartedActivity() != null);
        assertEquals(XPayments.ACTION_PAY_STATION, shadowOf(PayTestSupport.activity).getNextStartedActivity().getAction());
    }

    /** An item without a name offers nothing: Google Pay is the only option and its purchase starts directly. */
    @Test
    public void anItemWithoutNameIsSkipped() throws Exception {
        // The returned engine records the callbacks the SDK makes; last gives the most recent one
        // of a name.
        PayTestSupport.Engine engine = PayTestSupport.start(AdKeys.MORE_PAY_CONFIG, NAMELESS_AND_GOOGLE);
        BTSJniService.toPay(7, 1);
        // A pay result for gem_pack arrives without any dialog being clicked.
        assertEquals("gem_pack", engine.last("onPayResult").mProductId);
    }

    /** The chooser that could not be shown (no activity at that moment) shows at the next pay. */
    @Test
    public void aFailedShowIsTriedAgain() throws Exception {
        PayTestSupport.start(AdKeys.MORE_PAY_CONFIG, TWO_OPTIONS);
        // With no activity, the first toPay cannot show the chooser.
        AdManager.getMainActivity().setActivity(null);
        BTSJniService.toPay(7, 1);
        // Lets the failed show finish before the activity returns.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getMainActivity().setActivity(PayTestSupport.activity);
        BTSJniService.toPay(7, 1);
        // The retry shows the chooser with both options.
        assertEquals(2, shownList().getChildCount());
    }
}
