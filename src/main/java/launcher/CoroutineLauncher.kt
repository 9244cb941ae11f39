package launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Starts background work in one process-wide scope; a failing block does not cancel the others. */
object CoroutineLauncher {
    private val scope = CoroutineScope(SupervisorJob())

    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    fun <T> asyncResult(context: CoroutineContext, block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(context, block = block)

    fun asyncDeferred(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Deferred<Any?> =
        scope.async(context, block = block)

    /** Like asyncDeferred; the returned Job is the Deferred holding the block's result. */
    fun submit(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Job =
        scope.async(context, block = block)
}
