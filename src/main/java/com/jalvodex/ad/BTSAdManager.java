/*
 * Routes game requests to check, show, close and load ads, applying per-place rules from remote
 * config before handing them to ad adapters. Each request arrives as JSON or as a type and place
 * id and becomes a BTSAdParam. Its type may be swapped for a paired format that the config names.
 * It then goes to an icon adapter by type range, or to the main adapter found by name. For places
 * registered by AddAdObject, checkAdStatus gates display on an on/off status, a total count kept
 * in preferences, a stored protection time and a cooldown since the last full-screen show recorded
 * by noteAdData. Full-screen shows can wait on a consent form and retry afterwards, and load
 * requests made before the main adapter exists are cached by type and scene index.
 */
package com.jalvodex.ad;

import android.app.Activity;

import callback.AdCallType;
import constants.AdKeys;

import app.util.AppInfo;
import app.util.PrefsUtil;
import app.util.ReflectUtil;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.ad.base.BTSAdBase;
import com.jalvodex.ad.base.BTSAdInterface;
import com.jalvodex.ad.base.BTSAdSimpleBase;
import com.jalvodex.ad.data.BTSAdCondition;
import com.jalvodex.ad.data.BTSAdConfigData;
import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.ad.data.BTSAdObject;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.ad.data.BTSAdRemoteData;
import com.jalvodex.ad.data.BTSAdSceneParam;
import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import manager.AdManager;
import eventbus.AdapterId;
import com.jalvodex.ad.util.JsonUtil;
import app.adapter.AdNetworkAdapter;
import app.callback.GoogleCmpCallback;

public class BTSAdManager {
    /**
     * Scene parameters keyed by place id, created lazily and filled from config by setAdSceneData.
     */
    protected Map<String, BTSAdSceneParam> mSceneMap;
    /**
     * Main adapter, looked up by name on demand and cached once found; see getAdBase.
     */
    BTSAdBase mAdBase;
    /**
     * Clone of a full-screen request held while the consent form is up; the consent callback
     * retries it and then recycles it.
     */
    private BTSAdParam mPendingAdParam;

    /**
     * Load requests made while no main adapter existed, keyed "type_sceneIdx"; null until the
     * first one is cached.
     */
    private Map<String, BTSAdParam> mAdParamList;
    /**
     * Per-place remote rules keyed by CpPlaceId; a place listed here counts as remotely configured
     * on the show and check paths.
     */
    private final Map<String, BTSAdObject> mRemoteConfigAdObjects = new HashMap<>();

    /**
     * The same ad objects keyed "AdType_AdIdx", keeping only the first place registered for each
     * pair.
     */
    private final Map<String, BTSAdObject> mAdObjectGroups = new HashMap<>();

    /**
     * Side result of checkAdStatus, reset on every call and read right after it to tell a rule
     * refusal from an unconfigured place.
     */
    private boolean isRemoteAd = false;

    public void init() {
    }

    /**
     * Passes through to the adapter and does nothing while no adapter has been found.
     */
    public void onLoadAd(int type, String json) {
        if (getAdBase() != null) {
            getAdBase().onLoadAD(type, json);
        }
    }

    public void setAllData() {
        if (!mRemoteConfigAdObjects.containsKey("")) {
            BTSAdObject adObject = new BTSAdObject();
            adObject.mAdConfigData = JSON.parseObject("", BTSAdConfigData.class);

            adObject.mCount = PrefsUtil.getInt("Ad_");
            mRemoteConfigAdObjects.put("", adObject);
        }

    }

