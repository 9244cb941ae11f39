/*
 * Two public static int ids, not final, so callers can reassign them.
 */
package app.ads;

public abstract class DrawableResIds {
    public static int iconId = 2131231023;
    public static int bannerId = 2131231025;
}
