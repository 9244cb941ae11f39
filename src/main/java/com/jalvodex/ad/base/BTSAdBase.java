/*
 * Builds and drives a set of ad objects described by a JSON config, keyed as "type_idx", and
 * routes their lifecycle actions through the shared AdManager handler. creatorAd reads each ad
 * block's units from mParaObject, which setParaObject sets, and creates one object per unit by
 * reflection into mAdMap. initSubSdK then posts delayed init messages, and myHandleMessage sends
 * each message back to the object named by its bundle's map key. Message ids are a base per action
 * plus the ad type, so removeMessages and sendMessageDelayed must use the same action and type to
 * match. Show requests that find no ad object are remembered in mFirstShowScene until
 * initNewObjEnd replays at most one of them and drops the map.
 */
package com.jalvodex.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.util.AppInfo;
import app.util.BundlePool;

import callback.AdCallType;
import constants.AdKeys;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.R;
import com.jalvodex.ad.BTSAdListener;
import com.jalvodex.ad.BTSAdsType;
import com.jalvodex.ad.BTSAdsStatus;
import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.ad.data.BTSAdParamUnit;
import com.jalvodex.ad.data.BTSAdRevenueData;
import com.jalvodex.ad.data.BTSAdSceneParam;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;
import eventbus.AdapterId;
import tracker.AdRevenueTracker;

import res.AdViewIds;

import java.util.HashMap;
import java.util.Map;

public class BTSAdBase extends BTSAdSimpleBase {
    protected BTSAdListener mListener;
    protected boolean mIsLowEndDevice = false;
    protected boolean mIsAmazon = false;
    /**
     * First scene requested for each ad key while that ad did not exist yet; only the first
     * request per key is kept, and initNewObjEnd sets the map to null.
     */
    protected Map<String, String> mFirstShowScene;
    /**
     * Created in init and keyed by getAdKey(type, idx); the lifecycle loops iterate it directly,
     * so init must run before them.
     */
    protected Map<String,BTSAdInterface> mAdMap;
    /**
     * Set once initNewObjEnd has run; from then on addFirstShowScene records nothing.
     */
    private boolean isNewObjEnd = false;
    protected boolean mIsDebug = false;
    protected String mTagName = "bts_ad";

    protected void initAd(Activity activity){}
    protected void initMain(){}

