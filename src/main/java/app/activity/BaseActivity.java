/*
 * Relays Android activity lifecycle events to the adapters in AdManager's adapter map and holds
 * state that subclasses share: a weak activity reference, the Application, a result launcher, a
 * ready flag and the current LifecycleState. onPause, onResume and onStart loop over all adapters,
 * onDestroy notifies each adapter and then clears the map, and onStop only records the state.
 * onActivityResult and onNewIntent route to particular adapters looked up by key, and onNewIntent
 * ends by calling the overridable handleIntent hook. getActivity can return an activity only after
 * setActivity has been called.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.adapter.BTSAdapterLibBase;
import com.jalvodex.util.debug.BTSDebug;

import eventbus.AdapterId;

import androidx.activity.result.ActivityResultLauncher;

import manager.AdManager;

import bts.google.pay.BasePayAdapter;

import callback.MessageCallback;
import callback.ResultCallback;

import state.LifecycleState;

import update.AppUpdateMgr;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseActivity extends BTSAdapterLibBase {
    /**
     * MessageActivity passes each message that reaches its default branch to eventListener, but
     * only when it is non-null.
     */
    protected MessageCallback eventListener;
    protected ResultCallback foregroundCallback;
    protected boolean firstLaunch = true;
    protected boolean needsRefresh = false;
    protected int pendingCode;
    protected boolean skipAd = false;
    protected boolean started;
    /**
     * Starts as Resume; onPause, onResume and onStop overwrite it, and onStart leaves it
     * unchanged.
     */
    protected LifecycleState lifecycleState = LifecycleState.Resume;
    protected Application application;
    /**
     * Held weakly so this object does not keep the activity alive; getActivity returns null if
     * setActivity was never called or the activity has been collected.
     */
    private WeakReference activityRef;
    private ActivityResultLauncher<Intent> resultCallback;
    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    /**
     * Empty hook that subclasses override; onNewIntent calls it with code 1 after the adapters
     * have seen the intent.
     */
    public void handleIntent(Intent intent, int code) {
    }

    /**
     * Empty hook; MessageActivity calls it with 500 when a config ad for message 1004 is not
     * shown.
     */
    public void onTimer(long id) {
    }

    /**
     * Logcat mode switches debug on and logs the version name read from the named BuildConfig
     * class; in every other case debug is switched off.
     */
    public void setupDebugLogging() {
        if (BTSDebug.IsLogcat()) {
            BTSDebug.SetDebug(true);
            logVersionName("bts_common", "com.jalvodex.common.lib.BuildConfig");
        } else {
            BTSDebug.SetDebug(false);
        }
    }

    public Activity getActivity() {
        return (this.activityRef != null) ? (Activity) this.activityRef.get() : null;
    }

    public Application getApplication() {
        return application;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference( activity );
    }

    public void launchIntent(Intent intent) {
        startActivityOrCallback(intent, false);
    }

    /**
     * True sends the intent through the registered ActivityResultLauncher so a result can come
     * back, and does nothing if no launcher was set; false starts it directly on the current
     * activity. launchIntent always passes false.
     */
    public void startActivityOrCallback(Intent intent, boolean isFirst) {
        if (isFirst) {
            if (this.resultCallback != null) {
                this.resultCallback.launch(intent);
            }
        } else {
            Activity act = this.getActivity();
            act.startActivity(intent);
        }
    }

    public void setResultCallback(ActivityResultLauncher<Intent> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void onVisibilityChanged(boolean showed) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BTSDebug.LogD("bts_common", "OnActivityResult requestCode:", BTSDebug.LogStr(requestCode),
                ";resultCode:", BTSDebug.LogStr(resultCode));

        // Only the app-update request code reaches the play-core adapter, while the play-games
        // adapter below receives every result whatever its code.
        if (requestCode == AppUpdateMgr.REQUEST_CODE) {
            BTSAdapterBase adapter = AdManager.getAdapterManager().findAdapterBase("bts_google_play_core");
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }
        BTSAdapterBase adapter = AdManager.getAdapterManager().findAdapterBase("bts_google_play_games");
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        try {
            BTSDebug.LogD("app onDestroy");
            try {
                // All adapters share one try, so an exception from one skips the adapters after
                // it; it is logged, and the map is still cleared below.
                Map<String, BTSAdapterBase> list = AdManager.getAdapterManager().getAdapterMap();
                for (Map.Entry<String, BTSAdapterBase> entry : list.entrySet()) {
                    BTSDebug.LogD("bts_common", "app onDestroy ", entry.getKey());
                    BTSAdapterBase ab = entry.getValue();
                    ab.onDestroy();
                }
            } catch (Exception me) {
                BTSDebug.LogE("bts_common", new Exception("activity onDestroy " + me.getMessage()));
            }

            AdManager.getAdapterManager().getAdapterMap().clear();

            AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, "5fa6e177eadb545b8f41843bdfa2df9f", "activity service onDestroy");
        } catch (Exception me) {
            BTSDebug.LogE("bts_common", me);
        }
    }

    public void onNewIntent(Intent intent) {
        // Each of the three adapters is called only when found under its key. The two pay keys
        // must map to BasePayAdapter instances, or the cast throws.
        BTSAdapterBase adapter = AdManager.getAdapterManager().findAdapterBase("bts_fcm");
        if (adapter != null) {
            adapter.onNewIntent(intent);
        }
        BasePayAdapter payAdapter = (BasePayAdapter) AdManager.getAdapterManager().findAdapterBase("bts_ru_store_pay");
        if (payAdapter != null) {
            payAdapter.onNewIntent(intent);
        }
        payAdapter = (BasePayAdapter) AdManager.getAdapterManager().findAdapterBase("bts_privonor_pay");
        if (payAdapter != null) {
            payAdapter.onNewIntent(intent);
        }
        handleIntent(intent, 1);
    }

    public void onPause() {
        // The state and the lifecycle manager change before the adapter loop, so they reflect the
        // pause even if an adapter throws.
        lifecycleState = LifecycleState.Pause;
        AdManager.getLifecycleManager().onPause();
        try {
            Map<String, BTSAdapterBase> list = AdManager.getAdapterManager().getAdapterMap();
            for (Map.Entry<String, BTSAdapterBase> entry : list.entrySet()) {
                BTSDebug.LogD("bts_common", "app onPause ", entry.getKey());
                BTSAdapterBase ab = entry.getValue();
                ab.onPause();
            }
        } catch (Exception me) {
            BTSDebug.LogE("bts_common", new Exception("Activity onPause " + me.getMessage()));
        }
    }

    public void onResume() {
        lifecycleState = LifecycleState.Resume;
        AdManager.getLifecycleManager().onResume();
        try {
            Map<String, BTSAdapterBase> list = AdManager.getAdapterManager().getAdapterMap();
            for (Map.Entry<String, BTSAdapterBase> entry : list.entrySet()) {
                BTSDebug.LogD("bts_common", "app onResume ", entry.getKey());
                BTSAdapterBase ab = entry.getValue();
                ab.onResume();
            }
        } catch (Exception me) {
            BTSDebug.LogE("bts_common", new Exception("Activity onResume " + me.getMessage()));
        }

        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    public void onStart() {
        // This loop has no try, so an exception from an adapter propagates to the caller, unlike
        // in onPause and onResume.
        Map<String, BTSAdapterBase> list = AdManager.getAdapterManager().getAdapterMap();
        for (Map.Entry<String, BTSAdapterBase> entry : list.entrySet()) {
            BTSDebug.LogD("bts_common", "app onStart ", entry.getKey());
            BTSAdapterBase ab = entry.getValue();
            ab.onStart();
        }
    }

    public void onStop() {
        lifecycleState = LifecycleState.Stop;
    }
}
