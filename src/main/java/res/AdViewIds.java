/*
 * Exposes view ids from the generated resource class as static int constants. Each field aliases
 * one R.id value, so the ids always match what the layouts define. The class holds no state and
 * has no behaviour.
 */
package res;

import com.jalvodex.R;

/**
 * View ids looked up in the host activity: the splash/debug views and the banner/native holders.
 */
public final class AdViewIds {
    public static final int debugViewId = R.id.debug_view_id;
    public static final int debugLogViewId = R.id.debug_log_view_id;
    public static final int splashImageId = R.id.splash_image_id;
    public static final int debugButtonId = R.id.debug_button_id;
    public static final int landscapeWrapper = R.id.landscape_wrapper;
    public static final int landscapeHolder = R.id.landscape_holder;
    public static final int portraitWrapper = R.id.portrait_wrapper;
    public static final int portraitHolder = R.id.portrait_holder;
    public static final int bannerWrapper = R.id.banner_wrapper;
    public static final int nativeAdContainer = R.id.native_ad_container;
    public static final int nativeBannerFrame = R.id.native_banner_frame;
    public static final int nativeBannerContent = R.id.native_banner_content;
    public static final int nativeBannerContainer = R.id.native_banner_container;

    /**
     * The private constructor stops instantiation, because every member is static.
     */
    private AdViewIds() {
    }
}
