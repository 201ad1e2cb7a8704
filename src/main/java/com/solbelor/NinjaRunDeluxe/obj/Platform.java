/*
 * Models a floating platform that appears just past the right screen edge with four middle tiles,
 * scrolls left by Obstacle.scrollSpeed while visible, and clears itself once it is fully off
 * screen. The sizes are static and shared, and LevelManager uses them both for the spacing checks
 * and for drawing.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

public final class Platform {
	public boolean visible;
	public Rect bounds;

	public int length = 1;
	public static int height;
	public static int width;
	public static int capWidth;
	public static int tileWidth;

	/**
	 * Every construction recomputes the shared sizes, scaled by scaleY and 1.2; capWidth and
	 * tileWidth both come from the middle image's width.
	 */
	public Platform() {
		Platform.height = (int) (GameAssets.flyBamMidImage.getHeight()
				* GameAssets.scaleY * 1.2);
		Platform.width = (int) (GameAssets.flyBamLeftImage.getWidth()
				* GameAssets.scaleY * 1.2);
		Platform.capWidth = (int) (GameAssets.flyBamMidImage.getWidth()
				* GameAssets.scaleY * 1.2);
		Platform.tileWidth = (int) (GameAssets.flyBamMidImage.getWidth()
				* GameAssets.scaleY * 1.2);

		bounds = new Rect();
		reset();
	}

	public final void reset() {
		visible = false;
		length = 1;
		bounds.setEmpty();
	}

	private void setBounds(int x, int y) {
		bounds.top = y;
		bounds.bottom = bounds.top + Platform.height;

		bounds.left = x;
		// Example with length 4: right = left + width + 4*tileWidth + capWidth.
		bounds.right = bounds.left + Platform.width + length * Platform.tileWidth
				+ Platform.capWidth;
	}

	public final void show() {
		length = 4;

		// The top sits 15 px above the background offset that Coin also uses.
		setBounds(GameAssets.screenWidth, Scenery.bg1Height - 15 - Scenery.srcBg1.bottom);
	}

	public final void update() {
		if (visible)
			setBounds(bounds.left - Obstacle.scrollSpeed, Scenery.bg1Height - 15 - Scenery.srcBg1.bottom);

		// An empty rect has right 0, so a platform that was reset or never shown is not reset
		// again.
		if (bounds.right < 0)
			reset();
	}
}
