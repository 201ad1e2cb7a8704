package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.Handler;
import android.os.Message;

import com.solbelor.gamebox.GameBoxHost;

/**
 * Told by the game box when it closes: the game thread that showGameBox stopped runs again.
 */
final class GameBoxHandler extends Handler
{
	final NinjaRunActivity activity;
	
	GameBoxHandler(final NinjaRunActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == GameBoxHost.CLOSED)
		{
			activity.gameView.getGameLoop().resume();
			activity.gameView.surfaceCreated(activity.gameView.getHolder());
		}
	}
}
