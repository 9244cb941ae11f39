/*
 * Sends string validation to StringHelper.check.
 */
package app.util2;

import app.strings.StringHelper;

public abstract class StringValidator {
    public static boolean isValid(String s) {
        return StringHelper.check(s);
    }
}
