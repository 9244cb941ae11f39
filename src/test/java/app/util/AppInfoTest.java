package app.util;

import static org.junit.Assert.assertEquals;

import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.jni.BTSJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void advertisingIdLookupAnswers() throws InterruptedException {
        Robolectric.buildActivity(BTSActivityBase.class).setup();
        // The preferences live as long as the process: forget an id an earlier test kept.
        PrefsUtil.putString("AdvertisingId", "");
        // Nothing kept yet: the answer is empty while the lookup runs. With no Play services
        // here the lookup fails (clearing the cache) and the answer stays empty.
        assertEquals("", BTSJniService.uniqueIdentifier());
        for (int i = 0; i < 100 && AppInfo.getGaidCache() != null; i++) {
            Thread.sleep(50);
        }
        assertEquals("", BTSJniService.uniqueIdentifier());

        // A kept id answers at once, to the caller and to its callback.
        String id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        PrefsUtil.putString("AdvertisingId", id);
        String[] received = new String[1];
        assertEquals(id, AppInfo.requestAdvertisingId(got -> received[0] = got));
        assertEquals(id, received[0]);
        assertEquals(id, BTSJniService.uniqueIdentifier());
    }
}
