/*
 * Forwards ad revenue events to PAGSdk, initializing that SDK on demand. A lazily created
 * singleton registers itself with the ad manager's adapters on first access; Init obtains it and
 * sets the debug flag, which also starts SDK initialization. onEvent re-runs initialization if it
 * has not succeeded before passing revenue JSON on.
 */
package pangle;

import com.jalvodex.util.debug.BTSDebug;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import org.json.JSONObject;

import manager.AdManager;
import tracker.AdRevenueTracker;

public class PangleTracker extends AdRevenueTracker {
    private static PangleTracker instance = null;
    private boolean debugLog = false;

    /**
     * Passes the tracker tag and its BuildConfig class name to logVersionName.
     */
    public PangleTracker()
    {
        logVersionName("bts_pangle_track", "com.jalvodex.pangle.track.BuildConfig");
    }

    public static void Init()
    {
        PangleTracker tracker = PangleTracker.getInstance();
        // Disable debug log by default
        tracker.setDebugLog(false);
    }

    /**
     * Only the first call creates the instance and registers it with the adapter manager; later
     * calls return the same object.
     */
    protected static PangleTracker getInstance() {
        if (instance == null) {
            instance = new PangleTracker();
            AdManager.getAdapterManager().addAdapters("bts_pangle_track", instance);
        }
        return instance;
    }

    /**
     * Returns early when the SDK already reports success; otherwise builds a config from the app
     * id in the ad config and the current debugLog value, then starts init with the inherited
     * activity. Both callbacks only log, so a failure leaves isInitSuccess false and the next
     * revenue event tries again.
     */
    protected void initSdk() {

        boolean isInit = PAGSdk.isInitSuccess();

        BTSDebug.LogD("bts_pangle_track", "version",
                PAGSdk.getSDKVersion(), "pangle init success status = ", BTSDebug.LogStr(isInit));

        if (isInit) {
            return;
        }

        String appId = AdManager.getConfig().getOtherString("a847d7284ea8ff72e7491df7d32d9ef0");
        PAGConfig config =
                new PAGConfig.Builder()
                    .appId(appId)
                    .appIcon(1)
                    .debugLog(debugLog)
                    .build();

        PAGSdk.init(getActivity(), config, new PAGSdk.PAGInitCallback(){

            @Override
            public void fail(int i, String s) {
                BTSDebug.LogD("bts_pangle_track", "pangle init fail: " + i);
            }

            @Override
            public void success() {
                BTSDebug.LogD("bts_pangle_track", "pangle init success: ");
            }
        });

        BTSDebug.LogD("bts_pangle_track", "init pangle");
    }

    /**
     * Every event is logged, but only AdRevenue events with a non-null parameter object reach
     * PAGSdk; all others are dropped.
     */
    @Override
    public void onEvent(String eventId, JSONObject paramMap) {
        BTSDebug.LogD("bts_pangle_track", "onEvent eventId: ", eventId);
        if (paramMap != null){
            if (eventId.equals("AdRevenue")) {
                // While the SDK is not initialized, a revenue event first triggers initialization,
                // then is forwarded.
                if (!PAGSdk.isInitSuccess())
                    initSdk();
                BTSDebug.LogD("bts_pangle_track", "onEvent adRevenueJson: ", paramMap.toString());
                // send
                PAGSdk.setAdRevenue(paramMap);
            }
        }
    }

    public void setDebugLog(boolean debugLog)
    {
        this.debugLog = debugLog;

        // Initialize the sdk
        this.initSdk();
    }
}
