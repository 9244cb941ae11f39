/*
 * Routes analytics requests from the event bus and from direct calls into the static methods of
 * b_2, c.c_2, c.a_2 and p.a_2. getInstance builds one shared tracker and registers it with the
 * adapter manager under TAG. Init then runs initSdk, which subscribes the tracker to the plugin
 * manager, reads the id and JSON settings from config and passes them to c.a_2.a. onEvent turns
 * each event's action string into an index and dispatches on it to plain tracking, user-property,
 * set-once, add and timer methods. Three JSON objects hold state between calls: userProperties,
 * userSetOnceProps and superProperties.
 */
package cyrelio;

import android.os.Bundle;

import analytics.AnalyticsAdapter;

import c.b_2;

import com.jalvodex.event.BTSEvent;
import com.jalvodex.model.BTSModelBase;
import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;

import eventbus.AdapterId;
import events.EventListener;

import constants.AdKeys;

import manager.AdManager;

import model.ValueModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import stats.AdStatsBase;

import app.util.AppInfo;
import app.util.StringUtil;

/**
 * cyrelio
 */
public class CyreLioTracker extends AnalyticsAdapter implements EventListener {
    private static final String TAG = "bts_cyrelio";
    private static CyreLioTracker instance;
    /**
     * Created on the first set-once call and never cleared, so keys pile up across calls and every
     * userSetOnce call sends all keys gathered so far, not only the new ones.
     */
    JSONObject userSetOnceProps;

    public CyreLioTracker() {
        logVersionName(TAG, "com.jalvodex.cyrelio.BuildConfig");
    }

    /**
     * getInstance runs first, so the tracker is built and registered with the adapter manager
     * before initSdk subscribes it.
     */
    public static void Init()
    {
        getInstance().initSdk(null);
    }

