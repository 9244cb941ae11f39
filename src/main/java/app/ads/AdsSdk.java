/*
 * Static entry point for SDK-wide settings: a replaceable user-agent provider, a one-way
 * initialized flag, and a debug switch that drives two loggers.
 */
package app.ads;

import android.content.Context;

import app.logging.LogLevel;
import app.mraid.MraidLogger;
import app.useragent.UserAgentProvider;

import io.bidmachine.iab.mraid.i_2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdsSdk {
    private static UserAgentProvider userAgentProvider = null;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Returns null until setUserAgentProvider supplies a provider, then passes each call on to it.
     */
    public static String getUserAgent() {
        if (userAgentProvider != null) {
            return userAgentProvider.getUserAgent();
        }
        return null;
    }

    public static void initialize(Context context) {
        initialized.compareAndSet(false, true);
    }

    /**
     * Turns MRAID logging on or off and sets the i_2 level to debug or none to match.
     */
    public static void setDebugMode(boolean enabled) {
        MraidLogger.setEnabled(enabled);
        i_2.g(enabled ? LogLevel.Level.debug : LogLevel.Level.none);
    }

    public static void setUserAgentProvider(UserAgentProvider provider) {
        userAgentProvider = provider;
    }
}
