package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 2 comes once loading is done: the game view replaces the loading text, the back key
 * starts to work, and the ad banner goes 10 s into the run.
 */
final class PageHandler extends Handler
{
	final NinjaRunActivity activity;
	
	PageHandler(final NinjaRunActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 2)
		{
			activity.gameView.setVisibility(View.VISIBLE);
			activity.loadingText.setVisibility(View.GONE);
			activity.exitReady = true;
			activity.sendFirstMessageDelayed();
		}
	}
}
