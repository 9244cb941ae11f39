/*
 * Implements PayDao with raw SQL on the bts_pay_data table. Each method hands a block to
 * DBUtil.performBlocking, which supplies a connection, then prepares its statement, binds the
 * order fields through bindTextOrNull, steps once and closes the statement in a finally block. The
 * two lookups run read-only, and the insert runs as a write inside a transaction.
 */
package pay;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import order.OrderRecord;

/** Written by hand in the form room-compiler gives: each call runs on one pooled connection. */
public final class PayDao_Impl implements PayDao {
    private final RoomDatabase __db;

    public PayDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public OrderRecord findOrder(String orderId) {
        final String _sql = "SELECT uid, order_id, pay_id, product_id FROM bts_pay_data WHERE order_id = ? LIMIT 1";
        // The getters below read columns 0 to 3 in the order of this SELECT list, so the two must
        // change together.
        return DBUtil.performBlocking(__db, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindTextOrNull(_stmt, 1, orderId);
                // No matching row gives null instead of an exception.
                if (!_stmt.step()) {
                    return null;
                }
                final OrderRecord _record = new OrderRecord();
                _record.uid = (int) _stmt.getLong(0);
                _record.key = _stmt.isNull(1) ? null : _stmt.getText(1);
                _record.group = _stmt.isNull(2) ? null : _stmt.getText(2);
                _record.value = _stmt.isNull(3) ? null : _stmt.getText(3);
                return _record;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public boolean hasOrder(String orderId) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM bts_pay_data WHERE order_id = ?)";
        return DBUtil.performBlocking(__db, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindTextOrNull(_stmt, 1, orderId);
                // EXISTS always yields exactly one row holding 0 or 1, so a matching order gives 1
                // and returns true.
                return _stmt.step() && _stmt.getLong(0) != 0;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insertOrder(OrderRecord record) {
        // uid is left out, so the table assigns it and any uid set on the record is ignored.
        final String _sql = "INSERT INTO bts_pay_data (order_id, pay_id, product_id) VALUES (?, ?, ?)";
        DBUtil.performBlocking(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindTextOrNull(_stmt, 1, record.key);
                bindTextOrNull(_stmt, 2, record.group);
                bindTextOrNull(_stmt, 3, record.value);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    static void bindTextOrNull(SQLiteStatement stmt, int index, String value) {
        // A null value binds SQL NULL, and "order_id = NULL" matches no row, so findOrder(null)
        // returns null and hasOrder(null) returns false.
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindText(index, value);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
