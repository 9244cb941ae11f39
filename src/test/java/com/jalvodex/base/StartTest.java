package com.jalvodex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.jalvodex.adapter.BTSAdapterBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.util.ContextHolder;
import manager.AdManager;

/**
 * The program's start as Android runs it: the Application from the manifest, then the launcher
 * activity. `mvn -o -B test -Dtest=StartTest` prints what the start logs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Records the lifecycle calls an adapter receives. */
    static class RecordingAdapter extends BTSAdapterBase {
        final List<String> calls = new ArrayList<>();

        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
    }

    @After
    public void dropRecorder() {
        AdManager.getAdapterManager().getAdapterMap().remove("test_recorder");
    }

    @Test
    public void appStartsAndPrintsItsLog() {
        // A debug build, so BTSDebug writes its log; the log goes to stdout.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowLog.stream = System.out;

        // Application.onCreate ran: the context is held, the config asset is loaded and the
        // adapters that need no activity are registered.
        assertSame(RuntimeEnvironment.getApplication(), ContextHolder.getContext());
        assertSame(RuntimeEnvironment.getApplication(), AdManager.getMainActivity().getApplication());
        assertTrue(AdManager.getConfig().ready);
        assertEquals("splash", AdManager.getConfig().getOtherString("dbc00d8ce4fe2fa4b2b2e62863a1590d"));
        assertNotNull(AdManager.getAdapterManager().findAdapterBase("bts_google_cmp"));
        assertNotNull(AdManager.getAdapterManager().findAdapterBase("bts_google_play_core"));

        BTSAppCompatActivityBase activity = Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup().get();
        // The controller is bound to the activity, its timers are queued and the services that
        // need an activity have registered.
        assertSame(activity, AdManager.getMainActivity().getActivity());
        assertTrue(AdManager.getHandler().hasMessages(1000));
        assertTrue(AdManager.getHandler().hasMessages(6100));
        assertNotNull(AdManager.getAdapterManager().findAdapterBase("bts_firebase"));
        assertNotNull(AdManager.getAdapterManager().findAdapterBase("bts_ad"));
        assertTrue(((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount() > 0);

        // The queued start messages run (splash at 1 s, the next step at 3 s).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(AdManager.getHandler().hasMessages(1000));
        assertFalse(AdManager.getHandler().hasMessages(6100));
    }

    @Test
    public void activityLifecycleReachesEveryAdapter() {
        RecordingAdapter adapter = new RecordingAdapter();
        AdManager.getAdapterManager().addAdapters("test_recorder", adapter);
        ActivityController<BTSAppCompatActivityBase> controller = Robolectric.buildActivity(BTSAppCompatActivityBase.class);
        controller.create().start().resume();
        controller.pause();
        assertEquals(List.of("start", "resume", "pause"), adapter.calls);
    }
}
