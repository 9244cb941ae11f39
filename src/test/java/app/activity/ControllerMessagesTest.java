package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jalvodex.activity.BTSActivityLifecycleObserver;
import com.jalvodex.ad.base.BTSAdBase;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.base.BTSAppCompatActivityBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import eventbus.AdapterId;
import manager.AdManager;
import res.AdViewIds;

/** The controller's messages, sent through the main-thread handler as the program sends them. */
@RunWith(RobolectricTestRunner.class)
public class ControllerMessagesTest {
    /** A game activity: it gets the messages the controller does not handle itself. */
    public static class GameActivity extends BTSAppCompatActivityBase {
        final List<Integer> messages = new ArrayList<>();
        int foregrounds;

        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }

        @Override
        protected void onEvent() {
            foregrounds++;
        }
    }

    static class PushAdapter extends BTSAdapterBase {
        final List<Boolean> pushes = new ArrayList<>();

        @Override
        public void handlePushData(boolean force) {
            pushes.add(force);
        }
    }

    /** An ad network adapter under "bts_odeeo", which gets the ad messages of types 201-204. */
    static class RecordingAd extends BTSAdBase {
        final List<Integer> messages = new ArrayList<>();

        @Override
        public void myHandleMessage(Message msg) {
            messages.add(msg.what);
        }
    }

    private GameActivity activity;
    private final RecordingAd odeeo = new RecordingAd();
    private final PushAdapter push = new PushAdapter();
    private final List<Object> crashReports = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdManager.getAdapterManager().addAdapters("bts_fcm", push);
        AdManager.getAdapterManager().addAdapters("bts_odeeo", odeeo);
        AdManager.getPluginManager().subscribe(AdapterId.BTSFBCrashlytics, e -> crashReports.add(e.getObject()));
    }

    @After
    public void restore() {
        AdManager.getAdapterManager().getAdapterMap().remove("bts_fcm");
        AdManager.getAdapterManager().getAdapterMap().remove("bts_odeeo");
        AdManager.getConfig().onCreate(RuntimeEnvironment.getApplication(), "bts_config");
    }

    private void send(int what, Object obj, Bundle data) {
        Message msg = AdManager.getHandler().obtainMessage(what, obj);
        if (data != null) {
            msg.setData(data);
        }
        AdManager.getHandler().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int splashVisibility() {
        return activity.findViewById(AdViewIds.splashImageId).getVisibility();
    }

    @Test
    public void messagesDoWhatTheControllerSays() {
        // 1000: the splash view is added, its image hidden until shown.
        send(1000, null, null);
        assertEquals(View.GONE, splashVisibility());
        // 1002 / 1003: the splash image is shown / hidden.
        send(1002, null, null);
        assertEquals(View.VISIBLE, splashVisibility());
        send(1003, null, null);
        assertEquals(View.GONE, splashVisibility());

        // 1004: remote config switched the place off, so no ad shows and onTimer(500) sends 1003,
        // which hides the splash; the param leaves the message recycled.
        AdManager.getAdProvider().AddAdObject("{\"CpPlaceId\":\"splash_off\",\"AdType\":7,\"AdIdx\":\"1\","
                + "\"Status\":0,\"Total\":9999,\"CdTime\":0,\"ProtectionTime\":0}");
        send(1002, null, null);
        BTSAdParam param = BTSAdParam.Create();
        param.mType = 7;
        param.mCpPlaceId = "splash_off";
        Message msg = AdManager.getHandler().obtainMessage(1004, param);
        AdManager.getHandler().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splashVisibility());
        assertNull(param.mCpPlaceId);

        // 1008: a config that did not load is reported to the crash subscriber.
        AdManager.getConfig().onCreate(RuntimeEnvironment.getApplication(), "no_such_asset");
        crashReports.clear();
        send(1008, null, null);
        assertTrue(crashReports.get(0).toString().contains("no_such_asset"));

        // 6401: the push adapter handles the pending push data.
        send(6401, null, null);
        assertEquals(List.of(true), push.pushes);

        // Codes the controller does not handle reach the game's handler; 190000-199999 and 8003
        // with a bundle also reach the ad adapter its Type names.
        Bundle type = new Bundle();
        type.putInt("Type", 202);
        send(190005, null, type);
        send(8003, null, type);
        send(200000, null, type);
        assertTrue(activity.messages.containsAll(List.of(190005, 8003, 200000)));
        assertEquals(List.of(190005, 8003), odeeo.messages);
    }

    @Test
    public void returnFromBackgroundReachesTheGameUnlessSharing() {
        BTSActivityLifecycleObserver observer = new BTSActivityLifecycleObserver();
        observer.onPause(activity);
        observer.onResume(activity);
        assertEquals(1, activity.foregrounds);

        // Leaving for the share sheet is not a pause.
        AdManager.getMainActivity().setSharing(true);
        observer.onPause(activity);
        observer.onResume(activity);
        AdManager.getMainActivity().setSharing(false);
        assertEquals(1, activity.foregrounds);
    }
}
