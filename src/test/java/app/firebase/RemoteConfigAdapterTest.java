/*
 * Drives remote config through BTSJniService and checks where the values end up. setUp builds an
 * activity and drains the main looper; push hands JSON to onPushRemoteConfigData and idles the
 * looper, so handling posted there has run before any assertion. Each test turns the override
 * switch on with customMethod before pushing, and @After turns it off again. Covered are values
 * from the defaults resource, a mediated-platform value reaching the interstitial's remote data,
 * keys no rule claims reaching the engine and RemoteConfigAdapter.listener, and pushes being
 * ignored while the switch is off.
 */
package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.adapter.BaseAdAdapter;
import app.listener.AdapterListener;

import bts.google.pay.PayTestSupport;

import com.alibaba.fastjson2.JSON;

import com.jalvodex.ad.BTSAdsType;
import com.jalvodex.ad.base.BTSAdInterface;
import com.jalvodex.ad.data.BTSAdRemoteData;
import com.jalvodex.applovin.core.MaxAds;
import com.jalvodex.base.BTSAppCompatActivityBase;
import com.jalvodex.event.BTSEvent;
import com.jalvodex.jni.BTSJniService;
import com.jalvodex.model.BTSFBCData;
import com.jalvodex.model.BTSList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import constants.AdKeys;
import eventbus.AdapterId;
import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAdapterTest {
    /** BTSJniService.customMethod key of the remote-config override switch. */
    private static final String OVERRIDE = "91622840d9888eb00a6fe83d6d8f8af5";

    @Before
    public void start() {
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        // Runs anything the activity setup posted to the main looper before a test reads config.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void overrideOff() {
        // Turned off after every test, so the next one starts with pushes ignored until it opts
        // in.
        BTSJniService.customMethod(OVERRIDE, "false");
    }

    private static void push(String json) {
        BTSJniService.onPushRemoteConfigData(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultsServedAndPushedValueReachesTheAdRules() throws Exception {
        // From the defaults resource (without remote config getString would answer "").
        assertEquals("300", AdManager.getRemoteConfig().getString("InterstitialCd"));
        // getConfigLong answers from the same defaults as getString.
        assertEquals(1, BaseAdAdapter.getConfigLong("BackToMainAd"));

        MaxAds.start();
        BTSJniService.customMethod(OVERRIDE, "true");
        push("{\"" + AdKeys.adMediatedPlatformKey + "\":{\"int\":{\"cd_time\":7}}}");
        assertTrue(AdManager.getRemoteConfig().getString(AdKeys.adMediatedPlatformKey).contains("\"cd_time\":7"));
        // The interstitial's mediation data, which its cooldown reads.
        Field remoteData = BTSAdInterface.class.getDeclaredField("mAdRemoteData");
        // mAdRemoteData is read by reflection; setAccessible lifts Java access checks on that
        // field.
        remoteData.setAccessible(true);
        assertEquals(7.0, ((BTSAdRemoteData) remoteData.get(MaxAds.ad(BTSAdsType.AT_Interstitial))).mCdTime, 0);
        // Puts the field back to null so the interstitial keeps no pushed data once this test
        // ends.
        remoteData.set(MaxAds.ad(BTSAdsType.AT_Interstitial), null);
        // Pushing the mediated-platform key leaves other keys such as InterstitialCd at their
        // default.
        assertEquals("300", AdManager.getRemoteConfig().getString("InterstitialCd"));
    }

    @Test
    public void unclaimedKeysReachTheEngine() {
        PayTestSupport.Engine engine = new PayTestSupport.Engine();
        // The engine is registered as its own delegate; the test then reads only what it recorded
        // in messages.
        engine.setDelegate(engine);
        BTSJniService.customMethod(OVERRIDE, "true");
        push("{\"game_key\":\"v1\",\"lives\":3,\"" + AdKeys.adMediatedPlatformKey + "\":{}}");
        assertEquals(1, engine.messages.size());
        assertEquals("onRemoteConfig", engine.messages.get(0)[1]);
        Map<String, String> sent = new HashMap<>();
        // Element 2 of the message is JSON whose mValue is an array of BTSFBCData, folded here
        // into a key to value map.
        for (BTSFBCData data : JSON.parseArray(JSON.parseObject(engine.messages.get(0)[2]).getString("mValue"), BTSFBCData.class)) {
            sent.put(data.mKey, data.mValue);
        }
        // The mediated-platform key is absent, and the number 3 arrives as the string "3".
        assertEquals(Map.of("game_key", "v1", "lives", "3"), sent);
    }

    @Test
    public void pushedKeysAreRouted() {
        List<String> splash = new ArrayList<>();
        AdManager.getPluginManager().subscribe(AdapterId.StarFavorSplash,
                (BTSEvent event) -> splash.add(event.mEventAction + "=" + event.getString(0)));
        List<BTSFBCData> reported = new ArrayList<>();
        // The program's listener is swapped for a recorder and restored in finally, so later tests
        // keep the original even if an assertion or push throws.
        AdapterListener programListener = RemoteConfigAdapter.listener;
        RemoteConfigAdapter.listener = list -> reported.addAll(list.mValue);
        try {
            // Ignored while the override is off.
            push("{\"custom_key\":\"a\"}");
            // assertNotEquals is used because only the absence of "a" matters, not what default is
            // returned.
            assertNotEquals("a", BaseAdAdapter.getConfigString("custom_key"));
            assertEquals(0, reported.size());

            BTSJniService.customMethod(OVERRIDE, "true");
            // Three keys in one push: one for the splash rule, one for the skipped key and one no
            // rule claims.
            push("{\"" + AdKeys.starFavorSplashKey + "\":\"on\",\"" + AdKeys.skippedKey
                    + "\":\"x\",\"custom_key\":\"b\"}");
        } finally {
            RemoteConfigAdapter.listener = programListener;
        }
        // The splash subscriber receives exactly one event, whose action and first string are
        // joined with "=".
        assertEquals(List.of("0157be7954bc42e1f5435e0067f0475a=on"), splash);
        // Only the key no rule claims reaches the listener, as a default value.
        assertEquals(1, reported.size());
        assertEquals("custom_key", reported.get(0).mKey);
        assertEquals("b", reported.get(0).mValue);
        // Key, value and source are all checked on the single reported entry.
        assertEquals(1, reported.get(0).mSource);
    }
}
