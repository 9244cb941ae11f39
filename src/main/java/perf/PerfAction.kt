package perf

/** The moments PerfMonitor records. */
enum class PerfAction {
    WRITEEVENTTODBBEGIN,
    WRITEEVENTTODBEND
}