    @Override
    protected void initActivity() {
        // init is guarded by isInit, so calling initActivity again keeps the existing maps and the
        // ads in them.
        init();
        AdManager.getAdProvider().setAdSceneData();
        addAdHolders();

        if(BTSDebug.IsDebug()){
            BTSDebug.LogD(mTagName, "Init()=> admob id:",
                    AppInfo.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
        }
    }

    /**
     * The banner and native ads look their holders (res.AdViewIds) up in the activity: they are
     * added over its content once.
     */
    private void addAdHolders() {
        final Activity activity = getActivity();
        // The bannerWrapper view acts as the marker that the holders are already present, so a
        // second call adds nothing; with no activity nothing is added.
        if (activity == null || activity.findViewById(AdViewIds.bannerWrapper) != null) {
            return;
        }
        // addContentView changes the view tree, so it is posted to the UI thread; the inflated
        // layout fills the whole window.
        activity.runOnUiThread(() -> activity.addContentView(
                LayoutInflater.from(activity).inflate(R.layout.bts_ad_holders, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
    }

    protected  void init(Activity activity, boolean isDebug){

    }

    @Override
    protected void init(){
        // Without this guard a second call would replace mAdMap and lose every ad created so far.
        if(isInit){
            return ;
        }
        isInit = true;

        mAdMap = new HashMap<String, BTSAdInterface>();
        mFirstShowScene = new HashMap<String, String>();

    }

    protected void initNewObjEnd(){
        isNewObjEnd = true;
        // Replays a remembered first show for key 8_1, and tries 2_1 only if that did not happen;
        // checkFirstAdInterface shows only when the ad exists and is still in Ad_None.
        if(!checkFirstAdInterface("8_1")){
            checkFirstAdInterface("2_1");
        }


        // Once the map is dropped, addFirstShowScene and checkFirstAdInterface both return early
        // on null.
        if(mFirstShowScene != null){
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }

    }

    /**
     * Requires setParaObject to have set mParaObject first.
     */
    protected String getAppId() {

        return mParaObject.getString("2bf847c48332c7290c721fb4778d696f");
    }

    protected String getAppKey() {

        return mParaObject.getString("96c3a703df77efeff0f93662518bacf7");
    }

    /**
     * Returns an empty string when mParaObject is unset; otherwise it returns whatever the config
     * holds under the key, which is null if the key is absent.
     */
    protected String getApplovinSdkKeyHere(){
        String value = "";
        if(mParaObject != null) {
            value = mParaObject.getString("e64df4e2093f1a7e2be31882cac1eb48");
        }
        return  value;
    }

    // Base message id of an action; the ad type is added on top of it.
    protected int getWhatValue(String actionName){
        int result = 190000;
        // Each known action has its own block of a thousand, so ids for different actions stay
        // apart while the ad type is below 1000. For example, the action that myHandleMessage
        // routes to initAd with type 3 gives 191000 + 3 = 191003. Unknown actions share 190000.
        switch (actionName){
            case "796c1d1466c50d67a40d7b98bdcd8408":
                result = 195000;
                break;
            case "6f35685c84948c547f135620703c9da6":
                result = 191000;
                break;
            case "4e3e76a115dd2bef16e7ba25f123e036":
                result = 194000;
                break;
            case "58e47db19418096afbe5c6940b6ac012":
                result = 193000;
                break;
            case "7c635ad00d8da76ee0eab95a2e408c7d":
                result = 192000;
                break;
            default:
                result = 190000;
                break;
        }

        return result;
    }

    /**
     * Keeps only the first scene per key, and only before initNewObjEnd; later requests for the
     * same key are ignored.
     */
    protected void addFirstShowScene(String key,String sceneId){
        if(isNewObjEnd){
            return ;
        }
        if(mFirstShowScene == null){
            return ;
        }
        if(!mFirstShowScene.containsKey(key)){
            BTSDebug.LogD(mTagName, "AddFirstShowScene()=> ", key,sceneId);
            mFirstShowScene.put(key, sceneId);
        }
    }

    /**
     * Key format shared by mAdMap and the message bundles: type 2 with idx 1 gives "2_1".
     */
    protected String getAdKey(int type,int idx){
        return String.valueOf(type) + "_" +String.valueOf(idx);
    }

    public  <T extends BTSAdInterface> void creatorAd(String key,Class<T> adObjClass,int type,BTSAdBase adBase){
        creatorAd(key, "", adObjClass, type, adBase);
    }

    /**
     * key names the config block for this type; key2, when non-empty, names a second block whose
     * units are paired by position with the first block's units. key2 must not be null, so the
     * one-key overload passes an empty string.
     */
    public  <T extends BTSAdInterface> void creatorAd(String key,String key2,Class<T> adObjClass,int type,BTSAdBase adBase){
        try {
            if (mParaObject != null) {

                JSONObject paramAdObj = mParaObject.getJSONObject(key);
                JSONObject paramAdObj2 = null;

                if(!key2.isEmpty()){
                    paramAdObj2 = mParaObject.getJSONObject(key2);
                }

                if (paramAdObj != null) {
                    JSONArray paramAdUnit = paramAdObj.getJSONArray(AdKeys.PARAM_UNITS);
                    JSONArray paramAdUnit2 = null;
                    if(paramAdObj2 != null) {
                        paramAdUnit2 = paramAdObj2.getJSONArray(AdKeys.PARAM_UNITS);
                    }

                    // One ad object per unit, with index i+1, so units 0 and 1 become keys type_1
                    // and type_2.
                    for(int i = 0;i < paramAdUnit.size();++i) {
                        BTSAdParamUnit paramUnit = paramAdUnit.getObject(i,BTSAdParamUnit.class);

                        // adObjClass needs a public constructor taking (Activity, BTSAdParamUnit,
                        // int); otherwise reflection throws, the catch below logs it, and ads
                        // created earlier in the loop stay in the map.
                        BTSAdInterface adObj = adObjClass.getConstructor(Activity.class, BTSAdParamUnit.class, int.class).newInstance(getActivity(), paramUnit, type);
                        adObj.SetIdx(i+1);
                        // AutoInit is read from the block, not the unit, so every unit of a type
                        // shares it; initSubSdK acts on the values 0 and 1.
                        adObj.AutoInit = paramAdObj.getInteger(AdKeys.AUTO_INIT);


                        // The object's loading timing is overridden only when the block sets one.
                        if(paramAdObj.getInteger(AdKeys.LOADING_TIMING) != null){
                            adObj.mLoadingTiming = paramAdObj.getInteger(AdKeys.LOADING_TIMING);
                        }

                        adObj.setAdBase(adBase);
                        String formatKey = getAdKey(type,adObj.mIdx);
                        adObj.SetMapKey(formatKey);
                        // A later call with the same type replaces earlier entries that have equal
                        // keys.
                        mAdMap.put(formatKey, adObj);

                        // A second unit is attached only when key2's block has a unit at the same
                        // position; units beyond the first list's length are ignored.
                        if(paramAdObj2 != null && paramAdUnit2 != null && i < paramAdUnit2.size()) {

                            adObj.mParamAd2 = paramAdUnit2.getObject(i,BTSAdParamUnit.class);

                        }
                        BTSDebug.LogD(mTagName, "CreatorAd()=> ", BTSDebug.LogAdType(adObj.mType), ": value:", paramUnit.Value, ": otherValue:"
                                ,paramUnit.OtherValue);
                    }
                } else{
                    BTSDebug.LogW(mTagName,
                            "CreatorAd()=> ", BTSDebug.LogAdType(type), " is not creator, param id is null");
                }
            } else {
                BTSDebug.LogE(mTagName,
                        new Exception("CreatorAd  mParaObject id is null"));

            }
        } catch (Exception e){
            BTSDebug.LogE(mTagName, e);
        }
    }



    public boolean getIsLowEndDevice() {
        return mIsLowEndDevice;
    }

    public void setListener(BTSAdListener listener) {
        this.mListener = listener;
    }

    public BTSAdListener getListener() {
        return mListener;
    }

    protected void initSubSdK(){
        BTSDebug.LogD(mTagName,
                "InitSubSdK()=> Start the initial scene SDK.");
        // Each ad is given a delayed init message after its unit's Delay in seconds, so Delay 3
        // gives 3000 ms. AutoInit 1 always schedules one. AutoInit 0 schedules one only if the
        // provider holds a pending load request for that key, and that request is then removed so
        // it fires once.
        for(Map.Entry<String,BTSAdInterface> item : mAdMap.entrySet()){
            String formatKey = item.getKey();
            BTSAdInterface adObj = item.getValue();

            if(AdManager.getAdProvider().getLoadAdParam(formatKey) != null
                    && adObj.AutoInit == 0){
                sendMessageDelayed(formatKey, "6f35685c84948c547f135620703c9da6",
                        adObj.mType, (long) adObj.mParamAd.Delay * 1000L);
                AdManager.getAdProvider().removeLoadAdParam(formatKey);
            }else if(adObj.AutoInit == 1){
                sendMessageDelayed(formatKey, "6f35685c84948c547f135620703c9da6",
                        adObj.mType, (long) adObj.mParamAd.Delay * 1000L);
            }
        }
        // The flag is set as soon as the messages are posted, while the init calls themselves are
        // still pending.
        AdManager.getAdState().setSubSdkInit(true);
    }

    public void enterForeground() {

    }

    public boolean isAmazon() {
        return mIsAmazon;
    }

    protected BTSAdInterface getAdObj(String formatKey){

        BTSAdInterface adInterface = null;

        // Returns null both when the map was never created and when the key is absent.
        if(mAdMap != null){
            if(mAdMap.containsKey(formatKey)){
                adInterface =  mAdMap.get(formatKey);
            }
        }

        return adInterface;
    }

    public BTSAdInterface getAdObj(int type,int idx){
        return getAdObj(type,idx,true);
    }

    // Falls back to a related ad type when the requested one was not created.
    protected BTSAdInterface getAdObj(int type,int idx,boolean isDefault){
        BTSAdInterface adInterface =  getAdObj(getAdKey(type,idx));

        // The fallback happens only when isDefault is true and only for these four types. It
        // always goes to index 1 of the target type, whatever idx was asked for.
        if(adInterface == null && isDefault) {
            if(type == BTSAdsType.CollapsibleBanner){
                BTSDebug.LogD(mTagName,"GetAdObj()=>",BTSDebug.LogAdType(type)," to Banner_Bottom");
                adInterface = getAdObj(BTSAdsType.AT_Banner_Bottom,1);
            } else if(type == BTSAdsType.CollapsibleBannerTop) {
                BTSDebug.LogD(mTagName,"GetAdObj()=>",BTSDebug.LogAdType(type)," to Banner_Bottom");
                adInterface = getAdObj(BTSAdsType.AT_Banner_Top,1);
            } else if(type == BTSAdsType.AT_Banner_Native) {
                BTSDebug.LogD(mTagName,"GetAdObj()=>",BTSDebug.LogAdType(type)," to Banner_Bottom");
                adInterface = getAdObj(BTSAdsType.AT_Banner_Bottom,1);
            }else if(type == BTSAdsType.AT_IntGraphic) {
                BTSDebug.LogD(mTagName,"GetAdObj()=>",BTSDebug.LogAdType(type)," to Interstitial");
                adInterface = getAdObj(BTSAdsType.AT_Interstitial,1);
            }
        }

        return adInterface;
    }

    protected BTSAdInterface getAdObj(int type,int idx,String scene){
        String formatKey =  getAdKey(type,idx);
        BTSAdInterface adInterface =  getAdObj(formatKey);

        // Unlike the isDefault overload, a miss records the scene under the requested key before
        // falling back. The fallback call also records it under the target's key if that ad is
        // missing too.
        if(adInterface == null){
            addFirstShowScene(formatKey,scene);
        }

        if(adInterface == null){
            if(type == BTSAdsType.AT_Banner_Native) {
                adInterface = getAdObj(BTSAdsType.AT_Banner_Bottom,1,scene);
            } else if(type == BTSAdsType.AT_IntGraphic) {
                adInterface = getAdObj(BTSAdsType.AT_Interstitial,1,scene);
            }

        }

        return adInterface;
    }

    private boolean checkFirstAdInterface(String formatKey){
        if(mFirstShowScene == null){
            return  false;
        }

        BTSAdInterface adObj = getAdObj(formatKey);
        // Shows the remembered scene only if the ad now exists and its status is still Ad_None;
        // returns whether it was shown.
        if(adObj != null && adObj.mAdStatus == BTSAdsStatus.Ad_None){
            if(mFirstShowScene.containsKey(formatKey)){
                String scene = mFirstShowScene.get(formatKey);
                adObj.showAd(scene);
                return true;
            }
        }

        return  false;
    }

    public  void OnFailed(int type, String placeId) {
        // The failure goes to the listener of the adapter registered under "bts_ad", not
        // necessarily this object's listener. The pooled info record is recycled right after the
        // call, so the listener must not keep it.
        BTSAdBase adManager = AdManager.getAdapterManager().findAd("bts_ad");
        if(adManager == null || adManager.getListener() == null ) {
            return;
        }
        BTSAdInfo info = BTSAdInfo.Create();
        info.mType = type;
        info.mStatus = AdCallType.CALL_FAILED.getValue();
        info.mPlaceId = placeId;
        adManager.getListener().onVideoAdReward(info);
        BTSAdInfo.Recycle(info);
    }


    public Map<String, BTSAdInterface> getAdMap() {
        return mAdMap;
    }

    public void removeMessages(String actionName,int type){
        // The id is recomputed the same way as on send, so every pending message with that id is
        // removed. Ads of the same type but different index share that id.
        int what = getWhatValue(actionName)+type;
        AdManager.getHandler().removeMessages(what);
    }


    public void sendMessageDelayed(int what,long delay){
        AdManager.getHandler().sendEmptyMessageDelayed(what, delay);
    }


    public void sendMessageDelayed(String formatKey, String actionName, int type, long delay){
        // The bundle comes from BundlePool, and myHandleMessage returns it to the pool after
        // handling the message.
        Bundle bun = BundlePool.obtain();
        bun.putString(AdKeys.MAP_KEY, formatKey);
        bun.putString(AdKeys.ACTION_NAME, actionName);
        bun.putInt("Type", type);
        sendMessageDelayed(bun, type, delay);
    }


    public void sendMessageDelayed(Bundle messageData, int type, long delay){
        // A null bundle, or one without an action name, posts nothing.
        if(messageData != null){
            Message msg = Message.obtain();
            String actionName = messageData.getString(AdKeys.ACTION_NAME);
            if(actionName != null) {
                msg.what = getWhatValue(actionName) + type;
                msg.setData(messageData);
                AdManager.getHandler().sendMessageDelayed(msg, delay);
            } else {
                BTSDebug.LogE("bts_ad", new Exception("SendMessageDelayed actionName is null"));
            }

        }
    }

    @Override
    public void myHandleMessage(Message msg){
        Bundle bun = msg.getData();
        // Message.getData creates an empty bundle when none is set, so this branch is always
        // taken, including for message 8003, which carries no routing data.
        if(bun != null) {
            if(msg.what == 8003){
                initMain();
            } else {

                String actionName = bun.getString(AdKeys.ACTION_NAME);
                String formatKey = bun.getString(AdKeys.MAP_KEY);
                // Messages whose key is no longer in the map, such as after onDestroy cleared it,
                // are dropped.
                BTSAdInterface adObj =  getAdObj(formatKey);
                if(adObj != null && actionName != null) {
                    switch (actionName) {
                        case "6f35685c84948c547f135620703c9da6":

                            adObj.initAd();
                            break;
                        case "7c635ad00d8da76ee0eab95a2e408c7d":
                            // A load runs only after the object reports it is initialized;
                            // otherwise an error is logged and the load is dropped, not retried.
                            if(adObj.mIsInit) {
                                adObj.loadAd();
                            } else{
                                BTSDebug.LogE("bts_ad", new Exception(adObj.mMapKey + " Not initialized yet"));
                            }
                            break;
                        case "4e3e76a115dd2bef16e7ba25f123e036":

                            adObj.CheckStatus();
                            break;
                        case "796c1d1466c50d67a40d7b98bdcd8408":

                            adObj.OnAdShowFailed();
                            break;
                        case "58e47db19418096afbe5c6940b6ac012":

                            adObj.setAdStatus(BTSAdsStatus.Ad_None);
                            break;
                        default:
                            break;
                    }
                }
            }
            // The bundle goes back to the pool for every message, including 8003 and messages that
            // matched no ad.
            BundlePool.recycle(bun);
        }
    }


    @Override
    public void onPause() {
        for(Map.Entry<String,BTSAdInterface> item : mAdMap.entrySet()){
            BTSAdInterface adObj = item.getValue();
            if(adObj != null) {
                adObj.onPause();
            }
        }
    }


    @Override
    public void onResume() {
        for(Map.Entry<String,BTSAdInterface> item : mAdMap.entrySet()){
            BTSAdInterface adObj = item.getValue();
            if(adObj != null) {
                adObj.onResume();
            }
        }
    }


    @Override
    public void onStop() {
        for(Map.Entry<String,BTSAdInterface> item : mAdMap.entrySet()){
            BTSAdInterface adObj = item.getValue();
            if(adObj != null) {
                adObj.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        for(Map.Entry<String,BTSAdInterface> item : mAdMap.entrySet()){
            BTSAdInterface adObj = item.getValue();
            if(adObj != null) {
                adObj.onDestroy();
            }
        }
        // Every ad is destroyed before the map is cleared, so later messages for their keys find
        // nothing.
        mAdMap.clear();

        super.onDestroy();
    }

    public String getTagName() {
        return mTagName;
    }

    public String getPlaceScene(String scene) {
        BTSAdSceneParam sceneParam = AdManager.getAdProvider().getSceneParam(scene);
        // An unknown scene yields an empty place string.
        if (sceneParam == null) {
            BTSDebug.LogE(mTagName, "GetPlaceScene()=> scene id " + scene + " is null");
            return "";
        }
        return sceneParam.Value;
    }

    public int getPlaceIdx(String scene) {

        // Index 1 is the default for a null or unknown scene, and it matches the first index
        // creatorAd assigns.
        if (scene == null) {
            return 1;
        }

        BTSAdSceneParam sceneParam = AdManager.getAdProvider().getSceneParam(scene);
        if (sceneParam == null) {
            BTSDebug.LogW(mTagName, "GetPlaceIdx()=> BTSAdBase GetPlaceIdx scene id ", scene, " is null , return default 1");
            return 1;
        }

        return sceneParam.Idx;
    }

    public void showAdInspector(){

    }

    public void changeScene(BTSAdInterface adObj){
        // Applies only to a Banner_Native ad that has not loaded, and only when bottom banner 1
        // has loaded. The native ad is then marked closed and the banner is shown with the native
        // ad's place id.
        if(adObj == null || adObj.mType != BTSAdsType.AT_Banner_Native||adObj.mIsLoaded){
            return;
        }

        BTSAdInterface bannerAd = getAdObj(BTSAdsType.AT_Banner_Bottom,1);
        if(bannerAd == null || !bannerAd.mIsLoaded){
            return ;
        }


        adObj.mAdStatus = BTSAdsStatus.Ad_Close;
        BTSDebug.LogW(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
        bannerAd.showAd(adObj.mPlaceId);
    }



    protected void setParaObject(String idx){


        // idx names a block in the global config. When the config is absent, mParaObject is left
        // unchanged; when the block is missing, mParaObject becomes null. Both cases are logged.
        if(AdManager.getConfig().getConfig() != null){
            mParaObject = AdManager.getConfig().getConfig().getJSONObject(idx);
        } else{
            BTSDebug.LogE(mTagName,
                    "Init()=> para object is null");
        }
        if(mParaObject == null) {
            BTSDebug.LogE(mTagName,
                    new Exception("set para object in null"));
        }
    }

    public boolean isShowAds() {
        return false;
    }

    public boolean isInterstitial() {
        return false;
    }

    protected void trackAdRevenue(String adPlatform, int adFormat, String currency, String currency_micro, double revenue
            , long revenue_micro, String adUnitId,String adType,String placeId){

        // adFormat is an ad type mapped to a format name, and adType becomes networkName; the
        // record is taken from a pool.
        BTSAdRevenueData revenueData = BTSAdRevenueData.Create();
        revenueData.eventType = "AdRevenue";
        revenueData.adPlatform = adPlatform;
        revenueData.currency = currency;
        revenueData.currency_micro = currency_micro;
        revenueData.revenue = revenue;
        revenueData.revenue_micro = revenue_micro;
        revenueData.adUnitId = adUnitId;

       // Formats not listed leave revenueData.adFormat unset.
       switch (adFormat ) {
           case BTSAdsType.AT_Banner_Native:
           case BTSAdsType.AT_Native:
               revenueData.adFormat = "Native";
               break;
           case BTSAdsType.AT_Banner_Top:
           case BTSAdsType.AT_Banner_Bottom:
               revenueData.adFormat = "Banner";
               break;
           case BTSAdsType.AT_Interstitial:
               revenueData.adFormat = "Interstitial";
               break;
           case BTSAdsType.AT_RewardVideo:
               revenueData.adFormat = "Rewarded";
               break;
           case BTSAdsType.AT_Splash:
               revenueData.adFormat = "App Open";
               break;
       }
        // The log runs before the place id and network name are set, so it does not show them.
        BTSDebug.LogD(mTagName, "trackAdRevenue = ",BTSDebug.LogStr(revenueData));
        revenueData.mAdPlaceId = placeId;
        revenueData.networkName = adType;

        // The tracker receives the record only if an adapter is registered under that id, while
        // the plugin call runs either way.
        AdRevenueTracker adRevenueTracker = AdManager.getAdapterManager().findAdapter("bts_singular");
        if(adRevenueTracker != null) {
            adRevenueTracker.trackAdRevenue(revenueData);
        }
        AdManager.getPluginManager().callMethod(AdapterId.OppoTrackMgr, "98d956323223103b04a536959871a0ba", revenueData);

        // revenueData is returned to its pool after both receivers, so neither should keep it.
        revenueData.Recycle();

    }

}
