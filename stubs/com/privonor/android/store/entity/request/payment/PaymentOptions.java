// Stand-in for the Privonor store SDK's PaymentOptions (not served by any registry). Only the sandbox flag and the
// project settings are used here; the other arguments are kept as given.
package com.privonor.android.store.entity.request.payment;

public class PaymentOptions {
    public final Object currency;
    public final Object locale;
    public final Object externalId;
    public final boolean isSandbox;
    public final PaymentProjectSettings settings;
    public final Object customParameters;
    public final Object redirectPolicy;
    public final Object uiSettings;

    public PaymentOptions(Object currency, Object locale, Object externalId, boolean isSandbox, PaymentProjectSettings settings,
                          Object customParameters, Object redirectPolicy, Object uiSettings) {
        this.currency = currency;
        this.locale = locale;
        this.externalId = externalId;
        this.isSandbox = isSandbox;
        this.settings = settings;
        this.customParameters = customParameters;
        this.redirectPolicy = redirectPolicy;
        this.uiSettings = uiSettings;
    }
}
