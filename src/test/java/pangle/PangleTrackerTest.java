/*
 * Shows a loaded MAX ad and checks that its revenue reaches three places: the Pangle SDK, a
 * Singular module registered in AdManager's adapter map, and a CyreLio impression event. The
 * Pangle and CyreLio data are read back from their log lines, while the Singular module builds a
 * BTSSingularData from the revenue record it gets and keeps its JSON. Static state (the registered
 * module and the set revenue) is undone in a finally block so it does not carry into other tests.
 */
package pangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.applovin.mediation.MaxAd;
import com.jalvodex.ad.data.BTSAdRevenueData;
import com.jalvodex.applovin.core.MaxAds;
import com.jalvodex.base.BTSAppCompatActivityBase;
import com.jalvodex.jni.BTSJniService;
import com.jalvodex.singular.BTSSingularData;

import java.util.List;

import manager.AdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tracker.AdRevenueTracker;

@RunWith(RobolectricTestRunner.class)
public class PangleTrackerTest {

    @Test
    public void shownAdReachesPangleSingularAndCyreLio() throws Exception {
        // The Singular module registers under "bts_singular" and builds its ad data from the
        // revenue record it is given.
        final JSONObject[] singular = new JSONObject[1];
        AdRevenueTracker singularModule = new AdRevenueTracker() {
            @Override
            public void trackAdRevenue(BTSAdRevenueData data) {
                // The Singular data object is recycled after use, so its JSON is copied out before
                // recycle() is called.
                BTSSingularData d = BTSSingularData.Create();
                d.setSingularAdData(data.adPlatform, data.currency, data.revenue);
                d.withAdUnitId(data.adUnitId);
                d.withNetworkName(data.networkName);
                d.withAdType(data.adType);
                try {
                    singular[0] = new JSONObject(d.GetSingularAdData().toString());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                d.recycle();
            }
        };
        // Every ad in this run reports a revenue of 0.125.
        MaxAd.setStandInRevenue(0.125);
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        AdManager.getAdapterManager().addAdapters("bts_singular", singularModule);
        // Waits until ad 3 exists and is loaded, since showing it earlier would report nothing.
        MaxAds.await(() -> MaxAds.ad(3) != null && MaxAds.ad(3).mIsLoaded);
        String unitId = MaxAds.ad(3).getAdUnitId();
        // Clears the earlier logs so only those from this show are searched below.
        ShadowLog.clear();
        try {
            BTSJniService.showAd(3, "revenue_place");
            // Runs the callbacks that follow the show, including the revenue callbacks.
            MaxAds.idle();
        } finally {
            AdManager.getAdapterManager().getAdapterMap().remove("bts_singular");
            MaxAd.setStandInRevenue(null);
        }

        JSONObject pangle = null;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PAGSdk");
        // When several lines match, the last one wins.
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("setAdRevenue ")) {
                pangle = new JSONObject(item.msg.substring("setAdRevenue ".length()));
            }
        }
        assertNotNull(pangle);
        // A delta of 0 works because 0.125 is exact in binary.
        assertEquals(0.125, pangle.getDouble("revenue"), 0);
        assertEquals(unitId, pangle.getString("ad_unit_id"));
        assertEquals("AppLovin", pangle.getString("network_name"));

        assertNotNull(singular[0]);
        assertEquals(0.125, singular[0].getDouble("ad_revenue"), 0);
        assertEquals("AppLovin", singular[0].getString("ad_platform"));
        // No currency is set on the ad, yet USD is expected in the Singular data.
        assertEquals("USD", singular[0].getString("ad_currency"));
        assertEquals(unitId, singular[0].getString("ad_unit_id"));

        // The impression is tracked on CyreLio (BTSAdManager.adTrack).
        JSONObject impression = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyreLio")) {
            // Ad 3 is expected to be tracked as an interstitial impression.
            if (item.msg.startsWith("track game_ad_interstitial ")) {
                impression = new JSONObject(item.msg.substring("track game_ad_interstitial ".length()));
            }
        }
        assertNotNull(impression);
        assertEquals("revenue_place", impression.getString("ad_place"));
        assertEquals("AppLovin", impression.getString("source"));
    }
}
