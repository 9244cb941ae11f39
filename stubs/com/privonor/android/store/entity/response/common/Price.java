// Stand-in for the Privonor store SDK's Price (not served by any registry): an amount as text and its currency.
package com.privonor.android.store.entity.response.common;

import java.math.BigDecimal;

public class Price {
    private final String amountRaw;
    private final String currency;

    public Price(String amountRaw, String currency) {
        this.amountRaw = amountRaw;
        this.currency = currency;
    }

    public BigDecimal getAmountDecimal() {
        return amountRaw == null ? null : new BigDecimal(amountRaw);
    }

    public String getAmountRaw() {
        return amountRaw;
    }

    public String getCurrency() {
        return currency;
    }
}
