package app.adapter;

import android.app.Activity;

import app.callback.GoogleCmpCallback;

import com.jalvodex.adapter.BTSAdapterBase;

/**
 * Base of the consent adapter registered as "bts_google_cmp".
 */
public abstract class AdNetworkAdapter extends BTSAdapterBase {
    /**
     * Set once the consent status is known to be anything but NOT_REQUIRED.
     */
    protected boolean consentNeeded = false;
    /**
     * Set when the consent answer allows ads to be requested.
     */
    protected boolean adsAuthorized = false;
    /**
     * Set once the consent information has been fetched.
     */
    protected boolean infoUpdated = false;

    public abstract void requestConsent(Activity activity, int requestMode, GoogleCmpCallback callback);

    public abstract void reset();

    public boolean isConsentNeeded() {
        return consentNeeded;
    }

    /**
     * Ads still wait on consent: no answer has allowed them yet.
     */
    public boolean needConsent() {
        return !adsAuthorized;
    }

    /**
     * A request would run the consent flow: no earlier answer has settled it (a settled flow
     * answers code 0 at once).
     */
    public boolean isAvailable() {
        return !(consentNeeded || adsAuthorized);
    }

    /**
     * A consent form is on its way or on screen.
     */
    public boolean isShowing() {
        return false;
    }

    public boolean hasConsent() {
        return adsAuthorized;
    }

    public boolean isConsentObtained() {
        return consentNeeded && adsAuthorized;
    }

    public void resetConsent() {
        reset();
    }
}
