package perf

import logging.Logger

/** Logs the time of each PerfAction. */
object PerfMonitor {
    fun record(action: PerfAction, timeMillis: Long) {
        Logger.log("perf %s at %d", action, timeMillis)
    }
}
