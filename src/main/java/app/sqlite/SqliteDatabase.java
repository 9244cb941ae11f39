/*
 * Declares a closeable SQLite database handle covering transactions, compiled statements, updates
 * with a conflict algorithm, queries with or without a cancellation signal, raw SQL, and path and
 * attached-database details.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {

  boolean isWriteAheadEnabled();

  void setTransactionSuccessful();

  void beginTransaction();

  /**
   * Implementations without a separate deferred mode get an ordinary transaction from this
   * default.
   */
  default void beginDeferredTransaction() {
    beginTransaction();
  }

  void endTransaction();

  boolean inTransaction();

  boolean isOpen();

  SqliteStatement compileStatement(String sql);

  int update(String table, int conflictAlgorithm, ContentValues values,
             String whereClause, Object[] whereArgs);

  void execSqlWithArgs(String sql, Object[] bindArgs);

  Cursor query(SqliteQuery sql);

  Cursor query(String sql);

  Cursor queryWithSignal(SqliteQuery sql, CancellationSignal signal);

  void execSQL(String sql);

  String getPath();

  List getAttachedDbs();

  void yieldIfContended();

}
