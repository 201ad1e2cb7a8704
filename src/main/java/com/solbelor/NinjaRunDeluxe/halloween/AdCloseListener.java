/*
 * When onExit is called through ExitListener, it frees the sound-effect pool and all music
 * players, then finishes the StartActivity it was built with.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.bannerad.ExitListener;

final class AdCloseListener implements ExitListener
{
	final StartActivity activity;
	
	AdCloseListener(final StartActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onExit()
	{
		SoundEffects.release();
		MusicPlayer.releaseAll();
		activity.finish();
	}
}
