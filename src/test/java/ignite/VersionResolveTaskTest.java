/*
 * Checks VersionResolveTask, which asks a bound service for its version, stores the outcome in the
 * handle's versionResult and then posts a completion task to the main looper. A service is bound
 * to the handle by running a ServiceConnectTask with a local Binder, and the completion is a
 * second ServiceConnectTask whose handle counts its calls. The three cases are a JSON answer, an
 * answer that is not JSON and no bound service; the last two must both fail, but only the bad
 * answer is reported.
 */
package ignite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric runs a plain Application, so no application class from the manifest starts up around
 * these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionResolveTaskTest {

    /**
     * A local Binder that answers version() with a fixed string, so no real service process is
     * needed.
     */
    private static class LocalService extends Binder implements IgniteServiceHandle.Service {
        private final String answer;

        LocalService(String answer) {
            this.answer = answer;
        }

        @Override
        public String version() {
            return answer;
        }
    }

    private final ComponentName name = new ComponentName("com.ignite.service", "IgniteService");

    /** Resolves the version of a service answering `answer`; returns the number of completions run. */
    private int resolve(IgniteServiceHandle handle, String answer) {
        // Binds the local service to the handle before the version is asked for.
        new ServiceConnectTask(handle, name, new LocalService(answer)).run();
        int[] completed = {0};
        IgniteServiceHandle onComplete = new IgniteServiceHandle() {
            @Override
            public void handleServiceConnected(ComponentName n, IBinder b) {
                completed[0]++;
            }
        };
        // The completion task gets a null binder; only the count of its calls is checked.
        new VersionResolveTask(handle, new ServiceConnectTask(onComplete, name, null)).run();
        // Nothing has run yet because the completion is posted to the main looper, not called
        // inline.
        assertEquals(0, completed[0]);
        // Running the looper's pending tasks delivers the posted completion.
        shadowOf(Looper.getMainLooper()).idle();
        return completed[0];
    }

    @Test
    public void serviceVersionBecomesTheResultAndCompletionIsPosted() {
        IgniteServiceHandle handle = new IgniteServiceHandle();
        assertEquals(1, resolve(handle, "{\"version\":\"2.1.0\"}"));
        assertTrue(handle.versionResult.success);
        AuthComponent auth = new AuthComponent(handle, null);
        assertEquals("2.1.0", auth.getVersion());
        // The identifier is the package of the ComponentName the service was bound with.
        assertEquals("com.ignite.service", auth.getIdentifier());
        assertTrue(auth.isConnected());
    }

    @Test
    public void failingServiceGivesTheFailedResultAndAReport() {
        IgniteServiceHandle handle = new IgniteServiceHandle();
        assertEquals(1, resolve(handle, "not json"));
        assertFalse(handle.versionResult.success);
        // A failed answer leaves the version as the empty string.
        assertEquals("", handle.versionResult.version);
        // The bad answer must be logged under ErrorReporter with this message and the exception
        // attached.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").stream()
                .anyMatch(l -> l.msg.equals("ONE_DT_GENERAL_ERROR") && l.throwable != null));
    }

    @Test
    public void unboundServiceFailsWithoutAReport() {
        IgniteServiceHandle handle = new IgniteServiceHandle();
        int[] completed = {0};
        // No ServiceConnectTask runs first, so the handle has no service bound.
        new VersionResolveTask(handle, new ServiceConnectTask(new IgniteServiceHandle() {
            @Override
            public void handleServiceConnected(ComponentName n, IBinder b) {
                completed[0]++;
            }
        }, name, null)).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed[0]);
        assertFalse(handle.versionResult.success);
        // With no service there is no error report, only the failed result and the completion.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").isEmpty());
    }
}
