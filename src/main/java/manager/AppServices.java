package manager;

import android.app.Activity;

import app.consent.ConsentManager;
import app.firebase.FirebaseAnalyticsAdapter;
import app.listener.AdapterListener;

import com.jalvodex.R;
import com.jalvodex.adapter.BTSAdapterManager;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.firebase.core.fcm.BTSFcmAdapter;
import com.jalvodex.jni.BTSJniService;
import com.jalvodex.model.BTSFBCData;
import com.jalvodex.model.BTSList;
import com.jalvodex.util.debug.BTSDebug;

import cyrelio.CyreLioTracker;
import pangle.PangleTracker;

/**
 * Starts the adapters. startServices (Application.onCreate, after the config is loaded) registers
 * those that need no activity; onActivityReady (the first activity the controller binds) starts
 * analytics and remote config, the trackers, the ad network and the payments. It is also the
 * consent listener (what follows a consent flow) and the listener of the remote-config keys no
 * adapter claims.
 */
public class AppServices implements AdapterListener {
    /** The engine object that receives the remote-config keys. */
    public static final String REMOTE_CONFIG_OBJECT = "bts_remote_config";
    private boolean activityServicesStarted;

    public void startServices() {
        BTSAdapterManager registry = AdManager.getAdapterManager();
        registry.initGooglePlayCore();
        registry.registerLocalNotification();
        ConsentManager.getInstance();
        BTSFcmAdapter.getInstance();
    }

    public void onActivityReady(Activity activity) {
        if (activityServicesStarted || activity == null) {
            return;
        }
        activityServicesStarted = true;
        FirebaseAnalyticsAdapter.setupInstance(R.xml.bts_remote_config_defaults, this);
        CyreLioTracker.Init();
        PangleTracker.Init();
        BTSApplovinMaxMgr.Init();
        AdManager.getPayManager().start();
    }

    /** Consent answered (or the flow gave up): analytics takes the new consent state. */
    public void onConsentFlowEnd() {
        FirebaseAnalyticsAdapter.getInstance().updateConsent();
    }

    /** The consent form closed: its outcome is logged. */
    public void onConsentFormClosed() {
        FirebaseAnalyticsAdapter.getInstance().logConsentPopups();
    }

    /** The keys no rule claims go to the engine as JSON; a null list (reporting off) sends nothing. */
    @Override
    public void onRemoteConfig(BTSList<BTSFBCData> remoteConfigs) {
        BTSDebug.LogD("bts_common", "remote config received");
        if (remoteConfigs != null) {
            BTSJniService.UnitySendMessage(REMOTE_CONFIG_OBJECT, "onRemoteConfig", remoteConfigs.toString());
        }
    }
}
