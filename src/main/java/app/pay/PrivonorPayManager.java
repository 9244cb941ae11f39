/*
 * Connects this app's payment layer to the XLogin, XStore and XPayments SDKs as one singleton
 * adapter. Setup stores the listener and sandbox flag, then starts a chain: a device-id login,
 * store initialisation, and a catalogue load that fills local pay entries with store prices. A
 * purchase creates a store order and keeps its id in pendingOrderId. It then opens the payment
 * screen on the handler thread. Invoice status and screen-close callbacks decide between
 * recordSuccess and reportPayFailed. currentPayId, inherited from the base adapter, links the call
 * that starts a purchase to the callbacks that report its result.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;

import app.util.StringUtil;

import callback.AdCallType;

import com.jalvodex.pay.BTSPayData;
import com.jalvodex.pay.BTSPayList;
import com.jalvodex.util.debug.BTSDebug;
import com.privonor.android.login.LoginConfig;
import com.privonor.android.login.XLogin;
import com.privonor.android.login.callback.AuthViaDeviceIdCallback;
import com.privonor.android.payments.XPayments;
import com.privonor.android.payments.callbacks.PayStationClosedCallback;
import com.privonor.android.payments.callbacks.StatusReceivedCallback;
import com.privonor.android.payments.data.AccessToken;
import com.privonor.android.payments.entity.response.InvoicesDataResponse;
import com.privonor.android.payments.ui.ActivityType;
import com.privonor.android.store.XStore;
import com.privonor.android.store.callbacks.CreateOrderCallback;
import com.privonor.android.store.callbacks.GetVirtualItemsCallback;
import com.privonor.android.store.entity.request.payment.PaymentOptions;
import com.privonor.android.store.entity.request.payment.PaymentProjectSettings;
import com.privonor.android.store.entity.response.common.Price;
import com.privonor.android.store.entity.response.items.VirtualItemsResponse;
import com.privonor.android.store.entity.response.payment.CreateOrderResponse;

import manager.AdManager;

import java.util.List;

import bts.google.pay.BasePayAdapter;
import bts.google.pay.PayCallback;
import bts.google.pay.PayEvent;

import tracker.AdRevenueTracker;

public class PrivonorPayManager extends BasePayAdapter {
    /**
     * Created lazily by getInstance, so every static entry point works on this one object.
     */
    private static PrivonorPayManager instance;

    /**
     * The listener is set before Init on purpose. Init starts the login chain, and
     * loadVirtualItems passes products to the callback only if one is already set.
     */
    public static void setupAndInit(PayCallback listener, boolean sandbox) {
        setListener(listener);
        Init(sandbox);
    }

    public static void setListener(PayCallback listener) {
        PrivonorPayManager.getInstance().payCallback = listener;
    }

    public static void Init(boolean sandbox) {
        PrivonorPayManager.getInstance().applySandbox(sandbox);
    }

    /**
     * Only the first call creates the instance and registers it with the adapter manager under
     * "bts_privonor_pay". Later calls return the same object without registering it again.
     */
    public static PrivonorPayManager getInstance() {
        if (instance == null) {
            instance = new PrivonorPayManager();
            AdManager.getAdapterManager().addAdapters("bts_privonor_pay", instance);
        }
        return instance;
    }

    public PrivonorPayManager() {
        logVersionName("bts_privonor_pay", "com.jalvodex.privonor.pay.BuildConfig");
    }

    /**
     * Zero means no order is waiting. createOrder sets it when an order succeeds, and a DONE
     * invoice with the same order id clears it. If the payment screen closes while it is still
     * non-zero, that counts as a failure.
     */
    long pendingOrderId;
    String lastProductId = ""; int retryCount = 0; int maxRetries=6;
    /**
     * Stays false until login succeeds and the store has been initialised. Until then createOrder
     * reports failure at once instead of calling the store.
     */
    boolean storeReady = false;
    /**
     * The project id is read from config as text and parsed into projectIdNumber, because login
     * takes the string and XStore.init takes the int.
     */
    String projectIdText; int projectIdNumber; String authToken;


    /**
     * Asks the store for its virtual items. It copies each item's price into every local pay entry
     * that shares the item's sku, then sends those entries to the callback as one list.
     */
    private void loadVirtualItems() {
        XStore.getVirtualItems(new GetVirtualItemsCallback() {
            @Override
            public void onSuccess(VirtualItemsResponse result) {
                BTSDebug.LogToast("bts_privonor_pay","getVirtualItems onSuccess =", BTSDebug.LogStr(result));
                BTSPayData payData;
                BTSPayList payList = new BTSPayList();
                payList.mType = 1;
                List<VirtualItemsResponse.Item> list = result.getItems();
                for (int i = 0; i < list.size(); i++) {
                    VirtualItemsResponse.Item item = list.get(i);
                    String skuId = item.getSku();
                    Price price = item.getPrice();
                    // One sku can map to several local entries. A null result means the sku is not
                    // configured locally, and the item is skipped.
                    List<BTSPayData> payDatas = getPayDataList(skuId);
                    if (payDatas != null) {
                        for (int j = 0; j < payDatas.size(); j++) {
                            payData = payDatas.get(j);
                            // If the store item has no price, the entry is still added with the
                            // price data it already had.
                            if (price != null) {
                                double realPrice = 0;
                                if (price.getAmountDecimal() != null) {
                                    realPrice = price.getAmountDecimal().doubleValue();
                                }
                                if (payData.mProductData!=null) {
                                    payData.mProductData.priceCurrencyCode = price.getCurrency();
                                    // The display price is the double followed by the currency
                                    // code. For 2.5 and "USD", price becomes "2.5USD" and
                                    // priceAmountMicros becomes 2500000.
                                    payData.mProductData.price = realPrice + payData.mProductData.priceCurrencyCode;
                                    payData.mProductData.priceAmountMicros = (long) (realPrice * 1000000);
                                } else {
                                    payData.mPriceCurrencyCode = price.getCurrency();
                                    // Entries without product data build the display string from
                                    // the raw amount, not from realPrice. The micros value still
                                    // comes from realPrice.
                                    payData.mPrice = price.getAmountRaw() + payData.mPriceCurrencyCode;
                                    payData.mPriceAmountMicros = (long) (realPrice * 1000000);
                                }
                            }
                            payList.addData(payData);
                        }
                    }

                }
                // If no store item matched a local entry, onProductsLoaded is never called.
                if (payList.size() >= 1 && getPayCallback() != null)
                {
                    getPayCallback().onProductsLoaded(payList);
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                // The failure is only logged, so the listener never receives a product list.
                BTSDebug.LogD("bts_privonor_pay","getVirtualItems onError");
            }
        });
    }

    /**
     * Handles status updates from the payment screen. Only a DONE status on the first invoice
     * leads to success or failure. Other statuses and empty lists are ignored.
     */
    private void handleInvoices(InvoicesDataResponse result) {
        BTSDebug.LogD("bts_privonor_pay","payments onSuccess");
        result.isWithFinishedStatus();
        List<InvoicesDataResponse.InvoiceData> datas = result.getInvoicesData();
        if (!datas.isEmpty()) {
            InvoicesDataResponse.InvoiceData data = datas.get(0);
            if (data != null) {
                if (data.getStatus() == InvoicesDataResponse.Status.DONE) {
                    // A DONE invoice for an order other than the pending one is reported as a
                    // failure, and pendingOrderId keeps its value.
                    if (pendingOrderId == data.getOrderId())
                    {
                        recordSuccess(data);
                        pendingOrderId = 0;
                    }else
                    {
                        reportPayFailed();
                    }
                }
            }
        }
    }

    /**
     * Builds the payment intent from the order token and the sandbox flag set by applySandbox. It
     * starts the intent from the main activity with request code 1. Status updates go to
     * handleInvoices through statusReceivedCallback.
     */
    private void openPayStation(String token,PayStationClosedCallback payStationClosedCallback,StatusReceivedCallback statusReceivedCallback){
         // we use trusted web
        AccessToken accessToken = new AccessToken(token);
        Context context = getActivity();
        XPayments.IntentBuilder intentBuilder = XPayments.createIntentBuilder(context);
        intentBuilder.accessToken(accessToken);
        intentBuilder.isSandbox(sandbox);
        intentBuilder.setPayStationClosedCallback(payStationClosedCallback);
        intentBuilder.setStatusReceivedCallback(statusReceivedCallback).setActivityType(ActivityType.TRUSTED_WEB_ACTIVITY);
        Intent intent = intentBuilder.build();
        AdManager.getMainActivity().getActivity().startActivityForResult(intent, 1);
    }
    /**
     * Runs startPay again for the currentPayId already stored by startPurchase.
     */
    private void restartPurchase() {

        startPay(currentPayId);
    }

    /**
     * Sends a copy of the current pay entry, marked CALL_FAILED, through onPayResult. It does not
     * reset pendingOrderId.
     */
    private void reportPayFailed() {
        BTSDebug.LogD("bts_privonor_pay","Pay Failed2");
        BTSPayData payData = BTSPayData.creato(getPayData(currentPayId));
        payData.mStatus = AdCallType.CALL_FAILED.getCode();
        if(getPayCallback() != null) {
            getPayCallback().onPayResult(payData);
        }
    }
    /**
     * Creates a store order for one unit of the sku, using the current sandbox flag. The planId
     * argument is not passed on.
     */
    private void createOrder(String sku,String planId) {
        if (!storeReady) {
            reportPayFailed();
            return;
        }
        XStore.createOrderByItemSku(new CreateOrderCallback() {
            @Override
            public void onSuccess(CreateOrderResponse result) {
                BTSDebug.LogD("bts_privonor_pay","createOrderByItemSku onSuccess = ",sku);
                // The order id is stored before the payment screen opens, so handleInvoices and
                // the close callback can match it later.
                pendingOrderId=result.getOrderId();
                openPaymentFlow(result.getToken());
            }
            @Override
            public void onError(Throwable throwable, String errorMessage) {
                BTSDebug.LogD("bts_privonor_pay","createOrderByItemSku onError", errorMessage);
                reportPayFailed();
            }
        },sku,new PaymentOptions(null, null, null, sandbox, new PaymentProjectSettings(), null, null, null),1L, null);
    }
    /**
     * Returns "" for a payId with no pay entry. startPurchase treats "" as unknown.
     */
    public String productIdOf(int payId)
    {
        BTSPayData payData = getPayData(payId);
        if(payData!=null)
        {
            return payData.getProductId();
        }
        return "";
    }

    /**
     * The sandbox flag is stored before init starts, so orders and the payment screen created
     * later use it.
     */
    protected void applySandbox(boolean bSandbox) {
        sandbox = bSandbox;
        startInit();
    }
    /**
     * Reads the project and OAuth client ids from config, starts XLogin, then logs in with the
     * device id. Store setup and onInitFinished run only after that login succeeds.
     */
    void initLogin()
    {
        String projectId = AdManager.getConfig().getOtherString("e140aa9a754712f16aa0f736d08723b6");
        int oauthClientId = AdManager.getConfig().getOtherInteger("86749777b130c8278f7fda266af57f70");
        projectIdText = projectId;
        // Integer.parseInt throws NumberFormatException if the configured project id is not
        // numeric, and the login chain then stops.
        projectIdNumber= Integer.parseInt(projectIdText);
        LoginConfig loginConfig = new LoginConfig.OauthBuilder()
                .setProjectId(projectIdText)
                .setOauthClientId(oauthClientId)
                .build();
        XLogin.init(getActivity(), loginConfig);
        XLogin.authenticateViaDeviceId( new AuthViaDeviceIdCallback() {
            @Override
            public void onSuccess() {
                BTSDebug.LogD("bts_privonor_pay","authenticateViaDeviceId onSuccess>>>>>>>>");
                initStoreAfterLogin();
                onInitFinished();
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                BTSDebug.LogD("bts_privonor_pay","authenticateViaDeviceId onError = ", errorMessage);
            }
        });
    }
    /**
     * The auth token is read after login and passed to XStore.init before the catalogue request.
     * storeReady becomes true once that request is sent, which may be before any items have
     * arrived.
     */
    void initStoreAfterLogin()
    {
        authToken = XLogin.getToken();
        BTSDebug.LogD("bts_privonor_pay","m_authToken : ", authToken, "usrId=");
        XStore.init(projectIdNumber, authToken);
        loadVirtualItems();
        storeReady = true;
    }
    boolean initRunning;
    /**
     * Prepares app startup, then starts the login chain that ends in store setup.
     */
    void startInit()
    {
        AdManager.getAppStartup().prepare();
        initRunning=false;
        initLogin();
    }

    /**
     * Builds a success copy of the current pay entry with quantity 1. It passes the copy to
     * purchase tracking and the listener, then saves the order and logs revenue unless tracking is
     * filtered. The return value is true only if the copy's mType is 1.
     */
    boolean recordSuccess(InvoicesDataResponse.InvoiceData data) {
        BTSPayData payData = getPayData(currentPayId);
        BTSPayData temp = BTSPayData.creato(payData);
        temp.mQuantity = 1;
        // The saved order id comes from the invoice id, not from the store order id in
        // pendingOrderId.
        temp.mOrderId = String.valueOf(data.getInvoiceId());
        temp.mStatus = payData.mStatus = AdCallType.CALL_SUCCESS.getCode();
        temp.mPayPlatform = 1;
        temp.mProductId = payData.getProductId();
        temp.mPriceAmountMicros = payData.getPriceAmountMicros();temp.mPriceCurrencyCode = payData.getPriceCurrencyCode();
        trackRevenue(temp);
        if (getPayCallback() != null)
        {
            getPayCallback().onPayResult(temp);
            getPayCallback().onPayComplete(temp,null);
        }
        if (payData.mStatus==AdCallType.CALL_SUCCESS.getCode()) {
            if (!AdManager.getTrackFilter().isFiltered()) {
                // The order is stored under the invoice-based id, with the payId and product id as
                // values.
                AdManager.getOrderStore().saveStringEntryAsync(temp.mOrderId, "" + temp.mPayId, temp.mProductId);
                AdRevenueTracker singular = (AdRevenueTracker)AdManager.getAdapterManager().findAdapterBase("bts_singular");

                // Micros become currency units, for example 2500000 / 1000000.0f = 2.5.
                double revenue= temp.mPriceAmountMicros/1000000.0f;
                if (singular!=null) {
                    singular.logRevenue(payData.mPriceCurrencyCode, revenue, null);
                }
                AdRevenueTracker af = (AdRevenueTracker)AdManager.getAdapterManager().findAdapterBase("bts_appsflyer");
                if (af!=null) {
                    af.logRevenue(temp.mPriceCurrencyCode, revenue, temp);
                }
                AdManager.getPurchaseTracker().onProductPurchased(temp.mProductId);
            } else
            {
                BTSDebug.LogW("bts_privonor_pay","filter_track revenue data to singular or Appsflyer");
            }
        }
        BTSDebug.LogD("bts_privonor_pay","Pay Success:", temp.getProductId());
        return temp.mType == 1? true:false;
    }
    /**
     * Reports the purchase as "privonor" with the price converted from micros to units, as in
     * recordSuccess.
     */
    protected void trackRevenue(BTSPayData payData)
    {
        trackPurchase(payData, payData.mPriceAmountMicros/1000000.0f, "privonor");
    }
    /**
     * Connects the payment screen to this manager. Status updates go to handleInvoices, and a
     * close with an order still pending is reported as a failure.
     */
    void openPaymentFlow(String token)
    {
        PrivonorPayManager self = this;
        StatusReceivedCallback statusReceivedCallback = (r)->{self.handleInvoices(r);};
        PayStationClosedCallback payStationClosedCallback= new PayStationClosedCallback() {
            @Override
            public void onSuccess(boolean isManually) {
                BTSDebug.LogD("bts_privonor_pay","PayStationClosedCallback onSuccess");
                // A paid order was cleared in handleInvoices; closing after it is no failure.
                if (pendingOrderId != 0) reportPayFailed();
            }
        };
        // The payment screen is launched through the handler, not directly on the thread that
        // delivered the order callback.
        AdManager.getHandler().post( ()->{self.openPayStation(token,payStationClosedCallback,statusReceivedCallback);});
    }
    /**
     * Sends pay type 2 to subscribe with the plan's external id and all other types to a one-time
     * order. An unknown payId is reported as a failure.
     */
    public void startPay(int payId) {
        currentPayId = payId;

        BTSPayData payData = getPayData(payId);
        if (payData != null) {
            if (payData.mPayType == 2)
            {
                subscribe(payData.planExternalId);
            }
            else {
                createOrder(payData.getProductId(), null);
            }
        } else {
            BTSDebug.LogE("bts_privonor_pay", "productId is null, payId:" + currentPayId);
            reportPayFailed();
        }
    }
    /**
     * Stores the payId and posts the purchase to the handler only if the payId maps to a product
     * id.
     */
    @Override
    public void startPurchase(PayEvent event)
    {
        currentPayId = event.payId;
        String productId = productIdOf(currentPayId);
        if (!StringUtil.isNullOrEmpty(productId)) {
            PrivonorPayManager self = this;
            AdManager.getHandler().post( ()->{self.restartPurchase();});
        }
        else
        {
            // For an unknown product, only a log line is written and the listener receives no
            // result.
            BTSDebug.LogE("bts_google_pay", productId + "productId is null, payId:" + currentPayId);
        }

    }
}
