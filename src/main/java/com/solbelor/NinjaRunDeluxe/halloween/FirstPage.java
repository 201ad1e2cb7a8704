/*
 * Entry screen built on the banner first-page base class, with its option turned off. startNext
 * goes to the start menu if the user has signed up or earlier canceled sign-up, and to the sign-up
 * screen otherwise; startSignup always goes to sign-up. Both finish this activity, so it leaves
 * the back stack.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Intent;

import com.solbelor.bannerad.firstpage.BannerFirstPage;
import com.solbelor.bannerad.signup.SignupState;
import com.solbelor.bannerad.util.BannerPrefs;

public class FirstPage extends BannerFirstPage {

	@Override
	public final void configure() {
		super.optionEnabled = false;
	}

	@Override
	public final void startNext() {
		Intent intent = null;
		// A missing sign_up_canceled preference counts as false, so a user who has neither signed
		// up nor canceled is sent to sign-up.
		if (SignupState.isSignedUp(this)
				|| (BannerPrefs.getBoolean(this, "sign_up_canceled", false).booleanValue())) {
			intent = new Intent(this, StartActivity.class);
		} else {
			intent = new Intent(this, SignupActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public final void startSignup() {
		Intent intent = new Intent(this, SignupActivity.class);
		startActivity(intent);
		finish();
	}

}
