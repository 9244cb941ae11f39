package ignite;

import android.content.ComponentName;
import android.os.IBinder;

import versioning.VersionResult;

/**
 * The connection to an ignite service: the service once it is bound, and the version resolved
 * from it.
 */
public class IgniteServiceHandle {

    /**
     * What a bound ignite service answers.
     */
    public interface Service {
        String version() throws Exception;
    }

    public volatile Service service;
    public volatile VersionResult versionResult;
    private volatile ComponentName componentName;

    public boolean isBound() {
        return service != null;
    }

    /**
     * A service bound in this process hands itself over as its binder.
     */
    public void handleServiceConnected(ComponentName name, IBinder binder) {
        componentName = name;
        service = binder instanceof Service ? (Service) binder : null;
    }

    public String getVersion() {
        VersionResult result = versionResult;
        return result != null ? result.version : "";
    }

    public String getIdentifier() {
        ComponentName name = componentName;
        return name != null ? name.getPackageName() : "";
    }

    public boolean isConnected() {
        return isBound();
    }
}
