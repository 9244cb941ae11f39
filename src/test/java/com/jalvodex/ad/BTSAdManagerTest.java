/*
 * Drives BTSAdManager through the JNI entry points and checks what MaxAds' listener hears or the
 * ad objects' state. It covers the per-place rules from the remote config: status, total and
 * cooldown. It also covers a banner request at a native-banner place, pooled records that come
 * back reset, and a load request made before the "bts_ad" network exists. That last request is
 * parked and replayed once the network registers and Init runs.
 */
package com.jalvodex.ad;

import static com.jalvodex.applovin.core.MaxAds.ad;
import static com.jalvodex.applovin.core.MaxAds.await;
import static com.jalvodex.applovin.core.MaxAds.heard;
import static com.jalvodex.applovin.core.MaxAds.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.ad.data.BTSAdRevenueData;
import com.jalvodex.applovin.core.BTSApplovinMaxMgr;
import com.jalvodex.applovin.core.MaxAds;
import com.jalvodex.jni.BTSJniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class BTSAdManagerTest {
    /**
     * AdCallType codes as they appear in heard lines. For example, a shown ad at rule_total is
     * heard as "status 3 7 rule_total".
     */
    private static final int AD_SHOW = 7;
    private static final int FAILED = 1;

    @Before
    public void setUp() {
        // Before each test this builds the activity, sets the listener and waits for every format
        // to load. It then clears heard, so each test starts with an empty list.
        MaxAds.start();
    }

    /** The remote per-place config, as RemoteConfigAdapter hands it over. */
    private static void place(String place, int type, int status, int total, int cdTime) {
        // Builds the JSON that AddAdObject parses. AdIdx is fixed at "1" and ProtectionTime at 0,
        // so only status, total and cooldown vary between places.
        AdManager.getAdProvider().AddAdObject("{\"CpPlaceId\":\"" + place + "\",\"AdType\":" + type + ",\"AdIdx\":\"1\",\"Status\":"
                + status + ",\"Total\":" + total + ",\"CdTime\":" + cdTime + ",\"ProtectionTime\":0}");
    }

    @Test
    public void placeRulesFromTheConfig() {
        // switched off: not ready, and a show is answered as failed
        place("rule_off", 3, 0, 9999, 0);
        // With Status 0 the place is off, so checkAd is false although type 3's ad is loaded. A
        // show is then answered with a reward line whose status is FAILED.
        assertFalse(BTSJniService.checkAd(3, "rule_off"));
        BTSJniService.showAd(3, "rule_off");
        assertTrue(heard.contains("reward 3 " + FAILED + " rule_off"));

        // a total of one: shown once, then no more
        place("rule_total", 3, 1, 1, 0);
        BTSJniService.showAd(3, "rule_total");
        // The show's callbacks are queued on the main looper; idle delivers them before heard is
        // read.
        idle();
        assertTrue(heard.contains("status 3 " + AD_SHOW + " rule_total"));
        // rule_free has no place entry and stays ready, so the used-up total applies to rule_total
        // alone, not to type 3.
        assertTrue(BTSJniService.checkAd(3, "rule_free"));
        assertFalse(BTSJniService.checkAd(3, "rule_total"));

        // a cooldown of 1 s runs from the show
        place("rule_cd", 3, 1, 9999, 1);
        assertTrue(BTSJniService.checkAd(3, "rule_cd"));
        BTSJniService.showAd(3, "rule_cd");
        idle();
        // CdTime is in seconds: right after the show, the 1 s cooldown holds the place back.
        assertFalse(BTSJniService.checkAd(3, "rule_cd"));
        // mLastTime is the show time in milliseconds. Moving it back 1000 ms ends the 1 s cooldown
        // without waiting.
        AdManager.getAdProvider().GetAdObject("rule_cd").mLastTime -= 1000;
        idle();
        assertTrue(BTSJniService.checkAd(3, "rule_cd"));
    }

    @Test
    public void bannerRequestAtANativeBannerPlaceShowsTheNativeBanner() {
        // The place is typed AT_Banner_Native while the engine asks for AT_Banner_Bottom.
        place("rule_swap", BTSAdsType.AT_Banner_Native, 1, 9999, 0);
        BTSJniService.showAd(BTSAdsType.AT_Banner_Bottom, "rule_swap");
        idle();
        // ad(8) is the loaded ad of type 8, which carries the request's place id.
        assertEquals(BTSAdsStatus.Ad_Show, ad(8).mAdStatus);
        assertEquals("rule_swap", ad(8).mPlaceId);
        // Nothing is reported under the banner type for the swapped request.
        assertFalse(heard.contains("status 2 " + AD_SHOW + " rule_swap"));
        BTSJniService.closeAd(8);
    }

    @Test
    public void pooledAdRecordsComeBackClearedAndClonesCopyEveryField() {
        BTSAdInfo info = BTSAdInfo.Create(3, 0, "used_place");
        info.mIsReady = true;
        info.mRevenue = 0.5;
        info.mFormat = "INTER";
        info.mAdPlatform = "AppLovin";
        // Recycle hands the record back. The next Create must return it with every field set above
        // reset.
        BTSAdInfo.Recycle(info);
        info = BTSAdInfo.Create();
        assertFalse(info.mIsReady);
        assertEquals(0, info.mRevenue, 0);
        assertNull(info.mFormat);
        assertNull(info.mAdPlatform);
        BTSAdInfo.Recycle(info);

        BTSAdRevenueData data = BTSAdRevenueData.Create();
        data.adFormat = "Banner";
        data.Recycle();
        data = BTSAdRevenueData.Create();
        assertNull(data.adFormat);
        data.Recycle();

        // Every field gets a non-default value, so a field the clone fails to copy shows up as a
        // toString difference.
        BTSAdParam param = JSON.parseObject("{\"mType\":5,\"mCpPlaceId\":\"p\",\"mWidth\":200,\"mParamIdx\":2,"
                + "\"mIdx\":3,\"mGameCount\":4,\"mAdCustomPlatform\":\"max\"}", BTSAdParam.class);
        BTSAdParam clone = param.cloneAdParam();
        assertEquals(param.toString(), clone.toString());
        clone.Recycle();
        clone = BTSAdParam.Create();
        // A record from Create after Recycle must equal a freshly constructed one.
        assertEquals(new BTSAdParam().toString(), clone.toString());
        clone.Recycle();
    }

    @Test
    public void loadRequestBeforeTheNetworkExistsIsReplayed() {
        // The engine asks before "bts_ad" is registered.
        BTSAdManager ads = AdManager.getAdProvider();
        // Clearing mAdBase and the "bts_ad" adapter puts the manager in its state before the
        // network registers.
        ads.mAdBase = null;
        AdManager.getAdapterManager().getAdapterMap().remove("bts_ad");
        BTSJniService.OnLoadConfigAd("{\"mType\":1,\"mCpPlaceId\":\"top_banner_place\"}");
        // The request is parked under key "1_1" instead of being dropped.
        assertNotNull(ads.getLoadAdParam("1_1"));

        AdManager.getAdapterManager().addAdapters("bts_ad", BTSApplovinMaxMgr.getInstance());
        // Init starts loading; the parked banner request of type 1 is replayed and its ad loads.
        BTSApplovinMaxMgr.Init();
        await(() -> ad(1).mIsLoaded);
        // A replayed request is taken out of the parked set.
        assertNull(ads.getLoadAdParam("1_1"));
    }
}
