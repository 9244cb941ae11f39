/*
 * Drives the splash ad, a loading overlay, a promo dialog and a debug panel layered over the host
 * activity. initSplashImage must run first: it adds the splash layout, and the splash image stays
 * GONE until showSplashImageIfReady or onVisibilityChanged shows it. checkSplashAd and
 * loadSplashAd decide whether to ask for a splash ad, using the user state, registered adapters,
 * config flags and elapsed time, then hand an ad parameter to the shared AdManager handler.
 * Loading-view, splash-image, promo, ad-load and url-open work started from the public entry
 * points is posted to that handler rather than run in place. splashEnabled gates both splash
 * paths, and openingUrl gates checkSplashAd.
 */
package app.activity;

import res.AdViewIds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import res.LayoutIds;

import com.jalvodex.R;

import constants.AdKeys;

import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.util.debug.BTSDebug;
import com.jalvodex.view.debug.BTSDebugView;
import com.jalvodex.view.debug.BTSDraggableLogView;

import manager.AdManager;

import dialog.PromoDialog;

import loader.AdLoader;

import app.adapter.BaseAdAdapter;

import listener.AdActionListener;

public abstract class SplashAdFragment extends MessageActivity {
    /**
     * Created on the first showLoadingView call and only shown or hidden after that.
     */
    View loadingView;
    /**
     * Reused across loads; AdCloseCallback nulls it on completion, so the next loadAd asks
     * AdManager for a fresh one.
     */
    AdLoader adLoader;
    /**
     * Set by initDebugView, which runs at startup in debug builds or lazily from setDebugVisible;
     * null until then.
     */
    BTSDebugView debugView;
    View debugRoot;
    BTSDraggableLogView logView;

    protected ImageView splashImage = null;
    /**
     * Applied eagerly by initSplashImage when non-zero, otherwise by showSplashImage.
     */
    protected int splashImageRes = R.drawable.bts_splash_placeholder;
    /**
     * Guards showSplashImage so the resource is applied at most once.
     */
    protected boolean splashImageSet;
    /** Off only when the game turns splash ads off (setSplashEnabled). */
    protected boolean splashEnabled = true;
    /** Set while a url is being opened; the splash ad is skipped meanwhile. */
    protected boolean openingUrl;
    /**
     * Null unless set, in which case checkSplashAd skips the notification.
     */
    protected SplashListener splashListener;

    /** Told after each splash-ad check while the "bts_ad" adapter is registered. */
    public interface SplashListener {
        void onAdChecked(Object result);
    }

