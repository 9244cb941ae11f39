/*
 * Packages a service-connected callback as a Runnable so it can be posted to another thread;
 * VersionResolveTask posts it to the main handler after storing the resolved version.
 */
package ignite;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceConnectTask implements Runnable {

    public final IgniteServiceHandle connection;
    public final ComponentName componentName;
    public final IBinder binder;

    public ServiceConnectTask(IgniteServiceHandle connection, ComponentName componentName, IBinder binder) {
        this.connection = connection;
        this.componentName = componentName;
        this.binder = binder;
    }

    @Override
    public final void run() {
        connection.handleServiceConnected(componentName, binder);
    }
}
