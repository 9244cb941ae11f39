package util;

/**
 * Wall-clock time in epoch milliseconds.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }
}
