/*
 * A compiled statement run plainly, as an update or delete, or as an insert.
 */
package app.sqlite;

public interface SqliteStatement extends SqliteProgram {

  void execute();

  int executeUpdateDelete();

  long executeInsert();
}
