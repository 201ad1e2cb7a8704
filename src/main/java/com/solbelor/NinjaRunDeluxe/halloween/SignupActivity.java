/*
 * Sign-up screen built on the banner library's base class. configure turns the option off and
 * supplies this app's name and icon. startNext opens the start menu and finishes this activity, so
 * back does not return here.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Intent;

import com.solbelor.bannerad.signup.SignUpActivity;

public class SignupActivity extends SignUpActivity {

	@Override
	public final void configure() {
		optionEnabled = false;
		appName = this.getString(R.string.app_name);
		iconResId = R.drawable.icon;
	}

	@Override
	public final void startNext() {
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		finish();
	}

}
