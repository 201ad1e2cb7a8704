package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.AsyncTask;

import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.gamebox.GameBox;

/**
 * Saves the records off the main thread, then opens the game box over the stopped game.
 */
final class GameBoxTask extends AsyncTask<Void, Void, Void>
{
	final NinjaRunActivity activity;
	
	GameBoxTask(final NinjaRunActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected final Void doInBackground(Void... args)
	{
		GameRecords.save(activity);
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result)
	{
		GameBox.open(activity);
	}
}
