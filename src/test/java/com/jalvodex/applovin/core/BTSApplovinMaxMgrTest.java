/*
 * Exercises the AppLovin MAX manager end to end, from BTSJniService calls to what MaxAds' listener
 * hears and what the host activity's holders show. setUp starts the app and waits until every
 * format has loaded. tearDown clears the revenue MaxAd reports, because that value is static and
 * would carry into later tests. The tests cover full-screen, rewarded, banner and native formats,
 * checkAd, engine load requests, the splash path, the ad inspector, and revenue reaching trackers
 * when no listener is set. Most tests call idle so that the callbacks queued by a show are
 * delivered before the assertions.
 */
package com.jalvodex.applovin.core;

import static com.jalvodex.applovin.core.MaxAds.ad;
import static com.jalvodex.applovin.core.MaxAds.heard;
import static com.jalvodex.applovin.core.MaxAds.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.ad.data.BTSAdRevenueData;
import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.applovin.core.ad.BTSAdBanner;
import com.jalvodex.applovin.core.ad.BTSAdNative;
import com.jalvodex.jni.BTSJniService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import manager.AdManager;
import res.AdViewIds;
import tracker.AdRevenueTracker;

@RunWith(RobolectricTestRunner.class)
public class BTSApplovinMaxMgrTest {
    // AdCallType values the listener reports
    private static final int SUCCESS = 0;
    /**
     * AD_SHOW is reported when an ad goes on screen and CLOSE when it is dismissed. SUCCESS marks
     * a completed show or reward.
     */
    private static final int AD_SHOW = 7;
    private static final int CLOSE = 14;

    @Before
    public void setUp() {
        MaxAds.start();
    }

    @After
    public void tearDown() {
        MaxAd.setStandInRevenue(null);
    }

