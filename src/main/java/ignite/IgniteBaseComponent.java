package ignite;

import com.fyber.inneractive.sdk.ignite.h_2;

/**
 * A component over an ignite service connection; subclasses answer through the delegate.
 */
public abstract class IgniteBaseComponent {

    protected final IgniteServiceHandle delegate;
    protected final h_2 handler;

    protected IgniteBaseComponent(IgniteServiceHandle connection, h_2 handler) {
        this.delegate = connection;
        this.handler = handler;
    }

    public abstract String getVersion();

    public abstract String getIdentifier();

    public abstract boolean isConnected();
}
