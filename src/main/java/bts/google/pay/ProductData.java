package bts.google.pay;

import java.io.Serializable;

/** A store's price of one product; BTSPayData's getters prefer it when set. */
public class ProductData implements Serializable {
    public String productId;
    public String price;
    public long priceAmountMicros;
    public String priceCurrencyCode;
}
