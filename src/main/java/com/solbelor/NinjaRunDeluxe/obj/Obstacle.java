/*
 * Models one scrolling ground block built from a left piece, a row of middle pieces and a right
 * piece, which can carry saw traps, a cap, a decorative trap and a row of blades that rise and
 * sink. Each update moves the block left by the shared scrollSpeed and recomputes its bounds and
 * the blade hit box, and draw paints it from the same fields. reset chooses a new size and height,
 * places the block at the right screen edge and leaves it inactive. spawnBlocks then activates it
 * and decides which hazards it carries. resetPosition instead lays a wide block at the left edge.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.age.bitmap.BitmapHelper;

import java.util.Random;

public final class Obstacle {
	public int leftEdge;
	public int rightEdge;
	/**
	 * Shared by every obstacle, so changing it changes the speed of all of them at once.
	 */
	public static int scrollSpeed = 8;
	public boolean active;

	private int homeY;
	private int blockCount;
	private int posX;
	private int posY;
	public int baseY;
	public boolean hasCap;
	private boolean scored;
	private int segmentOffset;
	private int segmentCount;
	public boolean segmentActive;
	public boolean spawnable;
	private int variant;
	private int trapOffsetX;
	public static int spawnMinY;
	public static int spawnMaxY;
	public static int trapWidth;
	public static int trapHeight;
	public boolean ready;
	private boolean hasSpikes;
	public Rect hitBox;
	public SawTrap[] spikes;
	private static int segmentWidth;
	private static int segmentHeight;
	private static int capWidth;
	private static int capHeight;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private int offsetY;
	/**
	 * Amount offsetY changes per frame: +1 while the blades rise and -1 while they sink.
	 */
	private int direction = 1;

	/**
	 * Every construction overwrites the shared size fields from the asset bitmaps, so the
	 * GameAssets bitmaps and scale must be loaded first. Spawn heights run from 270 to 320, scaled
	 * by scaleY.
	 */
	public Obstacle() {
		segmentWidth = GameAssets.segmentBitmap.getWidth();
		segmentHeight = GameAssets.segmentBitmap.getHeight();
		capWidth = GameAssets.capBitmap.getWidth();
		capHeight = GameAssets.capBitmap.getHeight();
		trapWidth = GameAssets.trapBitmap.getWidth();
		trapHeight = GameAssets.trapBitmap.getHeight();
		spawnMaxY = (int) (320 * GameAssets.scaleY);
		spawnMinY = (int) (270 * GameAssets.scaleY);
		spikes = new SawTrap[2];
		for (int i = 0; i < spikes.length; i++) {
			spikes[i] = new SawTrap();
		}
		hitBox = new Rect();
		reset();
	}

	protected final void spawnBlocks() {
		active = true;
		// spawn spike trap
		if (GameAssets.firstRunDone == 1) {
			if (ready) {
				// trapCount / 3 gives 0 for 0-2, 1 for 3-5 and 2 for 6, so at most two saw traps
				// spawn, which matches the array length.
				int trapCount = new Random().nextInt(7);
				for (int i = 0; i < trapCount / 3; i++) {
					spikes[i].spawn(this);
					spikes[i].activate();
					hasSpikes = true;
				}
			}
			// segment trap
			Random rand = new Random();
			// spawn chance of segment trap
			if (rand.nextInt((int) (30000.0 / DistanceCounter.distance + 3.0)) == 0 && !hasSpikes
					&& spawnable) {
				// Reached with a chance of one in (30000 / distance + 3), for example 1 in 33 at
				// distance 1000, falling toward 1 in 3 as distance grows. It never happens on a
				// block that already has saw traps.
				segmentActive = true;
				// The fixed part grows by one per 2000 of distance, up to 10. For example, a
				// 300-wide block at distance 6000 gets nextInt(6) + 3, which is 3 to 8 segments.
				if ((int) DistanceCounter.distance <= 20000) {
					segmentCount = rand.nextInt((rightEdge - leftEdge) / 50)
							+ (int) DistanceCounter.distance / 2000;
				} else {
					segmentCount = rand.nextInt((rightEdge - leftEdge) / 50) + 10;
				}
				// Places the row so that it ends at least 10 short of the right edge; nextInt
				// needs this span to be positive.
				segmentOffset = rand.nextInt(rightEdge - segmentCount * GameAssets.segmentBitmap.getWidth() - leftEdge - 10);
			}
		}
	}

	protected final void reset() {
		active = false;

		Random rand = new Random();
		if (GameAssets.firstRunDone == 1) {
			// Gives 1, 3 or 5 middle pieces. Until the first run is done, a fixed five-piece block
			// at the lowest height is used instead.
			blockCount = rand.nextInt(3) * 2 + 1;
			// Scaled by scaleY. spawnMaxY must exceed spawnMinY.
			homeY = spawnMinY + rand.nextInt(spawnMaxY - spawnMinY);
		} else {
			blockCount = 5;
			homeY = spawnMaxY;
		}

		// Shifts the height by how far the background source rect has scrolled, so the block stays
		// attached to the scenery.
		posY = homeY + Scenery.bg1Height - Scenery.srcBg1.bottom;
		posX = GameAssets.screenWidth;

		updateBounds();
		hasCap = false;
		hasSpikes = false;
		segmentActive = false;
		variant = (int) (Math.random() * 3);
		scored = false;
		direction = 1;
		offsetY = 0;
		hitBox.setEmpty();

		// X offset of the decorative trap drawn for variant 0; the bound is positive only if the
		// block is wider than 50.
		trapOffsetX = rand.nextInt(rightEdge - 50 - leftEdge);
		for (int i = 0; i < spikes.length; i++) {
			spikes[i].reset();
		}
		ready = true;
		spawnable = true;
	}

	/**
	 * rightEdge covers the full width. For example, with piece widths 20, 30 and 20 and three
	 * middle pieces, the block spans posX to posX + 130.
	 */
	private void updateBounds() {
		baseY = posY;
		leftEdge = posX;
		rightEdge = posX + GameAssets.blockLeftWidth + blockCount
				* GameAssets.blockMidWidth + GameAssets.blockRightWidth;
	}

	/**
	 * Lays a ten-piece block from x 0 at the lowest spawn height and activates it without adding
	 * any hazards.
	 */
	protected final void resetPosition() {
		posX = 0;
		homeY = spawnMaxY;
		posY = homeY + Scenery.bg1Height - Scenery.srcBg1.bottom;
		blockCount = 10;
		updateBounds();
		active = true;
	}

	public final void update() {
		if (!active)
			return;

		posX -= scrollSpeed;
		// Recomputed every frame because the scenery offset can change while the block scrolls.
		posY = homeY + Scenery.bg1Height - Scenery.srcBg1.bottom;
		updateBounds();

		// Counts the block as passed once its right edge moves left of x 40; scored prevents it
		// from being counted twice.
		if (rightEdge < 40 && !scored) {
			GameAssets.obstaclesPassed++;
			scored = true;
		}

		// Once the block is fully off screen, reset rebuilds it and deactivates it until
		// spawnBlocks runs again.
		if (rightEdge < 0) {
			reset();
		}

		// update spikes
		for (int i = 0; i < spikes.length; i++) {
			spikes[i].update(this);
		}

		// update segment bounds
		if (segmentActive) {
			// offsetY climbs from 0 to segmentHeight and back down. With a height of 40, the
			// blades rise for 40 frames and then sink for 40. The sword sound plays at 20, and
			// only on the way up.
			offsetY = offsetY + direction;
			if (offsetY == segmentHeight || offsetY == 0) {
				direction = -direction;
			}
			if (offsetY == segmentHeight / 2 && direction == 1) {
				SoundEffects.playSword();
			}

			hitBox.left = leftEdge + segmentOffset;
			hitBox.right = hitBox.left + segmentCount * segmentWidth;

			// srcRect takes the top offsetY rows of the bitmap, and dstRect shows them above baseY
			// plus 5 below it. The hit box spans the whole row but uses this height.
			srcRect.set(0, 0, segmentWidth, offsetY);
			dstRect.set(hitBox.left, baseY - offsetY, hitBox.left
					+ segmentWidth, baseY + 5);
			hitBox.top = dstRect.top;
			hitBox.bottom = dstRect.bottom;
		}
	}

	/**
	 * Draws segmentCount copies of dstRect side by side, each segmentWidth apart.
	 */
	private void drawSegments(Canvas canvas) {
		if (!segmentActive)
			return;

		Rect dstTemp = new Rect();
		dstTemp.set(dstRect);
		for (int i = 0; i < segmentCount; i++) {
			dstTemp.left = dstRect.left + i * segmentWidth;
			dstTemp.right = dstTemp.left + segmentWidth;

			BitmapHelper.drawBitmapRect(canvas, GameAssets.segmentBitmap, srcRect, dstTemp,
					null);
		}
	}

	/**
	 * Paints back to front: decorative trap, cap, block pieces, then blades. The saw traps are
	 * drawn whether or not the block is active.
	 */
	public final void draw(Canvas canvas) {
		if (active) {
			// draw trap
			if (variant == 0) {
				Rect trapDst = new Rect();
				trapDst.set(posX + trapOffsetX, baseY - trapHeight + 5, posX
						+ trapOffsetX + trapWidth, baseY + 5);
				BitmapHelper.drawBitmapRect(canvas, GameAssets.trapBitmap, null, trapDst,
						null);
			}

			// draw cap
			if (hasCap) {
				Rect capDst = new Rect();
				capDst.set(rightEdge - capWidth, baseY - capHeight + 10,
						rightEdge, baseY + 10);
				BitmapHelper
						.drawBitmapRect(canvas, GameAssets.capBitmap, null, capDst, null);
			}

			Rect blockDst = new Rect();
			// draw left side of block
			blockDst.set(posX, posY, posX + GameAssets.blockLeftWidth,
					posY + GameAssets.blockLeftHeight);
			BitmapHelper.drawBitmapRect(canvas, GameAssets.blockLeftBitmap, null, blockDst,
					null);

			// Edge strip laid over the foot of the left piece, starting 10 above its bottom.
			blockDst.set(posX + GameAssets.blockLeftWidth,
					posY + GameAssets.blockLeftHeight - 10, posX + GameAssets.blockLeftWidth
							+ GameAssets.blockEdgeWidth, posY + GameAssets.blockLeftHeight
							+ GameAssets.blockEdgeHeight - 2);
			BitmapHelper.drawBitmapRect(canvas, GameAssets.blockEdgeBitmap, null, blockDst,
					null);

			// draw mid parts of block
			for (int i = 0; i < blockCount; i++) {
				blockDst.set(posX + GameAssets.blockLeftWidth + GameAssets.blockMidWidth
						* i, posY, posX + GameAssets.blockLeftWidth
						+ (i + 1) * GameAssets.blockMidWidth, posY
						+ GameAssets.blockMidHeight);
				BitmapHelper.drawBitmapRect(canvas, GameAssets.blockMidBitmap, null,
						blockDst, null);
			}
			// draw right side of block
			blockDst.set(posX + GameAssets.blockLeftWidth
					+ (blockCount) * GameAssets.blockMidWidth, posY, posX
					+ GameAssets.blockLeftWidth + (blockCount) * GameAssets.blockMidWidth
					+ GameAssets.blockRightWidth, posY
					+ GameAssets.blockRightHeight);
			BitmapHelper.drawBitmapRect(canvas, GameAssets.blockRightBitmap, null, blockDst,
					null);

			// This edge strip ends where the right piece begins, so it overlays the last middle
			// piece, starting 10 above the right piece's bottom.
			blockDst.set(posX + GameAssets.blockLeftWidth
					+ (blockCount) * GameAssets.blockMidWidth - GameAssets.blockEdgeWidth, posY
					+ GameAssets.blockRightHeight - 10, posX + GameAssets.blockLeftWidth
					+ blockCount * GameAssets.blockMidWidth - GameAssets.blockEdgeWidth
					+ GameAssets.blockEdgeWidth, posY + GameAssets.blockRightHeight
					+ GameAssets.blockEdgeHeight - 2);
			BitmapHelper.drawBitmapRect(canvas, GameAssets.blockEdgeBitmap, null, blockDst,
					null);

			drawSegments(canvas);
		}

		// draw spikes
		for (int i = 0; i < spikes.length; i++) {
			spikes[i].draw(canvas);
		}
	}
}
