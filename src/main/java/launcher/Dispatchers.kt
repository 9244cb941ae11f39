package launcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/** One background thread, so that the storage work runs in the order it was launched. */
object Dispatchers {
    private val dispatcher: CoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "datatrack").apply { isDaemon = true }
        }.asCoroutineDispatcher()
    }

    fun get(): CoroutineDispatcher = dispatcher
}
