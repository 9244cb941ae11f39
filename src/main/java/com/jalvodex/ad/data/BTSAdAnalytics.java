/*
 * Builds one analytics event per ad action and passes it to the plugin manager's tracker.
 * SetPlatform stores a platform name in static state that every event reads. AnaInit records a
 * start timestamp that AnaInitSuccess later subtracts from the current time, so the reported init
 * duration is measured from the last AnaInit call. Analytics fills a pooled bundle with only the
 * non-empty fields, then recycles the bundle after tracking.
 */
package com.jalvodex.ad.data;

import constants.AdKeys;

import app.util.StringUtil;
import util.TimeUtil;

import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

public class BTSAdAnalytics {
    private static String mPlatform;
    private static long mInitTime;

    public static void SetPlatform(String platform) {
        mPlatform = platform;
    }


    public static void Analytics(String adType, String adKey, String cpPlaceId, String source, String sListName, double adValue, long showTime) {
        // A missing platform or ad type is only logged; the event is still built and sent with the
        // null value.
        if(StringUtil.isNullOrEmpty(mPlatform)) {
            BTSDebug.LogE("bts_ad", "platform is null");
        }

        String eventName = AdKeys.EVENT_AD;
        if(adType == null) {
            BTSDebug.LogE("bts_ad", "ad type is null");
        }

        BTSBundle bundle = BTSBundle.obtainWithString(AdKeys.KEY_PLATFORM, mPlatform);
        bundle.tag = eventName;
        bundle.putString(AdKeys.KEY_AD_TYPE, adType);
        if(!StringUtil.isNullOrEmpty(adKey)) {
            bundle.putString(AdKeys.KEY_AD_KEY, adKey);
        }
        if(!StringUtil.isNullOrEmpty(cpPlaceId)) {
            bundle.putString(AdKeys.KEY_CP_PLACE_ID, cpPlaceId);
        }
        if(!StringUtil.isNullOrEmpty(source)) {
            bundle.putString(AdKeys.KEY_SOURCE, source);
        }
        if(!StringUtil.isNullOrEmpty(sListName)) {
            bundle.putString(AdKeys.KEY_LIST_NAME, sListName);
        }
        // time is reported in seconds
        if(showTime >= 0) {
            // Callers pass -1 to leave this field out. Milliseconds are divided by 1000.0, so 1500
            // becomes 1.5.
            bundle.putDouble(AdKeys.KEY_SHOW_TIME, showTime/1000.0);
        }
        // Only positive values are attached, so the -1 passed by both init helpers drops this
        // field.
        if(adValue > 0) {
            bundle.putDouble("value", adValue);
        }
        // Without a plugin manager the event is dropped without notice, but the bundle below is
        // still recycled.
        if (AdManager.getPluginManager() != null)
            AdManager.getPluginManager().track(eventName, bundle);
        // The bundle goes back to its pool here, so it must not be used after this line.
        bundle.recycle();
    }

    public static void AnaInitSuccess() {
        // Elapsed milliseconds since AnaInit. For example, init at 10000 and success at 12500
        // gives 2500, which is reported as 2.5 seconds.
        long sTime = TimeUtil.nowMillis() - mInitTime;
        Analytics(AdKeys.TYPE_INIT_SUCCESS, "", "", "", "", -1, sTime);
    }

    public static void AnaInit() {
        mInitTime = TimeUtil.nowMillis();
        Analytics("init", "", "", "", "", -1, -1);
    }

}
