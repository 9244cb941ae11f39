/*
 * Runs the Google User Messaging Platform consent flow through one shared adapter. requestConsent
 * records the caller, activity and mode, then checkConsentStatus decides whether to answer at
 * once, show the form, or ask UMP for fresh consent information. The update answers into
 * onConsentUpdateSuccess, which shows the form in modes 0 and 1, or into onConsentUpdateFailed,
 * which retries after a delay. onConsentFormResult then stores the status in preferences and
 * reports to the callback and to the AdManager consent listener. The flags loading, requestPending
 * and showPending are shared by these steps and stop a second request, update or show from
 * starting while one is open. The callback codes used are 0 for an answered check or update, 3
 * when ads may be requested after the form, and 1 for failure, timeout or no ad permission.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;

import constants.AdKeys;

import manager.AdManager;

import app.util.PrefsUtil;

import com.jalvodex.util.debug.BTSDebug;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.TimeUnit;

import app.adapter.AdNetworkAdapter;

import app.callback.GoogleCmpCallback;

public class ConsentManager extends AdNetworkAdapter {


    /**
     * The one instance, created and registered by getInstance.
     */
    private static ConsentManager instance;



    private Application application;

    /**
     * Set on each accepted requestConsent; UMP uses it for both the information update and the
     * form.
     */
    Activity activity;

    /**
     * Fetched from UMP in checkConsentStatus and null until the first accepted request, which is
     * why isPrivacyOptionsRequired and reset test it.
     */
    private ConsentInformation consentInformation;


    /**
     * Receives the result codes. It is replaced on each accepted request, cleared after a timeout
     * has reported its failure, and cleared by reloadForm when no request is loading.
     */
    private GoogleCmpCallback callback = null;


    /**
     * True from the moment an update is scheduled or sent until its answer or a form error; while
     * true, scheduleUpdate does nothing, so retries and resets never stack updates.
     */
    private boolean requestPending;

    /**
     * True from an accepted requestConsent until the flow answers, and while true requestConsent
     * drops new calls. A timeout leaves it true, so calls keep being dropped until the late update
     * answers.
     */
    private boolean loading = false;
    /**
     * Count of consecutive update failures; it is reset to zero on success and used as the backoff
     * exponent.
     */
    private int retryCount;

    /**
     * True from the moment a form show starts until onConsentFormResult; isShowing reports it, and
     * checkConsentStatus returns early while it is set.
     */
    private boolean showPending;

    /**
     * 0 arms a 5 s timeout and shows the form after the info update. 1 shows it without the
     * timeout. 2, for background reloads and late answers after a timeout, only refreshes the info.
     */
    private int requestMode;


    /**
     * Last status label written by onConsentFormResult; here it is only logged.
     */
    private String consentStatusText;

    /**
     * One fixed Runnable, so removeCallbacks cancels exactly the timeout that was posted.
     */
    private final Runnable loadTimeout = this::onLoadTimeout;


    public ConsentManager() {
        logVersionName("bts_google_cmp", "com.jalvodex.google.cmp.BuildConfig");
    }

    /**
     * Asks UMP to refresh consent information with the under-age tag off; the success and failure
     * lambdas route into this class's handlers.
     */
    private void requestConsentUpdate() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // The timeout acts only if loading is still true after 5000 ms. The update's answer
        // cancels it.
        if((requestMode == 0)){
            AdManager.getHandler().postDelayed(loadTimeout, 5000L);
        }
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    onConsentUpdateSuccess();
                },
                (formError) -> {
                    onConsentUpdateFailed(formError);
                });
    }




    /**
     * Background refresh: mode 2 with no callback, so nothing is shown or reported, unless a
     * request is waiting on this update: it keeps its mode and callback.
     */
    private void reloadForm() {
        BTSDebug.LogD("bts_google_cmp", "CMP reload");
        if (!loading) {
            requestMode = 2;
            callback = null;
        }
        requestConsentUpdate();
    }





    /**
     * Notes whether the status was REQUIRED before the form, so the stored result can tell a shown
     * form from one UMP had no need to show ("not_request").
     */
    private void showConsentForm() {
        BTSDebug.LogD("bts_google_cmp", "loadForm");
        boolean ifRequired = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (formError) -> {
            onConsentFormResult(ifRequired,formError);
        });
    }




    private void loadShowForm() {
        // Marked before the post, so a checkConsentStatus that runs before the post returns early
        // instead of showing a second form.
        showPending = true;
        BTSDebug.LogD("bts_google_cmp", "loadShowForm");

        AdManager.getHandler().post(() -> {
            showConsentForm();
        });
    }


    private void checkConsentStatus() {
        consentInformation = UserMessagingPlatform.getConsentInformation(application);
        // When either flag is already set, as onConsentFormResult does, the request is answered
        // with 0 and ends without contacting UMP.
        if (consentNeeded || adsAuthorized) {
            BTSDebug.LogD("bts_google_cmp", "CMP has been authorized _consentInformationStatus", consentStatusText, " ,GDPR isPrivacyOptionsRequired:", BTSDebug.LogStr(isPrivacyOptionsRequired()));
            if (callback != null) {
                callback.onCallBack(0, null);
            }
            loading = false;
            return;
        }
        BTSDebug.LogD("bts_google_cmp", "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:", BTSDebug.LogStr(isPrivacyOptionsRequired()));

        // A form is already on its way, so this request ends without a callback; that form's
        // result reaches the callback just stored.
        if (showPending) {
            loading = false;
            BTSDebug.LogD("bts_google_cmp", "CMP has triggered show");
            return;
        }

        // Information was refreshed earlier but no form has been shown since, so the form is shown
        // now without a new update.
        if (infoUpdated) {
            BTSDebug.LogD("bts_google_cmp", "CMP execution show");
            loadShowForm();
            loading = false;
            return;
        }

        // Otherwise fresh information is fetched now. If an update is already pending, loading
        // stays true and that update's answer completes this request with this request's mode and
        // callback, because reloadForm keeps them while loading.
        if (!requestPending) {
            scheduleUpdate(0);
        }
    }


    /**
     * A delay of zero sends the update at once in the current mode; any other delay goes through
     * reloadForm, which switches to background mode 2 unless a request is loading.
     */
    private void scheduleUpdate(long time) {
        if (requestPending) {
            return;
        }
        requestPending = true;
        if (time == 0) {
            requestConsentUpdate();
        } else {
            AdManager.getHandler().postDelayed(() -> {
                reloadForm();
            }, time);
        }
    }

    /**
     * The first call creates the instance and registers it with the adapter manager under
     * "bts_google_cmp"; later calls return the same one.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
            AdManager.getAdapterManager().addAdapters("bts_google_cmp", instance);
        }
        return instance;
    }

    private void onConsentFormResult(boolean formRequired,FormError formError) {

        if (formError != null) {
            BTSDebug.LogD("bts_google_cmp", "CMP show fail");
            requestPending = false;
            BTSDebug.LogE("bts_google_cmp", formError.getErrorCode() + ",e:" + formError.getMessage());
        } else {
            BTSDebug.LogD("bts_google_cmp", "CMP loadAndShowConsentFormIfRequired");

        }
        if (formRequired) {
            PrefsUtil.putString(AdKeys.CMP_SHOW_RESULT, formError != null ? "show_fail" : "show_success");
        } else {
            PrefsUtil.putString(AdKeys.CMP_SHOW_RESULT, "not_request");
        }
        // NOT_REQUIRED is the only status here that leaves consentNeeded unchanged; every status
        // label is also written to preferences.
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.OBTAINED:
                consentStatusText="obtained";
                PrefsUtil.putString(AdKeys.CMP_STATUS, "obtained");
                consentNeeded = true;
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                consentStatusText = "not_required";
                PrefsUtil.putString(AdKeys.CMP_STATUS, "not_required");
                break;
            case ConsentInformation.ConsentStatus.UNKNOWN:
                consentStatusText = "unknown";
                PrefsUtil.putString(AdKeys.CMP_STATUS, "unknown");
                consentNeeded=true;
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                consentStatusText = "request";
                PrefsUtil.putString(AdKeys.CMP_STATUS, "request");
                consentNeeded =true;
                break;
        }


        // The listener hears both the flow end and the form close, whether or not the form failed.
        if (AdManager.getConsentListener() != null) {
            AdManager.getConsentListener().onConsentFlowEnd();
            AdManager.getConsentListener().onConsentFormClosed();
        }
        // The final answer depends on canRequestAds after the form: 3 plus adsAuthorized when ads
        // are allowed, otherwise 1.
        if (consentInformation.canRequestAds()) {
            adsAuthorized = true;
            if (callback != null) {
                callback.onCallBack(3, null);
            }
        } else {
            if (callback != null) {
                callback.onCallBack(1, null);
            }
        }
        // Cleared last, so isShowing stays true while the callbacks above run.
        showPending = false;
    }

    private void onLoadTimeout() {
        /**
         * onLoadTimeout 方法
         * 作用：处理加载超时的回调。
         * 实现逻辑：
         * 检查当前是否正在加载。 如果是，记录超时事件，并触发回调，通知调用者加载失败。
         */
        if (loading) {
            BTSDebug.LogD("bts_google_cmp", "CMP load time out");
            PrefsUtil.putString(AdKeys.CMP_SHOW_RESULT, "time_out");
            if (AdManager.getConsentListener() != null) {
                AdManager.getConsentListener().onConsentFlowEnd();
            }
            // Mode 2 makes the late update answer refresh the information without showing a form.
            requestMode = 2;
            if (callback != null) {
                callback.onCallBack(1, null);
                // Cleared so the late success does not report a second code (0) to the same
                // caller.
                callback = null;
            }
        }
    }

    private void onConsentUpdateSuccess() {
        BTSDebug.LogD("bts_google_cmp", "CMP load Success");
        // Cancels the pending timeout; when none was posted, as in modes 1 and 2, this does
        // nothing.
        AdManager.getHandler().removeCallbacks(loadTimeout);
        // Reported even when a form follows, so a caller in mode 0 or 1 first hears 0, then 3 or 1
        // from onConsentFormResult.
        if(callback!=null){
            callback.onCallBack(0, null);
        }
        requestPending = false;
        retryCount = 0;
        infoUpdated = true;
        loading = false;
        // Mode 2, from a reload or after a timeout, stops here without showing the form.
        if((requestMode != 2)){
            showPending = true;
            showConsentForm();
            return;
        }

    }

    private void onConsentUpdateFailed(FormError formError) {

        BTSDebug.LogW("bts_google_cmp", formError.getMessage());
        AdManager.getHandler().removeCallbacks(loadTimeout);
        PrefsUtil.putString(AdKeys.CMP_SHOW_RESULT, "update_fail");
        loading = false;

        if (this.callback != null) {
            this.callback.onCallBack(1, null);
        }
        if (AdManager.getConsentListener() != null) {
            AdManager.getConsentListener().onConsentFlowEnd();
        }
        // Cleared before the retry so scheduleUpdate is not blocked by this failed update.
        requestPending = false;
        retryCount++;
        if (retryCount <= 3) {
            // The delay is 2^retryCount seconds plus 60 s: 62 000 ms after the first failure, 64
            // 000 after the second, 68 000 after the third, and none after the fourth.
            scheduleUpdate(TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, retryCount)) + 60000L);
        }
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public boolean isShowing() {
        return showPending;
    }

    @Override
    public boolean isConsentNeeded() {
        return consentNeeded;
    }


    @Override
    public void requestConsent(Activity activity, int requestMode, GoogleCmpCallback callback) {

        if (loading) {
            BTSDebug.LogD("bts_google_cmp", "The last request load was not completed");
            return;
        }
        clearCallback();
        if (activity == null) {
            this.activity = getActivity();
            this.application = getActivity().getApplication();
        } else {
            this.activity = activity;
            this.application = getApplication();
        }
        loading = true;
        this.callback = callback;
        this.requestMode = requestMode;

        // The first accepted request sets the flag to 1, so that request is stored as "first_flow"
        // and every later one as "next_flow".
        int prefsInt = PrefsUtil.getInt(AdKeys.CMP_FLOW_STARTED, 0);
        if (prefsInt == 0) {
            PrefsUtil.putInt(AdKeys.CMP_FLOW_STARTED, 1);
        }
        PrefsUtil.putString(AdKeys.CMP_FLOW_TYPE, prefsInt == 0 ? "first_flow" : "next_flow");
        checkConsentStatus();
    }

    @Override
    public void reset() {
        BTSDebug.LogD("bts_google_cmp", "CMP reset");
        adsAuthorized = false;
        consentNeeded = false;
        infoUpdated = false;
        showPending = false;
        // Before any request there is no consent information to reset or reload.
        if(consentInformation!=null){
            consentInformation.reset();
            // Cleared first so a still-pending update cannot block the reload, which then runs 60
            // s later in background mode 2.
            requestPending = false;
            scheduleUpdate(60000L);
        }
    }

 
    public boolean isPrivacyOptionsRequired() {
        // Returns false until consent information has been fetched.
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
