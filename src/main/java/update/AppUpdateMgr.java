/*
 * Wraps Play's AppUpdateManager. Each start call fetches the update info. It returns after logging
 * when no update is available or the requested type is not allowed; otherwise it starts the flow
 * under REQUEST_CODE. The manager is created from the first activity passed in and reused after
 * that. For a flexible update the install listener is registered before the flow starts, so a
 * finished download leads to completeUpdate. onActivityResult only logs results that carry
 * REQUEST_CODE.
 */
package update;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

/**
 * Checks Play for a newer version and starts an immediate or flexible update flow. The flow's
 * result comes back through onActivityResult under REQUEST_CODE.
 */
public class AppUpdateMgr {
    public static final int REQUEST_CODE = 99007;

    /**
     * Set on the first start call. installListener reads it, and it is registered only after this
     * field is set.
     */
    private AppUpdateManager manager;

    // A flexible update installs once its download has finished.
    private final InstallStateUpdatedListener installListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            manager.completeUpdate();
        }
    };

    public void startUpdate(Activity activity) {
        start(activity, AppUpdateType.IMMEDIATE);
    }

    /** Starts an immediate update over the activity the SDK is attached to. */
    public void start() {
        // Uses whatever activity AdManager holds at the time of the call.
        startUpdate(AdManager.getInstance().getActivity());
    }

    public void startFlexibleUpdate(Activity activity) {
        start(activity, AppUpdateType.FLEXIBLE);
    }

    private void start(final Activity activity, final int type) {
        if (manager == null) {
            manager = AppUpdateManagerFactory.create(activity);
        }
        manager.getAppUpdateInfo().addOnCompleteListener(task -> {
            // A failed info fetch is logged and no flow starts.
            if (!task.isSuccessful()) {
                BTSDebug.LogE("bts_google_play_core", task.getException());
                return;
            }
            if (task.getResult().updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                    || !task.getResult().isUpdateTypeAllowed(type)) {
                BTSDebug.LogD("bts_google_play_core", "no update of type " + type);
                return;
            }
            try {
                // Only a flexible flow registers the listener; an immediate flow never reaches
                // completeUpdate from this class.
                if (type == AppUpdateType.FLEXIBLE) {
                    manager.registerListener(installListener);
                }
                manager.startUpdateFlowForResult(task.getResult(), activity,
                        AppUpdateOptions.defaultOptions(type), REQUEST_CODE);
            } catch (Exception e) {
                // Anything thrown while starting the flow is logged here and does not reach the
                // caller.
                BTSDebug.LogE("bts_google_play_core", e);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            BTSDebug.LogD("bts_google_play_core", "update flow result " + resultCode);
        }
    }
}
