package com.solbelor.bannerad.firstpage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelor.common.AppFlags;

/**
 * Stand-in for the maker's first page: it initialises the maker's switches, shows the app's name
 * for a second, then goes on through startNext. With optionEnabled it also offers sign-up through
 * startSignup.
 */
public abstract class BannerFirstPage extends Activity {
	protected boolean optionEnabled;

	public abstract void configure();

	public abstract void startNext();

	public abstract void startSignup();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppFlags.init(this);
		configure();

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		page.addView(name);
		if (optionEnabled) {
			Button signup = new Button(this);
			signup.setText("Sign up");
			signup.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startSignup();
				}
			});
			page.addView(signup);
		}
		setContentView(page);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing())
					startNext();
			}
		}, 1000);
	}
}
