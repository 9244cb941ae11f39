/*
 * Wraps one SharedPreferences file with typed getters and setters. The file is opened lazily from
 * the main activity's application, named by a string from AdManager's config, and kept for the
 * life of the process. When the file cannot be opened, getters fall back to false, 0, 0.0f, the
 * empty string or a given default, and setters do nothing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

public abstract class PrefsUtil {

	private static SharedPreferences preferences;

	public static boolean getBoolean(String key) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getBoolean(key, false);
		}
		return false;
	}

	public static String getDefaultString(String key) {
		// Reads the app's default shared preferences, a different file from the one every other
		// method uses, and looks it up again on each call.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AdManager.getMainActivity().getApplication());
		if (preferences != null) {
			return preferences.getString(key, "");
		}
		return "";
	}

	public static float getFloat(String key) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getFloat(key, 0.0f);
		}
		return 0.0f;
	}

	public static int getInt(String key) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getInt(key, 0);
		}
		return 0;
	}

	public static int getInt(String key, int defaultValue) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * The primitive from the preferences is autoboxed, so this Long is never null.
	 */
	public static Long getLong(String key) {
		return getLong(key, 0);
	}

	public static Long getLong(String key, long defaultValue) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	public static String getString(String key) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getString(key, "");
		}
		return "";
	}

	public static String getString(String key, String defaultValue) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			return settingsPreferences.getString(key, defaultValue);
		}
		return defaultValue;
	}

	public static void putBoolean(String name, boolean val) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			Editor editor = settingsPreferences.edit();
			editor.putBoolean(name, val);
			// apply updates the in-memory copy at once and writes to disk in the background, so a
			// getter called right after sees the new value.
			editor.apply();
		}
	}

	public static void putFloat(String name, float val) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			Editor editor = settingsPreferences.edit();
			editor.putFloat(name, val);
			editor.apply();
		}
	}

	public static void putInt(String name, int val) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			Editor editor = settingsPreferences.edit();
			editor.putInt(name, val);
			editor.apply();
		}
	}

	public static void putLong(String name, long val) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			Editor editor = settingsPreferences.edit();
			editor.putLong(name, val);
			editor.apply();
		}
	}

	public static void putString(String name, String val) {
		SharedPreferences settingsPreferences = getPreferences();
		if (settingsPreferences != null) {
			Editor editor = settingsPreferences.edit();
			editor.putString(name, val);
			editor.apply();
		}
	}

	/**
	 * The first successful open fixes the file for the process; later changes to the configured
	 * name have no effect. A null context is logged and yields null until a later call finds one.
	 */
	private static SharedPreferences getPreferences() {
		Context context = AdManager.getMainActivity().getApplication();
		if (context == null) {
			BTSDebug.LogE("bts_common", new Exception("BTSSetting mContext is null"));
		}
		if (preferences == null && context != null) {
			// MODE_PRIVATE keeps the file readable only by this app.
			preferences = context.getSharedPreferences(AdManager.getConfig().getOtherString("4689ef737c8fdfa929fcbb48c12b971d"), Context.MODE_PRIVATE);
		}
		return preferences;
	}
}
