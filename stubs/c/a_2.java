// Stand-in for the CyreLio analytics SDK's start-up entry (obfuscated name c.a_2): keeps the
// settings it is given and gives this install an id.
package c;

import android.app.Application;
import android.util.Log;

import java.util.UUID;

public final class a_2 {
    static final String TAG = "CyreLio";

    static Application application;
    static String appId;
    static String channel;
    static String market;
    static String installId;

    private a_2() {
    }

    public static synchronized void a(Application app, String appId, String channel, String market,
                                      boolean logEnabled, int option, boolean flag) {
        application = app;
        a_2.appId = appId;
        a_2.channel = channel;
        a_2.market = market;
        if (installId == null) {
            installId = UUID.randomUUID().toString();
        }
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " market=" + market);
        b_2.reportId();
    }
}