    /**
     * Builds the promo dialog from the JSON string stored under the PROMO_DIALOG config key. Any
     * exception while parsing or building is logged and no dialog appears. Confirming opens the
     * url through AdManager's main activity; an empty or absent url makes confirm do nothing more.
     */
    private void showPromoDialog() {
        String adData = BaseAdAdapter.getConfigString(AdKeys.PROMO_DIALOG);

        try
        {
            JSONObject data = JSONObject.parseObject(adData);

            String url = data.getString("url");

            PromoDialog.show(new PromoDialog.Builder().setTitle(data.getString("title")).setContent(data.getString("content")).setActivity(getActivity())
                    .setConfirmText(data.getString(AdKeys.CONFIRM_TEXT)).setCancelText(data.getString(AdKeys.CANCEL_TEXT)).setCancelable(data.getBoolean(AdKeys.CANCELABLE)).setCanceledOnTouchOutside(Boolean.FALSE).setAutoDismiss(Boolean.TRUE)
                    .setListener(new AdActionListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete() {
                            if(!TextUtils.isEmpty(url))
                                AdManager.getMainActivity().openUrlSafely(url);
                        }
                    }));
        }
        catch(Exception e)
        {
            BTSDebug.LogE("bts_common", e);
        }
    }

    /**
     * Adds the debug layout over the content and wires its log view into AdManager, leaving the
     * whole panel hidden until setDebugVisible(true).
     */
    private void initDebugView()
    {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        debugRoot = LayoutInflater.from(getActivity()).inflate(LayoutIds.debugLayout, null);
        if(debugRoot != null)
        {
            getActivity().addContentView(debugRoot, layoutParams);

            debugView = getActivity().findViewById(AdViewIds.debugViewId);
            logView = getActivity().findViewById(AdViewIds.debugLogViewId);

            AdManager.setLogView(logView);

            debugRoot.setVisibility(View.GONE);
            debugView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        if(loadingView != null) loadingView.setVisibility(View.GONE);
    }

    private void loadAd(String cp, String cpApp) {
        // Fetched lazily; a loader still held from an earlier load that has not completed is
        // reused.
        if(adLoader == null){
            adLoader = AdManager.getAdLoader();
        }

        // The callback clears adLoader once this load completes.
        adLoader.load(getActivity(), cp, cpApp, new AdCloseCallback(this));
    }

    private void showLoadingView() {
        // The first call inflates and attaches the overlay; later calls only make it visible
        // again, so the layout is never added twice.
        if(loadingView == null)
        {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            loadingView = LayoutInflater.from(getActivity()).inflate(LayoutIds.loadingLayout, null);
            if(loadingView != null) getActivity().addContentView(loadingView, layoutParams);
        }
        else
        {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showSplashImage() {
        // Skips re-applying the image when initSplashImage already set it.
        if (!splashImageSet) {
            splashImageSet = true;
            splashImage.setImageResource(splashImageRes);
        }

        // Visibility goes through onVisibilityChanged so the parent sees the change as well.
        onVisibilityChanged(true);
    }

    private void openUrl(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        launchIntent(intent);
    }

    public void schedulePromo() {
        // Runs the dialog later on the handler rather than inside this call.
        AdManager.getHandler().post(this::showPromoDialog);
    }

    /**
     * Does nothing for users with ads removed or when no "bts_ad" adapter is registered.
     * Otherwise, with splash allowed and no url being opened, the config flag picks the path. When
     * the flag is set, a type-7 param goes straight to showConfigAd once the interval has passed.
     * When it is clear, loadSplashAd does its own checks and posting. The listener is told in both
     * cases, even when the splash was skipped.
     */
    public void checkSplashAd(long timeDiff) {
        if(AdManager.getUserState().isAdRemoved()) {
            BTSDebug.LogD("bts_common", "Check the ad removal status.");
            return;
        }

        if(AdManager.getAdapterManager().findAd("bts_ad") != null)
        {
            if (splashEnabled && !openingUrl)
            {
                if(AdManager.getConfig().getOtherBool("46575649cc5164a6483dd4deb83637f3"))
                {
                    if(isIntervalElapsed(timeDiff))
                    {
                        BTSAdParam adParam = BTSAdParam.Create();
                        adParam.mCpPlaceId = AdManager.getConfig().getOtherString("dbc00d8ce4fe2fa4b2b2e62863a1590d");
                        adParam.mType = 7;
                        adParam.mValue = 0;

                        if(!AdManager.getAdProvider().showConfigAd(adParam))
                            onTimer(500L);

                        adParam.Recycle();
                    }
                }
                else
                {
                    // This branch runs only with the flag clear, so non-VIP users get place type
                    // 14 from loadSplashAd.
                    loadSplashAd(2, timeDiff);
                }
            }

            if (splashListener != null) splashListener.onAdChecked(null);
        }
    }

    public void hideLoading() {
        // Returns without posting when the activity is gone; otherwise hides the overlay on the
        // handler.
        if(getActivity() == null) return;
        AdManager.getHandler().post(this::hideLoadingView);
    }

    // The configured interval is in seconds; one second when unset.
    public boolean isIntervalElapsed(long timeDiff) {
        // For a configured 3, duration becomes 3000, so timeDiff 2500 returns false and 3000
        // returns true; an unset 0 becomes 1000.
        double duration = BaseAdAdapter.getConfigDouble(AdKeys.SPLASH_INTERVAL);
        if(duration == 0)
        {
            duration = 1000L;
        }
        else
            duration = duration * 1000;

        // timeDiff is compared in milliseconds, so fractional seconds count: 0.5 becomes 500.
        return timeDiff >= (long) duration;
    }

    /**
     * Queues loadAd on the AdManager handler, so the load starts after this method returns.
     */
    public void loadAdSafely(final String cp, final String cpApp) {
        try
        {
            AdManager.getHandler().post(() -> loadAd(cp, cpApp));
        }
        catch (ActivityNotFoundException e)
        {
            BTSDebug.LogE("bts_common", e);

            openUrlSafely(cp);
        }
    }

    /**
     * Must run before the splash-image helpers, which do nothing while splashImage is null. It
     * attaches the splash layout, applies the image eagerly and marks splashImageSet, shows the
     * debug button, and adds the debug panel in debug builds. A failure is logged and the rest of
     * the setup is skipped.
     */
    public void initSplashImage() {
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            View splashView = LayoutInflater.from(getActivity()).inflate(LayoutIds.splashLayout, null);

            if (splashView != null)
            {
                getActivity().addContentView(splashView, layoutParams);

                splashImage = getActivity().findViewById(AdViewIds.splashImageId);
                if (splashImage != null) splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (splashImageRes != 0 && splashImage != null)
                {
                    splashImageSet = true;
                    splashImage.setImageResource(splashImageRes);
                }

                setDebugButton(true);
            }

            if(BTSDebug.IsDebug())
                initDebugView();
        } catch (Exception e) {
            BTSDebug.LogE("bts_common", e);
        }

        // Runs even after a failure, so the image starts hidden until showSplashImage shows it.
        if (splashImage != null) splashImage.setVisibility(View.GONE);
    }

    public void onAdStateChanged(boolean show) {
        if(BTSDebug.IsDebug())
        {

        }
    }

    public void setSplashEnabled(boolean enable) {
        splashEnabled = enable;
    }

    /**
     * Builds the debug panel on first use, so this also works after startup. If debugView is still
     * null after that, the call does nothing. Showing the panel refreshes its contents.
     */
    public void setDebugVisible(boolean show)
    {
        try {

            if(debugView == null)
                initDebugView();

            if(debugView != null) {
                if (show) {
                    debugRoot.setVisibility(View.VISIBLE);
                    debugView.setVisibility(View.VISIBLE);

                    debugView.refresh();
                } else {
                    debugRoot.setVisibility(View.GONE);
                    debugView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            BTSDebug.LogE("bts_common", e);
        }
    }

    public void setDebugButton(boolean show) {
        // Only debug builds touch the button. Its click always opens the debug panel on
        // AdManager's main activity, whatever show is.
        if(BTSDebug.IsDebug())
        {
            final Button debugButton = getActivity().findViewById(AdViewIds.debugButtonId);
            if (debugButton != null)
            {
                debugButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdManager.getMainActivity().setDebugVisible(true);
                    }
                });

                if (show) {
                    debugButton.setVisibility(View.VISIBLE);
                } else {
                    debugButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showLoading() {
        if(getActivity() == null) return;
        AdManager.getHandler().post(this::showLoadingView);
    }

    /**
     * Needs initSplashImage to have found the image and a live activity; the work is posted to the
     * handler.
     */
    public void showSplashImageIfReady() {
        if (splashImage != null) {
            if(getActivity() == null) return;
            AdManager.getHandler().post(this::showSplashImage);
        }
    }

    /**
     * Requires splashEnabled, the inherited isReady, and an elapsed interval. Type and place: the
     * default is 7 with the first place id. VIP users get 15 when the "bts_star_favor_splash"
     * adapter is registered, else they keep 7. Non-VIP users get 14 and the second place id only
     * when the config flag is clear, else they keep 7.
     */
    public void loadSplashAd(int duration, long timeDiff)
    {
        if(!splashEnabled) return;

        if (isReady() && isIntervalElapsed(timeDiff)) {
            int adType = 7;
            String cp = AdManager.getConfig().getOtherString("dbc00d8ce4fe2fa4b2b2e62863a1590d");

            if(AdManager.getUserState().isVip())
            {
                if(AdManager.getAdapterManager().findAd("bts_star_favor_splash") != null) {
                    adType = 15;
                }
            }
            else if(!AdManager.getConfig().getOtherBool("46575649cc5164a6483dd4deb83637f3"))
            {
                cp = AdManager.getConfig().getOtherString("d8f46cb8f2d98008447df98c26eb7ee7");
                adType = 14;
            }

            // The splash image goes up first, so it covers the screen during the 800 ms delay
            // before message 1004.
            showSplashImageIfReady();

            BTSAdParam adParam = BTSAdParam.Create();
            adParam.mCpPlaceId = cp;
            adParam.mType = adType;
            adParam.mValue = 0;

            // Message 1004 shows the splash ad after a short delay
            AdManager.getHandler().sendMessageDelayed(1004, adParam, 800L);
        }
    }

    /**
     * Every tick reaches the parent; message 1003 carries timeDiff to the handler only while the
     * splash image is showing.
     */
    @Override
    public void onTimer(long timeDiff) {
        super.onTimer(timeDiff);

        if(splashImage != null && splashImage.getVisibility() == View.VISIBLE) AdManager.getHandler().sendMessage(1003, timeDiff);
    }

    public void openUrlSafely(final String url) {
        try {
            // Raised before the open is posted, so checkSplashAd skips the splash from this point
            // on; in this class it is lowered only in the catch.
            openingUrl = true;

            AdManager.getHandler().post(() -> openUrl(url));
        } catch (ActivityNotFoundException e) {
            openingUrl = false;
            BTSDebug.LogE("bts_common", e);
        }
    }

    /**
     * Forwards to the parent first, then shows or hides the splash image if initSplashImage
     * created it.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);

        if (splashImage != null)
        {
            if (show) {
                BTSDebug.LogD("bts_common", "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                BTSDebug.LogD("bts_common", "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }
}
