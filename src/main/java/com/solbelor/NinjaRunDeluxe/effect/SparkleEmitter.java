/*
 * A fixed pool of Sparkle particles that share one origin, angle and base speed. update respawns
 * each dead particle at the origin only while active is false, which gives a continuous stream,
 * and then advances every particle. updateRandom instead spawns all dead particles once in random
 * directions and sets active to true, so later calls only let them fly and fade. reset kills every
 * particle and sets active to true, so nothing spawns until setActive(false) is called.
 */
package com.solbelor.NinjaRunDeluxe.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class SparkleEmitter
{
	private Sparkle[] particles;

	private int baseSpeed;
	private double angle;
	private int originX, originY;
	private int count;
	/**
	 * False means emit: both update methods spawn only while it is false.
	 */
	private boolean active;

	public SparkleEmitter(int count, int particleWidth, int particleHeight)
	{
		this.count = count;
		particles = new Sparkle[count];

		for (int i = 0; i < count; i++)
		{
			particles[i] = new Sparkle(particleWidth, particleHeight);
		}

		reset();
	}

	public final void reset()
	{
		originX = originY = 0;

		angle = 0;

		baseSpeed = 0;

		active = true;

		for (int i = 0; i < count; i++)
		{
			particles[i].reset();
		}

	}

	public final void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}

	public final void setAngle(double angle)
	{
		this.angle = angle;
	}

	public final void burst()
	{
		// Passed to spawn as the base speed. It stays 0 until this is called.
		baseSpeed = 10;
	}

	public final void setActive(boolean active)
	{
		this.active = active;
	}

	public final void update()
	{
		for (int i = 0; i < count; i++)
		{
			if (!particles[i].isAlive() && !active)
			{
				particles[i].spawn(originX, originY, angle, baseSpeed);
			}

			particles[i].update();
		}
	}

	public final void updateRandom()
	{
		if (!active)
		{
			for (int i = 0; i < count; i++)
			{
				if (!particles[i].isAlive())
				{
					// The direction is uniform over a full circle, 0 to 2 pi radians, and spawn
					// adds its own ±0.25 spread.
					particles[i].spawn(originX, originY,
							Math.random() * 2.0 * Math.PI, baseSpeed);
				}
			}
			active = true;
		}

		for (int i = 0; i < count; i++)
		{
			particles[i].update();
		}
	}

	public final void draw(Canvas canvas, Bitmap image)
	{
		for (int i = 0; i < count; i++)
		{
			particles[i].draw(canvas, image);
		}
	}

	public final void drawCycling(Canvas canvas, Bitmap[] image)
	{
		for (int i = 0; i < count; i++)
		{
			// Images cycle by index: with 3 bitmaps, particles 0, 3 and 6 share the first one. An
			// empty array makes the modulo throw ArithmeticException.
			particles[i].draw(canvas, image[i % image.length]);
		}
	}
}
