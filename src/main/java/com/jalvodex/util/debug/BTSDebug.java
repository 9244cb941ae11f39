/*
 * Routes the SDK's diagnostic output to Android logcat, with most of it gated behind a debug flag.
 * That flag is forced on through SetDebug or otherwise taken from the environment's debuggable
 * state. Named log switches are read from the ad config when the class initializes, resolved once
 * each through LogLevelResolver, and the answer is cached for later calls. The many LogD, LogW and
 * LogToast overloads only pad their arguments with nulls and funnel into two formatting helpers,
 * which build the text with buildLogMessage; error-level paths also prefix the caller's class,
 * method and line. The LogStr family and the status namers return text only in debug mode and null
 * otherwise, so callers can build log arguments cheaply when logging is off.
 */
package com.jalvodex.util.debug;

import android.os.Bundle;
import android.util.Log;

import callback.AdCallType;

import loglevel.LogLevelResolver;

import com.alibaba.fastjson2.JSON;
import com.jalvodex.ad.BTSAdManager;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.model.BTSModelBase;

import manager.AdManager;

import eventbus.AdapterId;

import app.util.AppInfo;
import app.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BTSDebug {

    /**
     * Set only by SetDebug. When true, it makes IsDebug return true whatever the environment
     * reports, and it is the only condition under which IsDebugSwitchOn consults a switch at all.
     */
    private static boolean debugOverride = false;

    public static void SetDebug(boolean bDebug) {
        debugOverride = bDebug;
    }

    /**
     * These switch names are fetched from AdManager's config when the class is first initialized,
     * so the config must be available before any BTSDebug member is touched. A null or empty value
     * leaves the matching check false for good, because the field is final and IsSwitchOn rejects
     * it.
     */
    public static final String adLogSwitch = AdManager.getConfig().getOtherString("1a40e3b44a9921ff6fd314b98c3813f2");

    public static final String logcatDataSwitch = AdManager.getConfig().getOtherString("bbaa95f1b744fac2be4ce3ceb0f6e790");

    public static final String cmpSwitch = AdManager.getConfig().getOtherString("d7bcdc25555c1a0cf8518c7501ef1cf7");

    public static final String logcatSwitch = AdManager.getConfig().getOtherString("e239a02a6d41062a8c158411b1cc3940");

    public static final String logcatPoolSwitch = AdManager.getConfig().getOtherString("04d86b9241c6b4f85b318eb6ac2a0975");

    // Cache of switch lookups: 1 = enabled, 2 = disabled
    private static final Map<String, Integer> debugCache = new ConcurrentHashMap<>();

    /**
     * Returns true when forced on by SetDebug, otherwise whatever the environment reports as
     * debuggable. The V, D, W and Toast paths and the LogStr helpers all check this.
     */
    public static boolean IsDebug() {
        if (debugOverride)
            return true;
        return AdManager.getEnvironment().isDebuggable();
    }

    public static boolean IsAdLog() {
        return IsSwitchOn(adLogSwitch);
    }

    public static boolean IsCMP() { return IsSwitchOn(cmpSwitch); }

    public static boolean IsLogcatData() {
        return IsSwitchOn(logcatDataSwitch);
    }

    public static boolean IsLogcat() {
        return IsSwitchOn(logcatSwitch);
    }

    public static boolean IsLogcatPool() {
        return IsSwitchOn(logcatPoolSwitch);
    }

    /**
     * Unlike IsSwitchOn, this ignores the environment's debuggable state: without SetDebug(true)
     * it returns false for any key, even one that would resolve as enabled.
     */
    public static boolean IsDebugSwitchOn(String switchKey) {
        if (debugOverride)
            return IsSwitchOn(switchKey);
        return false;
    }

    public static boolean IsSwitchOn(String switchKey) {
        if (StringUtil.isNullOrEmpty(switchKey))
            return false;
        // A cached answer is reused for the life of the process, since nothing in this class
        // removes entries, so a change in the resolved level after the first lookup is not seen.
        if (debugCache.containsKey(switchKey)) {
            Integer value = debugCache.get(switchKey);
            return value != null && value == 1; // 1 = true (allowed), 2 = false
        }

        // Enabled when the resolved level is VERBOSE or matches the package name
        String result = LogLevelResolver.resolve(switchKey);
        // Example: if the resolver returns "VERBOSE", the switch is on and 1 is cached. If it
        // returns any other text that is not the app's package name, 2 is cached and later calls
        // return false without resolving again.
        boolean allowed = result.equals("VERBOSE") || result.equals(AppInfo.getPackageName());
        debugCache.put(switchKey, allowed ? 1 : 2); // 1 = allowed, 2 = blocked
        return allowed;
    }

    /**
     * Verbose output is dropped unless IsDebug holds. It uses the shared bts_common tag and never
     * adds a caller prefix.
     */
    public static void LogV(String msg) {
        if (BTSDebug.IsDebug()) {
            Log.v("bts_common", msg);
        }
    }

    /**
     * Each LogD overload only fills its unused message slots with null and passes toast=false; the
     * IsDebug gate and formatting happen in logFormatted. Null or empty extra pieces are skipped,
     * so LogD("t", "a", null, "", "b") logs "ab" under tag t.
     */
    public static void LogD(String Text) {
        logFormatted("bts_common", Text, null,null,null, null,null, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg) {
        logFormatted(tag, msg, null,null,null, null,null, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1) {
        logFormatted(tag, msg, msg1,null,null, null,null, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2) {
        logFormatted(tag, msg, msg1,msg2,null, null,null, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3) {
        logFormatted(tag, msg, msg1,msg2,msg3, null,null, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,null, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, null,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,null, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, null,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,null, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,msg9, null,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,msg9, msg10,null, false);
    }

    public static void LogD(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,msg9, msg10,msg11, false);
    }

    /**
     * Info output bypasses IsDebug and is written to logcat in every build, unlike LogD and LogW.
     */
    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LogI(String msg) {
        Log.i("bts_common", msg);
    }

    /**
     * The one- and two-argument LogW forms log the text as given with no caller prefix, while the
     * longer forms below go through logWarnFormatted, which adds one.
     */
    public static void LogW(String msg) {
        if (BTSDebug.IsDebug()) {
            Log.w("bts_common", msg);
        }
    }

    public static void LogW(String tag, String msg) {
        if (BTSDebug.IsDebug()) {
            Log.w(tag, msg);
        }
    }

    /**
     * logWarnFormatted asks for the caller prefix at a fixed depth, so this overload and its
     * siblings must call it directly. An extra wrapper in between would make the prefix name that
     * wrapper instead of the real caller.
     */
    public static void LogW(String tag, String msg, String msg1) {
        logWarnFormatted(tag, msg, msg1,null,null, null,null, null,null, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2) {
        logWarnFormatted(tag, msg, msg1, msg2,null, null,null, null,null, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3,null, null, null,null, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3, String msg4) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3, msg4,null, null,null, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3, msg4,msg5, null,null, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3, msg4,msg5, msg6,null, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3, msg4,msg5, msg6,msg7, null,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3, msg4,msg5, msg6,msg7, msg8,null, null);
    }

    public static void LogW(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9) {
        logWarnFormatted(tag, msg, msg1, msg2, msg3, msg4,msg5, msg6,msg7, msg8,msg9, null);
    }

    public static void LogE(String tag, String msg) {
        // Error output is not gated by IsDebug. Depth 4 here names this method's caller (on Android,
        // frames 0 to 3 are the VM stack, getStackTrace, buildLogMessage and this method) as the
        // message's prefix.
        String text = buildLogMessage(msg, null,null,null, null,null, null,null,null,null, null, null,true,4);
        Log.e(tag, text);
    }

    /**
     * Only an exception with a non-null message is reported. Its full stack trace goes to logcat,
     * and the same exception is handed under one method key to two reporting adapters through the
     * plugin manager. An exception whose getMessage() is null produces no output.
     */
    public static void LogE(String tag, Exception e) {
        if (e != null && e.getMessage() != null) {
            Log.e(tag, Log.getStackTraceString(e));
            AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics,"57273d3b464f40bade840a06a1fd3680", e);
            AdManager.getPluginManager().callMethod(AdapterId.BuglyEvent,"57273d3b464f40bade840a06a1fd3680", e);
        }
    }

    /**
     * Same as LogE(tag, msg) but with the bts_common tag. It calls buildLogMessage itself rather
     * than delegating to the other overload, which keeps depth 4 pointing at this method's caller.
     */
    public static void LogE(String msg) {
        String text = buildLogMessage(msg, null,null,null, null,null, null,null,null,null, null, null,true,4);
        Log.e("bts_common", text);
    }

    /**
     * Sends the message only to the two reporting adapters, with no logcat output and no IsDebug
     * check.
     */
    public static void LogInfo(String msg) {
        AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics,"5fa6e177eadb545b8f41843bdfa2df9f", msg);
        AdManager.getPluginManager().callMethod(AdapterId.BuglyEvent,"5fa6e177eadb545b8f41843bdfa2df9f", msg);
    }

    /**
     * Each LogToast overload is a LogD that passes toast=true. In debug mode the text is written
     * with Log.d and also shown through AdManager.showToast; outside debug mode nothing happens.
     */
    public static void LogToast(String tag, String msg, String msg1) {
        logFormatted(tag, msg, msg1,null,null, null,null, null,null, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2) {
        logFormatted(tag, msg, msg1,msg2,null, null,null, null,null, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3) {
        logFormatted(tag, msg, msg1,msg2,msg3, null,null, null,null, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,null, null,null, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, null,null, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,null, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, null,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,null, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,msg9, null,null, true);
    }

    public static void LogToast(String tag, String msg, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10) {
        logFormatted(tag, msg, msg1,msg2,msg3, msg4,msg5, msg6,msg7, msg8,msg9, msg10,null, true);
    }

    /**
     * In debug mode v is dereferenced directly, so the caller must pass a non-null value. Outside
     * debug mode the argument is not touched and null is returned.
     */
    public static String LogToStr(Object v) {
        if (IsDebug())
            return v.toString();
        else
            return null;
    }

    /**
     * Maps a numeric source code to a label: 1 and 2 get their own labels, and any other value,
     * including 0 or a negative, falls to the default label. It is not gated by IsDebug.
     */
    public static String LogSource(int source) {
        if(source == 1) {
            return "Local data";
        }else if(source == 2) {
            return "Server data";
        }else {
            return "Default value";
        }
    }

    /**
     * The LogStr overloads share one pattern: they return null when not in debug mode or when a
     * reference argument is null, and text otherwise. Java picks the most specific overload, so a
     * model, JSONObject or Bundle argument never reaches the Object version.
     */
    public static String LogStr(BTSModelBase v) {
        if (IsDebug()) {
            if (v != null)
                return v.toString();
        }
        return null;
    }

    public static String LogStr(JSONObject v) {
        if (IsDebug()) {
            if (v != null)
                return v.toString();
        }
        return null;
    }

    public static String LogStr(Bundle v) {
        if (IsDebug()) {
            if (v != null)
                return String.valueOf(v);
        }
        return null;
    }

    /**
     * Arbitrary objects are serialized with fastjson's JSON.toJSONString rather than toString, so
     * the output is a JSON rendering of the object's fields.
     */
    public static String LogStr(Object v) {
        if (IsDebug()) {
            if (v != null)
                return JSON.toJSONString(v);
        }
        return null;
    }

    public static String LogStr(int v) {
        if (IsDebug())
            return String.valueOf(v);
        else
            return null;
    }

    public static String LogStr(long v) {
        if (IsDebug())
            return String.valueOf(v);
        else
            return null;
    }

    /**
     * The boxed Long overload checks for null before unboxing; the primitive int, long and boolean
     * versions need no such check.
     */
    public static String LogStr(Long v) {
        if (IsDebug()) {
            if (v != null)
                return Long.toString(v);
        }
        return null;
    }

    public static String LogStr(boolean v) {
        if (IsDebug())
            return Boolean.toString(v);
        else
            return null;
    }

    public static String LogAdType(int type) {
        if (IsDebug())
            return BTSAdManager.getAdTypeName(type);
        else
            return null;
    }

    /**
     * Returns null outside debug mode before the switch runs, so the status is inspected only
     * while debugging.
     */
    public static String LogAdStatus(BTSAdsStatus status) {
        if (!IsDebug())
            return null;
        switch (status) {
            case Ad_None:
            {
                return "None";
            }
            case Ad_Ready:
            {
                return "Ready";
            }
            case Ad_Show:
            {
                return "Show";
            }
            case Ad_Close:
            {
                return "Close";
            }
            case Ad_Failed:
            {
                return "Failed";
            }
            case Ad_Try:
            {
                return "Try";
            }
            case Ad_Click:
            {
                return "Click";
            }
        }
        // Reached for any constant without a case above; the text is whatever the enum's toString
        // produces.
        return String.valueOf(status);
    }

    /**
     * Same shape as LogAdStatus: null outside debug mode, a short label for each listed callback
     * type, and the enum's own string for anything else.
     */
    public static String LogCBStatus(AdCallType status) {
        if (!IsDebug())
            return null;
        switch (status) {
            case CALL_AD_SHOWED:  return "AdShowed";
            case CALL_SUCCESS:  return "Success";
            case CALL_FAILED: return "Failed";
            case CALL_SURE: return "Suer";
            case CALL_CANCEL: return "Cancel";
            case CALL_GO: return "Go";
            case CALL_LOAD_FAILED:  return "LoadFailed";
            case CALL_ERROR:  return "Error";
            case CALL_AD_SHOW: return "AdShow";
            case CALL_AD_CLICK: return "AdClick";
            case CALL_AD_LOADED: return "AdLoaded";
            case CALL_START: return "Start";
            case CALL_UPDATE: return "Update";
            case CALL_INVALID: return "Invalid";
            case CALL_SKIPPED: return "Skipped";
            case CALL_CLOSE: return "Close";
            case CALL_REQUEST_SHOW: return "RequestShow";
            case CALL_Revenue: return "Revenue";
            case CALL_AD_IMPRESSION: return "AdImpression";
            case CALL_AD_COMPLETED: return "AdCompleted";
            case CALL_AD_DISPLAY_FAILED: return "AdDisplayFailed";
            case CALL_AD_START_LOAD: return "AdStartLoad";
        }
        return String.valueOf(status);
    }

    // Formatting helpers shared by the overloads above
    protected static void logFormatted(String tag, String msg, String msg1, String msg2, String msg3,
                                       String msg4, String msg5, String msg6, String msg7,
                                       String msg8, String msg9, String msg10, String msg11, boolean toast) {
        // Gate for all LogD and LogToast output. isError is false here, so the depth argument is
        // ignored and no caller prefix is added. When requested, the toast shows exactly the text
        // that was logged.
        if (BTSDebug.IsDebug()) {
            String text = buildLogMessage(msg, msg1, msg2, msg3, msg4, msg5, msg6, msg7,
                                         msg8, msg9, msg10, msg11, false, 5);
            Log.d(tag, text);
            if (toast) AdManager.showToast(tag, text);
        }
    }

    /**
     * Warning counterpart of logFormatted, with one fewer message slot. It asks for the caller
     * prefix at depth 5: frames 0 to 4 are the VM stack, getStackTrace, buildLogMessage, this
     * method and the LogW overload, so frame 5 is the code that called LogW.
     */
    protected static void logWarnFormatted(String tag, String msg, String msg1, String msg2, String msg3,
                                           String msg4, String msg5, String msg6, String msg7,
                                           String msg8, String msg9, String msg10) {
        if (BTSDebug.IsDebug()) {
            String text = buildLogMessage(msg, msg1, msg2, msg3, msg4, msg5, msg6, msg7,
                                         msg8, msg9, msg10, null, true, 5);
            Log.w(tag, text);
        }
    }

    protected static String buildLogMessage(String msg, String msg1, String msg2, String msg3,
                                          String msg4, String msg5, String msg6, String msg7,
                                          String msg8, String msg9, String msg10, String msg11, boolean isError, int depth) {
        // Every step fetches the builder again through getBuilder() and the result is read from it
        // at the end, so the method depends on that call returning the same builder throughout.
        // Clearing it first stops text from an earlier message leaking into this one.
        StringUtil.getBuilder().setLength(0);
        // Prefix with the caller's class, method and line taken from the stack at depth
        if(isError) {
            // The depth counts frames from the top of the current thread's stack, so it is tied to
            // the call chain above this method. LogE passes 4 and the formatted helpers pass 5.
            // Adding or removing a wrapper between the public entry point and here changes which
            // frame is reported, and a depth past the stack's end throws
            // ArrayIndexOutOfBoundsException.
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[depth];
            String className = currentMethod.getClassName();
            String methodName = currentMethod.getMethodName();
            int lineNumber = currentMethod.getLineNumber();
            StringUtil.getBuilder().append(className);
            StringUtil.getBuilder().append(".");
            StringUtil.getBuilder().append(methodName);
            StringUtil.getBuilder().append("line:");
            StringUtil.getBuilder().append(lineNumber);
            StringUtil.getBuilder().append("\n");
        }
        // msg is appended even when null or empty, and StringBuilder appends a null String as the
        // text "null". The optional pieces that follow are joined with no separator and are
        // skipped when null or empty.
        StringUtil.getBuilder().append(msg);
        if (msg1 != null && !msg1.isEmpty()) StringUtil.getBuilder().append(msg1);
        if (msg2 != null && !msg2.isEmpty()) StringUtil.getBuilder().append(msg2);
        if (msg3 != null && !msg3.isEmpty()) StringUtil.getBuilder().append(msg3);
        if (msg4 != null && !msg4.isEmpty()) StringUtil.getBuilder().append(msg4);
        if (msg5 != null && !msg5.isEmpty()) StringUtil.getBuilder().append(msg5);
        if (msg6 != null && !msg6.isEmpty()) StringUtil.getBuilder().append(msg6);
        if (msg7 != null && !msg7.isEmpty()) StringUtil.getBuilder().append(msg7);
        if (msg8 != null && !msg8.isEmpty()) StringUtil.getBuilder().append(msg8);
        if (msg9 != null && !msg9.isEmpty()) StringUtil.getBuilder().append(msg9);
        if (msg10 != null && !msg10.isEmpty()) StringUtil.getBuilder().append(msg10);
        if (msg11 != null && !msg11.isEmpty()) StringUtil.getBuilder().append(msg11);
        return StringUtil.getBuilder().toString();
    }
}
