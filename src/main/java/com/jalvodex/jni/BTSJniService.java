/*
 * Static entry points, called from the game side with plain string and number arguments, that
 * forward analytics events, user properties, ads, payments, leaderboards and other requests to
 * AdManager's providers, its plugin manager and the optional BTSJniBase delegate. The event
 * methods parse a JSON attribute string into a JSONObject and copy its pairs into a pooled
 * BTSBundle. They hand the bundle and the object to adapters chosen by an event type, then recycle
 * the bundle. Plugin calls pick an adapter by AdapterId and a fixed method key string. Many
 * methods null-check the delegate and either notify it as well or let it replace the default path,
 * while the customMethod and customMethodByString overloads dispatch on exact key strings through
 * switch statements.
 */
package com.jalvodex.jni;

import android.text.TextUtils;

import constants.AdKeys;

import app.util.AppInfo;
import app.util.DeviceLevel;
import app.util.DeviceUtils;
import app.util.StringUtil;

import com.jalvodex.util.BTSBundle;
import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

import eventbus.AdapterId;

import java.util.Iterator;

import bts.google.pay.BasePayAdapter;

import app.adapter.AdNetworkAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class BTSJniService {
	private static final String TAG = "bts_common";
	/**
	 * Set to true by InitGame and never cleared by any code in this class; it is public so other
	 * code can read whether game initialisation has run.
	 */
	public static boolean InitGameFished = false;

	/**
	 * 增/改用户属性
	 * @param type 设置用户属性的方式，追加属性/不可覆盖/可覆盖
	 * @param attributes 要设置的用户属性JSON对象
	 */
	public static void onUserProperty(String type, String attributes) throws JSONException {
		// When remote config disables user properties, the method returns before parsing, so a
		// malformed attributes string raises no JSONException in that case.
		if(!AdManager.getRemoteConfig().isUserPropertyEnabled())
			return;

		// An empty attributes string leaves json null, and that null is still passed to the
		// adapters; a null attributes string throws NullPointerException at isEmpty.
		JSONObject json = null;
		if(!attributes.isEmpty())
			json = new JSONObject(attributes);

		// The type is matched ignoring case, and an unknown type does nothing. ShuShuEvent and
		// CyreLio always receive the same key and the same JSONObject instance.
		if(StringUtil.equalsIgnoreCase(type,"userSet")) {
			AdManager.getPluginManager().callMethod(AdapterId.ShuShuEvent,"8244b69157e70cfb95c4b36185292dcb", json);
			AdManager.getPluginManager().callMethod(AdapterId.CyreLio,"8244b69157e70cfb95c4b36185292dcb", json);
		} else if(StringUtil.equalsIgnoreCase(type,"userSetOnce")) {
			AdManager.getPluginManager().callMethod(AdapterId.ShuShuEvent,"fe59ec8d97f2072ab976e294ce40dedd", json);
			AdManager.getPluginManager().callMethod(AdapterId.CyreLio,"fe59ec8d97f2072ab976e294ce40dedd", json);
		} else if(StringUtil.equalsIgnoreCase(type,"userAdd")) {
			AdManager.getPluginManager().callMethod(AdapterId.ShuShuEvent,"4850806e534bb68bda20701a9eebc0e1", json);
			AdManager.getPluginManager().callMethod(AdapterId.CyreLio,"4850806e534bb68bda20701a9eebc0e1", json);
		} else if(StringUtil.equalsIgnoreCase(type,"userPublic")) {
			AdManager.getPluginManager().callMethod(AdapterId.ShuShuEvent,"39e06475699e5e9eead14eaa48834e13", json);
			AdManager.getPluginManager().callMethod(AdapterId.CyreLio,"39e06475699e5e9eead14eaa48834e13", json);
		}
	}

	/**
	 * 上报事件
	 * @param event 事件key
	 * @param attributes 事件参数
	 * @deprecated
	 */
	@Deprecated
	public static void onEventCount(String event,String attributes) throws JSONException {
		// The bundle comes from a pool and is handed back by recycle at the end of the normal
		// path, after every consumer has used it.
		BTSBundle bundle = BTSBundle.obtain();
		JSONObject json = null;

		// Becomes true only when the attributes hold the switch key with a value containing
		// "true"; only then is the event also sent to the ShuShuEvent adapter.
		boolean IsFilterEvent = false;
		if(attributes.isEmpty() == false) {
			json = new JSONObject(attributes);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String name = iterator.next();
				// Every value is read as a string here, so the bundle only ever holds string
				// values in this method.
				String value = json.getString(name);
				// The key is matched ignoring case, but contains is case sensitive, so a value of
				// "True" does not set the flag and the pair is copied into the bundle like any
				// other.
				if(StringUtil.equalsIgnoreCase(name,AdKeys.SWITCH_KEY) && value.contains("true"))
				{
					IsFilterEvent = true;
				} else
					bundle.putString(name, value);
			}
		}
		if(AdManager.getAnalytics() != null)
			AdManager.getAnalytics().logEventBundle(event, bundle);

		// The JSON object still holds the switch pair at this point, because only the bundle
		// skipped it.
		if(IsFilterEvent)
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.ShuShuEvent,"81ceefe3ec4d3342c130766d61a6c63d", event, json);

		//结算登录成功逻辑
		boolean isLoginSuccess = false;
		if (json != null) {
			// optString returns an empty string for a missing key, so success is consulted only
			// when success_bool is absent or empty; for example {"success":"TRUE"} counts as a
			// login success after the case-insensitive compare.
			String success_bool = json.optString("success_bool");
			if (success_bool.isEmpty()) {
				success_bool = json.optString("success");
			}
			if(!success_bool.isEmpty() && StringUtil.equalsIgnoreCase(success_bool,"true")) {
				isLoginSuccess = true;
			}
		}
		if(event.equals(AdKeys.LOGIN_EVENT) && json != null && isLoginSuccess)
		{
			// Fires only when the event equals the login key exactly (case sensitive) and the
			// success flag parsed above is true.
			AdManager.getLoginHandler().onLoginSuccess();
		}

		//hard code
		if(event.contains("level_")){
			// Any name containing "level_" anywhere, such as "boss_level_3", is forwarded with the
			// raw JSON object, which is null when attributes were empty.
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.OppoTrackMgr,"81ceefe3ec4d3342c130766d61a6c63d", event, json);
		}

		if(BTSJniBase.getDelegate()!=null)
			BTSJniBase.getDelegate().onEventCount(event, bundle);
		bundle.recycle();
	}

	/**
	 * 上报事件
	 * @param eventName 事件名字
	 * @param attributes 事件参数
	 */
	public static void onTrack(String eventName, String attributes) throws JSONException {
		BTSBundle bundle = BTSBundle.obtain();
		JSONObject json = null;
		// Defaults to 1, so an empty attributes string is handled as a type-1 event with a null
		// JSON object.
		int EventType = 1;
		if(attributes.isEmpty() == false) {
			json = new JSONObject(attributes);
			// getInt throws JSONException when the type key is missing or cannot be read as an
			// int, so non-empty attributes must carry it.
			EventType = json.getInt(AdKeys.EVENT_TYPE);
			json.remove(AdKeys.EVENT_TYPE);//移除不需要上报的参数
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String name = iterator.next();
				// putObject keeps each value's own JSON type, whereas onEventCount stores every
				// value as text.
				bundle.putObject(name, json.get(name));
			}
		}
		// Types 1 and 7 reach analytics and the login check, and 7 also reaches ShuShuEvent and
		// CyreLio below. For example, type 4 reaches only GameAnalytics, OppoTrackMgr for level
		// names, and the delegate.
		if (EventType == 1 || EventType == 7) {
			if(AdManager.getAnalytics() != null)
				AdManager.getAnalytics().logEventBundle(eventName, bundle);

			//结算登录成功逻辑
			if(eventName.equals(AdKeys.LOGIN_EVENT) && json != null && json.optBoolean("success"))
			{
				// Unlike onEventCount, success is read with optBoolean, which accepts a boolean or
				// the string "true" in any case; success_bool is not consulted here.
				AdManager.getLoginHandler().onLoginSuccess();
			}
		}

		// This call runs for every event type, including types that match none of the branches
		// below.
		AdManager.getPluginManager().callMethodWithThreeArgs(AdapterId.GameAnalytics,"e1c70c8a44013189d4fff628e8c08408", eventName, bundle, json);

		if(eventName.contains("level_")){
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.OppoTrackMgr,"81ceefe3ec4d3342c130766d61a6c63d", eventName, json);
		}

		// Types 2 and 3 share handling. Type 5 adds a bundle-based call ahead of the JSON call
		// that type 6 makes alone, and type 7 has its own branch, so its adapter pair is called
		// once.
		if (EventType == 2 || EventType == 3)
		{
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.ShuShuEvent,"81ceefe3ec4d3342c130766d61a6c63d", eventName, json);
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.CyreLio,"81ceefe3ec4d3342c130766d61a6c63d", eventName, json);
		} else if(EventType == 5)
		{

			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.TalkingData,"5d6c532235f41d1bff2dc1ea1aea57a4", eventName, bundle);
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.BytePlusEvent,"534a6ca15b808352f631431618d89653", eventName, json);
		} else if(EventType==6)
		{
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.BytePlusEvent,"534a6ca15b808352f631431618d89653", eventName, json);
		} else if(EventType==7)
		{
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.ShuShuEvent,"81ceefe3ec4d3342c130766d61a6c63d", eventName, json);
			AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.CyreLio,"81ceefe3ec4d3342c130766d61a6c63d", eventName, json);
		}

		if(BTSJniBase.getDelegate() != null)
			BTSJniBase.getDelegate().onEventCount(eventName, bundle);
		// recycle follows the last use of the bundle, so nothing called above may hold on to it
		// after this method returns.
		bundle.recycle();
	}

	/**
	 * 特殊事件上报
	 * @param event 事件名字
	 * @param attributes 上报的内容参数，此处会用JSON处理
	 */
	public static void onTrackTimer(String event, String attributes) throws JSONException {
		// With empty attributes, both adapters receive an empty event name and a null JSON object.
		JSONObject json = null;
		String eventName = "";
		if(!attributes.isEmpty()) {
			json = new JSONObject(attributes);
			// Requires the type key: getInt throws JSONException when it is absent, before either
			// adapter is called.
			json.getInt(AdKeys.EVENT_TYPE);
			json.remove(AdKeys.EVENT_TYPE);
			// Both keys are removed, so the adapters get the name separately and only the
			// remaining pairs in the object; with the name key set to "boss" and an extra a:2,
			// they receive "boss", the event argument and {"a":2}.
			eventName = json.getString(AdKeys.EVENT_NAME);
			json.remove(AdKeys.EVENT_NAME);
		}

		AdManager.getPluginManager().callMethodWithThreeArgs(AdapterId.CyreLio,"f4b8ab508dc8e56938eba9a1decf18e8", eventName, event, json);
		AdManager.getPluginManager().callMethodWithThreeArgs(AdapterId.ShuShuEvent,"f4b8ab508dc8e56938eba9a1decf18e8", eventName, event, json);
	}

	/**
	 * 上报安卓消息通知点击事件
	 * @param id 消息ID
	 * @param name 消息名字
	 */
	public static void onEventUserProperty(String id, String name) {
		// id and name act as a user-property key and value on analytics, and are then passed
		// unchanged to one plugin adapter even when analytics is absent.
		if(AdManager.getAnalytics() != null)
			AdManager.getAnalytics().setUserProperty(id, name);
		AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.BytePlusEvent,"5d6c532235f41d1bff2dc1ea1aea57a4", id, name);
	}

	/**
	 * 检测广告接口
	 * @param type 广告类型
	 * @param id 广告位ID
	 */
	public static boolean checkAd(int type, String id)
	{
		return AdManager.getAdProvider().checkAd(type, id);
	}

	/**
	 * 播放广告接口
	 * @param type 广告类型
	 * @param id 广告位ID
	 */
	public static void showAd(int type, String id)
	{
		// When the delegate's IsShowAdCustomize flag is set, the delegate takes over display
		// completely and the ad provider is not called.
		if(BTSJniBase.getDelegate() != null && BTSJniBase.getDelegate().IsShowAdCustomize) {
			BTSJniBase.getDelegate().showAD(type, id);
		} else {
			AdManager.getAdProvider().showAd(type, id);
		}
	}

	public static void showAd(int type, String id, int x, int y)
	{
		// Same choice as the two-argument overload, with the x and y position passed through to
		// whichever side shows the ad.
		if(BTSJniBase.getDelegate() != null && BTSJniBase.getDelegate().IsShowAdCustomize) {
			BTSJniBase.getDelegate().showAD(type, id, x, y);
		} else {
			AdManager.getAdProvider().showAd(type, id, x, y);
		}
	}

	/**
	 * 根据广告位id取出AD关闭相应位置的广告
	 * @param id 广告位ID
	 */
	public static void CloseConfigAd(String id)
	{
		AdManager.getAdProvider().closeConfigAd(id);
	}

	/**
	 * 相应广告位请求广告
	 * @param id 广告位ID
	 */
	public static void OnLoadConfigAd(String id)
	{
		AdManager.getAdProvider().onLoadConfigAd(id);
	}

	/**
	 * 相应广告位显示广告
	 * @param id 广告位ID
	 */
	public static void ShowConfigAd(String id)
	{
		AdManager.getAdProvider().showConfigAd(id);
	}

	/**
	 * 接收UI信息
	 * @param gameObject 所在游戏物体名
	 * @param strFun 所在游戏物体下的函数名
	 * @param strMsg 传递的参数
	 */
	public static void UnitySendMessage(String gameObject, String strFun, String strMsg) {
		// Without a delegate, the message is dropped with no log.
		if(BTSJniBase.getDelegate() != null)
			BTSJniBase.getDelegate().UnitySendMessage(gameObject, strFun, strMsg);
	}

	public static String getChannel() {
		return AppInfo.getChannel();
	}

	public static String getVersion() {
		return AppInfo.getVersionName();
	}

	public static boolean IsDebug() {
		return BTSDebug.IsDebug();
	}

	public static void InitSdk(int LoginType) {
		BTSDebug.LogD(TAG,"InitSdk");
		// The login type only reaches the delegate; with no delegate, nothing beyond the debug log
		// happens.
		if(BTSJniBase.getDelegate() != null)
			BTSJniBase.getDelegate().InitSdk(LoginType);
	}

	public static void InitGame() {
		InitGameFished = true;
		BTSDebug.LogD(TAG,"InitGame");
	}

	public static void onLoadAd(int type, String id) {
		AdManager.getAdProvider().onLoadAd(type, id);
	}

	/**
	 * 充值
	 * @param PayId	商品ID
	 * @param protectNum
	 */
	public static void toPay(int PayId,int protectNum)
	{
		// The pay manager is always called first, and the delegate, if any, is then told with the
		// same arguments; the string overload below does not notify the delegate.
		AdManager.getPayManager().payById(PayId, protectNum);

		if(BTSJniBase.getDelegate()!=null)
			BTSJniBase.getDelegate().toPay(PayId,protectNum);
	}

	/**
	 * 充值
	 * @param code 商品ID
	 */
	public static void toPay(String code)
	{
		AdManager.getPayManager().payByCode(code);
	}

	public static boolean CheckConfigAd(String id) {
		return AdManager.getAdProvider().checkConfigAd(id);
	}

	public static void closeAd(int type) {
		AdManager.getAdProvider().closeAd(type);
	}

	//自定义接口可以自行添加
	public static void customMethod(String methodName, String arg) {
		// Only JSONException is caught, and it also skips the delegate call at the end; any other
		// exception from a case propagates to the caller.
		try {
			BTSDebug.LogD(TAG,"customMethod eventType:",methodName,",param:",arg);
			// Each case matches an exact key string; unknown keys do nothing here but still reach
			// the delegate afterwards.
			switch (methodName)
			{
				case "4cecb4e9cdf5aea8e6a6de62dbb031b9":
				{
					// arg must be JSON carrying score_long. type_int is read only when a delegate
					// exists; otherwise the board id and callback name stay empty strings.
					JSONObject json = new JSONObject(arg);
					String leaderBoardId;
					String callBackName;
					if(BTSJniBase.getDelegate() != null) {
						leaderBoardId = BTSJniBase.getDelegate().getLeaderBoardId(json.getInt("type_int"));
						callBackName = json.has("callBackName") ? json.getString("callBackName") : "";
					} else {
						leaderBoardId = "";
						callBackName = "";
					}
					// The case key itself doubles as the adapter method key, sent with the board
					// id, the score as a long, and the callback name.
					AdManager.getPluginManager().callMethodWithThreeArgs(AdapterId.GPGames, methodName, leaderBoardId, json.getLong("score_long"), callBackName);
					break;
				}
				case "3b447dc33e498d78644bdf125d9cb98a":
				{
					// An empty arg or one without type_int leaves the id null, which selects
					// showing all leaderboards; an empty id returned by the delegate is handled
					// the same way.
					String leaderBoardId = null;
					if(!StringUtil.isNullOrEmpty(arg)) {
						JSONObject json = new JSONObject(arg);
						if(json.has("type_int") && BTSJniBase.getDelegate() != null)
							leaderBoardId = BTSJniBase.getDelegate().getLeaderBoardId(json.getInt("type_int"));
					}
					if(StringUtil.isNullOrEmpty(leaderBoardId))
						AdManager.getPluginManager().callMethod(AdapterId.GPGames, methodName, "showAllLeaderboards");
					else
						AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, methodName, "showLeaderboard", leaderBoardId);
					break;
				}
				case "6567912d67ec3688fbeb68d0fa525430":
				{
					// This case and the next three call the same adapter method key as the
					// leaderboard case above, each with its own action name and the optional JSON;
					// an empty arg sends null.
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "3b447dc33e498d78644bdf125d9cb98a", "loadTopScores", json);
					break;
				}
				case "eb5b483c8ccfe7d61fe90a062ec6ef85":
				{
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "3b447dc33e498d78644bdf125d9cb98a", "getLeaderboardPlayIcon", json);
					break;
				}
				case "7c4d6638b44f6b6db88a87e6f2a0364b":
				{
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "3b447dc33e498d78644bdf125d9cb98a", "loadCurrentPlayerScore", json);
					break;
				}
				case "53a7822f134b8dea66790bd0eba79daf":
				{
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "3b447dc33e498d78644bdf125d9cb98a", "loadPlayerCenteredScores", json);
					break;
				}
				case "855bff25faa3d7709871e93f77e50f68":
				{
					// Here and in the next three cases, the case key is sent as the action to a
					// second shared method key; only this case sends no JSON.
					AdManager.getPluginManager().callMethod(AdapterId.GPGames, "25b9711bdf5debdbbe0b758d5dfad120", methodName);
					break;
				}
				case "e0fe8df27439e9cd4f57dbd048e463cb":
				{
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "25b9711bdf5debdbbe0b758d5dfad120", methodName, json);
					break;
				}
				case "6c76d11974a1ccc3b76e0b4d66050a45":
				{
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "25b9711bdf5debdbbe0b758d5dfad120", methodName, json);
					break;
				}
				case "ad5f80990d854631b851df75dc835745":
				{
					JSONObject json = !StringUtil.isNullOrEmpty(arg) ? new JSONObject(arg) : null;
					AdManager.getPluginManager().callMethodWithTwoArgs(AdapterId.GPGames, "25b9711bdf5debdbbe0b758d5dfad120", methodName, json);
					break;
				}
				case "06f76c48972c60f929ee329cad3baa80":
				{
					AdManager.getPluginManager().callMethod(AdapterId.GooglePlayCore, methodName, arg);
					break;
				}
				case "57273d3b464f40bade840a06a1fd3680":
				{
					// The text is wrapped in a new Exception so the crash adapter receives a
					// Throwable, as logException does; the next four cases pass the raw string
					// instead.
					AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, methodName, new Exception(arg));
					break;
				}
				case "5846043b6a381c7540e4c0fb3585f383":
				{
					AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, methodName, arg);
					break;
				}
				case "cca168b0efebee243e5be08d5bb4abd5":
				{
					AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, methodName, arg);
					break;
				}
				case "76613b32107cdf72003f6b032f209d3f":
				{
					AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, methodName, arg);
					break;
				}
				case "5fa6e177eadb545b8f41843bdfa2df9f":
				{
					AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, methodName, arg);
					break;
				}
				case "5b2d16bce800dc95de3b29a5d5321823":
				{
					// The notification adapter is called with a different method key from the case
					// key.
					AdManager.getPluginManager().callMethod(AdapterId.BTSLocalNotification, "e7d85ff3d05cef11985c7886b6355e36", arg);
					break;
				}
				case "9c7d320ce2d2a63ab26338fc4b77957d":
				{
					// parseBoolean yields true only for "true" in any case; any other text,
					// including empty or null, disables the splash.
					boolean result = Boolean.parseBoolean(arg);
					AdManager.getMainActivity().setSplashEnabled(result);
					break;
				}
				case "777d32cef9e68b6ae6017cff22042a72":
				{
					BasePayAdapter payAdapter = AdManager.getAdapterManager().getPayAdapter();
					// Nothing happens when no pay adapter is set.
					if(payAdapter != null)
						payAdapter.release();
					break;
				}
				case "91622840d9888eb00a6fe83d6d8f8af5":
				{
					// An empty arg leaves the override setting as it was instead of turning it
					// off.
					if(!arg.isEmpty())
						AdManager.getRemoteConfig().setOverrideEnabled(Boolean.parseBoolean(arg));
					break;
				}
				case "cea0b36405ef5831485f3a757045311a":
				{
					// Both notification cases require arg to be valid JSON; a parse error lands in
					// the catch and skips the delegate call.
					JSONObject json = new JSONObject(arg);
					AdManager.getPluginManager().callMethod(AdapterId.BTSLocalNotification,methodName, json);
					break;
				}
				case "f53e85e71ea1288d4fad70effc4b872c":
				{
					JSONObject json = new JSONObject(arg);
					AdManager.getPluginManager().callMethod(AdapterId.BTSLocalNotification,methodName, json);
					break;
				}
				case "f5fddd343163fa11cd597204f09508a4":
				{
					// arg, matched ignoring case, picks one of two configured sources; any other
					// value, an empty configured string or a missing config leaves source empty,
					// and no switch happens.
					String source = "";
					if(AdManager.getConfig() != null) {
						if (StringUtil.equalsIgnoreCase(arg, AdKeys.FIRST_SOURCE)) {
							source = AdManager.getConfig().getOtherString("3849303a8bc49a6a6b4d9634031aa1a6");
						} else if (StringUtil.equalsIgnoreCase(arg, AdKeys.SECOND_SOURCE)) {
							source = AdManager.getConfig().getOtherString("2f907ecabf076c9785b0e6d3608dec98");
						}
						if(!TextUtils.isEmpty(source)) {
							AdManager.getMainActivity().switchSource(source, arg);
						}
					}

					break;
				}
				case "14113cc64f5383122f1e6ce3a5cd8bdb":
				{
					// arg is searched by substring, and "request" is tested before "reset", so an
					// arg containing both requests consent.
					AdNetworkAdapter adapter = (AdNetworkAdapter) AdManager.getAdapterManager().findAdapterBase("bts_google_cmp");
					if(adapter != null) {
						if(arg.contains("request"))
							adapter.requestConsent(AdManager.getMainActivity().getActivity(), 1, null);
						else if(arg.contains("reset"))
							adapter.resetConsent();
					}

					break;
				}
				default:
					break;
			}

			// The delegate sees every call that finished without a JSON error, including keys
			// already handled above.
			if(BTSJniBase.getDelegate()!=null)
				BTSJniBase.getDelegate().customMethod(methodName,arg);
		} catch (JSONException ex) {
			BTSDebug.LogE(TAG,"customMethod error:" +ex.getMessage());
		}
	}

	public static void customMethod(String adapterName, String methodName, String arg) {
		// With a delegate the call goes only to it; otherwise adapterName is resolved to an
		// AdapterId and the plugin manager is called directly.
		if(BTSJniBase.getDelegate()!=null)
			BTSJniBase.getDelegate().customMethod(adapterName, methodName, arg);
		else
			AdManager.getPluginManager().callMethod(AdapterId.valueOf(adapterName), methodName, arg);
	}

	//自定义接口可以自行添加
	public static String customMethodByString(String methodName, String arg, String args) {
		// A delegate's result is returned as is. Otherwise methodName is resolved as an adapter
		// id, and a null plugin result becomes an empty string.
		if(BTSJniBase.getDelegate()!=null)
			return BTSJniBase.getDelegate().customMethodByString(methodName,arg,args);

		Object obj = AdManager.getPluginManager().getResultWithArg(AdapterId.valueOf(methodName), arg, args);
		if (obj != null)
			return obj.toString();

		return "";
	}

	//自定义接口可以自行添加
	public static String customMethodByString(String eventType, String param) {
		// Any exception raised in a case, including JSON errors, is logged and turned into the
		// string "0".
		try{
			BTSDebug.LogD(TAG,"customMethodByString eventType:",eventType,",param:",param);

			switch (eventType) {
				case "f5fddd343163fa11cd597204f09508a4":
				{
					String source = "";
					if(AdManager.getConfig() != null) {
						if (StringUtil.equalsIgnoreCase(param, AdKeys.FIRST_SOURCE)) {
							source = AdManager.getConfig().getOtherString("3849303a8bc49a6a6b4d9634031aa1a6");
						} else if (StringUtil.equalsIgnoreCase(param, AdKeys.SECOND_SOURCE)) {
							source = AdManager.getConfig().getOtherString("2f907ecabf076c9785b0e6d3608dec98");
						}
					}
					// Same source lookup as in customMethod, but the configured string, or "" when
					// nothing matches, is returned instead of switching.
					return source;
				}
				case "09dab5073541723981dd0fd402d19bef":
				{
					// Returns the four-letter text "null", not a Java null.
					return "null";
				}
				case "78ccc97def3c268dd7e5c57ba4195f58":
				{
					return getVersion();
				}
				case "cc420c40778261bc7bdf332938e791e7":
				{
					// getConfig is not null-checked here, unlike the source case; with no config,
					// the NullPointerException is caught below and "0" comes back.
					return AdManager.getConfig().getOtherString("5d9d93300208fbe855b6b962e559f157");
				}
				case "b55f8fc3e742f8f757157024c00617e0":
				{
					return AdManager.getConfig().getOtherString("2d812f8dde9d6a5cfdda063e7fdf8328");
				}
				case "57af38d49a0a809622396e3323d4c66f":
				{
					// toString on a null plugin result throws, and the catch turns that into "0".
					return AdManager.getPluginManager().getResultWithArg(AdapterId.BTSLocalNotification, "f53e85e71ea1288d4fad70effc4b872c", param).toString();
				}
				case "b42840cbe9683aef61f1a50fe905ae85":
				{
					// param names the adapter, and the case key is the result key; a null result
					// breaks out of the switch to the trailing empty-string return.
					Object obj = AdManager.getPluginManager().getResult(AdapterId.valueOf(param), eventType);
					if (obj != null)
						return obj.toString();
					break;
				}
				case "9c4cf5d76bf72e91a074fbf5052d9c7a":
				{
					// The level is returned as its int value in text; the logging branches do not
					// change it.
					int level = DeviceLevel.getLevel(AdManager.getMainActivity().getActivity());
					if (level == DeviceLevel.LOW) {
						BTSDebug.LogD(TAG,"BTSDeviceThemis BTSDeviceThemis.DEVICE_LEVEL_LOW");
					} else if (level == DeviceLevel.MID) {
						BTSDebug.LogD(TAG,"BTSDeviceThemis BTSDeviceThemis.DEVICE_LEVEL_MID");
					} else if (level == DeviceLevel.HIGH) {
						BTSDebug.LogD(TAG,"BTSDeviceThemis BTSDeviceThemis.DEVICE_LEVEL_HIGH");
					}
					return String.valueOf(level);
				}
				case "14113cc64f5383122f1e6ce3a5cd8bdb":
				{
					// Returns "Obtained" only for param "consentStatus" (any case) when consent
					// was obtained; every other path returns "0".
					String status = "0";
					AdNetworkAdapter adapter = (AdNetworkAdapter) AdManager.getAdapterManager().findAdapterBase("bts_google_cmp");
					if(adapter != null){
						if (StringUtil.equalsIgnoreCase(param, "consentStatus")) {
							if (adapter.isConsentObtained())
								status = "Obtained";
						}
					}
					return status;
				}
				case "57576f1ea699fe6f80df17956f038067":
				{
					// param must be JSON with a permission string, e.g.
					// {"permission":"android.permission.CAMERA"}, which yields "true" or "false";
					// malformed input gives "0".
					JSONObject json = new JSONObject(param);
					String permission = json.getString("permission");

					return CheckPermission(permission) ? "true" : "false";
				}
				default:
					// Unmatched keys go to the delegate; without one, the resulting exception is
					// caught and "0" is returned.
					return BTSJniBase.getDelegate().customMethodByString(eventType,param);
			}
			// Reached only when the adapter-result case above gets a null result.
			return "";
		} catch (Exception ex) {
			BTSDebug.LogE(TAG,ex);
			return "0";
		}
	}

	public static String packageName() {
		return AppInfo.getPackageName();
	}

	public static String uniqueIdentifier() {
		return AppInfo.getAdvertisingId();
	}

	public static int getVersionCode() {
		return AppInfo.getVersionCode();
	}

	public static String cyreLioId() {
		return AppInfo.getCachedAppId();
	}

	public static boolean IsPad() {
		return AppInfo.isTablet(AdManager.getMainActivity().getActivity());
	}

	public static boolean CheckPermission(String Permission) {
		return AdManager.getPermissionHelper().hasPermission(AdManager.getMainActivity().getActivity(), Permission);
	}

	public static boolean isIphoneX() {
		return DeviceUtils.isNotchDevice(AdManager.getMainActivity().getActivity());
	}

	public static void logException(Throwable e) {
		// Uses the same crash adapter key as the Exception-wrapping case in customMethod, but
		// passes the Throwable unchanged.
		AdManager.getPluginManager().callMethod(AdapterId.BTSFBCrashlytics, "57273d3b464f40bade840a06a1fd3680", e);
	}

	public static void onPushRemoteConfigData(String data) {
		// The raw data string goes to remote config without any parsing here.
		AdManager.getRemoteConfig().pushData(data);
	}

	public static void OnProcessAction(String characterId, String characterName, String level, String gameServer, float duration) {
		AdManager.getPluginManager();
	}

	public static void OnResourceAction(int type, String itemId, float count, String currencyId, String currencyType) {
		AdManager.getPluginManager();
	}
}
