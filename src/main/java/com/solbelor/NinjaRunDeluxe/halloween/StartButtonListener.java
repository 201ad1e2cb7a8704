package com.solbelor.NinjaRunDeluxe.halloween;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;

/**
 * Shows a start screen button's down art while held and its up art again on release, then plays
 * the sword sound and does the button's job, as ProductLinkTouchListener does for More.
 */
abstract class StartButtonListener implements View.OnTouchListener
{
	final StartActivity activity;
	private final Drawable upDrawable;
	private final Drawable downDrawable;
	
	StartButtonListener(final StartActivity activity, final Drawable upDrawable, final Drawable downDrawable)
	{
		this.activity = activity;
		this.upDrawable = upDrawable;
		this.downDrawable = downDrawable;
	}
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundDrawable(downDrawable);
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundDrawable(upDrawable);
			SoundEffects.playSword();
			onRelease();
			break;
		default:
			break;
		}
		return false;
	}
	
	abstract void onRelease();
}