    /**
     * Each non-null entry is put into the shared userProperties without flushing, and one flush
     * then sends the whole object. If an exception stops the loop, keys already put stay in
     * userProperties and go out with the next flush.
     */
    private void setUserPropertiesFromBundle(Bundle bundle)
    {
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    Object inObj = bundle.get(key);
                    if (inObj != null) {
                        putUserProperty(key, inObj, false);
                    }
                }
                flushUserSet();
            } catch (Exception e) {
                BTSDebug.LogE(TAG, e);
            }
        }
    }

    /**
     * A null object is ignored, and failures from b_2.f are logged instead of thrown.
     */
    private void userSet(JSONObject userProperties) {
        if (userProperties != null) {
            try {
                BTSDebug.LogD(TAG, "userSet:", BTSDebug.LogStr(userProperties));
                b_2.f(userProperties);
            } catch (Exception e) {
                BTSDebug.LogE(TAG, e);
            }
        }
    }

    /**
     * The first call builds the tracker, registers it under TAG and enables the ad state. Later
     * calls return that same object without registering again.
     */
    public static CyreLioTracker getInstance()
    {
        if (instance == null)
        {
            instance = new CyreLioTracker();
            AdManager.getAdapterManager().addAdapters(TAG, instance);
            AdManager.getAdState().setEnabled(true);
        }
        return instance;
    }

    /**
     * Stays empty until initSdk finds a usable configured id, and that value is what goes to
     * c.a_2.a.
     */
    private String cyreLioId = "";

    /**
     * Logs the id and stores it in the AppInfo cache; the cyreLioId field is left unchanged.
     */
    private void setCyreLioId(String cyreLioId)
    {
        BTSDebug.LogD(TAG, "cyreLioId=", cyreLioId);
        AppInfo.setCachedAppId(cyreLioId);
    }

    /**
     * One mutable object that getSuperProperties returns by reference, so the supplier passed to
     * b_2.b always sees the latest setSuperProperty changes.
     */
    private final JSONObject superProperties = new JSONObject();

    private JSONObject getSuperProperties() {
        return superProperties;
    }

    /**
     * Each key is merged through setSuperProperty, which overwrites an existing key of the same
     * name. A null argument throws at keys() and is only logged. A failure part-way keeps the keys
     * already merged.
     */
    public void setSuperProperties(JSONObject properties) {
        try {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                setSuperProperty(key, properties.get(key));
            }
        } catch (Exception e) {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * Has the same effect as track with null properties.
     */
    public void trackEvent(String eventName) {
        BTSDebug.LogD(TAG, "track:", eventName);
        b_2.c(eventName);
    }

    /**
     * A null or empty bundle leaves jsonObject null, so track takes the name-only path. For
     * example, a bundle holding level=3 becomes {"level":3} and reaches b_2.d.
     */
    public void trackEventWithBundle(String eventName, Bundle bundle) {
        try {
            JSONObject jsonObject = null;
            if (bundle != null && !bundle.isEmpty()) {
                jsonObject = new JSONObject();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object objValue = bundle.get(key);
                    jsonObject.put(key, objValue);
                }
            }
            this.track(eventName, jsonObject);
        } catch (JSONException e) {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * The four timer methods map one-to-one onto c.c_2.a to d. Only the end call carries
     * properties.
     */
    public void trackTimerEnd(String eventName, JSONObject properties) {
        c.c_2.a(eventName, properties);
    }

    public void trackTimerPause(String eventName) {
        c.c_2.b(eventName);
    }

    public void trackTimerResume(String eventName) {
        c.c_2.c(eventName);
    }

    public void trackTimerStart(String eventName) {
        c.c_2.d(eventName);
    }

    /**
     * Unlike setUserPropertiesFromBundle, this builds a fresh object on every call and keeps
     * nothing between calls. With org.json, putting a null value removes the key, so null bundle
     * entries are not sent.
     */
    public void userAddFromBundle(Bundle bundle)
    {
        JSONObject userProperties = new JSONObject();
        if (bundle != null) {
            try {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object obj = bundle.get(key);
                    userProperties.put(key, obj);
                }

                userAdd(userProperties);
            } catch (Exception e) {
                BTSDebug.LogE(TAG, e);
            }
        }
    }

    /**
     * A null object is ignored, and failures from b_2.e are logged.
     */
    public void userAdd(JSONObject userProperties)
    {
        if (userProperties != null)
        {
            try
            {
                BTSDebug.LogD(TAG, "userAdd:", BTSDebug.LogStr(userProperties));
                b_2.e(userProperties);
            }
            catch (Exception e)
            {
                BTSDebug.LogE(TAG, e);
            }
        }
    }

    /**
     * Filled by putUserProperty and never cleared in this class, so each flush sends every key put
     * so far.
     */
    private final JSONObject userProperties = new JSONObject();

    public void flushUserSet()
    {
        userSet(userProperties);
    }

    /**
     * flush=false lets callers batch several puts. For example, put("a",1,false) then
     * put("b",2,true) makes userSet receive {"a":1,"b":2}.
     */
    public void putUserProperty(String key, Object value, boolean flush)
    {
        try
        {
            userProperties.put(key, value);
            if (flush)
            {
                flushUserSet();
            }
        }
        catch (Exception e)
        {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * Only a ValueModel sends anything, but any model still creates userSetOnceProps. An empty
     * value is replaced by the key constant itself. A null value throws at isEmpty and is only
     * logged. The send includes any keys gathered earlier from bundles.
     */
    public void userSetOnceFromModel(BTSModelBase model) {
        try {
            if(userSetOnceProps == null){
                userSetOnceProps = new JSONObject();
            }
            if(model instanceof ValueModel)
            {
                String rv=((ValueModel) model).value;
                if(rv.isEmpty()) {
                    rv=AdKeys.ONCE_PROPERTY_KEY;
                }
                userSetOnceProps.put(AdKeys.ONCE_PROPERTY_KEY,rv);

                userSetOnce(userSetOnceProps);
            }
        } catch (Exception e) {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * Bundle keys are merged into the same gathered object, overwriting equal keys. A null bundle
     * creates the object but sends nothing.
     */
    public void userSetOnceFromBundle(BTSBundle bundle) {
        try {
            if(userSetOnceProps == null){
                userSetOnceProps = new JSONObject();
            }

            if (bundle != null) {
                Set<String> keys = bundle.getBundle().keySet();
                for (String key : keys) {
                    Object obj = bundle.getBundle().get(key);
                    userSetOnceProps.put(key, obj);
                }
                userSetOnce(userSetOnceProps);
            }

        } catch (Exception e) {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * A null object is ignored, and failures from b_2.g are logged.
     */
    public void userSetOnce(JSONObject properties) {
        if (properties != null) {
            try {
                BTSDebug.LogD(TAG, "userSetOnce:", BTSDebug.LogStr(properties));
                b_2.g(properties);
            } catch (Exception e) {
                BTSDebug.LogE(TAG, e);
            }
        }
    }

    @Override
    public void onTrackEvent(String category, String action, double value, String label, Object extraArgs)
    {
        try
        {
            // extraArgs is passed on only when it is a Map, otherwise null.
            p.a_2.a(category, action, value, label, extraArgs instanceof Map ? (Map) extraArgs : null);
        }
        catch (Exception e)
        {
            BTSDebug.LogE(TAG, e);
        }
    }

    @Override
    public void onEvent(BTSEvent e)
    {
        if (e == null)
        {
            return;
        }
        try {
            // Dispatch happens in two steps. The action string is first mapped to an index, and
            // any string that matches none of the cases leaves -1.
            int what = -1;
            switch (e.mEventAction) {
                case "ee83b168ede624e7910d60d30eab8a5c":
                    what = 0;
                    break;
                case "955315a1dc6cf6a565438210dd2f49b1":
                    what = 1;
                    break;
                case "81ceefe3ec4d3342c130766d61a6c63d":
                    what = 2;
                    break;
                case "39e06475699e5e9eead14eaa48834e13":
                    what = 3;
                    break;
                case "ccf4e337c265670d1eec32c884efc842":
                    what = 4;
                    break;
                case "8244b69157e70cfb95c4b36185292dcb":
                    what = 5;
                    break;
                case "9592ed484d3ee8cbc808246070455c88":
                    what = 6;
                    break;
                case "91346bc0732158fc7315450fce7259fc":
                    what = 7;
                    break;
                case "fe59ec8d97f2072ab976e294ce40dedd":
                    what = 8;
                    break;
                case "4f351c4dbd21786d43ed27e94cbbb47f":
                    what = 9;
                    break;
                case "4850806e534bb68bda20701a9eebc0e1":
                    what = 10;
                    break;
                case  "f4b8ab508dc8e56938eba9a1decf18e8":
                    what = 11;
                    break;
            }
            // An index of -1 reaches default, which tracks getString(0) as a plain event. A wrong
            // payload type throws ClassCastException, and a missing bundle throws
            // NullPointerException. The outer catch logs both.
            switch (what) {
                case 0: {
                    this.trackEvent(e.getString(0));
                    break;
                }
                case 1: {
                    // For this case the event name sits at index 0 and the bundle at index 1.
                    BTSBundle apNameEventParamBundle = (BTSBundle) e.getObject(1);
                    this.trackEventWithBundle(e.getString(0), apNameEventParamBundle.getBundle());
                    break;
                }
                case 2: {
                    JSONObject eventProps = (JSONObject) e.getObject(1);
                    this.track(e.getString(0), eventProps);
                    break;
                }
                // setSuperProp
                case 3: {
                    JSONObject superProperties = (JSONObject) e.getObject(0);
                    this.setSuperProperties(superProperties);
                    break;
                }
                // Unlike case 5, this path goes through the shared userProperties, so earlier puts
                // are sent along with it.
                case 4: {
                    BTSBundle apNameEventParamBundle = (BTSBundle) e.getObject(0);
                    this.setUserPropertiesFromBundle(apNameEventParamBundle.getBundle());
                    break;
                }
                case 5: {
                    JSONObject userProperties = (JSONObject) e.getObject(0);
                    this.userSet(userProperties);
                    break;
                }
                case 6: {
                    BTSBundle apNameEventParamBundle = (BTSBundle) e.getObject(0);
                    this.userSetOnceFromBundle(apNameEventParamBundle);
                    break;
                }
                case 7: {
                    BTSModelBase model = (BTSModelBase) e.getObject(0);
                    this.userSetOnceFromModel(model);
                    break;
                }
                case 8: {
                    JSONObject userProperties2 = (JSONObject) e.getObject(0);
                    this.userSetOnce(userProperties2);
                    break;
                }
                case 9: {
                    BTSBundle apNameEventParamBundle = (BTSBundle) e.getObject(0);
                    userAddFromBundle(apNameEventParamBundle.getBundle());
                    break;
                }
                case 10:
                {
                    JSONObject userProperties = (JSONObject) e.getObject(0);
                    userAdd(userProperties);
                    break;
                }
                // The timer method name comes from the no-argument getString(), the event name
                // from index 1 and properties from index 2. Only trackTimerEnd uses the
                // properties.
                case 11: {
                    String method = e.getString();
                    String eventName = e.getString(1);
                    JSONObject properties = (JSONObject) e.getObject(2);
                    int tid = -1;
                    switch (method) {
                        case "trackTimerStart":
                            tid=0;
                            break;
                        case "trackTimerPause":
                            tid=1;
                            break;
                        case "trackTimerResume":
                            tid=2;
                            break;
                        case "trackTimerEnd":
                            tid=3;
                            break;
                    }
                    // A method name outside the four known ones leaves tid at -1, and the event is
                    // then dropped silently.
                    switch (tid) {
                        case 0: { // "trackTimerStart"
                            this.trackTimerStart(eventName);
                            break;
                        }
                        case 1: { // "trackTimerPause"
                            this.trackTimerPause(eventName);
                            break;
                        }
                        case 2: { // "trackTimerResume"
                            this.trackTimerResume(eventName);
                            break;
                        }
                        case 3: { // "trackTimerEnd"
                            this.trackTimerEnd(eventName, properties);
                            break;
                        }
                    }
                    break;
                }
                default: {
                    this.trackEvent(e.getString(0));
                    break;
                }
            }
        } catch (Exception ex) {
            BTSDebug.LogE(TAG, ex);
        }
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        // Null properties send only the name through b_2.c. Otherwise the name and properties go
        // through b_2.d.
        if (properties == null) {
            BTSDebug.LogD(TAG, "track:", eventName);
            b_2.c(eventName);
        } else {
            BTSDebug.LogD(TAG, "track:", eventName, ", params:", BTSDebug.LogStr(properties));
            b_2.d(eventName, properties);
        }
    }

    protected void initSdk(AdStatsBase adStatsBase) {
        // The subscription happens before the try block, so the tracker still receives events even
        // if reading config or initialising throws.
        AdManager.getPluginManager().subscribe(AdapterId.CyreLio, this);
        try {

            String appId0 = "566ee6e0a96db1f6c97b9f5434d58348";
            // The config key is an opaque literal. The result is used only when
            // StringUtil.isNullOrEmptyOrMarked rejects it.
            String appId = AdManager.getConfig().getOtherString(appId0);
            // When no id is configured, cyreLioId stays empty and initialisation still continues
            // with it.
            if (!StringUtil.isNullOrEmptyOrMarked(appId)) {
                this.cyreLioId = appId;
            } else {
                BTSDebug.LogE(TAG, "cyrelio app id is null");
            }

            String key_v = "6ada6b873a2a56ae6292425329cd85ac";
            String key_v2 = "2ce6d4bd940f95d4a675cbb4d683d3bd";

            // Both config texts are parsed as fastjson2 objects only when present and not marked.
            // Otherwise cc and xxx stay null.
            String ccText = AdManager.getConfig().getOtherString(key_v);
            com.alibaba.fastjson2.JSONObject cc = null;
            if (!StringUtil.isNullOrEmptyOrMarked(ccText))
            {
                cc = com.alibaba.fastjson2.JSON.parseObject(ccText);
            }

            String xxxText = AdManager.getConfig().getOtherString(key_v2);
            com.alibaba.fastjson2.JSONObject xxx = null;
            if (!StringUtil.isNullOrEmptyOrMarked(xxxText))
            {
                xxx = com.alibaba.fastjson2.JSON.parseObject(xxxText);
            }

            String content = null;
            if(cc!=null)
            {
                // content is the value stored in cc under the empty-string key.
                content = cc.getString("");
            }

            // falls back to "Default" when no content entry is configured
            String cv = xxx != null ? xxx.getString(content == null ? "Default" : content) : "";

            String marketName = AdManager.getConfig().getOtherString("58549fd2481e6c98e14684f2c591990d");
            // Only the null or empty check is applied here, so a marked value is kept rather than
            // replaced by "gp".
            if(StringUtil.isNullOrEmpty(marketName))
            {
                marketName = "gp";
            }

            // This call receives the application, the configured id (possibly empty), the chosen
            // cv, the market name and the logcat flag from BTSDebug.
            c.a_2.a(
                    getActivity().getApplication(),
                    this.cyreLioId,
                    cv,
                    marketName,
                    BTSDebug.IsLogcatData(),
                    3,
                    false
            );

            // The callback only caches the reported id in AppInfo. The cyreLioId field keeps the
            // configured value.
            b_2.a(
                    appId1 -> setCyreLioId(appId1)
            );
            // Runs only when every earlier step in the try block succeeded. An exception before
            // this line leaves the super-property supplier unregistered.
            registerSuperProperties();
        }
        catch (Exception e) {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * 注册动态公共属性，其中每个 Property 的数值类型是非常量的，可以动态变化的。
     */
    public void registerSuperProperties() {
        try {
            // The supplier returns the live superProperties object, not a snapshot.
            b_2.b(
                    // 定义回调方法
                    ()->getSuperProperties()
            );
        } catch (Exception e) {
            BTSDebug.LogE(TAG, e);
        }
    }

    /**
     * Overwrites any earlier value for the key and logs the whole object after each change.
     */
    public void setSuperProperty(String key, Object property) {
        try {
            superProperties.put(key, property);
            BTSDebug.LogD(TAG, " L ", BTSDebug.LogStr(superProperties));
        } catch (Exception e) {
            BTSDebug.LogE(TAG, e);
        }
    }
}
