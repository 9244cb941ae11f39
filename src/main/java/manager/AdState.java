package manager;

/**
 * Ad switches other parts set: whether a tracker enabled ads, whether the ad network's sub SDKs
 * finished init, and whether an interstitial may show while the app is in the background (off
 * while a purchase flow is open).
 */
public class AdState {
    private boolean enabled;
    private boolean subSdkInit;
    private boolean canShowBackgroundInterstitial = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubSdkInit(boolean subSdkInit) {
        this.subSdkInit = subSdkInit;
    }

    public void setCanShowBackgroundInterstitial(boolean canShow) {
        this.canShowBackgroundInterstitial = canShow;
    }
}
