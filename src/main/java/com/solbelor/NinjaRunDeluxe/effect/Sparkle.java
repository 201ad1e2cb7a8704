/*
 * A single short-lived particle drawn as a colored bitmap rectangle. spawn gives it a direction
 * within a quarter radian either side of the burst angle, a random speed and color, and a lifetime
 * of 30 updates. update adds random jitter to its velocity and moves it, and draw fades it out as
 * it ages. reset marks it dead, and it stays dead until the next spawn, so one instance can be
 * reused many times.
 */
package com.solbelor.NinjaRunDeluxe.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.age.bitmap.BitmapHelper;

public final class Sparkle
{
	/**
	 * Empty while dead; once spawned it is always width by height pixels placed at the current
	 * position.
	 */
	private Rect bounds = new Rect();
	private Paint paint = new Paint();

	private int dx;
	private int dy;
	private double angle;
	private int speed;
	private int width, height;
	private boolean alive;
	private int lifetime, age;
	private int color;

	public Sparkle(int width, int height)
	{
		this.width = width;
		this.height = height;
		reset();
	}

	public final void reset()
	{
		angle = 0;
		speed = 0;
		dx = 0;
		dy = 0;
		bounds.setEmpty();
		lifetime = age = 0;
		alive = false;
		color = Color.BLACK;
	}

	public final void spawn(int originX, int originY, double burstAngle,
			int burstSpeed)
	{
		// Math.random()/2 is in [0, 0.5), so the angle lands in [burstAngle - 0.25, burstAngle +
		// 0.25) radians; for burstAngle 0 that is about -14 to +14 degrees.
		angle = Math.random() / 2 + burstAngle - 0.25;
		// Adds 0 to 9 to the base, so a burst speed of 10 gives 10 to 19 pixels per update.
		speed = (int) (Math.random() * 10) + burstSpeed;

		// Velocity components are truncated to int: speed 10 at angle 0 gives dx 10 and dy 0.
		dx = (int) (speed * Math.cos(angle));
		dy = (int) (speed * Math.sin(angle));

		setPosition(originX, originY);

		// Counts update calls. draw divides by it, so it must be nonzero whenever alive is true.
		lifetime = 30;
		age = 0;
		alive = true;
		color = Color.argb(255, randomChannel(), randomChannel(),
				randomChannel());
		// Each channel is 0 to 254 because the random value is below 1. draw overwrites the alpha.
		paint.setColor(color);
	}

	private static int randomChannel()
	{
		return (int) (0 + (255 * Math.random()));
	}

	private void setPosition(int x, int y)
	{
		bounds.left = x;
		bounds.right = bounds.left + width;
		bounds.top = y;
		bounds.bottom = bounds.top + height;
	}

	public final boolean isAlive()
	{
		return alive;
	}

	public final void update()
	{
		if (alive)
		{
			// Each step adds a value in [-3, 3), and the int cast truncates toward zero, so the
			// velocity does a small random walk.
			dy = (int) (dy + Math.random() * 6 - 3);

			dx = (int) (dx + Math.random() * 6 - 3);

			setPosition(bounds.left + dx, bounds.top + dy);

			// A particle that is wholly off screen dies early, tested against the screen size
			// stored in GameAssets.
			if (bounds.right < 0
					|| bounds.top > GameAssets.screenHeight
					|| bounds.left > GameAssets.screenWidth
					|| bounds.bottom < 0)
			{
				reset();
			}

			age++;

			// Reached after 30 updates of one spawn, ending the particle even while it is on
			// screen.
			if (age == lifetime)
			{
				reset();
			}
		}
	}

	public final void draw(Canvas canvas, Bitmap image)
	{
		if (alive)
		{
			// Alpha falls linearly: age 0 gives 255, age 15 gives 127 and age 29 gives 8.
			paint.setAlpha((lifetime - age) * 255 / lifetime);
			BitmapHelper.drawBitmapRect(canvas, image, null, bounds, paint);
		}
	}

}
