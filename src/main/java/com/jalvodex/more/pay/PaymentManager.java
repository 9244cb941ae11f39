/*
 * Singleton payment adapter that reads a remote list of payment options (Google Pay and Privonor)
 * and sets up the matching providers. It then either starts a purchase directly or shows a chooser
 * overlay on the main activity. startPayment must run before onReady so that options exist, and
 * onReady must run before selectOption so that the pay event is set. The options list is shared
 * with the chooser panel through getOptions. The chosen platform id is stored under
 * BTSMorePayMgr_Platform. onEvent re-parses the config and flags needsRefresh, so the next
 * showDialog reloads the list.
 */
package com.jalvodex.more.pay;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.util.PrefsUtil;

import bts.google.pay.BasePayAdapter;
import bts.google.pay.GooglePayProvider;
import bts.google.pay.PayCallback;
import bts.google.pay.PayEvent;

import app.pay.PrivonorPayManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import com.jalvodex.event.BTSEvent;
import com.jalvodex.util.debug.BTSDebug;

import constants.AdKeys;

import manager.AdManager;

import eventbus.AdapterId;
import events.EventListener;

import payment.PaymentOption;
import payment.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class PaymentManager extends BasePayAdapter implements EventListener {
    private final static String TAG = "bts_more_pay";
    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static PaymentManager instance;
    private final List<PaymentOption> options = new ArrayList<>();
    View rootView;
    BTSPaymentDialogFragment dialogFragment;
    /**
     * dialogShown stops repeated shows from stacking. needsRefresh is set by onEvent and consumed
     * by the next showDialog.
     */
    boolean dialogShown = false;
    boolean needsRefresh = false;


    private PayEvent payEvent;

    public PaymentManager() {
        logVersionName(TAG, "com.jalvodex.more.pay.BuildConfig");
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
            // init and the registration with the adapter manager run only when the instance is
            // first created.
            instance.init();

            AdManager.getAdapterManager().addAdapters(TAG,instance);
        }
        return instance;
    }

    public static void startPayment(PayCallback payCallback, boolean isConsume) {
        getInstance().setupPayment(payCallback, isConsume);
    }

    protected void setupPayment(PayCallback payCallback, boolean isConsume) {
        // isInit comes from BasePayAdapter. Only the first call sets up providers, so the callback
        // or isConsume value of any later call is ignored.
        if (isInit) {
            return;
        }
        isInit = true;
        AdManager.getPluginManager().subscribe(AdapterId.BTSMorePayMgr, this);
        if (AdManager.getConfig() != null) {
            String seq = AdManager.getConfig().getOtherString(AdKeys.MORE_PAY_CONFIG);
            parsePaymentOptions(seq);
            PaymentOption firstOption = null;
            // Only a list of exactly one option selects a single provider. Zero options (from an
            // empty or unreadable config) or two or more fall to the else branch, which sets up
            // both Google Pay and Privonor.
            if (options.size() == 1) {
                firstOption = options.get(0);
            }
            if (firstOption != null && firstOption.id.equals("bts_google_pay")) {
                GooglePayProvider.register(payCallback);
            } else if (firstOption != null && firstOption.id.equals("bts_privonor")) {
                PrivonorPayManager.setupAndInit(payCallback, isConsume);
            } else {
                AdManager.getAdState().setEnabled(true);

                PrivonorPayManager.getInstance();
                GooglePayProvider.getInstance();

                GooglePayProvider.register(payCallback);
                PrivonorPayManager.setupAndInit(payCallback, isConsume);
            }
        } else {
            // With no config at all, only Google Pay is registered.
            GooglePayProvider.register(payCallback);
        }
    }


    private void parsePaymentOptions(String jsonStr) {
        // The list is cleared first, so unreadable JSON or a missing data array leaves no options.
        options.clear();
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject == null) {
            return;
        }
        JSONArray dataArray = jsonObject.getJSONArray("data");
        if (dataArray == null) {
            return;
        }
        // The saved id is read once before the loop, so a value written while handling one item
        // does not affect the checks for later items. With nothing saved, every item flagged
        // isSelected is marked selected, and the last one's id stays saved.
        String savedSelectedId = PrefsUtil.getString("BTSMorePayMgr_Platform");
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            PaymentOption paymentOption = null;
            // An item without a name is skipped like an unknown one.
            String name = Objects.toString(item.getString("name"), "");
            // getIntValue and getBooleanValue give 0 and false when the key is absent.
            int order = item.getIntValue("order");
            boolean isSelected = item.getBooleanValue("isSelected");
            // 解析不同支付方式的配置
            if (name.contains("bts_google_pay")) {  // Google Pay
                paymentOption = new PaymentOption("bts_google_pay", "Google Pay", R.drawable.ic_google_pay, true);
                paymentOption.order = order;
                // A saved id wins over the config flag: with "bts_privonor" saved, a Google item
                // flagged isSelected stays unselected.
                if (savedSelectedId.equals(paymentOption.id) || (isSelected && savedSelectedId.isEmpty())) {
                    BTSDebug.LogD(TAG, "updatePaymentOptionsFromRemoteConfig=", "bts_google_pay", ", platform=", savedSelectedId);
                    paymentOption.selected = true;
                    PrefsUtil.putString("BTSMorePayMgr_Platform", paymentOption.id);
                } else {
                    paymentOption.selected = false;
                }
            } else if (name.contains("bts_privonor")) {
                paymentOption = new PaymentOption("bts_privonor", "Privonor", R.drawable.ic_privonor, false);
                paymentOption.order = order;
                if (savedSelectedId.equals(paymentOption.id) || (isSelected && savedSelectedId.isEmpty())) {
                    BTSDebug.LogD(TAG, "updatePaymentOptionsFromRemoteConfig=", "bts_privonor", ", platform=", savedSelectedId);
                    paymentOption.selected = true;
                    PrefsUtil.putString("BTSMorePayMgr_Platform", paymentOption.id);
                } else {
                    paymentOption.selected = false;
                }
            }
            if (null != paymentOption) {
                options.add(paymentOption);
            }
        }
        // Sorted by the configured order values.
        options.sort(Comparator.comparingInt(option -> option.order));
    }

    public void onReady(PayEvent payEvent) {
        // Kept for selectOption, which the panel's pay button calls later.
        this.payEvent = payEvent;
        // With a single option (or none: Google Pay) there is no chooser, and its purchase starts
        // directly. The dialog is built on the main executor because it touches views.
        if (options.size() <= 1) {
            selectOption(options.isEmpty() ? "bts_google_pay" : options.get(0).id);
        } else {
            AdManager.getHandler().execute(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
    }

    public List<PaymentOption> getOptions() {
        return options;
    }

    @Override
    public void onEvent(BTSEvent btsEvent) {
        // Only this action with MORE_PAY_CONFIG as its first argument carries a new option config,
        // which is in the second argument.
        if (btsEvent != null && btsEvent.mEventAction.equals("2a8a61b8fa476f76c9b7e40379ca1096")) {
            if (btsEvent.getString(0).equals(AdKeys.MORE_PAY_CONFIG)) {
                String seq = btsEvent.getString(1);
                BTSDebug.LogD(TAG, "onEventAction=", seq);
                // The options change immediately, but a visible list reloads only on the next
                // showDialog. The providers chosen in setupPayment stay as they were.
                parsePaymentOptions(seq);
                needsRefresh = true;
            }
        }
    }

    public void hideDialog() {
        // Does nothing before the first showDialog builds the view. Clearing dialogShown lets the
        // next showDialog make both views visible again.
        if (rootView != null) {
            dialogShown = false;
            dialogFragment.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Purchases start with the pay event from the latest onReady. Unknown ids do nothing.
     */
    public void selectOption(String id) {
        if (id.equals("bts_google_pay")) {
            GooglePayProvider googlePayProvider = GooglePayProvider.getInstance();
            googlePayProvider.startPurchase(payEvent);
        } else if (id.equals("bts_privonor")) {
            PrivonorPayManager privonorPayManager = PrivonorPayManager.getInstance();
            privonorPayManager.startPurchase(payEvent);
        }
    }

    public void showDialog() {
        try {
            if (dialogShown) {
                return;
            }
            // Set before the view is built; a failure caught below clears it, so the next show tries again.
            dialogShown = true;
            // 初始化 Dialog
            if (rootView == null) {
                // On the first show, the layout is inflated and added on top of the main
                // activity's content, filling the screen. The panel is then found by id inside it,
                // and its constructor has already loaded the current options.
                Activity activity = AdManager.getMainActivity().getActivity();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                rootView = LayoutInflater.from(activity).inflate(R.layout.payment_dialog, null);
                if (rootView != null) {
                    activity.addContentView(rootView, params);
                    dialogFragment = activity.findViewById(R.id.payment_dialog_fragment);
                }
            } else {
                // Later shows only make the existing views visible again.
                dialogFragment.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
            }
            // Reload the list once after the remote config changed
            if (needsRefresh) {
                needsRefresh = false;
                BTSDebug.LogD(TAG, "showPaymentDialog");
                dialogFragment.refreshList();
            }
        } catch (Exception e) {
            dialogShown = false;
            BTSDebug.LogE(TAG, e);
        }
    }

}
