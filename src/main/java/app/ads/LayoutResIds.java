/*
 * One public static int id, left non-final so it can be reassigned.
 */
package app.ads;

public abstract class LayoutResIds {
    public static int rootLayoutId = 2131558621;
}
