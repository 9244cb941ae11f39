/*
 * Checks that AdsSdk.setDebugMode drives two logger switches at once. true enables MraidLogger and
 * sets i_2.level to debug; false disables it and sets the level to none. Robolectric runs it with
 * a plain Application.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.logging.LogLevel;
import app.mraid.MraidLogger;
import io.bidmachine.iab.mraid.i_2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsSdkTest {

    @Test
    public void debugSwitchReachesBothLoggers() {
        AdsSdk.setDebugMode(true);
        assertTrue(MraidLogger.isEnabled());
        assertEquals(LogLevel.Level.debug, i_2.level);
        AdsSdk.setDebugMode(false);
        assertFalse(MraidLogger.isEnabled());
        assertEquals(LogLevel.Level.none, i_2.level);
    }
}
