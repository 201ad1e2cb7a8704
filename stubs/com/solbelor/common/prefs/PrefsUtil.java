package com.solbelor.common.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The maker's helper for numbers kept in the app's default preferences.
 */
public final class PrefsUtil {
	public static int getInt(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
