/*
 * Exposes the native ad layout's R.id values as static int constants, one field per view, with a
 * private constructor so the holder is never instantiated.
 */
package res;

import com.jalvodex.R;

/**
 * The views of the native ad layout the SDK fills.
 */
public final class NativeAdViewIds {
    public static final int title = R.id.native_title;
    public static final int body = R.id.native_body;
    public static final int advertiser = R.id.native_advertiser;
    public static final int icon = R.id.native_icon;
    public static final int mediaContent = R.id.native_media;
    public static final int optionsContent = R.id.native_options;
    public static final int starRating = R.id.native_star_rating;
    public static final int callToAction = R.id.native_call_to_action;

    private NativeAdViewIds() {
    }
}
