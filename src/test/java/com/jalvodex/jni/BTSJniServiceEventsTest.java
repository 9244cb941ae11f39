/*
 * Checks that each analytics entry point of BTSJniService becomes events delivered, in a fixed
 * order, to the subscribers registered under each AdapterId. Every delivered event is recorded as
 * a one-line string, and the whole list is compared at once. Setup creates the activity,
 * subscribes one shared recorder under every AdapterId, then empties the list. describe flattens
 * an event: bundle arguments become a sorted set of key=value pairs, and any other argument prints
 * as its string form, so the expected text does not depend on map order.
 */
package com.jalvodex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.event.BTSEvent;
import com.jalvodex.util.BTSBundle;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import eventbus.AdapterId;
import events.EventListener;
import manager.AdManager;

/** The engine's analytics calls reach the subscribers registered under each AdapterId. */
@RunWith(RobolectricTestRunner.class)
public class BTSJniServiceEventsTest {
    /**
     * Static so the recorder lambda can reach it; it is cleared in setup and again between calls
     * inside a test, so each assertion sees only the events of one call.
     */
    private static final List<String> seen = new ArrayList<>();
    // One instance, so subscribing again in each test does not add it twice.
    private static final EventListener RECORDER = e -> seen.add(describe(e));

    @Before
    public void start() {
        Robolectric.buildActivity(BTSActivityBase.class).setup();
        for (AdapterId id : AdapterId.values()) {
            AdManager.getPluginManager().subscribe(id, RECORDER);
        }
        // Cleared after subscribing, so events from activity startup or an earlier test are not
        // counted.
        seen.clear();
    }

    /** "Id action arg|arg…": a bundle as its sorted key=value (strings quoted), JSON as text. */
    private static String describe(BTSEvent e) {
        // Track and action come first; the first argument follows a space and later ones follow
        // '|', for example "GameAnalytics <action> level_3|[coins=7, hero='cat']|{json}".
        StringBuilder sb = new StringBuilder(e.mEventTrack + " " + e.mEventAction);
        for (int i = 0; i < e.getCount(); i++) {
            Object o = e.getObject(i);
            if (o instanceof BTSBundle) {
                // A TreeSet sorts the pairs, and its toString gives "[coins=7, hero='cat']", or
                // "[]" for an empty bundle.
                TreeSet<String> kv = new TreeSet<>();
                for (String k : ((BTSBundle) o).getBundle().keySet()) {
                    Object v = ((BTSBundle) o).getBundle().get(k);
                    // Strings are quoted, so an int 7 prints as coins=7 and the string "7" would
                    // print as coins='7'.
                    kv.add(k + "=" + (v instanceof String ? "'" + v + "'" : v));
                }
                o = kv;
            }
            sb.append(i == 0 ? " " : "|").append(o);
        }
        return sb.toString();
    }

    @Test
    public void eachAnalyticsCallReachesItsSubscribers() throws JSONException {
        // A typed key suffix ("_int") makes the bundle value an int under the bare key.
        String json = "{\"coins_int\":\"7\",\"hero\":\"cat\"}";
        // Type 5 reaches four adapters in this order; the bundle holds coins as an int, while the
        // JSON passed on has event_type removed and still carries "coins_int" as text.
        BTSJniService.onTrack("level_3", "{\"event_type\":5,\"coins_int\":\"7\",\"hero\":\"cat\"}");
        assertEquals(List.of(
                "GameAnalytics e1c70c8a44013189d4fff628e8c08408 level_3|[coins=7, hero='cat']|" + json,
                "OppoTrackMgr 81ceefe3ec4d3342c130766d61a6c63d level_3|" + json,
                "TalkingData 5d6c532235f41d1bff2dc1ea1aea57a4 level_3|[coins=7, hero='cat']",
                "BytePlusEvent 534a6ca15b808352f631431618d89653 level_3|" + json), seen);

        seen.clear();
        // onEventCount reaches only ShuShuEvent, and the JSON passes unchanged, ss_switch
        // included.
        BTSJniService.onEventCount("shop", "{\"ss_switch\":\"true\",\"item\":\"sword\"}");
        assertEquals(List.of("ShuShuEvent 81ceefe3ec4d3342c130766d61a6c63d shop|"
                + "{\"ss_switch\":\"true\",\"item\":\"sword\"}"), seen);

        seen.clear();
        // The user property goes to ShuShuEvent, then CyreLio, with the JSON as the only argument
        // and no name from the call in the track.
        BTSJniService.onUserProperty("USERADD", "{\"gold\":5}");
        assertEquals(List.of("ShuShuEvent 4850806e534bb68bda20701a9eebc0e1 {\"gold\":5}",
                "CyreLio 4850806e534bb68bda20701a9eebc0e1 {\"gold\":5}"), seen);

        seen.clear();
        // event_name becomes the track and the call's name becomes the first argument; event_type
        // and event_name are removed from the JSON.
        BTSJniService.onTrackTimer("boss", "{\"event_type\":1,\"event_name\":\"fight\",\"t\":9}");
        assertEquals(List.of("CyreLio f4b8ab508dc8e56938eba9a1decf18e8 fight|boss|{\"t\":9}",
                "ShuShuEvent f4b8ab508dc8e56938eba9a1decf18e8 fight|boss|{\"t\":9}"), seen);

        seen.clear();
        // Only BytePlusEvent receives this call, with both strings as arguments.
        BTSJniService.onEventUserProperty("push_1", "Sale");
        assertEquals(List.of("BytePlusEvent 5d6c532235f41d1bff2dc1ea1aea57a4 push_1|Sale"), seen);
    }

    @Test
    public void onTrackRoutesByEventTypeAndNeedsIt() throws JSONException {
        // Traced from the expected list: type 2 reaches GameAnalytics, ShuShuEvent and CyreLio;
        // type 6 reaches GameAnalytics and BytePlusEvent; type 7 reaches the same three as type 2.
        // GameAnalytics always gets an empty bundle "[]" and "{}".
        BTSJniService.onTrack("win", "{\"event_type\":2}");
        BTSJniService.onTrack("win", "{\"event_type\":6}");
        BTSJniService.onTrack("win", "{\"event_type\":7}");
        BTSJniService.onTrack("win", "");
        assertEquals(List.of(
                "GameAnalytics e1c70c8a44013189d4fff628e8c08408 win|[]|{}",
                "ShuShuEvent 81ceefe3ec4d3342c130766d61a6c63d win|{}",
                "CyreLio 81ceefe3ec4d3342c130766d61a6c63d win|{}",
                "GameAnalytics e1c70c8a44013189d4fff628e8c08408 win|[]|{}",
                "BytePlusEvent 534a6ca15b808352f631431618d89653 win|{}",
                "GameAnalytics e1c70c8a44013189d4fff628e8c08408 win|[]|{}",
                "ShuShuEvent 81ceefe3ec4d3342c130766d61a6c63d win|{}",
                "CyreLio 81ceefe3ec4d3342c130766d61a6c63d win|{}",
                // Empty attributes: type 1, no json (null arguments are left out of the event).
                "GameAnalytics e1c70c8a44013189d4fff628e8c08408 win|[]"), seen);

        seen.clear();
        // A JSON without event_type throws, and nothing is delivered first, so the type is
        // required rather than defaulted.
        assertThrows(JSONException.class, () -> BTSJniService.onTrack("win", "{\"coins\":1}"));
        assertTrue(seen.isEmpty());
    }
}
