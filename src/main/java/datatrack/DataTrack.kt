/*
 * Keeps one shared DataTrack that saves tracking state (ids, user property strings, flags,
 * timestamps) and events through a LocalStorage. Each public method runs its work in a coroutine
 * started by CoroutineLauncher on the dispatcher from Dispatchers.get(). It returns a Job or
 * Deferred, and callers must await it to get the value. Single values pass through private helpers
 * that save everything as text and turn missing, empty or "null" text into defaults. init must run
 * before getInstance.
 */
package datatrack

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import launcher.CoroutineLauncher
import launcher.Dispatchers
import logging.Logger
import org.json.JSONObject
import perf.PerfAction
import perf.PerfMonitor

internal class DataTrack(context: Context) {
    /**
     * Built from the application context. Every access uses ?. so if this is null, writes do
     * nothing and reads return their defaults.
     */
    private var storage: LocalStorage? = LocalStorage(context.applicationContext)
    /**
     * Filled by the first getAccountId call. No method here ever clears or refreshes it.
     */
    private var cachedUserId: String? = null

    companion object {
        private var instance: DataTrack? = null

        fun getInstance(): DataTrack? {
            // Throws IllegalStateException until init has run, so a returned value is never null
            // even though the type allows it.
            check(instance != null) { "Call DT.init first" }
            return instance
        }

        /**
         * Synchronized so two concurrent first calls create only one instance. Later calls ignore
         * their context and return the existing instance.
         */
        @Synchronized
        fun init(context: Context): DataTrack? {
            if (instance == null) {
                instance = DataTrack(context)
            }
            return instance
        }
    }

    // 仅在尚未保存时写入
    fun setDtId(value: String): Job {
        return CoroutineLauncher.launch(Dispatchers.get()) {
            // Write-once: a stored "" or "null" reads as empty, so the new value is written, while
            // an existing "abc" is kept. The read and the write are separate suspend calls, not
            // one atomic step.
            if (readString("dt_id").isEmpty()) writeString("dt_id", value)
        }
    }

