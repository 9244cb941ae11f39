package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.adapter.BaseAdAdapter;
import app.listener.AdapterListener;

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

import java.util.ArrayList;
import java.util.List;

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void overrideOff() {
        BTSJniService.customMethod(OVERRIDE, "false");
    }

    private static void push(String json) {
        BTSJniService.onPushRemoteConfigData(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultsServedAndPushedValueAnswered() {
        // From the defaults resource (without remote config getString would answer "").
        assertEquals("300", AdManager.getRemoteConfig().getString("InterstitialCd"));
        assertEquals(1, BaseAdAdapter.getConfigLong("BackToMainAd"));

        String adConfig = "{\"int\":{\"cd_time\":" + System.nanoTime() % 1000 + "}}";
        BTSJniService.customMethod(OVERRIDE, "true");
        push("{\"" + AdKeys.REMOTE_CONFIG_KEY + "\":" + adConfig + "}");
        // What the ad rules read for their mediation data.
        assertEquals(adConfig, BaseAdAdapter.getConfigString(AdKeys.REMOTE_CONFIG_KEY));
        assertEquals("300", AdManager.getRemoteConfig().getString("InterstitialCd"));
    }

    @Test
    public void pushedKeysAreRouted() {
        List<String> splash = new ArrayList<>();
        AdManager.getEventBus().subscribe(AdapterId.StarFavorSplash,
                (BTSEvent event) -> splash.add(event.mEventAction + "=" + event.getString(0)));
        List<BTSFBCData> reported = new ArrayList<>();
        AdapterListener programListener = RemoteConfigAdapter.listener;
        RemoteConfigAdapter.listener = list -> reported.addAll(list.mValue);
        try {
            // Ignored while the override is off.
            push("{\"custom_key\":\"a\"}");
            assertNotEquals("a", BaseAdAdapter.getConfigString("custom_key"));
            assertEquals(0, reported.size());

            BTSJniService.customMethod(OVERRIDE, "true");
            push("{\"" + AdKeys.starFavorSplashKey + "\":\"on\",\"" + AdKeys.skippedKey
                    + "\":\"x\",\"custom_key\":\"b\"}");
        } finally {
            RemoteConfigAdapter.listener = programListener;
        }
        assertEquals(List.of("0157be7954bc42e1f5435e0067f0475a=on"), splash);
        // Only the key no rule claims reaches the listener, as a default value.
        assertEquals(1, reported.size());
        assertEquals("custom_key", reported.get(0).mKey);
        assertEquals("b", reported.get(0).mValue);
        assertEquals(1, reported.get(0).mSource);
    }
}
