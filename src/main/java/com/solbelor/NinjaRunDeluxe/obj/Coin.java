/*
 * Keeps a scrolling sprite and a 35 by 35 hit rectangle in step. setPosition records the start
 * point, and each scroll call moves x left by the shared Obstacle.scrollSpeed while y is tied
 * again to the current background offset.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.age.sprite.Sprite;

public final class Coin extends Sprite {
	private int startX, startY;
	private int x;
	public Rect bounds = new Rect();

	public Coin() {
		setFrames(GameAssets.dartFoodFrames);
	}

	@Override
	protected final void onHit() {
	}

	private void updateBounds() {
		bounds.left = x;
		// The top is startY shifted by bg1Height minus srcBg1.bottom, so the box rises and falls
		// with the background.
		bounds.top = startY + Scenery.bg1Height - Scenery.srcBg1.bottom;
		bounds.right = x + 35;
		bounds.bottom = bounds.top + 35;
	}

	public final void setPosition(int x, int y) {
		startX = x;
		startY = y;

		setX(startX);
		setY(startY);

		updateBounds();
	}

	@Override
	public final void setX(int x) {
		super.setX(x);

		this.x = x;
		updateBounds();
	}

	/**
	 * Only x accumulates; y is rebuilt from startY each call, so it never drifts.
	 */
	public final void scroll() {
		x -= Obstacle.scrollSpeed;

		setX(x);
		setY(startY + Scenery.bg1Height - Scenery.srcBg1.bottom);
		updateBounds();
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public final void translate(float dx, float dy) {
		super.translate(dx, dy);
	}
}
