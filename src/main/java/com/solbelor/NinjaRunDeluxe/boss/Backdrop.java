/*
 * Draws the boss light image at full size, pinned to the top of the screen at a given x. Its size
 * and gap are static, so each new instance overwrites them for every user.
 */
package com.solbelor.NinjaRunDeluxe.boss;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.age.bitmap.BitmapHelper;

public final class Backdrop{
	public static int	width;
	public static int	height;
	public static int	gap;

	private Rect		drawRect;

	public Backdrop(){
		width = GameAssets.bossLightImage.getWidth();
		height = GameAssets.bossLightImage.getHeight();

		drawRect = new Rect();

		// Shooter places the backdrop this many pixels left of its own left edge; for example, a
		// scaleX of 1.5 gives 150.
		gap = (int) (100 * GameAssets.scaleX);
	}

	public final void setPosition(int x){
		drawRect.left = x;
		drawRect.top = 0;
		drawRect.right = drawRect.left + width;
		drawRect.bottom = drawRect.top + height;
	}

	public final void draw(Canvas canvas){
		BitmapHelper.drawBitmapRect(canvas, GameAssets.bossLightImage, null, drawRect, null);
	}
}
