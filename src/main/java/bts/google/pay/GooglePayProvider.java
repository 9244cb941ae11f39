/*
 * Connects to Google Play Billing and runs the app's in-app and subscription purchases, working as
 * a singleton pay adapter registered with AdManager. Once the activity is set, initBillingClient
 * builds the client and startConnection sets it up; a successful setup queries product details and
 * existing purchases. Loaded ProductDetails are cached in productDetailsMap, which startPurchase
 * and launchBillingFlow need before a purchase can start. Results come back through
 * doPurchasesUpdated or handlePurchaseQuery, which build BTSPayData results, report revenue once
 * per order ID, send them to payCallback and then consume or acknowledge each purchase.
 * Disconnects and delayed ad re-enabling are driven by handler messages that myHandleMessage
 * handles.
 */
package bts.google.pay;

import android.os.Bundle;
import android.os.Message;

import callback.AdCallType;

import constants.AdKeys;

import manager.AdManager;
import order.OrderRecord;
import tracker.AdRevenueTracker;
import cyrelio.CyreLioTracker;
import app.util.BundlePool;
import app.util.PrefsUtil;
import app.util.StringUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jalvodex.pay.BTSPayData;
import com.jalvodex.pay.BTSPayList;
import com.jalvodex.util.debug.BTSDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注意：只支持GooglePlay
 *
 * 注册在AdManager中
 * 依赖:AdManager,Activity
 *
 * 使用方式：
 * GooglePayProvider.Init();
 */
public class GooglePayProvider extends BasePayAdapter 
{
	private static GooglePayProvider instance;

    /**
     * Creates the instance lazily and registers it with the adapter manager under OPTION_KEY, so
     * every later call goes to that single registered object.
     */
    public static GooglePayProvider getInstance() {
        if (instance == null) {
            instance = new GooglePayProvider();
            AdManager.getAdapterManager().addAdapters(GooglePayProvider.OPTION_KEY, instance);
        }
        return instance;
    }
    /**
     * Stores the callback before Init so results from the queries that a successful connection
     * starts can already reach it.
     */
    public static void register(PayCallback callback){
        GooglePayProvider.setCallback(callback);
        GooglePayProvider.Init();
    }
    private static void setCallback(PayCallback callback) {
        getInstance().payCallback = callback;
    }
    public static void Init()
	{
        GooglePayProvider.getInstance().initActivity();
	}
	
	static final String OPTION_KEY = "bts_google_pay";
    /**
     * Maps product ID to ProductDetails; onProductDetailsLoaded fills it and launchBillingFlow
     * fails a purchase whose product is not in it.
     */
    protected Map productDetailsMap = new HashMap();
	/**
	 * Pay id of the current purchase; 0 means not set, so getPayId reloads it from preferences.
	 */
	int payId;
	/**
	 * Account and product of the purchase being launched; the failure tracker reads them and
	 * notifyPurchaseFailed clears them.
	 */
	String pendingAccountId;
    String pendingProductId = "";
    /**
     * Set when a billing flow is launched, so the next purchase update schedules background
     * interstitials to be allowed again.
     */
    boolean adDelayPending;
    BillingClient billingClient;
	/**
	 * Keeps startConnection from starting a second connection while one is in progress; cleared by
	 * both setup callbacks and by resetAndConnect.
	 */
	boolean connecting;
    String versionName="7.1.1";
    /**
     * Counts reconnects scheduled after a disconnect; a finished setup resets it to 0.
     */
    int retryCount = 0;
    int maxRetryCount = 6;
    /**
     * Latest purchase list from a successful subscription query.
     */
    List cachedSubscriptions = null;
	/**
	 * When true, purchased items that are not consumed are acknowledged if they are not
	 * acknowledged yet.
	 */
	boolean autoAcknowledge = true; 
    boolean subsQueryPending;
	
	public enum OperationType
	{
		Query("Query"),
		Purchase("Purchase"),
		Setup("Setup"),
		Consume("Consume"),
		AcKnowledgePurchase("AcKnowledgePurchase"),
		History("History");
		
		public String label;
		
		OperationType(String pLabel)
		{
			label = pLabel;
		}
	}
	
	public GooglePayProvider()
	{
		logVersionName(OPTION_KEY,"com.jalvodex.pay.BuildConfig");
        payId = 0;
	}
	
