// Stand-in for the Privonor store SDK's PaymentProjectSettings (not served by any registry): pay-station settings; none are set here.
package com.privonor.android.store.entity.request.payment;

public class PaymentProjectSettings {
}
