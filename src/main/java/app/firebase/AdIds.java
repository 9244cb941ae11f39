package app.firebase;

/**
 * RemoteConfigAdapter reads both ids as boolean resources, despite the layout names.
 */
public abstract class AdIds {
    public static int bannerLayoutId = 2131034122;
    public static int interstitialLayoutId = 2131034123;
}
