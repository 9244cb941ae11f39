/*
 * Loads an encoded JSON config from an app asset and serves values from two sub-objects of it.
 * onCreate reads the asset text, removes two characters, Base64-decodes it, drops a prefix and
 * parses the rest into config. The getters then look up their sub-object on first use and cache it
 * in a field. ready and loadStage record how far the last load got, and findConfigErrorLog reports
 * them when the load did not finish.
 */
package com.jalvodex.service;

import android.content.Context;
import android.text.TextUtils;

import app.util.Base64Util;
import app.util.AssetUtil;
import util.TimeUtil;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.util.debug.BTSDebug;

public class BTSConfigService {

    /**
     * Set true only after the decoded text parses without an exception.
     */
    public boolean ready;

    private String configName;
    /**
     * 0 before any read, 1 once the asset text is read, 2 once it parses, so findConfigErrorLog
     * shows where a load stopped.
     */
    private int loadStage;
    private JSONObject config;

    /**
     * Sections of config cached on first use by setOtherConfig and getParam; onCreate resets them
     * to null so they are read again.
     */
    protected JSONObject otherConfig;
    protected JSONObject paramConfig;

    public BTSConfigService() {
        this.ready = false;
    }

    /**
     * Logs only when the last onCreate did not finish, with the asset name and loadStage in the
     * message.
     */
    public void findConfigErrorLog() {
        if (!ready) {
            String errorText = "read String From Asset error:" + configName + ", _testIdx = " + loadStage;
            BTSDebug.LogE("bts_common", new Exception(errorText));
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public boolean getOtherBool(String key) {
        setOtherConfig();
        // A null value, or any text other than "true" in any letter case, gives false.
        String boolStr = getOtherString(key);
        return boolStr != null && Boolean.parseBoolean(boolStr);
    }

    public int getOtherInteger(String key) {
        setOtherConfig();
        if (otherConfig != null) {
            return otherConfig.getIntValue(key);
        } else {
            return 0;
        }
    }

    public int getOtherStrToInt(String key) {
        // getOtherString loads the section itself, so this method needs no setOtherConfig call of
        // its own.
        String intStr = getOtherString(key);
        if (intStr != null) {
            // An empty or non-numeric value gives 0, like a missing key.
            try {
                return Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getOtherString(String key) {
        setOtherConfig();
        // With no section the result is an empty string, while a key missing from a loaded section
        // can come back as null, which is why the callers above test for null.
        if (otherConfig != null)
            return otherConfig.getString(key);
        else
            return "";
    }

    public String getParam(String key) {
        // The lookup happens once; while config is null the section stays null and every call logs
        // again.
        if (paramConfig == null) {
            if (config != null) {
                paramConfig = config.getJSONObject("31c64bd359877f4076ba119165c6a2e8");
            } else {
                BTSDebug.LogE("param object is null");
            }
        }

        if (paramConfig != null && paramConfig.containsKey(key)) {
            return paramConfig.getString(key);
        } else {
            BTSDebug.LogW("bts_common", key, " is not found!");
            // A missing key returns the key text itself rather than null.
            return key;
        }
    }

    public void onCreate(Context context, String configName) {
        // Cleared first so that a failed reload shows up in findConfigErrorLog, and so that the
        // cached sections are read again from the new config.
        ready = false;
        otherConfig = null;
        paramConfig = null;
        this.configName = configName;
        try {
            // The elapsed time from here to the end of parsing is logged at debug level.
            double startMillis = TimeUtil.nowMillis();
            String dataStr = AssetUtil.readAssetText(context, configName);
            loadStage = 1;

            // This check only logs; a null or empty text then fails at the substring call below
            // and lands in the catch.
            if (TextUtils.isEmpty(dataStr))
                BTSDebug.LogE("bts_common", new Exception("config json parse error content is empty"));
            // drop the character at index 10 and the last character, decode, then skip the 8-character prefix
            dataStr = Base64Util.decodeBase64(dataStr.substring(0, 10) + dataStr.substring(11, dataStr.length() - 1)).substring(8);
            config = JSON.parseObject(dataStr);
            BTSDebug.LogD("bts_common", "time=", String.valueOf(TimeUtil.nowMillis() - startMillis));
            // Any exception above leaves ready false and loadStage at the last stage reached.
            ready = true;
            loadStage = 2;
        } catch (Exception ex) {
            BTSDebug.LogE("bts_common", new Exception("config json parse error:" + ex.getMessage()));
        }
        // Runs after the catch as well, so it reports any load that left config unset.
        if (config == null)
            BTSDebug.LogE("bts_common", new Exception("config json parse error is null"));
    }

    /**
     * Public so callers can force the lookup, though every getOther method reaches it on its own.
     */
    public void setOtherConfig() {
        if (otherConfig == null) {
            if (config != null) {
                otherConfig = config.getJSONObject("9e6804f42ac361d87fadd6888f062f29");
            } else {
                BTSDebug.LogE("other object is null");
            }
        }
    }
}
