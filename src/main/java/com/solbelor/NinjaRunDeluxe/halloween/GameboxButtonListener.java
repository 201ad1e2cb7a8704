package com.solbelor.NinjaRunDeluxe.halloween;

import com.solbelor.gamebox.GameBox;

import java.io.IOException;

/**
 * Writes the best score and the records for the game box, then opens it.
 */
final class GameboxButtonListener extends StartButtonListener
{
	GameboxButtonListener(final StartActivity activity)
	{
		super(activity, activity.openUpDrawable, activity.openDownDrawable);
	}
	
	@Override
	void onRelease()
	{
		try
		{
			activity.saveBestScore();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		GameBox.open(activity);
	}
}
