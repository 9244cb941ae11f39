package res;

import com.jalvodex.R;

/**
 * Layouts the controller inflates for the debug panel, the loading overlay and the splash image.
 */
public final class LayoutIds {
    public static final int debugLayout = R.layout.bts_debug;
    public static final int loadingLayout = R.layout.bts_loading;
    public static final int splashLayout = R.layout.bts_splash;

    private LayoutIds() {
    }
}
