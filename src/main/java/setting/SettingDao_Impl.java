/*
 * Implements SettingDao against bts_setting_data with hand-prepared SQLite statements. Each method
 * runs inside DBUtil.performBlocking on the given RoomDatabase. Each binds its parameters by
 * 1-based position, steps once, and closes the statement in a finally block, so the statement is
 * released even when binding or stepping throws. findSetting asks for a read-only connection
 * outside a transaction; the three writes ask for a writable connection inside a transaction.
 */
package setting;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

/** Written by hand in the form room-compiler gives: each call runs on one pooled connection. */
public final class SettingDao_Impl implements SettingDao {
    private final RoomDatabase __db;

    public SettingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public FlagRecord findSetting(String key) {
        final String _sql = "SELECT id, mKey, value_bool, value_string FROM bts_setting_data WHERE mKey = ? LIMIT 1";
        return DBUtil.performBlocking(__db, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindText(1, key);
                // step() returns false when no row has the key, so a missing setting yields null
                // rather than an empty record.
                if (!_stmt.step()) {
                    return null;
                }
                final FlagRecord _record = new FlagRecord();
                // Column indexes follow the SELECT list: 0 is id, 1 is mKey, 2 is value_bool and 3
                // is value_string.
                _record.id = (int) _stmt.getLong(0);
                _record.key = _stmt.isNull(1) ? null : _stmt.getText(1);
                // A NULL value_bool reads as false; any non-zero integer, for example 2, reads as
                // true.
                _record.enabled = !_stmt.isNull(2) && _stmt.getLong(2) != 0;
                _record.value = _stmt.isNull(3) ? null : _stmt.getText(3);
                return _record;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insertSetting(FlagRecord record) {
        final String _sql = "INSERT INTO bts_setting_data (mKey, value_bool, value_string) VALUES (?, ?, ?)";
        DBUtil.performBlocking(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindText(1, record.key);
                // Booleans are stored as 1 or 0, so a row inserted here never has a NULL
                // value_bool.
                _stmt.bindLong(2, record.enabled ? 1 : 0);
                // A null value is written with bindNull instead of bindText, which leaves
                // value_string NULL in the row.
                if (record.value == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, record.value);
                }
                // One step runs the insert. Nothing is read back, so the new row's id is not set
                // on record.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateEnabled(String key, boolean enabled) {
        final String _sql = "UPDATE bts_setting_data SET value_bool = ? WHERE mKey = ?";
        DBUtil.performBlocking(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, enabled ? 1 : 0);
                _stmt.bindText(2, key);
                // If no row has the key, the update changes nothing and the caller is not told.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateValue(String key, String value) {
        final String _sql = "UPDATE bts_setting_data SET value_string = ? WHERE mKey = ?";
        DBUtil.performBlocking(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (value == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, value);
                }
                _stmt.bindText(2, key);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * No type converters are used, so this list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
