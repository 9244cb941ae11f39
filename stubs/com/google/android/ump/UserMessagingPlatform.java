// Stand-in for the Google User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
// which no registry here serves; only the members the app calls. There is no consent server: an
// info update settles the status to NOT_REQUIRED unless a test has called setConsentRequired(true),
// which makes it REQUIRED, and fails with an internet error after setReachable(false). A form shown
// while consent is REQUIRED is dismissed without error, as a user's answer, and the status becomes
// OBTAINED. Answers arrive on the main thread, as in the SDK.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Info info = new Info();
    private static boolean consentRequired = false;
    private static boolean reachable = true;

    private UserMessagingPlatform() {
    }

    /** Test hook of this stand-in: whether the next info update finds consent required. */
    public static void setConsentRequired(boolean required) {
        consentRequired = required;
    }

    /** Test hook of this stand-in: whether info updates reach the (absent) consent server. */
    public static void setReachable(boolean isReachable) {
        reachable = isReachable;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return info;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> {
            if (info.status == ConsentInformation.ConsentStatus.REQUIRED) {
                info.status = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Info implements ConsentInformation {
        private int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            post(() -> {
                if (!reachable) {
                    onFailure.onConsentInfoUpdateFailure(new FormError(2, "No internet connection"));
                    return;
                }
                if (status != ConsentStatus.OBTAINED) {
                    status = consentRequired ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
                }
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            if (status == ConsentStatus.UNKNOWN) {
                return PrivacyOptionsRequirementStatus.UNKNOWN;
            }
            return status == ConsentStatus.NOT_REQUIRED
                    ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.REQUIRED;
        }

        @Override
        public void reset() {
            status = ConsentStatus.UNKNOWN;
        }
    }
}
