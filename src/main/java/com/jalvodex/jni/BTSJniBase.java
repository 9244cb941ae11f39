/*
 * Base class whose ad, payment, SDK, leaderboard, event and custom-call methods do nothing or
 * return empty strings, leaving behaviour to subclasses. One static delegate is written by
 * setDelegate and read by getDelegate, shared by every instance.
 */
package com.jalvodex.jni;

import androidx.annotation.Keep;

import com.jalvodex.util.BTSBundle;

import bts.google.pay.PayEvent;

public class BTSJniBase {

    public void showAD(int type, String place){}
    public void showAD(int type, String place, int align, int offset){}
    public void closeAD(int type){}
    public void toPay(PayEvent payEvent){}
    public void toPay(int type, int index){}

    public boolean IsShowAdCustomize = false;
    /**
     * Static, so a call to setDelegate on any instance replaces the delegate for all of them.
     */
    static BTSJniBase m_delegate = null;

    /**
     * The Keep annotation stops code shrinking from removing or renaming this method.
     */
    @Keep
    public void setDelegate(BTSJniBase jni) {
        m_delegate = jni;
    }

    /**
     * Returns null until setDelegate has run.
     */
    public static BTSJniBase getDelegate() {
        return m_delegate;
    }

    public void InitSdk(int channelId) {}

    public String getLeaderBoardId(int boardId){
        return "";
    }

    public void UnitySendMessage(String gameObj, String methodName, String message) {
    }

    public void onEventCount(String event, BTSBundle bundle) { }

    public String customMethodByString(String name, String param) {
        return "";
    }

    public void customMethod(String name, String param) {

    }

    public String customMethodByString(String name, String param, String json) {
        return "";
    }

    public void customMethod(String name, String param, String json) {

    }
}
