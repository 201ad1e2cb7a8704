package com.solbelor.age.anim;

import android.graphics.Bitmap;

/**
 * One frame of an animation: its bitmap and how many draws it stays on screen.
 */
public final class AnimFrame {
	public Bitmap bitmap;
	public int duration;

	public AnimFrame(Bitmap bitmap, int duration) {
		this.bitmap = bitmap;
		this.duration = duration;
	}
}
