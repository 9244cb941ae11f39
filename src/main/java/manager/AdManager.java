package manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import app.activity.SplashActivity;
import app.adapter.BaseAdAdapter;
import app.consent.ConsentManager;
import app.firebase.FirebaseAnalyticsAdapter;
import app.firebase.RemoteConfigAdapter;
import app.share.ShareAdapter;

import bts.google.pay.PayManager;

import constants.AdKeys;

import com.jalvodex.ad.BTSAdManager;
import com.jalvodex.adapter.BTSAdapterBase;
import com.jalvodex.adapter.BTSAdapterManager;
import com.jalvodex.service.BTSConfigService;
import com.jalvodex.view.debug.BTSDraggableLogView;

import database.DbExecutor;

import loader.AdLoader;

import update.AppUpdateMgr;

/**
 * The static service locator every part of the SDK reaches the others through. Each service is
 * created once per process: the config, the adapter registry, the ad logic, the controller
 * (SplashActivity), the main-thread handler and the event bus (getPluginManager), plus the small
 * services of this package. The consent listener, the login handler and the track filter are also
 * reached under the name of the role a caller uses them in.
 * getInstance() gives the process-wide instance part: the attached activity, the application and
 * the store adapter.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private static BTSConfigService config;
    private static BTSAdapterManager adapterManager;
    private static BTSAdManager adManager;
    private static SplashActivity controller;
    private static LifecycleManager lifecycleManager;
    private static MainHandler handler;
    private static EventBus eventBus;
    private static PermissionHelper permissionHelper;
    private static UserState userState;
    private static AdState adState;
    private static Environment environment;
    private static PurchaseTracker purchaseTracker;
    private static RevenueReporter revenueReporter;
    private static AppStartup appStartup;
    private static AppServices appServices;
    private static PayManager payManager;
    private static ShareAdapter shareAdapter;
    private static AdLoader adLoader;
    private static AppUpdateMgr appUpdateMgr;
    private static BTSDraggableLogView logView;

    /** Set from the second activity start on: the controller has been initialised before. */
    private boolean initialized;
    private boolean activityCreated;

    private AdManager() {
    }

    // ---- start ----

    /**
     * Called from each activity's onCreate before the controller is bound to it.
     */
    public static void init() {
        INSTANCE.initialized = INSTANCE.activityCreated;
        INSTANCE.activityCreated = true;
    }

    public static synchronized AppStartup getAppStartup() {
        if (appStartup == null) appStartup = new AppStartup();
        return appStartup;
    }

    public static synchronized AppServices getAppServices() {
        if (appServices == null) appServices = new AppServices();
        return appServices;
    }

    /** Runs what follows a consent flow. */
    public static AppServices getConsentListener() {
        return getAppServices();
    }

    // ---- config ----

    public static synchronized BTSConfigService getConfig() {
        if (config == null) config = new BTSConfigService();
        return config;
    }

    // ---- adapter registry ----

    public static synchronized BTSAdapterManager getAdapterManager() {
        if (adapterManager == null) adapterManager = new BTSAdapterManager();
        return adapterManager;
    }

    // ---- ad logic ----

    public static synchronized BTSAdManager getAdProvider() {
        if (adManager == null) adManager = new BTSAdManager();
        return adManager;
    }

    public static synchronized AdLoader getAdLoader() {
        if (adLoader == null) adLoader = new AdLoader();
        return adLoader;
    }

    public static synchronized AdState getAdState() {
        if (adState == null) adState = new AdState();
        return adState;
    }

    // ---- controller ----

    public static synchronized SplashActivity getMainActivity() {
        if (controller == null) controller = new SplashActivity();
        return controller;
    }

    public static synchronized LifecycleManager getLifecycleManager() {
        if (lifecycleManager == null) lifecycleManager = new LifecycleManager();
        return lifecycleManager;
    }

    // ---- main thread ----

    public static synchronized MainHandler getHandler() {
        if (handler == null) handler = new MainHandler();
        return handler;
    }

    // ---- event bus ----

    public static synchronized EventBus getPluginManager() {
        if (eventBus == null) eventBus = new EventBus();
        return eventBus;
    }

    // ---- analytics, remote config, consent ----

    public static FirebaseAnalyticsAdapter getAnalytics() {
        return FirebaseAnalyticsAdapter.getInstance();
    }

    public static RemoteConfigAdapter getRemoteConfig() {
        return FirebaseAnalyticsAdapter.getInstance();
    }

    public static synchronized RevenueReporter revenueReporter() {
        if (revenueReporter == null) revenueReporter = new RevenueReporter();
        return revenueReporter;
    }

    public static ConsentManager getPrivacy() {
        return ConsentManager.getInstance();
    }

    // ---- pay and user ----

    public static synchronized PayManager getPayManager() {
        if (payManager == null) payManager = new PayManager();
        return payManager;
    }

    public static DbExecutor getOrderStore() {
        return DbExecutor.getInstance();
    }

    public static synchronized PurchaseTracker getPurchaseTracker() {
        if (purchaseTracker == null) purchaseTracker = new PurchaseTracker();
        return purchaseTracker;
    }

    public static synchronized UserState getUserState() {
        if (userState == null) userState = new UserState();
        return userState;
    }

    public static UserState getLoginHandler() {
        return getUserState();
    }

    // ---- platform ----

    public static synchronized Environment getEnvironment() {
        if (environment == null) environment = new Environment();
        return environment;
    }

    public static Environment getTrackFilter() {
        return getEnvironment();
    }

    public static synchronized PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) permissionHelper = new PermissionHelper();
        return permissionHelper;
    }

    public static synchronized ShareAdapter getUriRouter() {
        if (shareAdapter == null) shareAdapter = new ShareAdapter();
        return shareAdapter;
    }

    public static synchronized AppUpdateMgr updater() {
        if (appUpdateMgr == null) appUpdateMgr = new AppUpdateMgr();
        return appUpdateMgr;
    }

    public static void setLogView(BTSDraggableLogView view) {
        logView = view;
    }

    /** Shown on the main thread with the application context; dropped before the app exists. */
    public static void showToast(String tag, String text) {
        Application app = getMainActivity().getApplication();
        if (app != null) {
            getHandler().post(() -> Toast.makeText(app, tag + ": " + text, Toast.LENGTH_SHORT).show());
        }
    }

    // ---- instance part ----

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Activity getActivity() {
        return getMainActivity().getActivity();
    }

    public Application getApplication() {
        return getMainActivity().getApplication();
    }

    /** The services that need an activity start once the first one is attached. */
    public void attachActivity(Activity activity) {
        getAdapterManager().onActivityReady(activity);
        getAppServices().onActivityReady(activity);
    }

    /** The store adapter, which handles the pay messages 6602 and 6603. */
    public BTSAdapterBase getCallbackAdapter() {
        return getAdapterManager().getPayAdapter();
    }

    /** Runs at once when already on the main thread, else posts. */
    public void runOnUiThread(Runnable runnable) {
        if (getHandler().getLooper().isCurrentThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /** Message 1000: the splash the controller shows at start. */
    public void showSplash() {
        getMainActivity().initSplashImage();
        getMainActivity().checkSplashAd(getLifecycleManager().getTimeSinceInit());
    }

    /** Message 6100: after the splash, the promo dialog when the config has one. */
    public void showNextAd() {
        if (!TextUtils.isEmpty(BaseAdAdapter.getConfigString(AdKeys.PROMO_DIALOG))) {
            getMainActivity().schedulePromo();
        }
    }
}
