package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.AsyncTask;

final class AssetLoadTask extends AsyncTask<Object, Object, Object>
{
	final StartActivity activity;
	
	AssetLoadTask(final StartActivity activity)
	{
		this.activity = activity;
	}
	
    /**
     * Runs activity.releaseResources() on a background thread; nothing reads the returned null.
     */
    protected final Object doInBackground(Object... args)
    {
        activity.releaseResources();
        return null;
    }
}