    /**
     * Sends an analytics event through the plugin manager: interstitials log one event name and
     * every other type logs the video one. The bundle is recycled as soon as the call returns, so
     * the callee must not keep it.
     */
    public static void adTrack(int adType, String source, String placeId) {
        String eventName = adType == BTSAdsType.AT_Interstitial ? "game_ad_interstitial" : "game_ad_video";
        BTSBundle bundle = BTSBundle.obtainWithString(AdKeys.AD_PLACE_KEY, placeId);
        bundle.putString(AdKeys.AD_SOURCE_KEY, source);
        bundle.putString("source", source);
        AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.CyreLio, "955315a1dc6cf6a565438210dd2f49b1", eventName, bundle);
        bundle.recycle();
    }

    /**
     * Builds a pooled request from type and place id, runs the full check path (type swap, remote
     * rules, adapter) and recycles the request before returning the result.
     */
    public boolean checkAd(int type, String placeId) {
        BTSAdParam adParam = BTSAdParam.Create();
        adParam.mType = type;
        adParam.mCpPlaceId = placeId;
        boolean ret = onCheckConfigAd(adParam);
        adParam.Recycle();
        return ret;
    }

    /**
     * The pooled request is recycled as soon as onShowConfigAd returns, which is why a deferred
     * consent retry works on a clone.
     */
    public void showAd(int type, String placeId) {
        BTSAdParam adParam = BTSAdParam.Create();
        adParam.mType = type;
        adParam.mCpPlaceId = placeId;
        onShowConfigAd(adParam);
        adParam.Recycle();
    }

    /**
     * Same as showAd(int, String), but the request also carries a screen position.
     */
    public void showAd(int type, String placeId, int posX, int posY) {
        BTSAdParam adParam = BTSAdParam.Create();
        adParam.mType = type;
        adParam.mCpPlaceId = placeId;

        adParam.mPosX = posX;
        adParam.mPosY = posY;
        onShowConfigAd(adParam);
        adParam.Recycle();
    }

    /**
     * Closes by type alone; no place id is set on the request.
     */
    public void closeAd(int type) {
        BTSAdParam adParam = BTSAdParam.Create();
        adParam.mType = type;
        onCloseConfigAd(adParam);
        adParam.Recycle();
    }

    public boolean checkConfigAd(String json) {
        BTSDebug.LogD("bts_ad", "checkConfigAd: ",json);
        // Tries JsonUtil's parser first and falls back to a plain fastjson parse when that yields
        // null.
        BTSAdParam adParam = (BTSAdParam) JsonUtil.parseObject(json, 7, BTSAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(json, BTSAdParam.class);
        }

        return onCheckConfigAd(adParam);
    }

    public boolean checkConfigAd(BTSAdParam adParam) {
        return onCheckConfigAd(adParam);
    }

    public void closeConfigAd(String json) {
        BTSDebug.LogD("bts_ad", "closeConfigAd: ",json);
        BTSAdParam adParam = (BTSAdParam) JsonUtil.parseObject(json, 7, BTSAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(json, BTSAdParam.class);
        }
        onCloseConfigAd(adParam);
    }

    public void closeConfigAd(BTSAdParam adParam) {
        onCloseConfigAd(adParam);
    }

    /**
     * The show result is dropped here; the BTSAdParam overload returns it.
     */
    public void showConfigAd(String json) {
        BTSDebug.LogD("bts_ad", "showConfigAd: ", json);
        BTSAdParam adParam = (BTSAdParam) JsonUtil.parseObject(json, 7, BTSAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(json, BTSAdParam.class);
        }

        onShowConfigAd(adParam);
    }

    public boolean showConfigAd(BTSAdParam adParam) {
        return onShowConfigAd(adParam);
    }

    public void setAdSceneData() {
        // Only an empty map is filled, so once any scene is loaded later calls do nothing.
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }
        if (mSceneMap.isEmpty()) {
            if (AdManager.getConfig().getConfig() != null) {
                JSONObject adSceneObject = AdManager.getConfig().getConfig().getJSONObject("958e8b5b52294172b0bed1450fd7f4d7");
                if (adSceneObject != null && !adSceneObject.isEmpty()) {
                    Set<String> keySet = adSceneObject.keySet();
                    BTSAdSceneParam adSceneParam = null;
                    for (String key : keySet) {
                        // Each entry's placeId is taken from its JSON key, not from its body.
                        adSceneParam = adSceneObject.getObject(key, BTSAdSceneParam.class);
                        adSceneParam.placeId = key;
                        putSceneMap(key, adSceneParam);
                    }
                }
            } else {
                BTSDebug.LogE("bts_ad", "Init()=> mAdSceneObject is null");

            }
        }
    }

    public BTSAdBase getAdBase() {
        // A failed lookup is retried on every call; once found, the adapter is kept for the rest
        // of the manager's lifetime.
        if(mAdBase == null) {
            mAdBase = AdManager.getAdapterManager().findAd("bts_ad");
        }
        return mAdBase;
    }

    private void putSceneMap(String key, BTSAdSceneParam adSceneParam) {
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }
        mSceneMap.put(key, adSceneParam);
    }

    public Map<String, BTSAdSceneParam> getSceneMap() {
        return mSceneMap;
    }

    /**
     * Returns null both for an unknown place and before any scene map exists; only the second case
     * logs a warning.
     */
    public BTSAdSceneParam getSceneParam(String placeId) {
        if (mSceneMap != null) {
            return mSceneMap.containsKey(placeId) ? mSceneMap.get(placeId) : null;
        } else {
            BTSDebug.LogW("bts_ad", "GetParamIdx()=> BTSAdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }
        return null;
    }

    //region AddAdObject
    @SuppressWarnings("ConstantConditions")
    public void AddAdObject(String config) {
        // Any parse or field failure is logged and swallowed, and nothing is thrown to the caller.
        try {

            BTSAdConfigData configData = JSON.parseObject(config, BTSAdConfigData.class);
            BTSAdObject adObject;
            String key;
            // A known place only gets its new config; its count and its group entry stay as they
            // were.
            if (mRemoteConfigAdObjects.containsKey(configData.CpPlaceId)) {
                adObject = mRemoteConfigAdObjects.get(configData.CpPlaceId);
                if (adObject != null) {
                    adObject.mAdConfigData = configData;
                }
            } else {
                adObject = new BTSAdObject();
                adObject.mAdConfigData = configData;
                // The shown count survives restarts because it is read back from the preference
                // "Ad_" + place id, which noteAdData writes.
                adObject.mCount = PrefsUtil.getInt("Ad_" + adObject.mAdConfigData.CpPlaceId);
                mRemoteConfigAdObjects.put(adObject.mAdConfigData.CpPlaceId, adObject);
                // The group key joins type and index; for example, AdType 3 and AdIdx 2 give
                // "3_2". The first place registered for a key keeps it.
                key = adObject.mAdConfigData.AdType + "_" + adObject.mAdConfigData.AdIdx;
                if (!mAdObjectGroups.containsKey(key)) {
                    mAdObjectGroups.put(key, adObject);
                }
            }
        } catch (Exception ex) {
            BTSDebug.LogE("bts_ad", ex);
        }
    }

    /**
     * Returns null for places never added.
     */
    public BTSAdObject GetAdObject(String placeId) {
        return mRemoteConfigAdObjects.get(placeId);
    }

    /**
     * Returns the first place registered for that type and index, or null.
     */
    public BTSAdObject getAdObjectByIdx(int adType, int adIdx) {
        String key = adType + "_" + adIdx;
        return mAdObjectGroups.get(key);
    }
    //endregion

    public boolean checkRemoteAd(String placeId) {
        // Returns true only for places registered through AddAdObject.
        if (!mRemoteConfigAdObjects.isEmpty()) {
            return mRemoteConfigAdObjects.containsKey(placeId);
        }
        return false;
    }

    public void noteAdData(int type, String placeId) {
        BTSAdObject adObject = mRemoteConfigAdObjects.get(placeId);
        if (adObject == null) {
            BTSDebug.LogW("bts_ad", "NoteAdData Ad does not exist " + placeId);
            return;
        }
        // A Total of 9999 marks an unlimited place, so its count is neither raised nor saved, and
        // checkAdStatus lets it through whatever the count.
        if (adObject.mAdConfigData.Total != 9999) {
            adObject.mCount++;
            PrefsUtil.putInt("Ad_" + placeId, adObject.mCount);
        }
        // Only full-screen formats stamp the time that checkAdStatus uses for the cooldown; other
        // types are counted but never start a cooldown.
        switch (type) {
            case BTSAdsType.AT_Interstitial:
            case BTSAdsType.AT_RewardVideo:
            case BTSAdsType.AT_Int_RewardVideo:
            case BTSAdsType.AT_Native_Int:
            case BTSAdsType.AT_IntGraphic:
                adObject.mLastTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Substitutes request values into a condition expression. Every occurrence of each known key
     * is replaced by the matching field as decimal text; for example, a game count of 5 turns each
     * game-count key into "5". Other text is left alone.
     */
    String GetEvaluator(String str, BTSAdParam adParam) {
        //游戏关卡
        if (str.contains(AdKeys.GAME_COUNT_KEY)) {
            String key = AdKeys.GAME_COUNT_KEY;
            str = str.replace(key, String.valueOf(getParamByKey(key, adParam)));
        }

        //游戏回合数
        if (str.contains(AdKeys.ROUND_COUNT_KEY)) {
            String key = AdKeys.ROUND_COUNT_KEY;
            str = str.replace(key, String.valueOf(getParamByKey(key, adParam)));
        }

        //游戏阶段/天数
        if (str.contains(AdKeys.STAGE_KEY)) {
            String key = AdKeys.STAGE_KEY;
            str = str.replace(key, String.valueOf(getParamByKey(key, adParam)));
        }

        return str;
    }

    private int getParamByKey(BTSAdCondition condition, BTSAdParam adParam) {
        return getParamByKey(condition.key, adParam);
    }

    /**
     * Unknown keys yield 0.
     */
    int getParamByKey(String key, BTSAdParam adParam) {
        if (Objects.equals(key, AdKeys.GAME_COUNT_KEY)) {
            return adParam.mGameCount;
        } else if (Objects.equals(key, AdKeys.ROUND_COUNT_KEY)) {
            return adParam.mRoundCount;
        } else if (Objects.equals(key, AdKeys.STAGE_KEY)) {
            return adParam.mStage;
        }
        return 0;
    }

    void onCloseConfigAd(BTSAdParam adParam) {
        // The type may be swapped to its configured partner before routing, so close applies the
        // same swap as show and check.
        adParam = checkCanReplaceAdType(adParam);
        if (adParam.mType == BTSAdsType.Icon_AppLuck) {
            BTSAdSimpleBase baseAd = (BTSAdSimpleBase) AdManager.getAdapterManager().findAdapterBase("bts_appluck");
            if (baseAd != null) {
                baseAd.closeConfigAd(adParam);
            }
        } else if (adParam.mType >= BTSAdsType.PicIcon && adParam.mType <= BTSAdsType.RewardedIcon) {
            BTSAdSimpleBase baseAd = (BTSAdSimpleBase) AdManager.getAdapterManager().findAdapterBase("bts_odeeo");
            if (baseAd != null) {
                baseAd.closeConfigAd(adParam);
            }

        } else if(getAdBase() != null) {
            getAdBase().closeConfigAd(adParam);
        }
    }

    /**
     * Swaps the requested type for its paired format when the place's remote config names that
     * partner: bottom banner with native banner, top banner with native top banner, interstitial
     * with native interstitial. The request is changed in place and the same object is returned.
     * For example, a type 2 request for a place configured with AdType 8 becomes 8, and goes back
     * to 2 if the adapter reports type 8 not ready. Any other mismatch keeps the requested type.
     */
    BTSAdParam checkCanReplaceAdType(BTSAdParam adParam) {
        if (!mRemoteConfigAdObjects.isEmpty() && getCanReplaceAdType(adParam.mType) && mRemoteConfigAdObjects.containsKey(adParam.mCpPlaceId)) {
            BTSAdObject adObject = mRemoteConfigAdObjects.get(adParam.mCpPlaceId);

            if (adObject != null && adObject.mAdConfigData.AdType != adParam.mType) {
                int oldAdType = adParam.mType;
                if (oldAdType == BTSAdsType.AT_Banner_Bottom && adObject.mAdConfigData.AdType == BTSAdsType.AT_Banner_Native) {
                    adParam.mType = adObject.mAdConfigData.AdType;
                } else if (oldAdType == BTSAdsType.AT_Banner_Native && adObject.mAdConfigData.AdType == BTSAdsType.AT_Banner_Bottom) {
                    adParam.mType = adObject.mAdConfigData.AdType;
                } else if (oldAdType == BTSAdsType.AT_Banner_Top && adObject.mAdConfigData.AdType == BTSAdsType.AT_Banner_Native_Top) {
                    adParam.mType = adObject.mAdConfigData.AdType;
                } else if (oldAdType == BTSAdsType.AT_Banner_Native_Top && adObject.mAdConfigData.AdType == BTSAdsType.AT_Banner_Top) {
                    adParam.mType = adObject.mAdConfigData.AdType;
                } else if (oldAdType == BTSAdsType.AT_Interstitial && adObject.mAdConfigData.AdType == BTSAdsType.AT_Native_Int) {
                    adParam.mType = adObject.mAdConfigData.AdType;
                } else if (oldAdType == BTSAdsType.AT_Native_Int && adObject.mAdConfigData.AdType == BTSAdsType.AT_Interstitial) {
                    adParam.mType = adObject.mAdConfigData.AdType;
                }
                if (oldAdType != adParam.mType && !getCanShowAd(adParam)) {
                    adParam.mType = oldAdType;
                }
            }
        }
        return adParam;
    }

    /**
     * The six types that take part in the swap pairs.
     */
    boolean getCanReplaceAdType(int adType) {
        return adType == BTSAdsType.AT_Banner_Bottom || adType == BTSAdsType.AT_Banner_Top || adType == BTSAdsType.AT_Interstitial
                || adType == BTSAdsType.AT_Banner_Native_Top || adType == BTSAdsType.AT_Banner_Native || adType == BTSAdsType.AT_Native_Int;
    }

    /**
     * Returns false while no main adapter is found.
     */
    boolean getCanShowAd(BTSAdParam adParam) {
        if(getAdBase() != null) {
            return getAdBase().checkConfigAd(adParam);
        }
        return false;
    }

    /**
     * A null request returns false. Icon requests are handed to their adapters and report false
     * whatever happens. On the main adapter, a registered place that fails its remote rules gets
     * OnFailed, and an unregistered place goes straight to the consent-gated show.
     */
    boolean onShowConfigAd(BTSAdParam adParam) {
        if (adParam == null) {
            return false;
        }
        adParam = checkCanReplaceAdType(adParam);
        boolean ret = false;
        if (adParam.mType == BTSAdsType.Icon_AppLuck) {

            BTSAdSimpleBase baseAd = (BTSAdSimpleBase) AdManager.getAdapterManager().findAdapterBase("bts_appluck");
            if (baseAd != null) {
                baseAd.showAd(adParam);
            }
            ret = false;
        } else if (adParam.mType >= BTSAdsType.PicIcon && adParam.mType <= BTSAdsType.RewardedIcon) {

            BTSAdSimpleBase baseAd = (BTSAdSimpleBase) AdManager.getAdapterManager().findAdapterBase("bts_odeeo");
            if (baseAd != null) {
                baseAd.showConfigAd(adParam);
            }
            ret = false;
        } else if(getAdBase() != null){
            // checkAdStatus must run first, because it sets isRemoteAd, which the next branch
            // reads.
            if (checkAdStatus(adParam)) {
                ret = showWithConsentGate(adParam);
            } else if (isRemoteAd) {

                BTSDebug.LogI("bts_ad", "Ad not filling well！" + adParam.mCpPlaceId);
                getAdBase().OnFailed(adParam.mType, adParam.mCpPlaceId);
            } else {
                ret = showWithConsentGate(adParam);
            }
        }else {

            BTSDebug.LogE("bts_ad", "Ad lib does not exist ");
            //本地白包测试使用
            if (AppInfo.getChannel().equals(ChannelType.WhitePackage.getValue())) {

                // Reports a successful reward through the first engine callback found by
                // reflection: the Unity one first, then the native one with the current Activity.
                // ret becomes true even when neither method is found.
                try {
                    BTSAdInfo adInfo = BTSAdInfo.Create();
                    adInfo.mType = adParam.mType;
                    adInfo.mStatus = AdCallType.CALL_SUCCESS.getValue();
                    adInfo.mPlaceId = adParam.mCpPlaceId;
                    Method method = ReflectUtil.getStaticMethod("com.jalvodex.service.BTSPushMessageToUnity", "OnVideoAdReward", BTSAdInfo.class);
                    if(method == null) {
                        BTSDebug.LogE("bts_ad", "not is unity");
                        method = ReflectUtil.getStaticMethod("com.jalvodex.base.PushJniService", "OnVideoAdRewardTest", Activity.class, BTSAdInfo.class);
                        if(method != null) {

                            method.invoke(this, AdManager.getMainActivity().getActivity(), adInfo);
                        }else {
                            BTSDebug.LogE("bts_ad", "not get cocos2dx");
                        }
                    }else {
                        method.invoke(this, adInfo);
                    }
                    BTSAdInfo.Recycle(adInfo);
                    ret = true;
                } catch (Exception e) {

                    BTSDebug.LogE("bts_ad", e.getMessage());
                }
            }
        }

        return ret;
    }

    boolean onCheckConfigAd(BTSAdParam adParam) {
        // White-package builds report every ad as available without any checks.
        if (AppInfo.getChannel().equals(ChannelType.WhitePackage.getValue())) {
            return true;
        }
        // The check uses the swapped type, so it answers for the format that would actually be
        // shown.
        adParam = checkCanReplaceAdType(adParam);

        if(getAdBase() != null) {
            if (checkAdStatus(adParam)) {
                //广告配置是已打开的情况下检查ad
                return getAdBase().checkConfigAd(adParam);
            } else if (isRemoteAd) {

                BTSDebug.LogD("Ad not filling well！" + adParam.mCpPlaceId);
                return false;
            } else {
                //广告配置未启用的情况下检查ad
                return getAdBase().checkConfigAd(adParam);
            }
        }
        return false;
    }

    /**
     * Rules for a registered place are applied in this order. Status 0 refuses. The count must be
     * below Total, unless Total is 9999. The stored protection time must reach ProtectionTime
     * seconds. The time since the last full-screen show must reach CdTime seconds, and the check
     * passes at once if none was shown. Example: Total 3 with count 2 passes; ProtectionTime 60
     * needs at least 60000 stored; CdTime 30 with a show 10000 ms ago refuses. Refusals are logged
     * and sent through the plugin manager.
     */
    private boolean checkAdStatus(BTSAdParam adParam) {
        isRemoteAd = false;
        if (mRemoteConfigAdObjects.containsKey(adParam.mCpPlaceId)) {
            isRemoteAd = true;
            BTSAdObject adObject = mRemoteConfigAdObjects.get(adParam.mCpPlaceId);
            long protectTime = 0;
            if (adObject != null) {
                protectTime = PrefsUtil.getLong(AdKeys.PROTECTION_TIME_KEY);
                // status 0: ad closed
                if (adObject.mAdConfigData.Status == 0) {
                    String str = "checkAdStatus Ads is closed！ " + adObject.mAdConfigData.toString();
                    BTSDebug.LogD("bts_ad",str);
                    AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, "5fa6e177eadb545b8f41843bdfa2df9f", str);
                    return false;
                }
                //检查条数是否达到
                if (adObject.mCount < adObject.mAdConfigData.Total || adObject.mAdConfigData.Total == 9999) {
                    //在目标时间前
                    if (protectTime < adObject.mAdConfigData.ProtectionTime * 1000L) {
                        return false;
                    }
                    if (adObject.mLastTime == 0) {
                        return true;
                    }
                    //检查CD是否达到
                    long cdTime = System.currentTimeMillis() - adObject.mLastTime;
                    if (cdTime >= adObject.mAdConfigData.CdTime * 1000L) {
                        return true;
                    } else {
                        String str = "checkAdStatus Ad cd! targetCd =" + adObject.mAdConfigData.CdTime + "; curTime=" + cdTime;
                        AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, "5fa6e177eadb545b8f41843bdfa2df9f", str);
                        BTSDebug.LogD(str);
                        return false;
                    }
                } else {
                    String str = "checkAdStatus Ads have been shown! target =" + adObject.mAdConfigData.Total + "; curCount=" + adObject.mCount;
                    AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, "5fa6e177eadb545b8f41843bdfa2df9f", str);
                    BTSDebug.LogD(str);
                }
            }
        } else {
            final String log = " checkAdStatus RemoteConfig Ads is null！" + "placeId:" + adParam.mCpPlaceId;
            BTSDebug.LogW("bts_ad", BTSDebug.LogAdType(adParam.mType), log);
        }
        return false;
    }

    /**
     * Parses with fastjson alone, unlike the JSON entry points for check, show and close.
     */
    public void onLoadConfigAd(String json) {
        BTSAdParam adParam = JSON.parseObject(json, BTSAdParam.class);

        // Without the adapter the request is cached, and it can be read back later through
        // getLoadAdParam and removeLoadAdParam.
        if(getAdBase() != null) {
            getAdBase().onLoadConfigAd(adParam);
        }else {
            //加载的过程中广告库未启用，添加到缓存中
            addLoadAdParam(adParam);
        }
    }

    private void addLoadAdParam(BTSAdParam adParam) {
        if (mAdParamList == null) {
            mAdParamList = new HashMap<>();
        }
        // Key is type + "_" + the place's scene index (1 when unknown), the "type_idx" key of the ad
        // that onLoadConfigAd would load. The first request for a key is kept and later duplicates
        // are dropped.
        BTSAdSceneParam scene = getSceneParam(adParam.mCpPlaceId);
        String key = adParam.mType + "_" + (scene != null ? scene.Idx : 1);
        if (!mAdParamList.containsKey(key)) {
            mAdParamList.put(key, adParam);
        }
    }

    /**
     * Returns null when nothing is cached for the key or nothing has been cached yet. Reading does
     * not remove the entry; removeLoadAdParam does.
     */
    public BTSAdParam getLoadAdParam(String key) {
        if (mAdParamList != null) {
            if (mAdParamList.containsKey(key)) {

                return mAdParamList.get(key);
            }

        }
        return null;
    }

    public void removeLoadAdParam(String key) {
        if (mAdParamList != null) {

            mAdParamList.remove(key);
        }
    }

    /**
     * Short names for each type; unmapped types return their number as text, so StarFavorSplash 15
     * gives "15".
     */
    public static String getAdTypeName(int type) {
        switch (type) {
            case BTSAdsType.AT_Banner_Top:
                return "bannerTop";
            case BTSAdsType.AT_Banner_Bottom:
                return "banner";
            case BTSAdsType.AT_Splash:
                return "splash";
            case BTSAdsType.AT_Interstitial:
                return "int";
            case BTSAdsType.AT_RewardVideo:
                return "reward";
            case BTSAdsType.AT_Native:
                return "native";
            case BTSAdsType.AT_FullScreenVideo:
                return "fullScreen";
            case BTSAdsType.AT_Banner_Native_Top:
                return "bannerNativeTop";
            case BTSAdsType.AT_Banner_Native:
                return "bannerNative";
            case BTSAdsType.PicIcon:
                return "pic-icon";
            case BTSAdsType.FolderIcon:
                return "folder-icon";
            case BTSAdsType.GifIcon:
                return "gif-icon";
            case BTSAdsType.AudioIcon:
                return "audio-icon";
            case BTSAdsType.RewardedIcon:
                return "rewarded-icon";
            case BTSAdsType.AT_Native_Int:
                return "native-int";
            case BTSAdsType.AT_Int_RewardVideo:
                return "reward-int";
            case BTSAdsType.AT_Interactive:
                return "Interactive";
            case BTSAdsType.AT_IntGraphic:
                return "graphic-int";
            case BTSAdsType.CollapsibleBanner:
                return "collapsibleBanner";
            case BTSAdsType.CollapsibleBannerTop:
                return "collapsibleBannerTop";
            default:
                return String.valueOf(type);
        }

    }

    /**
     * Full-screen formats and splash get an adapter readiness check and the consent gate before
     * showing; every other type is shown without them.
     */
    private boolean isNeedCheck(BTSAdParam adParam) {
        switch (adParam.mType) {
            case BTSAdsType.AT_RewardVideo:
            case BTSAdsType.AT_Interstitial:
            case BTSAdsType.AT_Int_RewardVideo:
            case BTSAdsType.AT_Native_Int:
            case BTSAdsType.AT_IntGraphic:
            case BTSAdsType.AT_Splash:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Shows through the main adapter, which callers have already found non-null. A checked type
     * that is not ready is logged and reported through OnFailed. When a ready checked ad needs
     * consent and the consent adapter is available and not already showing, the ad is deferred: a
     * clone is kept because the caller may recycle the original, consent is requested, and false
     * is returned without OnFailed.
     */
    private boolean showWithConsentGate(BTSAdParam adParam) {
        boolean isCanShow = true;
        boolean isChecked = true;

        boolean isNeedCheck = isNeedCheck(adParam);
        if (isNeedCheck) {
            isChecked = getAdBase().checkConfigAd(adParam);
        }
        if (isNeedCheck && isChecked && AdManager.getPrivacy().needConsent()) {
            AdNetworkAdapter cmpMgr = (AdNetworkAdapter) AdManager.getAdapterManager().findAdapterBase("bts_google_cmp");
            if (cmpMgr != null && cmpMgr.isAvailable() && !cmpMgr.isShowing()) {
                isChecked = false;
                mPendingAdParam = adParam.cloneAdParam();
                // show the consent form first, then retry the ad once the user has answered
                cmpMgr.requestConsent(AdManager.getMainActivity().getActivity(), 1, new GoogleCmpCallback() {
                    @Override
                    public void onCallBack(int errCode,String errMsg) {
                        // Codes 1 to 3 retry the saved request, and the retry runs before the
                        // clone is recycled; any other code leaves it stored.
                        if (errCode == 1 || errCode == 2 || errCode == 3) {
                            showWithConsentGate(mPendingAdParam);
                            if (mPendingAdParam != null) {
                                mPendingAdParam.Recycle();
                                mPendingAdParam = null;
                            }
                        }
                    }
                });
                // Clearing this keeps the deferred ad from being reported as failed below.
                isNeedCheck = false;
            }
        }

        if (isChecked) {
            getAdBase().showConfigAd(adParam);
        } else {
            isCanShow = false;
            BTSDebug.LogI("bts_ad", "ShowConfigAd2()=> Ad check is false！" +  adParam.mCpPlaceId);
            if (isNeedCheck) {
                getAdBase().OnFailed(adParam.mType, adParam.mCpPlaceId);
            }
        }
        return isCanShow;
    }

    /**
     * Does nothing without a main adapter. A null config is read from remote config. The "splash",
     * "int" and "reward" sections then go to the index-1 ad object of the matching type, and each
     * is skipped when that object is absent.
     */
    public void parseAdMediatedPlatformData(String config) {
        if (getAdBase() == null) {
            return;
        }

        JSONObject configData = null;
        if (config == null && AdManager.getRemoteConfig() != null) {
            config = AdManager.getRemoteConfig().getString(AdKeys.REMOTE_CONFIG_KEY);
        }
        configData = JSONObject.parseObject(config);
        if (configData != null) {
            BTSAdInterface adInterface = getAdBase().getAdObj(BTSAdsType.AT_Splash, 1);
            if (adInterface != null) {
                adInterface.setAdRemoteData(configData.getObject("splash", BTSAdRemoteData.class));
            }

            adInterface = getAdBase().getAdObj(BTSAdsType.AT_Interstitial, 1);
            if (adInterface != null) {
                adInterface.setAdRemoteData(configData.getObject("int", BTSAdRemoteData.class));
            }

            adInterface = getAdBase().getAdObj(BTSAdsType.AT_RewardVideo, 1);
            if (adInterface != null) {
                adInterface.setAdRemoteData(configData.getObject("reward", BTSAdRemoteData.class));
            }
        }
    }
}
