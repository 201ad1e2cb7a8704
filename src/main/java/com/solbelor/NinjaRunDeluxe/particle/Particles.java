package com.solbelor.NinjaRunDeluxe.particle;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.age.anim.AnimFrame;
import com.solbelor.age.bitmap.BitmapHelper;

/**
 * A burst that plays its frames once at a point, scaled by the factors it is built with. Each draw
 * shows the next frame.
 */
public class Particles {
	private final AnimFrame[] frames;
	private final float scaleX, scaleY;
	private final Rect dst = new Rect();
	private int x, y;
	private int step = -1;

	public Particles(float scaleX, float scaleY) {
		this(GameAssets.hurtBloodFrames, scaleX, scaleY);
	}

	protected Particles(AnimFrame[] frames, float scaleX, float scaleY) {
		this.frames = frames;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public final void emit(int x, int y) {
		follow(x, y);
		start();
	}

	/**
	 * Plays the burst again where it was last put.
	 */
	public final void start() {
		step = 0;
	}

	/**
	 * Moves the burst, also while it plays.
	 */
	public final void follow(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void reset() {
		step = -1;
	}

	public final void draw(Canvas canvas) {
		if (step < 0)
			return;
		// Each frame stays for its duration in draws; the burst ends after the last one.
		int frame = 0, shown = step;
		while (frame < frames.length && shown >= frames[frame].duration)
			shown -= frames[frame++].duration;
		if (frame == frames.length) {
			step = -1;
			return;
		}
		dst.set(x, y, x + (int) (frames[frame].bitmap.getWidth() * scaleX), y + (int) (frames[frame].bitmap.getHeight() * scaleY));
		BitmapHelper.drawBitmapRect(canvas, frames[frame].bitmap, null, dst, null);
		step++;
	}
}
