// Stand-in for the Privonor payments SDK's ActivityType (not served by any registry): how the pay station is shown.
package com.privonor.android.payments.ui;

public enum ActivityType {
    TRUSTED_WEB_ACTIVITY
}
