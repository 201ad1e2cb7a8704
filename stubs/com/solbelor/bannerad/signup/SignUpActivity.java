package com.solbelor.bannerad.signup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelor.bannerad.util.BannerPrefs;

/**
 * Stand-in for the maker's sign-up page: it shows the app's name and icon, and signing up or
 * cancelling is only remembered on the device before the app goes on. No account is made.
 */
public abstract class SignUpActivity extends Activity {
	protected boolean optionEnabled;
	protected String appName;
	protected int iconResId;

	public abstract void configure();

	public abstract void startNext();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configure();

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		ImageView icon = new ImageView(this);
		icon.setImageResource(iconResId);
		page.addView(icon);
		TextView name = new TextView(this);
		name.setText(appName);
		page.addView(name);
		page.addView(choice("Sign up", SignupState.SIGNED_UP));
		page.addView(choice("Cancel", "sign_up_canceled"));
		setContentView(page);
	}

	private Button choice(String label, final String flag) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BannerPrefs.putBoolean(SignUpActivity.this, flag, true);
				startNext();
			}
		});
		return button;
	}
}
