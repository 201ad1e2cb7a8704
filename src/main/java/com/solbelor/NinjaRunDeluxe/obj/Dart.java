/*
 * Sprite that stays hidden until launched, then slides toward a target point on each moveTowards
 * call, later pins itself to it, and switches off after a fixed number of updates. Its size is
 * kept in static fields so callers can offset the target by it, and draw shows it only while
 * active.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.age.sprite.Animation;
import com.solbelor.age.sprite.Sprite;
import com.solbelor.age.sprite.listener.AnimationListener;

public final class Dart extends Sprite implements AnimationListener
{
	public static int spriteWidth;
	public static int spriteHeight;
	public boolean active;
	public static int animSlot = 0;

	private int elapsed;
	private Animation anim = null;

	public Dart()
	{
		anim = new Animation(GameAssets.protectDartFrames, 1, this);
		addAnimation(animSlot, anim);
		setAnimation(animSlot);

		spriteWidth = getWidth();
		spriteHeight = getHeight();
		deactivate();
	}

	public void deactivate()
	{
		bounds.setEmpty();
		active = false;
		elapsed = 0;
	}

	public void launch(int x, int y)
	{
		setX(x);
		setY(y);
		active = true;
		elapsed = 0;
	}

	public void moveTowards(int x, int y)
	{
		if (active)
		{
			// ease towards the target for the first frames, then stick to it
			if (elapsed <= 40)
			{
				// The step grows with elapsed: at 0 it does not move, and at 40 it closes half the
				// gap. For example, left 100 toward x 20 moves by 40*(100-20)/80 = 40, to 60.
				// Right and bottom are rebuilt from the static size.
				bounds.left = bounds.left - elapsed * (bounds.left - x) / 80;
				bounds.top = bounds.top - elapsed * (bounds.top - y) / 80;
				bounds.right = bounds.left + spriteWidth;
				bounds.bottom = bounds.top + spriteHeight;
			}
			else if (elapsed > 40)
			{
				bounds.left = x;
				bounds.top = y;
				bounds.right = x + spriteWidth;
				bounds.bottom = y + spriteHeight;
			}
			// Once elapsed passes 600 the dart turns itself off, so it stays active for about 600
			// updates after launch.
			if (elapsed > 10 * 60)
			{
				active = false;
				elapsed = 0;
			}
			elapsed++;
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (active)
		{
			super.draw(canvas);
		}
	}

}
