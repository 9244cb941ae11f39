package bts.google.pay;

import callback.AdCallType;

import app.util.StringUtil;

import com.alibaba.fastjson2.JSON;
import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.pay.BTSPayData;
import com.jalvodex.util.debug.BTSDebug;

import cyrelio.CyreLioTracker;

import constants.AdKeys;

import manager.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Common part of the store adapters. payConfigMap holds the pay catalogue from the config: product
 * id -> list of the BTSPayData sold under that product (item 0 stands for the product).
 */
public abstract class BasePayAdapter extends BTSAdapterBase {
    /** Key of the pay catalogue (a JSON array of BTSPayData) in the config's other section. */
    public static final String PAY_CONFIG_KEY = "bts_pay_config";

    public int storeType;
    protected PayCallback payCallback;
    protected Map payConfigMap = new HashMap();
    protected int currentPayId;
    protected boolean sandbox;

    protected BasePayAdapter() {
        loadPayConfig();
    }

    /** Fills payConfigMap from the config; a missing or broken catalogue leaves it empty. */
    protected void loadPayConfig() {
        payConfigMap.clear();
        try {
            String json = AdManager.getConfig() == null ? null : AdManager.getConfig().getOtherString(PAY_CONFIG_KEY);
            if (StringUtil.isNullOrEmpty(json)) {
                return;
            }
            for (BTSPayData data : JSON.parseArray(json, BTSPayData.class)) {
                if (data != null && data.mProductId != null) {
                    List list = (List) payConfigMap.get(data.mProductId);
                    if (list == null) {
                        list = new ArrayList();
                        payConfigMap.put(data.mProductId, list);
                    }
                    list.add(data);
                }
            }
        } catch (Exception e) {
            BTSDebug.LogE("bts_pay", e);
        }
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public BTSPayData getPayData(int payId) {
        for (Object list : payConfigMap.values()) {
            for (Object item : (List) list) {
                if (((BTSPayData) item).mPayId == payId) {
                    return (BTSPayData) item;
                }
            }
        }
        return null;
    }

    /** Never null: an unknown product gives an empty list. */
    public List getPayDataList(String productId) {
        List list = productId == null ? null : (List) payConfigMap.get(productId);
        return list != null ? list : new ArrayList();
    }

    /** The entry of productId with payId, else the product's first entry, else null. */
    public BTSPayData findPayData(int payId, String productId) {
        List list = getPayDataList(productId);
        for (Object item : list) {
            if (((BTSPayData) item).mPayId == payId) {
                return (BTSPayData) item;
            }
        }
        return list.isEmpty() ? null : (BTSPayData) list.get(0);
    }

    /** Reports a paid purchase with its revenue to the CyreLio tracker, when registered. */
    public void trackPurchase(BTSPayData payData, float revenue, String platform) {
        CyreLioTracker tracker = (CyreLioTracker) AdManager.getAdapterManager().findAdapterBase("bts_cyrelio");
        if (tracker == null || payData == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(AdKeys.KEY_PRODUCT_ID, payData.mProductId);
            object.put("pay_id", payData.mPayId);
            object.put("order_id", payData.mOrderId);
            object.put("currency", payData.mPriceCurrencyCode);
            object.put("value", revenue);
            object.put("platform", platform);
            tracker.track("iap_purchase", object);
        } catch (Exception e) {
            BTSDebug.LogE("bts_pay", e);
        }
    }

    public void restorePurchases() {
    }

    /** Frees the store connection (the engine's pay-release call). */
    public void release() {
        onDestroy();
    }

    protected void onInitFinished() {
        isInit = true;
    }

    /** Stores without subscriptions answer the current pay id as failed. */
    public void subscribe(String planId) {
        BTSDebug.LogW("bts_pay", "subscribe not supported:", planId);
        BTSPayData payData = BTSPayData.creato(getPayData(currentPayId));
        payData.mStatus = AdCallType.CALL_FAILED.getCode();
        if (payCallback != null) {
            payCallback.onPayResult(payData);
        }
    }

    /** The pay entry: buy the product of event.payId. */
    public void startPurchase(PayEvent event) {
    }
}
