/*
 * Checks that DataTrack stores its id, user properties and flags so that a second instance on the
 * same context reads them back, and that events can be inserted, read and cleared. Each DataTrack
 * call returns a coroutine Deferred or Job, and the tests block on it through the await helpers
 * before going on. The third test sets down the default each stored value gives before anything is
 * written.
 */
package datatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.future.FutureKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTrackTest {
    private static <T> T await(Deferred<T> deferred) throws Exception {
        // Bridges the coroutine to a CompletableFuture and waits at most 10 seconds, so a
        // coroutine that never finishes fails the test with a TimeoutException instead of hanging
        // the run.
        return FutureKt.asCompletableFuture(deferred).get(10, TimeUnit.SECONDS);
    }

    private static void await(Job job) throws Exception {
        // Overload for a Job, which completes without a value, so only completion or failure is
        // waited for.
        FutureKt.asCompletableFuture(job).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void keepsIdAndPropertiesAcrossANewInstance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataTrack dataTrack = DataTrack.Companion.init(context);
        await(dataTrack.setDtId("dt-1"));
        // The second id must not replace the first: the new instance below still expects dt-1.
        await(dataTrack.setDtId("dt-2"));
        await(dataTrack.setUserProperties("{\"level\":3}"));
        await(dataTrack.setUploadEnabled(true));

        // A fresh instance over the same context has to read the values back from what was stored,
        // not from the first object.
        DataTrack restarted = new DataTrack(context);
        assertEquals("dt-1", await(restarted.getDtId()));
        assertEquals("{\"level\":3}", await(restarted.getLastUserSetProps()));
        // The stored props string comes back parsed as a JSONObject under this key, so "level"
        // reads as the int 3.
        assertEquals(3, await(restarted.getStaticSuperProperties("last_user_set_props")).getInt("level"));
    }

    @Test
    public void insertsReadsAndClearsEvents() throws Exception {
        DataTrack dataTrack = new DataTrack(RuntimeEnvironment.getApplication());
        JSONObject event = new JSONObject().put("name", "level_up").put("level", 4);
        // The returned row id must be positive.
        int id = await(dataTrack.insertEvent(event, "syn-1"));
        assertTrue(id > 0);
        assertEquals(1, (int) await(dataTrack.getDbVersion()));
        // Two sync ids are passed and 1 is expected; only syn-1 belongs to an inserted event.
        assertEquals(1, await((Deferred<?>) dataTrack.saveEvents(List.of("syn-1", "syn-9"))));

        JSONObject read = (JSONObject) await((Deferred<?>) dataTrack.getEventById(id));
        assertEquals("level_up", read.getString("name"));
        assertEquals(4, read.getInt("level"));

        // Expects the count of cleared events, 1, after which the same id reads as null.
        assertEquals(1, await(dataTrack.clearEvents()));
        assertNull(await((Deferred<?>) dataTrack.getEventById(id)));
    }

    @Test
    public void storedValuesFallBackToDefaults() throws Exception {
        DataTrack dataTrack = new DataTrack(RuntimeEnvironment.getApplication());
        assertEquals(0L, (long) await(dataTrack.getLatestGapTime()));
        assertFalse(await(dataTrack.getFirstSessionStartInsertState()));
        // An unknown key gives an empty object rather than null.
        assertEquals(0, await(dataTrack.getStaticSuperProperties("no_such_key")).length());
        await(dataTrack.setUserProperties("not json"));
        // Stored props that are not JSON also give an empty object instead of throwing.
        assertEquals(0, await(dataTrack.getStaticSuperProperties("last_user_set_props")).length());

        await(dataTrack.setLatestGapTime(1500L));
        await(dataTrack.setFirstSessionStartInsertState(true));
        assertEquals(1500L, (long) await(dataTrack.getLatestGapTime()));
        assertTrue(await(dataTrack.getFirstSessionStartInsertState()));
    }
}
