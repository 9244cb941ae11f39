package util;

/**
 * Wall-clock time in epoch milliseconds.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }
}
