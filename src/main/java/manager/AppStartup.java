package manager;

import app.util.ContextHolder;

import com.google.firebase.FirebaseApp;

/**
 * The first step of the start, run from Application.onCreate: loads the config asset into
 * BTSConfigService. It runs before anything touches BTSDebug, whose switches read the config
 * when the class loads.
 */
public class AppStartup {
    public static final String CONFIG_ASSET = "bts_config";
    private boolean loaded;

    public void onAppCreate() {
        // No manifest merger declares Firebase's init provider, so the default app starts here.
        FirebaseApp.initializeApp(ContextHolder.getContext());
        AdManager.getConfig().onCreate(ContextHolder.getContext(), CONFIG_ASSET);
        loaded = true;
    }

    /** Makes sure the start has loaded the config before a store begins its own init. */
    public void prepare() {
        if (!loaded) {
            onAppCreate();
        }
    }
}
