package loader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import listener.AdActionListener;

/**
 * Opens a cross-promotion target: the installed app cpApp when there is one, else the link cp.
 * The listener hears onComplete when something opened, onCancel when nothing could.
 */
public class AdLoader {

    public void load(Activity activity, String cp, String cpApp, AdActionListener listener) {
        Intent intent = null;
        if (!TextUtils.isEmpty(cpApp)) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(cpApp);
        }
        if (intent == null && !TextUtils.isEmpty(cp)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cp));
        }
        try {
            if (intent == null) {
                throw new ActivityNotFoundException("nothing to open");
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onCancel();
            return;
        }
        if (listener != null) listener.onComplete();
    }
}
