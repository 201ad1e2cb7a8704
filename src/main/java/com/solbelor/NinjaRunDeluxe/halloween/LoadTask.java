package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.AsyncTask;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;

/**
 * Loads the game's art off the main thread, then asks the activity to show the game view.
 */
final class LoadTask extends AsyncTask<Void, Void, Void>
{
	final NinjaRunActivity activity;
	
	LoadTask(final NinjaRunActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected final Void doInBackground(Void... args)
	{
		GameAssets.loadImages(activity);
		DistanceCounter.init(activity);
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result)
	{
		activity.sendPageMessage();
	}
}
