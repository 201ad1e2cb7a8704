package com.solbelor.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The maker's app switches, read from the app's preferences by init: ads are on and the More
 * button is shown unless a stored flag says otherwise.
 */
public final class AppFlags {
	private static boolean adsEnabled = true;
	private static boolean moreHidden = false;

	public static void init(Context context) {
		adsEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ads_enabled", true);
		moreHidden = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("more_hidden", false);
	}

	public static boolean adsEnabled() {
		return adsEnabled;
	}

	public static boolean moreHidden() {
		return moreHidden;
	}
}
