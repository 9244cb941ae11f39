package manager;

import util.TimeUtil;

/**
 * Follows the activity's foreground state for the controller (which forwards onPause/onResume
 * here before fanning them out to the adapters). Also the activity monitor the store adapters
 * start before they connect.
 */
public class LifecycleManager {
    private long initTime;
    private boolean foreground;

    /** The controller has bound an activity: it is in front from now on. */
    public void init() {
        initTime = TimeUtil.nowMillis();
        foreground = true;
    }

    /** Starts following the activity when nothing has yet. */
    public void start() {
        if (initTime == 0) {
            init();
        }
    }

    public void onPause() {
        foreground = false;
    }

    public void onResume() {
        foreground = true;
    }

    /** Milliseconds since the controller was bound to its activity. */
    public long getTimeSinceInit() {
        return TimeUtil.nowMillis() - initTime;
    }
}
