/*
 * Pooled holder for one SingularAdData record describing ad revenue. Create takes an instance from
 * ObjectPool, setSingularAdData and the with methods fill the single SingularAdData it owns, and
 * GetSingularAdData hands that object to the caller. recycle empties every key and returns the
 * instance to the pool, so the same SingularAdData object is reused and should not be held after
 * recycle.
 */
package com.jalvodex.singular;

import com.jalvodex.util.debug.BTSDebug;
import com.singular.sdk.SingularAdData;

import java.util.Iterator;

import poolable.PoolableObject;

import org.json.JSONException;

import pool.ObjectPool;

public class BTSSingularData extends PoolableObject {

    /**
     * Created once per instance and never replaced; recycle empties it in place instead.
     */
    private final SingularAdData singularAdData = new SingularAdData("","",0.0);

    public static BTSSingularData Create(){
        // The pool may hand back an earlier instance, whose data recycle has already emptied.
        return ObjectPool.obtain(BTSSingularData.class);
    }

    public SingularAdData GetSingularAdData(){
        return singularAdData;
    }

    public void recycle() {
        try {
            // Removing through the iterator clears keys without changing the key set behind an
            // active loop.
            Iterator<String> iterator = singularAdData.keys();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        } catch (Exception e) {
            // A failure while clearing is only logged, and the instance still goes back to the
            // pool below.
            BTSDebug.LogE("bts_singular", e);
        }
        ObjectPool.recycle(this);
    }

    public void setSingularAdData(String platform, String currency, double revenue){
        try {
            // Platform, revenue and currency each go under two keys (ad_platform and
            // ad_mediation_platform, ad_revenue and r, ad_currency and pcc), and both is_ flags
            // are set true.
            singularAdData.put("ad_platform", platform);
            singularAdData.put("ad_currency", currency);
            singularAdData.put("ad_revenue", revenue);
            singularAdData.put("r", revenue);
            singularAdData.put("pcc", currency);
            singularAdData.put("is_admon_revenue",true);
            singularAdData.put("is_revenue_event",true);
            singularAdData.put("ad_mediation_platform", platform);
        } catch (JSONException e) {
            // A put error skips the remaining puts; keys already written stay in place.
            BTSDebug.LogE("bts_singular","Error in constructing ad data" + e);
        }
    }

    public void withAdGroupId(String id){
        // The with methods forward straight to the SDK object and can be called before or after
        // setSingularAdData.
        singularAdData.withAdGroupId(id);
    }

    public void withAdGroupName(String name){
        singularAdData.withAdGroupName(name);
    }

    public void withAdGroupPriority(String priority){
        singularAdData.withAdGroupPriority(priority);
    }

    public void withAdGroupType(String type){
        singularAdData.withAdGroupType(type);
    }

    public void withAdPlacementName(String name){
        singularAdData.withAdPlacementName(name);
    }

    public void withAdType(String type){
        singularAdData.withAdType(type);
    }

    public void withAdUnitId(String id){
        singularAdData.withAdUnitId(id);
    }

    public void withAdUnitName(String name){
        singularAdData.withAdUnitName(name);
    }

    public void withImpressionId(String id){
        singularAdData.withImpressionId(id);
    }

    public void withNetworkName(String name){
        singularAdData.withNetworkName(name);
    }

    public void withPlacementId(String id){
        singularAdData.withPlacementId(id);
    }

    public void withPrecision(String precision){
        singularAdData.withPrecision(precision);
    }
}
