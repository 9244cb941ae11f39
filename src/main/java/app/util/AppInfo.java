/*
 * Exposes application metadata and the advertising ID through static calls, caching each value in
 * static fields. Package data comes from the application of AdManager's main activity. Application
 * info and package info each load lazily, and are fetched again on later calls while a fetch keeps
 * failing. The advertising ID is read from PrefsUtil first; when absent, a background thread looks
 * it up by reflection and stores it back in preferences, so callers usually get it on a later call
 * rather than the first.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalvodex.util.debug.BTSDebug;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;

import callback.AdvertisingIdCallback;
import manager.AdManager;

public abstract class AppInfo {

	private static String gaidCache;

	/**
	 * Only state 0 lets a lookup thread start; nothing sets it back to 0, so after the first
	 * attempt later calls depend on the stored value.
	 */
	private static int gaidState = 0;//0 空闲中   1请求中    2 请求完成    3 请求失败

	public static String packageName;

	public static String getAdvertisingId() {
		return requestAdvertisingId(null);
	}

	public static String requestAdvertisingId(final AdvertisingIdCallback callback) {
		// The stored value replaces the in-memory cache on each call; with nothing stored the
		// cache becomes the empty string.
		gaidCache = PrefsUtil.getString("AdvertisingId", "");
		if (!StringUtil.isNullOrEmpty(gaidCache)) {
			BTSDebug.LogD("bts_common", "gaid 2>>>>>> =", gaidCache);
			// The callback fires only when an ID is already stored; the background lookup below
			// does not call it.
			if (callback != null) callback.onIdReceived(gaidCache);
			return gaidCache;
		}
		if (gaidState == 0) {
			gaidState = 1;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Context context = AdManager.getMainActivity().getApplication();
						// getAdvertisingIdInfo blocks and must not run on the main thread, hence
						// the worker thread; its result is saved to preferences, where the next
						// call picks it up.
						Method getAdvertisingIdInfoMethod = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class);
						Object gaidResult = getAdvertisingIdInfoMethod.invoke(null, context);
						String id = (String) AdvertisingIdClient.Info.class.getMethod("getId").invoke(gaidResult);
						setGaidCache(id);
						gaidState = 2;
						PrefsUtil.putString("AdvertisingId", getGaidCache());
						BTSDebug.LogD("bts_common", "gaid 1>>>>>> =", getGaidCache());
					} catch (Exception e) {
						BTSDebug.LogE("bts_common", e);
						gaidState = 3;
						setGaidCache(null);
					}
				}
			});
			thread.start();
		}
		// Usually the empty string read from preferences, since the lookup completes after this
		// returns.
		return gaidCache;
	}

	static String getGaidCache() {
		return gaidCache;
	}

	static String setGaidCache(String gaidCache) {
		AppInfo.gaidCache = gaidCache;
		return gaidCache;
	}

	public static String getCachedAppId() {
		return cachedAppId;
	}

	private static String cachedAppId;

	private static PackageInfo packageInfo;

	/**
	 * Keeps the first successful result; a failure logs and returns null without caching, so the
	 * next call tries again.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		if (packageInfo != null) return packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo;
		} catch (Exception e) {
			BTSDebug.LogE("bts_common", e);
		}
		return null;
	}

	private static ApplicationInfo applicationInfo;

	private static int appFlags;

	private static String channel = "";

	public static String getChannel() {
		if (applicationInfo == null) {
			loadApplicationInfo();
		}
		return channel;
	}

	public static String getMetaData(String key) {
		try {
			loadApplicationInfo();
			if (applicationInfo != null) {
				// A missing key gives null from the bundle; a missing bundle throws here and ends
				// in the empty string.
				return applicationInfo.metaData.getString(key);
			} else {
				BTSDebug.LogE("getMetaData app null");
			}
		} catch (Exception e) {
			BTSDebug.LogE("bts_common", e);
		}
		return "";
	}

	public static String getPackageName() {
		if (applicationInfo == null) {
			loadApplicationInfo();
		}
		return packageName;
	}

	/**
	 * Zero means not yet loaded, so calls keep reloading until package info supplies a non-zero
	 * code.
	 */
	public static int getVersionCode() {
		if (versionCode == 0) {
			loadPackageInfo();
		}
		return versionCode;
	}

	public static String getVersionName() {
		// The default "1" means not yet loaded; if the package reports a null name, the null check
		// makes later calls skip the reload.
		if (versionName != null && versionName.equals("1")) {
			loadPackageInfo();
		}
		return versionName;
	}

	public static boolean getBooleanResource(int resId) {
		try {
			return AdManager.getMainActivity().getApplication().getApplicationContext().getResources().getBoolean(resId);
		} catch (Exception e) {
			BTSDebug.LogE("bts_common", e);
		}
		return false;
	}

	public static int getIntegerResource(int resId) {
		try {
			return AdManager.getMainActivity().getApplication().getApplicationContext().getResources().getInteger(resId);
		} catch (Exception e) {
			BTSDebug.LogE("bts_common", e);
		}
		return 0;
	}

	public static boolean isTablet(Context context) {
		if (null == context) {
			return false;
		}
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = manager.getDefaultDisplay();
		defaultDisplay.getMetrics(metrics);
		// Pixel counts divided by dots per inch give inches per side: a 1080 by 1920 screen at 400
		// dpi on both axes is 2.7 by 4.8 inches, a diagonal of about 5.5, below the 7-inch
		// threshold.
		double inches = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2.0d) + Math.pow(metrics.heightPixels / metrics.ydpi, 2.0d));
		return (xlarge || inches >= 7.0d);
	}

	public static void setCachedAppId(String cachedAppId) {
		AppInfo.cachedAppId = cachedAppId;
	}

	private static void loadApplicationInfo() {
		Context context = AdManager.getMainActivity().getApplication();
		if (context == null) {
			BTSDebug.LogE("bts_common", new Exception("App Info BTSUtil context is null"));
		}

		if (applicationInfo == null) {
			if (context != null) {
				try {
					applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				} catch (Exception e) {
					BTSDebug.LogE("bts_common", e);
				}
			}
			// Fields are filled only after a successful fetch. The getMetaData call re-enters this
			// method, but applicationInfo is already set, so it reads the bundle without fetching
			// again.
			if (applicationInfo != null) {
				appFlags = applicationInfo.flags;
				channel = getMetaData("UMENG_CHANNEL");
				packageName = applicationInfo.packageName;
			}
		}
	}

	private static int versionCode;

	private static String versionName = "1";

	public static void loadPackageInfo() {
		try {
			PackageInfo info = getPackageInfo(AdManager.getMainActivity().getApplication());
			if (info != null) {
				versionCode = info.versionCode;
				versionName = info.versionName;
			}
		} catch (Exception e) {
			BTSDebug.LogE("bts_common", e);
		}
	}

}
