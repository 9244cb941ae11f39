/*
 * Describes one analytics event rule read from JSON and derives the key names it is stored under.
 * GetEventKey builds the key once from the event name, the time settings and the evaluator, and
 * caches it in EventKey. SetKeyValue then derives the three companion keys from that key. The
 * Firebase and Singular value lists are parsed from their JSON text on first request and then
 * cached.
 */
package com.jalvodex.model;

import app.util.StringUtil;

import constants.AdKeys;

import com.alibaba.fastjson2.JSON;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

public class BTSAnalyticsConfig {
    @JSONField(name = "EventName")
    public String EventName;
    @JSONField(name = "TimeType")
    public int TimeType = 0;
    @JSONField(name = "TimeValue")
    public int TimeValue = 0;
    @JSONField(name = "ConditionType")
    public int ConditionType = 0;
    @JSONField(name = "Evaluator")
    public String Evaluator = "";
    @JSONField(name = "FirebaseValue")
    public String FirebaseValue = "";
    @JSONField(name = "SingularValue")
    public String SingularValue = "";
    @JSONField(name = "Status")
    public int Status = 1;

    /**
     * Derived at runtime rather than read from the config; these stay empty until SetKeyValue
     * runs.
     */
    public transient String EventKey, EventKeyIdx, EventSingularKey, EventSingularKeyIdx;
    private transient List<Double> mFirebaseList;
    private transient List<Double> mSingularList;

    public String GetEventKey() {
        // The key is built only once, and later calls return the cached value, so changing the
        // fields afterwards does not change it. The builder is shared through StringUtil, which is
        // why it is cleared both before and after use.
        if (StringUtil.isNullOrEmpty(EventKey)) {
            StringUtil.getBuilder().setLength(0);
            StringUtil.getBuilder().append(EventName);
            // For example, EventName "Buy" with TimeType 102 and TimeValue 24 gives "BuyNew24h",
            // while TimeType 101 gives "BuyDay".
            if (TimeType == 101) {
                StringUtil.getBuilder().append("Day");
            } else if (TimeType == 102) {
                StringUtil.getBuilder().append("New");
                StringUtil.getBuilder().append(TimeValue);
                StringUtil.getBuilder().append("h");
            }
            if (ConditionType == 50401) {
                StringUtil.getBuilder().append("Ecpm");
                String[] parts = StringUtil.splitCondition(Evaluator);
                // If the split gives two parts with "0.5" as the second, the suffix is "Ecpm0_5e".
                // Four parts with "1.5" at index 1 and "3" at index 3 give "Ecpm1_5to3e". Any
                // other count gives just "Ecpme".
                if (parts.length == 2) {
                    StringUtil.getBuilder().append(parts[1].replace('.', '_'));
                } else if (parts.length == 4) {
                    StringUtil.getBuilder().append(parts[1].replace('.', '_'));
                    StringUtil.getBuilder().append("to");
                    StringUtil.getBuilder().append(parts[3].replace('.', '_'));
                }
                StringUtil.getBuilder().append("e");
                // Evaluator is rewritten only after the split and only on the first build, so the
                // key reflects the evaluator text as it was read.
                Evaluator = Evaluator.replace(AdKeys.ECPM_TOKEN, "#{ecpm}");
            }
            EventKey = StringUtil.getBuilder().toString();
            StringUtil.getBuilder().setLength(0);
        }
        return EventKey;
    }

    public List<Double> GetFirebaseList() {
        // Returns null without parsing when StringUtil.isEmptyOrBrackets accepts the text. A null
        // result is checked again on every call.
        if (mFirebaseList == null && !StringUtil.isEmptyOrBrackets(FirebaseValue)) {
            mFirebaseList = JSON.parseArray(FirebaseValue, Double.class);
        }
        return mFirebaseList;
    }

    public List<Double> GetSingularList() {
        if (mSingularList == null && !StringUtil.isEmptyOrBrackets(SingularValue)) {
            mSingularList = JSON.parseArray(SingularValue, Double.class);
        }
        return mSingularList;
    }

    /**
     * For a key "BuyDay" this sets "BuyDayIdx", "BuyDayS" and "BuyDaySIdx".
     */
    public void SetKeyValue() {
        EventKey = GetEventKey();
        EventKeyIdx = EventKey + "Idx";
        EventSingularKey = EventKey + "S";
        EventSingularKeyIdx = EventSingularKey + "Idx";
    }
}
