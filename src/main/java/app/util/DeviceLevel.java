/*
 * Reads total memory from ActivityManager and the processor count from the runtime on every call,
 * then checks the high tier before the mid tier.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Rates the device by its total memory and processor count: 0 low, 1 mid, 2 high.
 */
public final class DeviceLevel {
    public static final int LOW = 0;
    public static final int MID = 1;
    public static final int HIGH = 2;

    /**
     * Binary gigabyte, 2^30 bytes.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    private DeviceLevel() {
    }

    public static int getLevel(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        int cores = Runtime.getRuntime().availableProcessors();
        // Both limits must hold: for example, 8 GB with 6 cores fails this check and then passes
        // the mid check.
        if (info.totalMem >= 6 * GB && cores >= 8) {
            return HIGH;
        }
        if (info.totalMem >= 3 * GB && cores >= 4) {
            return MID;
        }
        return LOW;
    }
}
