/*
 * Two public static int ids, non-final and so open to reassignment.
 */
package app.ads;

public abstract class MiscResIds {
    public static int sdkSettingId = 2131099706;
    public static int sdkOptionId = 2131099708;
}
