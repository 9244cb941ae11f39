package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.StringUtil;

import com.jalvodex.activity.BTSActivityLifecycleObserver;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import callback.MessageCallback;
import callback.ResultCallback;

public class SplashActivity extends SplashAdFragment {
    private static void logConfigError() {
        AdManager.getConfig().findConfigErrorLog();
    }

    @Override
    public void handleIntent(Intent intent, int code) {
        super.handleIntent(intent, code);
        try {
            BTSDebug.LogD("bts_common", " handleIntent: ");
            String scheme = intent.getScheme();
            if (scheme == null) {
                return;
            }
            Uri data = intent.getData();
            if (data != null) {
                // The scheme is replaced by the data URI's own scheme for logging.
                scheme = data.getScheme();
                String host = data.getHost();
                String path = data.getPath();

                BTSDebug.LogD("bts_common", "scheme: ", scheme);
                BTSDebug.LogD("bts_common", "host: ", host);
                BTSDebug.LogD("bts_common", "path: ", path);

                String queryString = data.getQuery();
                BTSDebug.LogD("bts_common", "queryString: ", queryString);

                String param = data.getQueryParameter("param");
                BTSDebug.LogD("bts_common", "queryParameter: ", param);
            }
        } catch (Exception me) {
            BTSDebug.LogE("bts_common", me);
        }
    }

    /**
     * setActivity must run first, because getActivity reads the weak reference it creates and
     * attachActivity depends on that.
     */
    public void initialize(Activity act, MessageCallback eventListener, ResultCallback foregroundCallback) {
        setActivity(act);
        // A new activity is not in the middle of opening a url.
        openingUrl = false;
        this.eventListener = eventListener;
        this.foregroundCallback = foregroundCallback;

        AdManager.getInstance().attachActivity(this.getActivity());
        AdManager.getLifecycleManager().init();

        // Debug logging is configured only before the manager has been initialised.
        if (!AdManager.getInstance().isInitialized()) {
            this.setupDebugLogging();
        }

        // The first arguments 1000, 6100 and 6401 match the codes MessageActivity.myHandleMessage
        // treats as splash, next ad and push data.
        AdManager.getHandler().schedule(1000, 1000);
        AdManager.getHandler().postDelayed(() -> logConfigError(), 1500);
        AdManager.getHandler().schedule(6100, 3000);

        String configValue = AdManager.getConfig().getOtherString("d8f46cb8f2d98008447df98c26eb7ee7");
        // Any usable config value makes the splash skip its ad.
        if (!StringUtil.isNullOrEmptyOrMarked(configValue)) {
            this.skipAd = true;
        }
        Intent mainIntent = act.getIntent();
        Bundle extras = mainIntent.getExtras();
        if (extras != null) {
            // An FCM notification launch puts this key in the extras; only then is push handling
            // scheduled.
            if (extras.containsKey("google.message_id")) {
                AdManager.getHandler().schedule(6401, 1000);
            }
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new BTSActivityLifecycleObserver());
        handleIntent(this.getActivity().getIntent(), 1);
    }

    private boolean sharing;
    private boolean adInspectorOpen;
    private String source;

    /**
     * The app is back in front after pauseDuration ms in the background: the foreground callback
     * runs, then the splash ad is offered if the interval has passed (not on the return from an
     * opened url).
     */
    public void addPauseDuration(long pauseDuration) {
        if (foregroundCallback != null) {
            foregroundCallback.onResult(pauseDuration);
        }
        checkSplashAd(pauseDuration);
        // Coming back ends a url opening: later returns may offer the splash ad again.
        openingUrl = false;
    }

    /** While the share sheet or the ad inspector is open, leaving the app is not a pause. */
    public boolean isSuppressed() {
        return sharing || adInspectorOpen;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void setAdInspectorOpen(boolean open) {
        this.adInspectorOpen = open;
    }

    /** The game has drawn its first frame: from now on a splash ad may be shown. */
    public void onRender() {
        setReady(true);
    }

    /** The game picked the config source named name (FIRST_SOURCE or SECOND_SOURCE). */
    public void switchSource(String source, String name) {
        BTSDebug.LogD("bts_common", "switchSource ", name, ": ", source);
        this.source = source;
    }
}
