/*
 * Holds one payment record that fastjson2 reads and writes under the names given in each
 * @JSONField; mConsume and the three getters are kept out of output by serialize = false. When a
 * ProductData is attached, getProductId, getPriceAmountMicros and getPriceCurrencyCode read from
 * it, otherwise from the plain fields of the same meaning. creato copies the identifying, price
 * and offer fields into a fresh record.
 */
package com.jalvodex.pay;

import com.alibaba.fastjson2.annotation.JSONField;
import com.jalvodex.model.BTSModelBase;

import bts.google.pay.ProductData;

public class BTSPayData extends BTSModelBase {
    @JSONField(name = "mStatus")
    public int mStatus;

    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mPayId")
    public int mPayId;

    @JSONField(name = "mPayType")
    public int mPayType;

    @JSONField(name = "mPayPlatform")
    public int mPayPlatform = 0;

    @JSONField(name = "mOrderId")
    public String mOrderId;

    @JSONField(name = "mToken")
    public String mToken;
    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0L;

    @JSONField(name = "mPurchaseDateTo")
    public long mPurchaseDateTo = 0L;

    @JSONField(name = "mQuantity")
    public int mQuantity;

    @JSONField(name = "mIsSandbox")
    public boolean mIsSandbox;

    /**
     * Runtime-only flag; serialize = false keeps it out of JSON output, so it is never written out
     * with the record.
     */
    @JSONField(serialize = false)
    public boolean mConsume = false;


    /**
     * An attached mProductData always wins: mProductId is returned only while mProductData is
     * null, so a set product hides whatever mProductId holds.
     */
    @JSONField(serialize = false)
    public String getProductId() {
        if (mProductData != null) {
            return mProductData.productId;
        } else {
            return mProductId;
        }
    }

    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    /**
     * Same fallback as getProductId: with mProductData set, a stored mPriceAmountMicros of 1990000
     * is ignored in favour of the product's value.
     */
    @JSONField(serialize = false)
    public long getPriceAmountMicros() {
        if (mProductData != null) {
            return mProductData.priceAmountMicros;
        } else {
            return mPriceAmountMicros;
        }
    }

    //币种
    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JSONField(name = "mPrice")
    public String mPrice;

    @JSONField(serialize = false)
    public String getPriceCurrencyCode() {
        if (mProductData != null) {
            return mProductData.priceCurrencyCode;
        } else {
            return mPriceCurrencyCode;
        }
    }

    //描述
    public String mDescription;

    @JSONField(name = "mOfferPrice")
    public String mOfferPrice;

    @JSONField(name = "mOfferPriceAmountMicros")
    public long mOfferPriceAmountMicros;

    @JSONField(name = "mOfferPriceCurrencyCode")
    public String mOfferPriceCurrencyCode;


    @JSONField(name = "mProductId")
    public String mProductId;

    @JSONField(name = "mProductData")
    public ProductData mProductData;

    /**
     * Returns a new record even for null input, in which case every field keeps its default (0,
     * null, false). mProductData is not copied, so the copy's getters fall back to the plain
     * fields, and order, token, status, purchase times, quantity, sandbox, platform and plan
     * fields start empty.
     */
    @JSONField(serialize = false)
    public static BTSPayData creato(BTSPayData payData) {
        BTSPayData btsPayData = new BTSPayData();
        if (payData != null){
            btsPayData.mPayId = payData.mPayId;
            btsPayData.mPayType = payData.mPayType;
            btsPayData.mType = payData.mType;
            btsPayData.mProductId = payData.mProductId;
            btsPayData.mPriceAmountMicros = payData.mPriceAmountMicros;
            btsPayData.mPriceCurrencyCode = payData.mPriceCurrencyCode;
            btsPayData.mPrice = payData.mPrice;
            btsPayData.mDescription = payData.mDescription;
            btsPayData.mOfferPrice = payData.mOfferPrice;
            btsPayData.mOfferPriceAmountMicros = payData.mOfferPriceAmountMicros;
            btsPayData.mOfferPriceCurrencyCode = payData.mOfferPriceCurrencyCode;
        }
        return btsPayData;
    }

    public int planId;
    public String planExternalId;
}
