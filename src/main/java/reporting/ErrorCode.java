/*
 * Lists the codes ErrorReporter logs; it has one general code.
 */
package reporting;

public enum ErrorCode {
    ONE_DT_GENERAL_ERROR
}
