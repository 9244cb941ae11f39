/*
 * Exposes version, identifier and connection state by forwarding each query to the delegate held
 * by the base component, which is built from the given connection and handler.
 */
package ignite;

import com.fyber.inneractive.sdk.ignite.h_2;

public final class AuthComponent extends IgniteBaseComponent {

    public AuthComponent(IgniteServiceHandle connection, h_2 handler) {
        super(connection, handler);
    }

    @Override
    public final String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public final String getIdentifier() {
        return delegate.getIdentifier();
    }

    @Override
    public final boolean isConnected() {
        return delegate.isConnected();
    }
}