	/**
	 * Rejects null or empty IDs and IDs already in the order store, then requires the Play order
	 * format. For example "GPA.1234-5678-9012-34567" and "GPA.1234-5678-9012-34567..2" match,
	 * while "GPA.1234-5678-9012-34567..100" does not, because the optional suffix allows at most
	 * two digits.
	 */
	private boolean isValidOrderId(String orderId){
        if(StringUtil.isNullOrEmpty(orderId)){
            return false;
        }
        if (AdManager.getOrderStore().hasKey(orderId)) {
            BTSDebug.LogD(OPTION_KEY ,"check has order");
            return false;
        }else {
            Pattern p = Pattern.compile("^GPA\\.(\\d{4}-){3}\\d{5}(\\.\\.(0" + "|[1-9]\\d?|3[0-6]))?$");
            Matcher m = p.matcher(orderId);
            return m.matches();
        }
    }
    /**
     * Same check as isValidOrderId but without the format test: an order is new when its ID is
     * non-empty and not yet in the order store.
     */
    private boolean isNewOrder(String orderId){
        if(StringUtil.isNullOrEmpty(orderId)) {
            return false;
        }

        if (AdManager.getOrderStore().hasKey(orderId)) {
            BTSDebug.LogD(OPTION_KEY ,"check has order");
            return false;
        }else {
            return true;
        }
    }

	/**
	 * Reads the persisted id only while the field is 0, so after the first non-zero read the field
	 * wins over preferences.
	 */
	private int getPayId() {
        if (payId == 0) {
            payId = PrefsUtil.getInt("NF_pay_id");
        }
        return payId;
    }

    /**
     * Writes only the preference; the in-memory payId field keeps its value.
     */
    private void savePayId(int payId) {
        PrefsUtil.putInt("NF_pay_id",payId);
    }


