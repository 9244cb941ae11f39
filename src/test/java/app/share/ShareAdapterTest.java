/*
 * Tests sharing through AdManager.getUriRouter().share and SystemShare.ShareBuilder on a
 * Robolectric activity. Each share that starts ends in an ACTION_CHOOSER intent wrapping an
 * ACTION_SEND, which shared unwraps. An image share first starts a pick for result and only shares
 * once that result is delivered. installChooser registers a chooser activity in the shadow package
 * manager; the SystemShare test shows that without it, or without text or uri, nothing starts.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.jalvodex.activity.BTSActivityBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ShareAdapterTest {
    private BTSActivityBase activity;

    @Before
    public void setUp() {
        // A fresh activity per test, so started-activity queues never carry over.
        activity = Robolectric.buildActivity(BTSActivityBase.class).setup().get();
    }

    /** A device resolves the share sheet to its system chooser. */
    private void installChooser() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        // CATEGORY_DEFAULT is added because implicit intents resolve only to activities whose
        // filter has the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        // The component is added first and then given the filter, so ACTION_CHOOSER resolves to
        // it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails at once if the started intent is not a chooser, then returns the intent it wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void textShareStartsChooserWithText() {
        AdManager.getUriRouter().share(activity, ShareAdapter.ShareType.TEXT, "come and play");
        Intent send = shared(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come and play", send.getStringExtra(Intent.EXTRA_TEXT));
        // No placeholder subject reaches the recipients.
        assertNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void imageShareAsksForMediaAndSharesPickedUri() {
        installChooser();
        AdManager.getUriRouter().share(activity, ShareAdapter.ShareType.ImageOnly, null);
        // Runs work posted to the main looper, where the pick is started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Delivers RESULT_OK with the picked uri as data back to the pick request; this is what
        // triggers the share.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent send = shared(shadowOf(activity).getNextStartedActivity());
        assertEquals("image/*", send.getType());
        assertEquals(picked, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void systemShareStartsOnlyWhatItCanShare() {
        // No chooser on the device: nothing starts.
        new SystemShare.ShareBuilder(activity).setType(ShareContentType.TEXT).setText("hi").build().share();
        // A null next-started activity means the share started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        installChooser();
        // Text without text, or a file without a uri, is refused.
        new SystemShare.ShareBuilder(activity).setType(ShareContentType.TEXT).build().share();
        // VIDEO with no uri set is the file case that is refused.
        new SystemShare.ShareBuilder(activity).setType(ShareContentType.VIDEO).build().share();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a chooser present and text set, the same share now starts.
        new SystemShare.ShareBuilder(activity).setType(ShareContentType.TEXT).setText("hi").build().share();
        Intent send = shared(shadowOf(activity).getNextStartedActivity());
        assertEquals("text/plain", send.getType());
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
