/*
 * Touch handler for the activity's moreButton. Pressing swaps in the down image; releasing
 * restores the up image, plays the sword sound and opens a view intent on either a store search or
 * a web page, as MarketConfig.useMarket selects.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.config.MarketConfig;

final class ProductLinkTouchListener implements View.OnTouchListener
{
	final StartActivity activity;
	
	ProductLinkTouchListener(final StartActivity activity)
	{
		this.activity = activity;
	}
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.moreButton.setBackgroundDrawable(activity.moreDownDrawable);
			break;
		case MotionEvent.ACTION_UP:
			activity.moreButton.setBackgroundDrawable(activity.moreUpDrawable);
			SoundEffects.playSword();
			
			Uri uri = MarketConfig.useMarket ? Uri.parse("market://search?q=pub:\"Sample Studio\"") : Uri.parse("http://www.studio.example/product.html");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
