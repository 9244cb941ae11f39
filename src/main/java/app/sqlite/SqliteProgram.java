/*
 * Binds typed values to a compiled SQLite program's positional parameters; the program is
 * closeable.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
  void bindNull(int index);
  void bindLong(int index, long value);
  void bindDouble(int index, double value);
  void bindString(int index, String value);
  void bindBlob(int index, byte[] value);
}
