package com.solbelor.bannerad.signup;

import android.content.Context;

import com.solbelor.bannerad.util.BannerPrefs;

/**
 * Stand-in for the sign-up service's state: whether this user signed up on this device.
 */
public final class SignupState {
	static final String SIGNED_UP = "signed_up";

	public static boolean isSignedUp(Context context) {
		return BannerPrefs.getBoolean(context, SIGNED_UP, false).booleanValue();
	}
}