	/**
	 * Consuming lets the same one-time product be bought again. On success the stored pay id is
	 * reset to 0; on failure the error is only reported and nothing is retried.
	 */
	protected void consumePurchase(final String purchaseToken) {
		if (billingClient == null) {
            return;
        }
		ConsumeParams consumeParams = 
                ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

		ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
			
			@Override
			public void onConsumeResponse(BillingResult billingResult, String token)
			{
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 消耗成功后。Google平台上就可以继续购买该商品。
                	BTSDebug.LogD(OPTION_KEY ,"Consumption of item successful : ", purchaseToken);
                    savePayId(0);
                } else {
                	reportFailure(OperationType.Consume, billingResult);
                }
            }
		};
		
		billingClient.consumeAsync(consumeParams, consumeListener);
	}
	
	/**
	 * Acknowledges a purchase that is kept rather than consumed. On success the stored pay id is
	 * reset to 0; on failure it is only reported.
	 */
	private void acknowledgePurchase(String purchaseToken) {
        if (billingClient == null) {
            return;
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            savePayId(0);
                            BTSDebug.LogD(OPTION_KEY ,"Confirmation of successful purchase of the item.");
                        } else {
                        	reportFailure(OperationType.AcKnowledgePurchase, billingResult);
                        }
                    }
                });
    }
	
	/**
	 * Builds one query from the configured products of the matching type: payType is 2 for "subs"
	 * and 1 for any other type, and each config entry's first BTSPayData decides its type. No
	 * query is sent when nothing matches, and ProductQueryListener passes the answer to
	 * onProductDetailsLoaded.
	 */
	private void queryProductDetails(String skuType) {
		if (billingClient == null) {
            reportFailure(OperationType.Query, null);
            return;
        }
		int payType = StringUtil.equalsIgnoreCase(BillingClient.ProductType.SUBS,skuType) ?2:1;
        BTSDebug.LogD(OPTION_KEY ,"Querying product type: ", skuType);
        if (payConfigMap == null || payConfigMap.isEmpty()) {
            BTSDebug.LogD(OPTION_KEY ,"Product configuration information not found.");
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();//填充查询列表
        for (Map.Entry entry : (Set<Map.Entry>) payConfigMap.entrySet()) {
            // Only the first pay data of each entry is checked; the other entries sharing that
            // product ID are filled later by onProductDetailsLoaded.
            BTSPayData data = (BTSPayData) ((List) entry.getValue()).get(0);
            if (data.mPayType == payType && data.mProductId != null) {
                QueryProductDetailsParams.Product productQueryInfo = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(data.mProductId)
                        .setProductType(skuType)
                        .build();
                productList.add(productQueryInfo);
                BTSDebug.LogD(OPTION_KEY ,"Product ID being queried:", data.mProductId);
            }
        }
        if(productList.isEmpty()){
            if(payType == 1) {
                BTSDebug.LogD(OPTION_KEY ,"Unable to find consumption product configuration information.");
            }else{
                BTSDebug.LogD(OPTION_KEY ,"Subscription product configuration information not found.");
            }
            return;
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
		ProductDetailsResponseListener productDetailsResponseListener =
                new ProductQueryListener( this, skuType, payType);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }
	
	/**
	 * With a client that is not ready, this starts a connection and drops the query; the setup
	 * callback queries all products and purchases again.
	 */
	private void queryPurchases(final String skuType)
    {
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            startConnection();
            return;
        }
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(skuType)
                .build();
        PurchasesResponseListener purchasesResponseListener = (billingResult, list) ->
                handlePurchaseQuery(skuType, billingResult, list);
        billingClient.queryPurchasesAsync(queryPurchasesParams,purchasesResponseListener);
    }

    /**
     * Runs processPurchase on each returned purchase, then consumes purchased in-app items it
     * marks consumable and otherwise acknowledges them when autoAcknowledge is set. Subscriptions
     * are only acknowledged. Pending purchases are logged and left alone.
     */
    private void handlePurchaseQuery(String skuType, BillingResult billingResult, List purchasesList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for(Iterator iterator=purchasesList.iterator(); iterator.hasNext();){
            	Purchase purchase = (Purchase)iterator.next();
                boolean mConsume = processPurchase(skuType, purchase, billingResult);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (StringUtil.equalsIgnoreCase(BillingClient.ProductType.INAPP, skuType)) {
                        if (mConsume) {
                            consumePurchase(purchase.getPurchaseToken());
                        } else if (autoAcknowledge) {
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    } else if (StringUtil.equalsIgnoreCase(BillingClient.ProductType.SUBS, skuType)) {
                        if (autoAcknowledge) {
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    }
                } else {
                    BTSDebug.LogD(OPTION_KEY ,"Unpaid order:", PurchaseUtil.getProductId(purchase));
                }
            }
            // Only a successful subscription query replaces the cache; a failed one keeps the
            // previous list.
            if(StringUtil.equalsIgnoreCase(BillingClient.ProductType.SUBS,skuType)) {
                
            	cachedSubscriptions = purchasesList;
                BTSDebug.LogD(OPTION_KEY, "Cache subscription order information.");
            }
        }
        // Cleared whatever the response code, so a failed subscription query also ends the pending
        // state.
        if(StringUtil.equalsIgnoreCase(BillingClient.ProductType.SUBS,skuType)){
            subsQueryPending = false;
        }
    }

	/**
	 * Turns a purchase state into text for logs only.
	 */
	private String describeState(int state)
    {
        if (Purchase.PurchaseState.PURCHASED == state)	return "PURCHASED";
        else if (Purchase.PurchaseState.PENDING == state) return "PENDING";//待处理
        else if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) return "UNSPECIFIED_STATE";//未指定状态
        return "Unknown status.";
    }
	
	private void launchPurchaseFlow(String productId, PayEvent payEvent) {
        launchBillingFlow(productId, payEvent.accountId);
    }
	
	/**
	 * Needs a ready client and cached ProductDetails; otherwise the purchase fails through
	 * notifyPurchaseFailed. Before launching, background interstitials are blocked and the pending
	 * product and account are recorded, so the purchase update and the failure tracker can use
	 * them.
	 */
	private void launchBillingFlow(String productId,String accountId) {
        if (billingClient == null) {
            BTSDebug.LogD(OPTION_KEY ,"Error occurred: Not initialized properly.");
        } else if (billingClient.isReady()) {
            BTSDebug.LogD(OPTION_KEY ,"You cannot play interstitial ads after switching to the background.");
            adDelayPending = true;
            AdManager.getAdState().setCanShowBackgroundInterstitial(false);
            pendingProductId = productId;
            pendingAccountId = accountId;

            ProductDetails productDetails =(ProductDetails) productDetailsMap.get(productId);
            if (null != productDetails) {
				List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
				// A subscription must be launched with an offer token, and the first offer is
				// always used; one-time products need none.
				if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
					productDetailsParamsList.add(
							BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(productDetails)
									.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
									.build()
					);
				} else {
					productDetailsParamsList.add(
							BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(productDetails)
									.build()
					);
				}
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(accountId == null ? "" : accountId)
                        .setObfuscatedProfileId(accountId == null ? "" : accountId)
                        .build();
                billingClient.launchBillingFlow(getActivity(),billingFlowParams);
            } else {
                notifyPurchaseFailed(OperationType.Purchase, null);
            }
        } else {
            notifyPurchaseFailed(OperationType.Purchase, null);
        }

	}
	
	/**
	 * Used for purchases found by a query. The pay id comes from preferences or, when that is 0,
	 * from the group stored with the order ID, for example group "12" gives pay id 12. Revenue is
	 * saved and reported only when the order ID is not yet stored, but onPurchaseVerified fires on
	 * every call. Returns true only for a purchased item whose pay data has mType 1.
	 */
	public boolean processPurchase(String skuType, Purchase purchase, BillingResult billingResult) {
        BTSDebug.LogD(OPTION_KEY ,"Checking order (", skuType, "): Product ID:", PurchaseUtil.getProductId(purchase),
                " (Order status:", describeState(purchase.getPurchaseState()), ")");
        String productId ;
        boolean mConsume = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            productId = PurchaseUtil.getProductId(purchase);
            int payId = getPayId();
            if(payId == 0 ){
                OrderRecord record = AdManager.getOrderStore().getStringEntry(purchase.getOrderId());
                if(record!=null){
                    payId = Integer.parseInt(record.group);
                }
            }
            BTSPayData payData = findPayData(payId,productId);
            if(payData != null){
            	// The result is built on a copy from creato, and its fields are then set from the
            	// purchase.
            	BTSPayData finishPayData = BTSPayData.creato(payData);
                finishPayData.mPayPlatform = 0;
                finishPayData.mStatus = AdCallType.CALL_SUCCESS.getCode();
                finishPayData.mPurchaseTime = purchase.getPurchaseTime();
                mConsume = (finishPayData.mType == 1);
                finishPayData.mOrderId = purchase.getOrderId();
                finishPayData.mToken = purchase.getPurchaseToken();
                if(isNewOrder(finishPayData.mOrderId)) {
                    AdManager.getOrderStore().saveStringEntryAsync(finishPayData.mOrderId, finishPayData.mPayId + "", finishPayData.mProductId);
                    reportRevenue(finishPayData,purchase);

                }

                if (BTSDebug.IsDebug()) {
                    BTSDebug.LogD(OPTION_KEY ,"Checking order details:",purchase.toString(),"Is it a consumable item:",mConsume?"Yes":"No");
                } else {
                    BTSDebug.LogD(OPTION_KEY ,"Purchased item:", productId,"Is it a consumable item:",mConsume?"Yes":"No");
                }
                if(payCallback!=null) payCallback.onPurchaseVerified(finishPayData);
            }else{
                BTSDebug.LogD(OPTION_KEY ,"Not found:", productId);
            }
        } else {
            BTSDebug.LogD(OPTION_KEY ,"Not yet paid.");
        }
        return mConsume;
    }
	
	/**
	 * Handles results from the billing flow. The interstitial flag is reset first, even for a null
	 * result, and message 6603 re-enables background interstitials after one second. OK with
	 * purchases goes to handlePurchases; every other outcome ends in notifyPurchaseFailed except
	 * ITEM_ALREADY_OWNED with a non-empty list, which is handled like a success.
	 */
	void doPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (adDelayPending) {
            BTSDebug.LogD(OPTION_KEY ,"Delay setting can play and switch background interstitial screen");
            adDelayPending = false;
            AdManager.getHandler().sendDelayed(6603, 1000L);
        }
        if (billingResult == null) {
            BTSDebug.LogE(OPTION_KEY ,"doPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        if(BTSDebug.IsDebug()) {
            String debugMessage = billingResult.getDebugMessage();
            BTSDebug.LogD(OPTION_KEY ,"doPurchasesUpdated responseCode:",responseCode+", debugMessage:",debugMessage);
        }
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK: {
                if (purchases == null) {
                    BTSDebug.LogD(OPTION_KEY ,"doPurchasesUpdated: null purchase list");
                    notifyPurchaseFailed(OperationType.Purchase, billingResult);
                } else {
                    handlePurchases(purchases);
                }
                return;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                BTSDebug.LogD(OPTION_KEY ,"doPurchasesUpdated: User canceled the purchase/User canceled");
                notifyPurchaseFailed(OperationType.Purchase, billingResult);
            }    break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                BTSDebug.LogW(OPTION_KEY ,
                        "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                notifyPurchaseFailed(OperationType.Purchase, billingResult);
            } break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                BTSDebug.LogW(OPTION_KEY ,
                        "doPurchasesUpdated: The user already owns this item/User already owns this product");//用户已拥有此商品
               if( purchases == null || purchases.isEmpty()){
                   notifyPurchaseFailed(OperationType.Purchase, billingResult);
		    }else{
                   handlePurchases(purchases);
               }
            }   break;
            default: {
                //SERVICE_DISCONNECTED/SERVICE_TIMEOUT/NETWORK_ERROR/etc
                notifyPurchaseFailed(OperationType.Purchase, billingResult);
            }
        }
    }
	
	/**
	 * A single purchase is delivered at once through onPayResult and onPayComplete(data, null).
	 * Two or more are gathered into one BTSPayList and sent once at the end as onPayComplete(null,
	 * list), so three purchases give one callback with three entries. Every purchase is then
	 * consumed or acknowledged by its configured type.
	 */
	private void handlePurchases(List purchases) {
        BTSPayList payList = null;
        PayCallback callback = payCallback;
        int purchaseCount = purchases.size();
        for (Iterator iterator = purchases.iterator(); iterator.hasNext(); ) {
            Purchase purchase = (Purchase) iterator.next();
            BTSPayData finishPayData = buildPayData(purchase);
            if(callback != null ){
                if(purchaseCount == 1) {
                    callback.onPayResult(finishPayData);
                    callback.onPayComplete(finishPayData,null);
                }else{
                    if(payList == null){
                        payList = new BTSPayList();
                    }
                    payList.addData(finishPayData);
                }
            }

            boolean mConsume = finishPayData.mConsume;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The type comes from the config, not the purchase; when no pay data matches, the
                // type is null and the purchase is neither consumed nor acknowledged.
                String skuType = getProductTypeOf(PurchaseUtil.getProductId(purchase));
                if (BillingClient.ProductType.INAPP.equals(skuType)) {
                    if (mConsume) {
                        consumePurchase(purchase.getPurchaseToken());
                    } else if (autoAcknowledge) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if (BillingClient.ProductType.SUBS.equals(skuType)) {
                    if (autoAcknowledge) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                BTSDebug.LogD(OPTION_KEY,"Pending orders:", PurchaseUtil.getProductId(purchase));
            }
        }
        if(callback != null )
            if(payList != null) callback.onPayComplete(null, payList);
    }

	// Builds the result of a purchase from the billing flow and reports its revenue when the order is valid.
	BTSPayData buildPayData(Purchase purchase) {
        // When no pay data matches, the copy still gets the current pay id so the caller can tell
        // which request it came from.
        String productId = PurchaseUtil.getProductId(purchase);
        BTSPayData payData = findPayData(getPayId(), productId);
        BTSPayData finishPayData = BTSPayData.creato(payData);
        if (payData == null) {
            finishPayData.mPayId = getPayId();
        }
        finishPayData.mPayPlatform = 0;
        finishPayData.mQuantity = purchase.getQuantity();
        finishPayData.mOrderId = purchase.getOrderId();
        finishPayData.mToken = purchase.getPurchaseToken();
        // A purchased state starts as success and is turned into failure when the order ID does
        // not start with "GPA.", or when isValidOrderId rejects it for its format or because it is
        // already stored. The second check also catches a null order ID.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            finishPayData.mStatus = AdCallType.CALL_SUCCESS.getCode();
            finishPayData.mPurchaseTime = purchase.getPurchaseTime();
            String orderId = finishPayData.mOrderId;
            if (orderId != null && !orderId.startsWith("GPA.")) {
                finishPayData.mStatus = AdCallType.CALL_FAILED.getCode();
                BTSDebug.LogE(OPTION_KEY, new Exception("Pay failed, OrderId is error, mOrderId=" + finishPayData.mOrderId));
            }
            if (!isValidOrderId(finishPayData.mOrderId)) {
                finishPayData.mStatus = AdCallType.CALL_FAILED.getCode();
                BTSDebug.LogE(OPTION_KEY, new Exception("Pay failed, Check orderId is error , mOrderId=" + finishPayData.mOrderId));
            }
            // The order is saved and revenue sent to the two adapter trackers only when the track
            // filter is off; reportRevenue runs either way. Revenue is micros divided by one
            // million, so 990000 gives 0.99.
            if (finishPayData.mStatus == AdCallType.CALL_SUCCESS.getCode()) {
                reportRevenue(finishPayData, purchase);
                if (!AdManager.getTrackFilter().isFiltered()) {
                    AdManager.getOrderStore().saveStringEntryAsync(finishPayData.mOrderId, "" + finishPayData.mPayId, finishPayData.mProductId);
                    AdRevenueTracker singularTracker = (AdRevenueTracker) AdManager.getAdapterManager().findAdapterBase("bts_singular");
                    double revenue = finishPayData.mPriceAmountMicros / 1000000.0;
                    if (singularTracker != null) {
                        singularTracker.logRevenue(finishPayData.mPriceCurrencyCode, revenue, purchase);
                    }
                    AdRevenueTracker appsflyerTracker = (AdRevenueTracker) AdManager.getAdapterManager().findAdapterBase("bts_appsflyer");
                    if (appsflyerTracker != null) {
                        appsflyerTracker.logRevenue(finishPayData.mPriceCurrencyCode, revenue, finishPayData);
                    }
                    AdManager.getPurchaseTracker().onProductPurchased(productId);
                } else {
                    BTSDebug.LogW(OPTION_KEY, "filter_track revenue data to singular or Appsflyer");
                }
            }
            BTSDebug.LogD(OPTION_KEY, "Pay Success:", productId);
            // Consumable means mType 1; handlePurchases reads this flag to choose between consume
            // and acknowledge.
            finishPayData.mConsume = finishPayData.mType == 1;
        } else {
            BTSDebug.LogD(OPTION_KEY, "Pay Failed2");
            finishPayData.mStatus = AdCallType.CALL_FAILED.getCode();
        }
        return finishPayData;
    }
	
	/**
	 * reportFailure runs first so the failure tracker still sees the pending product and account
	 * before they are cleared. Only Purchase failures reach the callback, with ITEM_ALREADY_OWNED
	 * mapped to its own status and any other code, or a null result, to CALL_FAILED.
	 */
	void notifyPurchaseFailed(OperationType operationType, BillingResult failedPurchase)
    {
		reportFailure(operationType, failedPurchase);
        if (operationType == OperationType.Purchase) {

            BTSPayData finishPayData = BTSPayData.creato(getPayData(payId));

            pendingProductId = "";
            pendingAccountId = null;
            if(failedPurchase != null && failedPurchase.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED )
                finishPayData.mStatus = AdCallType.CALL_BILLING_ALREADY_OWNED.getCode();
	        else {
                finishPayData.mStatus =AdCallType.CALL_FAILED.getCode();
	        }
            if(payCallback!=null) {
                payCallback.onPayResult(finishPayData);
                payCallback.onPayComplete(finishPayData, null);
            }
        }
    }
	
	/**
	 * Logs the failed operation, using 0 as the code when there is no BillingResult, and then
	 * sends it to the failure tracker.
	 */
	public void reportFailure(OperationType operationType, BillingResult failedPurchase)
    {
		if(failedPurchase != null) {
			int responseCode = failedPurchase.getResponseCode();
			BTSDebug.LogD(OPTION_KEY ,"Pay operation failed: tag=", operationType.name(),
					",responseCode=", BTSDebug.LogStr(responseCode),
					"msg:", failedPurchase.getDebugMessage());
		}else{
			BTSDebug.LogD(OPTION_KEY ,"Pay operation failed: tag=", operationType.name(),
					",responseCode=",  BTSDebug.LogStr(0),
					"msg:null");

		}

		reportPurchaseFailToCyreLio(failedPurchase);
    }
	
	/**
	 * Ends the connection and drops the client, so the next initBillingClient builds a new one.
	 */
	public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
	@Override
	public void restorePurchases() {
		queryPurchasesSubs();
	}
	
	private void queryPurchasesSubs() {
        queryPurchases(BillingClient.ProductType.SUBS);
    }
	
	/**
	 * Product detail queries are posted to the handler, while the in-app and subscription purchase
	 * queries are started right away.
	 */
	public void queryAllProducts()
	{
        BTSDebug.LogD(OPTION_KEY, "Begin querying consumed product information.");
		scheduleProductQuery(BillingClient.ProductType.INAPP);//查询商品详情
        BTSDebug.LogD(OPTION_KEY, "Begin querying subscription product information.");
		scheduleProductQuery(BillingClient.ProductType.SUBS);
        BTSDebug.LogD(OPTION_KEY, "Begin querying valid subscription information.");
        BTSDebug.LogD(OPTION_KEY, "Begin querying the consumption product order status.");
        queryPurchases(BillingClient.ProductType.INAPP);
        queryPurchasesSubs();
    }
	
	/**
	 * Each returned product is matched to every configured pay data with its product ID; each one
	 * gets its prices, is added to the list, and the details are cached for launchBillingFlow. A
	 * mismatch in product ID is logged but still used. The callback fires only when at least one
	 * entry was added.
	 */
	public void onProductDetailsLoaded(String skuType, List productDetailsList,int payType) {

        if(productDetailsList.isEmpty()){
            BTSDebug.LogD(OPTION_KEY ,"onQuerySuccess list is null ");
        }
        BTSPayList payList = new BTSPayList();
        payList.mType = payType;
        if(BTSDebug.IsDebug()) BTSDebug.LogD(OPTION_KEY ,"skuType:",skuType ,"Number of products list.size:"+BTSDebug.LogStr(productDetailsList.size()));

        BTSDebug.LogToast(OPTION_KEY,"onQuerySuccess onSuccess =",BTSDebug.LogStr(productDetailsList));

        for(int i=0; i < productDetailsList.size() ;i++) {
			ProductDetails productDetails = (ProductDetails) productDetailsList.get(i);
                List payDataList = getPayDataList(productDetails.getProductId());
				for (int j = 0; j < payDataList.size(); j++) {
					BTSPayData payData = (BTSPayData) payDataList.get(j);
					if (payData != null) {
						if (!StringUtil.equalsIgnoreCase(payData.mProductId, productDetails.getProductId())) {
							BTSDebug.LogE(OPTION_KEY, new Exception("ProductId=" + payData.mProductId + ",details.getSku()=" + productDetails.getProductId()));
						}
						fillPriceInfo(payData, skuType, productDetails);

						payList.addData(payData);

						productDetailsMap.put(productDetails.getProductId(), productDetails);

						BTSDebug.LogD(OPTION_KEY, BTSDebug.LogStr(payData));
					}
				}
        }
        if(payList.size() >= 1) {
            if (payCallback != null) payCallback.onProductsLoaded(payList);
        }
    }

    /**
     * For subscriptions, an offer with a null offer ID fills the base price and any other offer
     * fills the offer price, each from its first pricing phase; with several offers of one kind
     * the last one wins. In-app products take the one-time offer price. Other types leave the data
     * as it is.
     */
    public void fillPriceInfo(BTSPayData payData, String skuType, ProductDetails productDetails) {
        if(BillingClient.ProductType.SUBS.equals(skuType)){
            if(productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                for(int i=0;i< productDetails.getSubscriptionOfferDetails().size();i++) {
					if (productDetails.getSubscriptionOfferDetails().get(i).getOfferId() == null) {
						payData.mPrice = productDetails.getSubscriptionOfferDetails().get(i).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
						payData.mPriceAmountMicros = productDetails.getSubscriptionOfferDetails().get(i).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
						payData.mPriceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(i).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
					} else {
						payData.mOfferPrice = productDetails.getSubscriptionOfferDetails().get(i).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
						payData.mOfferPriceAmountMicros = productDetails.getSubscriptionOfferDetails().get(i).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
						payData.mOfferPriceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(i).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
					}
                }
            }
        }else if(BillingClient.ProductType.INAPP.equals(skuType)){
            if(productDetails.getOneTimePurchaseOfferDetails() != null) {
                payData.mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                payData.mPriceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                payData.mPriceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
    }
	
	/**
	 * Returns "inapp" for mPayType 1 and "subs" for any other value, or null when no pay data
	 * matches the current pay id and product.
	 */
	protected String getProductTypeOf(String productId) {
       BTSPayData payData = findPayData(getPayId(),productId);
       if(payData != null && StringUtil.equalsIgnoreCase(payData.mProductId,productId)){
           return payData.mPayType == 1 ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
       }
       return null;
    }

    /**
     * Sends "iap_purchase_fail" with the pending product, the account when set, and the response
     * code, or -1000 when there is no result. Nothing is sent when no adapter is registered under
     * "bts_cyrelio", and any error while building the event is only logged.
     */
    protected void reportPurchaseFailToCyreLio(BillingResult failedPurchase){
		CyreLioTracker cyreLioTracker = (CyreLioTracker) AdManager.getAdapterManager().findAdapterBase("bts_cyrelio");
		if(cyreLioTracker != null) {
			try {
				JSONObject object = new JSONObject();
				object.put(AdKeys.KEY_PRODUCT_ID,pendingProductId);
				if(pendingAccountId!=null)
					object.put(AdKeys.KEY_ACCOUNT_ID,pendingAccountId);
                if(failedPurchase!= null)
                    object.put("value",failedPurchase.getResponseCode());
                else
                    object.put("value",-1000);
				cyreLioTracker.track("iap_purchase_fail",object);
			} catch (Exception e1) {
				BTSDebug.LogE(OPTION_KEY,e1);
			}
		}

	}
	@Override
	protected void initActivity() {
		resetAndConnect();
	}
	
	/**
	 * Starts the lifecycle manager and clears a leftover connecting flag, so startConnection is
	 * not skipped.
	 */
	void resetAndConnect() {
        AdManager.getLifecycleManager().start();
        connecting = false;
        initBillingClient();
    }
	
	/**
	 * Builds the client only once and only with an activity; every purchase update it gets goes to
	 * doPurchasesUpdated. Pending purchases are enabled for one-time products.
	 */
	void initBillingClient() {
        BTSDebug.LogD(OPTION_KEY ,"Create connection");

        if (billingClient == null && getActivity() != null) {
            billingClient = BillingClient.newBuilder(getActivity())
                    .setListener(new PurchasesUpdatedListener() {
						@Override
						public void onPurchasesUpdated(BillingResult billingResult, List list) {
							doPurchasesUpdated(billingResult, list);
						}
					})
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
							.enableOneTimeProducts()
							.build())
                    .build();
        }
        startConnection();
    }
	/**
	 * Returns at once when the client is ready or a connection is already in progress. A finished
	 * setup queries all products on OK, reports the failure otherwise, and resets the retry
	 * counter either way.
	 */
	void startConnection() {
        try {
            if (billingClient.isReady() || connecting) {
                return;
            }

            BTSDebug.LogD(OPTION_KEY ,"BillingClient: Start connection...");
            connecting = true;
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    BTSDebug.LogD(OPTION_KEY ,"onBillingSetupFinished ");

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        queryAllProducts();//初始化完成先查询商品详情
                    } else {
                        reportFailure(OperationType.Setup, billingResult);
                    }
                    retryCount = 0;
                    connecting = false;
                }

                @Override
                public void onBillingServiceDisconnected() {
                    BTSDebug.LogW(OPTION_KEY ,"Initialization failed:onBillingServiceDisconnected");
                    connecting = false;
                    if (null != billingClient) {
                        try {
                            billingClient.endConnection();
                            billingClient = null;
                        }catch (Exception e){
                            BTSDebug.LogW("endConnection "+e.getMessage());
                        }
                    }
                    if(retryCount <= maxRetryCount) {
                        retryCount ++;
                        //传递消息 重新初始化链接
                        AdManager.getHandler().sendDelayed(6602, 2000L);
                    }
                }
            });
        } catch (Exception e) {
            BTSDebug.LogE(OPTION_KEY ,e);
        }
    }

	public void reconnect() {
        initBillingClient();
    }

	
	/**
	 * Returns an empty string when no pay data matches, which startPurchase treats as an unknown
	 * product.
	 */
	public String getProductId(int payId) {
        BTSPayData data= getPayData(payId);
        if(data != null) return data.mProductId;
        return "";
    }

    /**
     * Converts micros to units as a float, so 4990000 becomes 4.99, and reports the purchase under
     * "google_pay".
     */
    protected void reportRevenue(BTSPayData finishPayData, Purchase purchase) {
        trackPurchase(finishPayData,finishPayData.mPriceAmountMicros/1000000.0f,"google_pay");
    }

	@Override
	public void onDestroy() {
        disconnect();
        super.onDestroy();
    }
	@Override
	public void startPurchase(final PayEvent payEvent)
	{
		payId = payEvent.payId;
		String productId = getProductId(payId);
		if(!StringUtil.isNullOrEmpty(productId)) {
			savePayId(payId);
			AdManager.getHandler().post(() -> launchPurchaseFlow(productId, payEvent));
		}else{
			BTSDebug.LogE(OPTION_KEY,productId+"productId is null, payId:"+payId);
		}

	}

    @Override
    public void myHandleMessage(Message msg) {
        Bundle args = msg.getData();
        if (args != null) {
        	int iMsg = msg.what;
        	if(iMsg == 6603 ) {
        		BTSDebug.LogD(OPTION_KEY ,"After receiving the delay setting, you can play and switch to background interstitial screen.");
        		AdManager.getAdState().setCanShowBackgroundInterstitial(true);
	        }else if(iMsg == 6602) {
			    reconnect();
	        }
        	BundlePool.recycle(args);
        }
        
    }

    /**
     * Needs an activity; without one the query is logged and skipped. Otherwise it is posted to
     * the handler to run later.
     */
    private void scheduleProductQuery(String skuType) {
		if(getActivity() == null) {
			BTSDebug.LogE(OPTION_KEY, "mActivity is null");
			return;
		}
        AdManager.getHandler().post(() -> queryProductDetails(skuType));
    }

}
