package com.solbelor.bannerad;

/**
 * Stand-in for the ad service's banner callback: told when the banner is clicked.
 */
public interface BannerListener {
	void onBannerClick();
}
