package jobs

/** Work whose result is not typed for the caller: kotlinx.coroutines' Deferred of any value. */
typealias Deferred = kotlinx.coroutines.Deferred<Any?>
