package res;

import com.jalvodex.R;

/**
 * Layout the native ad is rendered into.
 */
public final class NativeAdLayout {
    public static final int nativeAd = R.layout.bts_native_ad;

    private NativeAdLayout() {
    }
}
