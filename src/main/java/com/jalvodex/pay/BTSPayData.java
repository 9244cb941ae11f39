package com.jalvodex.pay;

import com.jalvodex.model.BTSModelBase;

import bts.google.pay.ProductData;

/**
 * Purchase record for one product. The product id, price and currency getters prefer mProductData
 * when it is set, and otherwise return the stored fields.
 */
public class BTSPayData extends BTSModelBase {
    @i6.c_2(name = "mStatus")
    public int mStatus;

    @i6.c_2(name = "mType")
    public int mType;

    @i6.c_2(name = "mPayId")
    public int mPayId;

    @i6.c_2(name = "mPayType")
    public int mPayType;

    @i6.c_2(name = "mPayPlatform")
    public int mPayPlatform = 0;

    @i6.c_2(name = "mOrderId")
    public String mOrderId;

    @i6.c_2(name = "mToken")
    public String mToken;
    @i6.c_2(name = "mPurchaseTime")
    public long mPurchaseTime = 0L;

    @i6.c_2(name = "mPurchaseDateTo")
    public long mPurchaseDateTo = 0L;

    @i6.c_2(name = "mQuantity")
    public int mQuantity;

    @i6.c_2(name = "mIsSandbox")
    public boolean mIsSandbox;

    @i6.c_2(serialize = false)
    public boolean mConsume = false;


    /**
     * Returns mProductData.productId when mProductData is set, otherwise mProductId. The price and
     * currency getters below use the same fallback.
     */
    @i6.c_2(serialize = false)
    public String getProductId() {
        if (mProductData != null) {
            return mProductData.productId;
        } else {
            return mProductId;
        }
    }

    @i6.c_2(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    @i6.c_2(serialize = false)
    public long getPriceAmountMicros() {
        if (mProductData != null) {
            return mProductData.priceAmountMicros;
        } else {
            return mPriceAmountMicros;
        }
    }

    //币种
    @i6.c_2(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @i6.c_2(name = "mPrice")
    public String mPrice;

    @i6.c_2(serialize = false)
    public String getPriceCurrencyCode() {
        if (mProductData != null) {
            return mProductData.priceCurrencyCode;
        } else {
            return mPriceCurrencyCode;
        }
    }

    //描述
    public String mDescription;

    @i6.c_2(name = "mOfferPrice")
    public String mOfferPrice;

    @i6.c_2(name = "mOfferPriceAmountMicros")
    public long mOfferPriceAmountMicros;

    @i6.c_2(name = "mOfferPriceCurrencyCode")
    public String mOfferPriceCurrencyCode;


    @i6.c_2(name = "mProductId")
    public String mProductId;

    @i6.c_2(name = "mProductData")
    public ProductData mProductData;

    /**
     * Copies only the fields listed below into a new instance. A null argument gives an instance
     * with default values. Status, order id, token, purchase times, quantity, sandbox flag,
     * mProductData and plan fields are not copied. As a result the copy's getters return the
     * stored mProductId, mPriceAmountMicros and mPriceCurrencyCode even when the source had
     * mProductData.
     */
    @i6.c_2(serialize = false)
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
