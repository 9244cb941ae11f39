/*
 * Offers two log levels, debug and none; never instantiated.
 */
package app.logging;

public final class LogLevel {

    private LogLevel() {
    }

    public enum Level {
        debug,
        none
    }
}