    fun getDtId(): Deferred<String> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readString("dt_id")
        }
    }

    // 首次读取后缓存
    fun getAccountId(): Deferred<String> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            // readString never returns null, so an empty result is cached as "" too. An account id
            // saved later is then not seen by this method.
            if (cachedUserId == null) cachedUserId = readString("account_id")
            cachedUserId ?: ""
        }
    }

    fun getUserSetOnceProps(): Deferred<String> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readString("user_set_once_props")
        }
    }

    fun setUserProperties(properties: String): Deferred<Any?> {
        return CoroutineLauncher.asyncDeferred(Dispatchers.get()) {
            writeString("last_user_set_props", properties)
        }
    }

    fun setUserSetOnceProps(propertyNames: String): Deferred<Any?> {
        return CoroutineLauncher.asyncDeferred(Dispatchers.get()) {
            writeString("user_set_once_props", propertyNames)
        }
    }

    fun getLastUserSetProps(): Deferred<String> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readString("last_user_set_props")
        }
    }

    fun getFirstSessionStartInsertState(): Deferred<Boolean> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readBoolean("first_session_start_insert_state", false)
        }
    }

    fun setFirstSessionStartInsertState(state: Boolean): Job {
        return CoroutineLauncher.launch(Dispatchers.get()) {
            writeBoolean("first_session_start_insert_state", state)
        }
    }

    fun getStaticSuperProperties(key: String): Deferred<JSONObject> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            val sp = readString(key)
            return@asyncResult try {
                // Blank or unparseable text gives an empty JSONObject, and parse errors are
                // logged.
                if (sp.isBlank()) JSONObject() else JSONObject(sp)
            } catch (e: Throwable) {
                Logger.error("getStaticSuperProperties", e)
                JSONObject()
            }
        }
    }

    fun insertEvent(event: JSONObject?, eventSyn: String): Deferred<Int> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            // 记录开始时间
            PerfMonitor.record(PerfAction.WRITEEVENTTODBBEGIN, System.currentTimeMillis())
            // -4 covers both a null storage or result and any exception from insertEvent. The END
            // timestamp is recorded even when the insert fails.
            val result =
                runCatching { storage?.insertEvent(event, eventSyn) ?: -4 }.getOrDefault(-4)
            PerfMonitor.record(PerfAction.WRITEEVENTTODBEND, System.currentTimeMillis())
            result
        }
    }

    fun setLatestGapTime(gapTime: Long): Deferred<Any?> {
        return CoroutineLauncher.asyncDeferred(Dispatchers.get()) {
            writeLong("latest_gap_time", gapTime)
        }
    }

    fun setLatestNetTime(netTime: Long): Deferred<Any?> {
        return CoroutineLauncher.asyncDeferred(Dispatchers.get()) {
            writeLong("latest_net_time", netTime)
        }
    }

    fun getLatestGapTime(): Deferred<Long> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readLong("latest_gap_time", 0)
        }
    }

    fun getLatestNetTime(): Deferred<Long> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readLong("latest_net_time", 0)
        }
    }

    fun getEventById(eventId: Int): Job {
        return CoroutineLauncher.submit(Dispatchers.get()) {
            // The query result is not passed back through the returned Job.
            storage?.queryEvent(eventId)
        }
    }

    fun clearEvents(): Deferred<Any?>? {
        return CoroutineLauncher.asyncDeferred(Dispatchers.get()) {
            storage?.clearEvents()
        }
    }

    fun saveEvents(eventSyns: List<*>): Job? {
        return CoroutineLauncher.submit(Dispatchers.get()) {
            storage?.saveEvents(eventSyns)
        }
    }

    fun getDbVersion(): Deferred<Int?> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            // Gives null when storage is null.
            storage?.getDbVersion()
        }
    }

    //app安装插入状态, 初始为false
    fun getAppInstallInsertState(): Deferred<Boolean> {
        return CoroutineLauncher.asyncResult(Dispatchers.get()) {
            readBoolean("app_install_insert_state", false)
        }
    }

    fun setAppInstallInsertState(state: Boolean): Job {
        return CoroutineLauncher.launch(Dispatchers.get()) {
            writeBoolean("app_install_insert_state", state)
        }
    }

    //启用上传
    fun setUploadEnabled(enabled: Boolean): Job {
        return CoroutineLauncher.launch(Dispatchers.get()) {
            writeBoolean("enable_upload", enabled)
        }
    }

    private suspend fun writeString(key: String, value: String) {
        storage?.putString(key, value)
    }

    private suspend fun readString(key: String): String {
        val v = storage?.getString(key)
        // The literal text "null" counts as absent, the same as null or empty.
        return if (v == null || v.isEmpty() || v == "null") "" else v
    }

    private suspend fun writeBoolean(key: String, value: Boolean) {
        // Booleans are saved as "true" or "false" text, which readBoolean parses back.
        storage?.putString(key, value.toString())
    }

    // 存储值为 "null" 时取默认值
    private suspend fun readBoolean(key: String, default: Boolean): Boolean {
        val v = storage?.getString(key)
        if (v.isNullOrEmpty()) return default
        // "true" gives true and "false" gives false. "null" gives the default. Any other text,
        // such as "TRUE", gives false.
        return v == "true" || (v == "null" && default)
    }

    private suspend fun writeLong(key: String, value: Long) {
        // Saved as decimal text so readLong can parse it back.
        storage?.putString(key, value.toString())
    }

    private suspend fun readLong(key: String, default: Long): Long {
        val v = storage?.getString(key)
        if (v.isNullOrEmpty() || v == "null") return default
        // Text that is not a number, such as "12a", falls back to the default, while "0" parses to
        // 0.
        return v.toLongOrNull() ?: default
    }
}
