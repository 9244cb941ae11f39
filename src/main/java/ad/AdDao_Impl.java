/*
 * Maps StatRecord to and from rows of bts_ad_data. findStat reads one row by ad type and place,
 * insertStat adds a row and copies its rowid back into the record, and updateStat rewrites every
 * column of the row whose uid the record holds. All three methods depend on the column order in
 * COLUMNS, which bindValues and the row reader follow.
 */
package ad;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import stats.StatRecord;

/**
 * Written by hand in the form room-compiler gives: each call runs on one pooled connection.
 * insertStat sets the new row's uid on the record, so a later updateStat finds the row.
 */
public final class AdDao_Impl implements AdDao {
    /**
     * Order matters: bindValues binds these nine columns as parameters 1 to 9, findStat reads them
     * at indexes 1 to 9 after uid at 0, and updateStat's SET list repeats the same order.
     */
    private static final String COLUMNS = "place_Id, ad_type, last_revenue, total_revenue, total_5_revenue, total_5_revenue_num, impression_num, video_complete_num, click_num";

    private final RoomDatabase __db;

    public AdDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public StatRecord findStat(int type, String key) {
        // LIMIT 1 means that if several rows share one type and place, only the first row found
        // comes back.
        final String _sql = "SELECT uid, " + COLUMNS + " FROM bts_ad_data WHERE ad_type = ? AND place_Id = ? LIMIT 1";
        // Opens read-only access with no transaction; the lambda's result, a record or null, is
        // what findStat returns.
        return DBUtil.performBlocking(__db, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, type);
                _stmt.bindText(2, key);
                if (!_stmt.step()) {
                    return null;
                }
                final StatRecord _record = new StatRecord();
                _record.uid = (int) _stmt.getLong(0);
                // A record inserted with a null key stores NULL in place_Id, so it reads back as
                // null here.
                _record.key = _stmt.isNull(1) ? null : _stmt.getText(1);
                _record.type = (int) _stmt.getLong(2);
                _record.lastRevenue = _stmt.getDouble(3);
                _record.totalRevenue = _stmt.getDouble(4);
                _record.total5Revenue = _stmt.getDouble(5);
                _record.total5RevenueNum = (int) _stmt.getLong(6);
                _record.impressionNum = (int) _stmt.getLong(7);
                _record.videoCompleteNum = (int) _stmt.getLong(8);
                // Each counter comes back through getLong and is cast to int.
                _record.clickNum = (int) _stmt.getLong(9);
                return _record;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insertStat(StatRecord record) {
        final String _sql = "INSERT INTO bts_ad_data (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Opens write access in a transaction, so the insert and the rowid query below run on one
        // connection.
        DBUtil.performBlocking(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindValues(_stmt, record);
                _stmt.step();
            } finally {
                _stmt.close();
            }
            // last_insert_rowid answers for this connection, so it is read before the block ends;
            // for example, after a first insert into an empty table it gives 1.
            final SQLiteStatement _idStmt = _connection.prepare("SELECT last_insert_rowid()");
            try {
                if (_idStmt.step()) {
                    // If the query yields no row, record.uid keeps whatever value it had.
                    record.uid = (int) _idStmt.getLong(0);
                }
                return null;
            } finally {
                _idStmt.close();
            }
        });
    }

    @Override
    public void updateStat(StatRecord record) {
        final String _sql = "UPDATE bts_ad_data SET place_Id = ?, ad_type = ?, last_revenue = ?, total_revenue = ?, total_5_revenue = ?, total_5_revenue_num = ?, impression_num = ?, video_complete_num = ?, click_num = ? WHERE uid = ?";
        DBUtil.performBlocking(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindValues(_stmt, record);
                // Parameter 10 is the WHERE uid, so the record's uid must come from findStat or
                // insertStat for the right row to change.
                _stmt.bindLong(10, record.uid);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    private static void bindValues(SQLiteStatement stmt, StatRecord record) {
        // A null key is bound as SQL NULL instead of being handed to bindText.
        if (record.key == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindText(1, record.key);
        }
        stmt.bindLong(2, record.type);
        stmt.bindDouble(3, record.lastRevenue);
        stmt.bindDouble(4, record.totalRevenue);
        stmt.bindDouble(5, record.total5Revenue);
        stmt.bindLong(6, record.total5RevenueNum);
        stmt.bindLong(7, record.impressionNum);
        stmt.bindLong(8, record.videoCompleteNum);
        stmt.bindLong(9, record.clickNum);
    }

    /**
     * Returns an empty list because no type converters are used: every field binds as an integer,
     * real or text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
