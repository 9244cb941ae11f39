/*
 * Four public static int ids; none is final, so callers may reassign them.
 */
package app.ads;

public abstract class ViewResIds {
    public static int toolbarId = 2131361999;
    public static int dialogId = 2131362000;
    public static int buttonId = 2131362001;
    public static int labelId = 2131362002;
}
