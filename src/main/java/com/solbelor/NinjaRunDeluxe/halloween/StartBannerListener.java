package com.solbelor.NinjaRunDeluxe.halloween;

import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.bannerad.BannerListener;

/**
 * A click on the banner leaves the app for the ad, so the start screen's music stops.
 */
final class StartBannerListener implements BannerListener
{
	StartBannerListener(final StartActivity activity)
	{
	}
	
	@Override
	public final void onBannerClick()
	{
		MusicPlayer.pauseHlMusic();
	}
}
