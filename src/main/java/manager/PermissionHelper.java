package manager;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import callback.ResultCallback;

import java.util.Map;

/**
 * Runtime permissions. Requests go through the launcher the activity registers (register); the
 * activity hands the result map back through dispatch, which gives it to the caller of the
 * request.
 */
public class PermissionHelper {
    private ActivityResultLauncher<String[]> launcher;
    private ResultCallback pending;

    public boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Without a registered launcher the request is dropped and the callback not called. */
    public void requestPermission(String permission, ResultCallback callback) {
        if (launcher != null) {
            pending = callback;
            launcher.launch(new String[]{permission});
        }
    }

    public void register(ActivityResultLauncher<String[]> launcher) {
        this.launcher = launcher;
    }

    /** The map holds each requested permission with whether it was granted. */
    public void dispatch(Map<String, Boolean> results) {
        ResultCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onResult(results);
        }
    }
}
