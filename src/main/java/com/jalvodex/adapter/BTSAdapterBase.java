/*
 * Base class for SDK adapters, providing empty lifecycle and message hooks that subclasses
 * override as needed. The Activity and Application come from the AdManager singleton on each call
 * and are not stored here. initInternalLibraryHasExecution routes to initActivity, and paraObject
 * exposes mParaObject for reading.
 */
package com.jalvodex.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.util.StringUtil;

import com.alibaba.fastjson2.JSONObject;

import manager.AdManager;

public abstract class BTSAdapterBase extends BTSAdapterLibBase {
    protected boolean isInit = false;
    protected boolean _isDebug;
    protected JSONObject mParaObject;

    protected String mParameterChannel="";

    private String mParameter = "";
    /**
     * Builds the suffix once from mParameterChannel and caches it; for example, channel "cn"
     * yields "_cn". Once the cache is non-empty, later changes to mParameterChannel are not seen.
     */
    protected String getParameterChannel() {
        if(StringUtil.isNullOrEmpty(mParameter)) {
            mParameter = "_" + mParameterChannel;
        }
        return mParameter;
    }

    protected void init() {
    }
    protected void initActivity() {

    }

    protected void initApplication() {
    }

    protected void initSdk() {
    }
    /**
     * Delegates to initActivity, so subclasses that need this hook override initActivity.
     */
    public void initInternalLibraryHasExecution() {
        initActivity();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onResume(Bundle bundle) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public JSONObject paraObject() {
        return mParaObject;
    }

    public void handlePushData(boolean force) {
    }

    public void myHandleMessage(Message msg) {
    }

    public Activity getActivity() {
        return AdManager.getInstance().getActivity();
    }

    public Application getApplication() {
        return AdManager.getInstance().getApplication();
    }
}
