/*
 * Supplies a total time in milliseconds as a Long.
 */
package app.util2;

public interface TotalTimeProvider {
  Long getTotalTimeInUiThreadMillis();
}
