package launcher

/** A result computed in the background: kotlinx.coroutines' Deferred. */
typealias AsyncResult<T> = kotlinx.coroutines.Deferred<T>
