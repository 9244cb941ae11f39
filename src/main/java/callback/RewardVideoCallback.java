package callback;

/**
 * Load callback handed to a BTSAdAdapter (loadInterstitial, loadRewardVideo, loadBanner); the ads
 * create it as an empty anonymous class, so it declares no members of its own.
 */
public interface RewardVideoCallback {
}
