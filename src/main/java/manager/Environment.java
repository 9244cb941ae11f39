package manager;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The build the SDK runs in. A debuggable build is filtered out of purchase and revenue tracking.
 */
public class Environment {
    public boolean isDebuggable() {
        Application app = AdManager.getMainActivity().getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isFiltered() {
        return isDebuggable();
    }
}
