/*
 * Stand-in for the MRAID logger of the BidMachine SDK, which no registry serves: it keeps the log
 * level it is given.
 */
package io.bidmachine.iab.mraid;

import android.util.Log;

import app.logging.LogLevel;

public class i_2 {

    public static volatile LogLevel.Level level = LogLevel.Level.none;

    public static void g(LogLevel.Level newLevel) {
        level = newLevel;
        Log.d("MraidLog", "level=" + newLevel);
    }
}
