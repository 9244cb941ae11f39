/*
 * A single public static int id, declared without final, hence reassignable.
 */
package app.ads;

public abstract class StringResIds {
    public static int appNameId = 2131951792;
}
