package datatrack

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONObject

/** DataTrack's store: key/values in SharedPreferences, events in an SQLite table. */
internal class LocalStorage(context: Context) {
    private val prefs = context.getSharedPreferences("datatrack", Context.MODE_PRIVATE)
    private val db = object : SQLiteOpenHelper(context, "datatrack.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_syn TEXT, data TEXT, saved INTEGER NOT NULL DEFAULT 0)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = prefs.getString(key, null)

    /** Returns the new event's row id, or -1 when the insert fails. */
    fun insertEvent(event: JSONObject?, eventSyn: String): Int {
        val values = ContentValues()
        values.put("event_syn", eventSyn)
        values.put("data", event?.toString())
        return db.writableDatabase.insert("events", null, values).toInt()
    }

    fun queryEvent(eventId: Int): JSONObject? {
        db.readableDatabase.rawQuery("SELECT data FROM events WHERE _id = ?", arrayOf(eventId.toString())).use {
            return if (it.moveToFirst() && !it.isNull(0)) JSONObject(it.getString(0)) else null
        }
    }

    /** Returns the number of events removed. */
    fun clearEvents(): Int = db.writableDatabase.delete("events", "1", null)

    /** Marks the events with these syns as saved; returns how many were marked. */
    fun saveEvents(eventSyns: List<*>): Int {
        val values = ContentValues()
        values.put("saved", 1)
        return eventSyns.sumOf { db.writableDatabase.update("events", values, "event_syn = ?", arrayOf(it.toString())) }
    }

    fun getDbVersion(): Int? = db.readableDatabase.version
}
