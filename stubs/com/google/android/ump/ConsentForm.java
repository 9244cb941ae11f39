// Stand-in for the Google User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
// which no registry here serves; only the members the app calls.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
