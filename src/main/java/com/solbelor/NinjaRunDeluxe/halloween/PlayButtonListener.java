package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Intent;

/**
 * Opens the game. The start screen is finished, so its teardown runs and the game's quit comes
 * back to a new one.
 */
final class PlayButtonListener extends StartButtonListener
{
	PlayButtonListener(final StartActivity activity)
	{
		super(activity, activity.playUpDrawable, activity.playDownDrawable);
	}
	
	@Override
	void onRelease()
	{
		activity.startActivity(new Intent(activity, NinjaRunActivity.class));
		activity.finish();
	}
}
