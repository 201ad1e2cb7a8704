package com.solbelor.bannerad.util;

import android.content.Context;

/**
 * Stand-in for the ad service's preferences: flags kept in the app's own preferences file.
 */
public final class BannerPrefs {
	private static final String FILE = "bannerad";

	public static Boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