    @Test
    public void fullScreenFormatsShowThroughJni() {
        BTSJniService.showAd(3, "int_place");
        // ShowConfigAd takes the request as JSON parsed into a BTSAdParam. Here type 7 is shown at
        // open_place.
        BTSJniService.ShowConfigAd("{\"mType\":7,\"mCpPlaceId\":\"open_place\"}");
        idle();
        assertTrue(heard.contains("status 3 " + AD_SHOW + " int_place"));
        assertTrue(heard.contains("impression 3 int_place"));
        assertTrue(heard.contains("status 3 " + SUCCESS + " int_place"));
        // For type 7 only the impression is checked, not its place id.
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("impression 7 ")));
    }

    @Test
    public void rewardedAdReportsTheReward() {
        BTSJniService.showAd(4, "reward_place");
        idle();
        assertTrue(heard.contains("reward 4 " + SUCCESS + " reward_place"));
        assertTrue(heard.contains("status 4 " + SUCCESS + " reward_place"));
        // A rewarded show reports the reward and success, and never a CLOSE status.
        assertFalse(heard.contains("status 4 " + CLOSE + " reward_place"));
    }

    @Test
    public void viewFormatsShowInTheirHoldersAndCloseAdClosesThem() {
        // From here on, every ad's revenue is reported as 0.25.
        MaxAd.setStandInRevenue(0.25);
        BTSJniService.showAd(2, "banner_place");
        BTSJniService.showAd(8, "native_banner_place");
        // mWidth and mHeight size the native view inside its container.
        BTSJniService.ShowConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_place\",\"mWidth\":200,\"mHeight\":120}");
        idle();
        // The holders are looked up by AdViewIds in the activity the banner ad was built with.
        Activity host = ad(2).mActivity;
        ViewGroup banner = host.findViewById(AdViewIds.portraitWrapper);
        ViewGroup nativeBanner = host.findViewById(AdViewIds.nativeBannerFrame);
        ViewGroup nativeAd = host.findViewById(AdViewIds.nativeAdContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The holder's first child is the SDK's banner view, and the wrapper around it is visible.
        assertTrue(((ViewGroup) host.findViewById(AdViewIds.portraitHolder)).getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
        assertTrue(((ViewGroup) host.findViewById(AdViewIds.nativeBannerContent)).getChildAt(0) instanceof MaxNativeAdView);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertTrue(nativeAd.getChildAt(0) instanceof MaxNativeAdView);
        assertTrue(heard.contains("status 2 " + AD_SHOW + " banner_place"));

        // The native ads refresh while shown; the new ads' revenue reaches the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The 30 s jump in the main looper's clock fires the refresh. The refreshed native ad
        // reports its 0.25 revenue at native_place.
        assertTrue(heard.contains("revenue 5 0.25 native_place"));
        assertTrue(heard.contains("impression 8 native_banner_place"));

        BTSJniService.closeAd(2);
        BTSJniService.closeAd(8);
        BTSJniService.closeAd(5);
        idle();
        // closeAd hides each format's container with GONE rather than leaving it visible and
        // empty.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeBanner.getVisibility());
        assertEquals(View.GONE, nativeAd.getVisibility());
    }

    @Test
    public void bannerAndNativeInAHostWithoutTheirHoldersDoNotCrash() {
        // A plain Activity has no ad layout, so none of the AdViewIds holders can be found. The
        // ads are built directly from the loaded ads' params.
        Activity bare = Robolectric.buildActivity(Activity.class).setup().get();
        BTSAdBanner banner = new BTSAdBanner(bare, ad(2).mParamAd, 2);
        banner.initAd();
        banner.onDestroy();
        BTSAdNative nativeAd = new BTSAdNative(bare, ad(5).mParamAd, 5);
        nativeAd.initAd();
        BTSAdParam param = BTSAdParam.Create();
        param.mCpPlaceId = "native_place";
        param.mPosX = 10;
        nativeAd.showAd(param);
        param.Recycle();
        // With no container the show cannot place the view, so the ad stays Ad_Ready.
        assertEquals(BTSAdsStatus.Ad_Ready, nativeAd.mAdStatus);
    }

    @Test
    public void checkAdAnswersFromTheAdsState() {
        assertTrue(BTSJniService.checkAd(3, "check_place"));
        BTSJniService.showAd(3, "check_place");
        // On screen: not ready again until the ad is closed and the next one loaded.
        assertFalse(BTSJniService.checkAd(3, "check_place"));
        idle();
        // Once idle has run the show, the close and the reload, the same place is ready again.
        assertTrue(BTSJniService.checkAd(3, "check_place"));
    }

    @Test
    public void engineLoadRequestReachesTheAd() {
        BTSJniService.onLoadAd(3, "load_place");
        // onLoadAd marks the ad as loading at once; the load finishes only when the looper runs.
        assertTrue(ad(3).mIsLoading);
        idle();
        assertFalse(ad(3).mIsLoading);
        assertTrue(ad(3).mIsLoaded);
    }

    @Test
    public void splashPathShowsTheSplashAd() {
        // onRender comes before checkSplashAd; type 14 is the splash format whose show and success
        // are checked below.
        AdManager.getMainActivity().onRender();
        AdManager.getMainActivity().checkSplashAd(60_000);
        // message 1004 follows after 800 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("status 14 " + AD_SHOW + " ")));
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("status 14 " + SUCCESS + " ")));
    }

    @Test
    public void adInspectorOpensTheSdkDebugger() {
        // the debug panel's button, on the activity base that has one
        Robolectric.buildActivity(BTSActivityBase.class).setup().get().showAdInspector(null);
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void revenueReachesTheTrackersWithoutAListener() {
        // The value starts at -1, so a tracker that is never called fails the 0.5 check.
        final double[] tracked = {-1};
        AdRevenueTracker singular = new AdRevenueTracker() {
            @Override
            public void trackAdRevenue(BTSAdRevenueData data) {
                tracked[0] = data.revenue;
            }
        };
        AdManager.getAdapterManager().addAdapters("bts_singular", singular);
        // With no listener set, revenue must still reach the registered trackers.
        BTSApplovinMaxMgr.SetListener(null);
        MaxAd.setStandInRevenue(0.5);
        BTSJniService.showAd(3, "revenue_place");
        idle();
        // The tracker is removed before the assertion, so a failing check cannot leave it
        // registered for other tests.
        AdManager.getAdapterManager().getAdapterMap().remove("bts_singular");
        assertEquals(0.5, tracked[0], 0);
    }
}
