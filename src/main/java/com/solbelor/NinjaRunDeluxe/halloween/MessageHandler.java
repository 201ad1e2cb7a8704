/*
 * Messages are handled on the looper of the thread that built it, and they switch the activity's
 * ad view. GONE frees the banner's space in the layout, and other codes do nothing.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The ad banner: message 2 shows it, message 1 hides it.
 */
final class MessageHandler extends Handler
{
	final NinjaRunActivity activity;
	
	MessageHandler(final NinjaRunActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.adView.setVisibility(View.GONE);
			break;
		case 2:
			activity.adView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
