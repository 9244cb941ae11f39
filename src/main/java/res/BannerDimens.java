package res;

import com.jalvodex.R;

/**
 * Banner sizes, as integer resources (dp).
 */
public final class BannerDimens {
    public static final int bannerHeight = R.integer.bts_banner_height;

    private BannerDimens() {
    }
}
