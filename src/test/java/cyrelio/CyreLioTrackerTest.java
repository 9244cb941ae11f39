/*
 * Checks what the CyreLio tracker receives from BTSJniService by parsing the lines its SDK logs
 * under the "CyreLio" tag. Each line is a prefix, an optional part ending in " -> ", and then
 * JSON. Setup creates the activity and clears the log, so lastLogged sees only this test's lines.
 * The tests cover which event types reach CyreLio, super properties merged into events, set,
 * setOnce and add on user properties, and timer durations that leave out paused time.
 */
package cyrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvodex.base.BTSAppCompatActivityBase;
import com.jalvodex.jni.BTSJniService;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CyreLioTrackerTest {

    @Before
    public void start() {
        Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup();
        ShadowLog.clear();
    }

    /** The JSON of the last line the CyreLio SDK logged that starts with prefix, or null. */
    private static JSONObject lastLogged(String prefix) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CyreLio");
        // Searches from newest to oldest, so a repeated prefix gives its latest line.
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            // The trailing space keeps "track shop" from matching "track shop_open".
            if (msg.startsWith(prefix + " ")) {
                String json = msg.substring(prefix.length() + 1);
                int arrow = json.indexOf(" -> ");
                // When " -> " is present the JSON starts after it, 4 characters further on.
                return new JSONObject(arrow >= 0 ? json.substring(arrow + 4) : json);
            }
        }
        return null;
    }

    @Test
    public void trackedEventReachesCyreLioWithItsJson() throws Exception {
        BTSJniService.onTrack("shop_open", "{\"event_type\":2,\"coins\":5}");
        JSONObject event = lastLogged("track shop_open");
        assertNotNull(event);
        assertEquals(5, event.getInt("coins"));
        // event_type only picks the route and is removed before the event is sent.
        assertFalse(event.has("event_type"));

        // Type 7 reaches CyreLio too, with the super properties set before; type 1 does not.
        BTSJniService.onUserProperty("userPublic", "{\"vip\":true}");
        BTSJniService.onTrack("shop_buy", "{\"event_type\":7,\"item\":\"sword\"}");
        event = lastLogged("track shop_buy");
        assertEquals("sword", event.getString("item"));
        // vip was not in the tracked JSON; it comes from the userPublic super properties set just
        // before.
        assertEquals(true, event.getBoolean("vip"));
        BTSJniService.onTrack("shop_close", "{\"event_type\":1}");
        assertNull(lastLogged("track shop_close"));
    }

    @Test
    public void userPropertiesSetSetOnceAndAddReachCyreLio() throws Exception {
        BTSJniService.onUserProperty("userSet", "{\"level\":3,\"name\":\"ann\"}");
        BTSJniService.onUserProperty("userSetOnce", "{\"name\":\"bob\",\"country\":\"fr\"}");
        BTSJniService.onUserProperty("userAdd", "{\"level\":2}");
        JSONObject props = lastLogged("userAdd");
        // Traced: userSet gives level 3 and name ann; userSetOnce keeps ann but adds country fr;
        // userAdd adds 2 to level, giving 5.
        assertEquals(5, props.getInt("level"));
        assertEquals("ann", props.getString("name"));
        assertEquals("fr", props.getString("country"));
    }

    @Test
    public void timedEventStartsAndEnds() throws Exception {
        Looper main = Looper.getMainLooper();
        BTSJniService.onTrackTimer("boss_fight", "{\"event_type\":1,\"event_name\":\"trackTimerStart\"}");
        // Idling the main looper advances the clock the timer reads: 2 s running, 5 s paused and
        // not counted, then 1 s running, so the end reports 3000 ms.
        shadowOf(main).idleFor(Duration.ofSeconds(2));
        BTSJniService.onTrackTimer("boss_fight", "{\"event_type\":1,\"event_name\":\"trackTimerPause\"}");
        shadowOf(main).idleFor(Duration.ofSeconds(5));
        BTSJniService.onTrackTimer("boss_fight", "{\"event_type\":1,\"event_name\":\"trackTimerResume\"}");
        shadowOf(main).idleFor(Duration.ofSeconds(1));
        BTSJniService.onTrackTimer("boss_fight", "{\"event_type\":1,\"event_name\":\"trackTimerEnd\",\"stage\":4}");

        JSONObject event = lastLogged("track boss_fight");
        assertNotNull(event);
        // Properties given with the end call appear in the final event.
        assertEquals(4, event.getInt("stage"));
        assertEquals(3000, event.getLong("duration_ms"));
    }
}
