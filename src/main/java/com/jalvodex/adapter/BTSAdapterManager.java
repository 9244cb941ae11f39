/*
 * Registry of adapters keyed by string, held in one concurrent map. Each lookup method casts the
 * stored object to the type the caller asks for, so a key must map to an instance of that type.
 * The Firebase and payment adapters are found on first request and cached in fields. Optional
 * modules are located by class name through ReflectUtil and a getInstance-named method.
 */
package com.jalvodex.adapter;

import android.app.Activity;

import app.util.ReflectUtil;

import com.jalvodex.ad.base.BTSAdBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bts.google.pay.BasePayAdapter;

import ads.AdDisposable;
import tracker.AdRevenueTracker;
import app.adapter.BaseAdAdapter;

public class BTSAdapterManager {
    /**
     * Raw map holding adapters of any type. The casts in the find methods throw ClassCastException
     * if a key's value is not of the requested type.
     */
    private final ConcurrentHashMap mAdapters = new ConcurrentHashMap();
    String mInstanceMethodName = "getInstance";
    BaseAdAdapter mFirebaseAdapter;
    BasePayAdapter mPayAdapter;

    public AdRevenueTracker findAdapter(String key) {
        // Unknown keys return null rather than throwing.
        if (mAdapters.containsKey(key)) {
            return (AdRevenueTracker) mAdapters.get(key);
        }
        return null;
    }

    public void addAdapters(String key, BTSAdapterBase adapter) {
        mAdapters.put(key, adapter);
    }

    public boolean hasLocationMgr() {
        // Presence is judged only by whether ReflectUtil returns an instance for that class name.
        Object instanceObj = ReflectUtil.getInstance("com.jalvodex.location.LocationMgr", mInstanceMethodName);
        return instanceObj != null;
    }

    public BTSAdBase findAd(String key) {
        if (mAdapters.containsKey(key)) {
            return (BTSAdBase) mAdapters.get(key);
        }
        return null;
    }

    public BTSAdapterBase findAdapterBase(String key) {
        if (mAdapters.containsKey(key)) {
            return (BTSAdapterBase) mAdapters.get(key);
        }
        return null;
    }

    public Map getAdapterMap() {
        return mAdapters;
    }

    public BaseAdAdapter getFirebaseAdapter() {
        // Cached only once found; a null result is looked up again on the next call.
        if (mFirebaseAdapter == null) {
            mFirebaseAdapter = findAdapterByKey("bts_firebase");
        }
        return mFirebaseAdapter;
    }

    public BaseAdAdapter findAdapterByKey(String key) {
        if (mAdapters.containsKey(key)) {
            return (BaseAdAdapter) mAdapters.get(key);
        }
        return null;
    }

    public AdDisposable disposeAdapter(String key) {
        if (mAdapters.containsKey(key)) {
            AdDisposable disposable = (AdDisposable) mAdapters.get(key);
        }
        return null;
    }

    public BasePayAdapter getPayAdapter() {
        // Keys are checked in a fixed priority order. The first registered pay adapter wins and
        // gets its storeType set, and the last two branches both set 4. Once cached, later
        // registrations do not change the choice.
        if (mPayAdapter == null) {
            if (mAdapters.containsKey("bts_google_pay")) {
                mPayAdapter = (BasePayAdapter) mAdapters.get("bts_google_pay");
                mPayAdapter.storeType = 2;
            } else if (mAdapters.containsKey("bts_amazon_appstrore")) {
                mPayAdapter = (BasePayAdapter) mAdapters.get("bts_amazon_appstrore");
                mPayAdapter.storeType = 3;
            } else if (mAdapters.containsKey("bts_ru_store_pay")) {
                mPayAdapter = (BasePayAdapter) mAdapters.get("bts_ru_store_pay");
                mPayAdapter.storeType = 4;
            } else if (mAdapters.containsKey("bts_privonor_pay")) {
                mPayAdapter = (BasePayAdapter) mAdapters.get("bts_privonor_pay");
                mPayAdapter.storeType = 4;
            }
        }
        return mPayAdapter;
    }

    public void onActivityReady(Activity activity) {
    }

    public void initGooglePlayCore() {
        // The returned instance is discarded; only the effect of the getInstance call matters
        // here.
        ReflectUtil.getInstance("com.jalvodex.google.BTSGooglePlayCoreMgr", mInstanceMethodName);
    }

    public void registerLocalNotification() {
        Object instanceObj = ReflectUtil.getInstance("com.push.service.BTSLocalNotification", mInstanceMethodName);
        // Registered under bts_localNotification only if found. The cast requires the instance to
        // extend BTSAdapterBase.
        if (instanceObj != null) {
            addAdapters("bts_localNotification", (BTSAdapterBase) instanceObj);
        }
    }
}
