package com.solbelor.bannerad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's banner ad service. It shows a plain banner on the start screen, tells
 * the listener when it is clicked and ends the exit ad at once. No ad is fetched.
 */
public final class BannerAds {
	private static BannerListener listener;

	public static void setListener(Activity activity, BannerListener bannerListener) {
		listener = bannerListener;
	}

	public static void setupStart(Activity activity) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onBannerClick();
			}
		});
		activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public static void setupGame(Activity activity) {
	}

	public static void exit(ExitListener exitListener) {
		exitListener.onExit();
	}
}
