/*
 * Models a saw that patrols along one Obstacle track. spawn places it at a random quarter of the
 * track facing a random way, and update carries it with the scroll while it walks back and forth.
 * When a shuriken hits, onHit emits particles and starts a nine-piece debris burst from
 * enemyDieFrames; needsInit being false marks the burst as running, and update and draw keep it
 * going after the saw itself is gone. The two animations are static and are replaced each time a
 * SawTrap is built.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.particle.Particles;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.age.sprite.Sprite;
import com.solbelor.age.sprite.Animation;
import com.solbelor.age.sprite.listener.AnimationListener;

import java.util.Random;

public final class SawTrap extends Sprite implements AnimationListener {
	public static int pieceWidth, pieceHeight, segmentWidth;
	private boolean active;
	private int direction;
	private static Animation leftAnim = null, rightAnim = null;
	private Particles sawBlade;
	private int[] spikeX = new int[9];
	private int[] spikeY = new int[9];
	private boolean needsInit;
	private int stepCount;

	public SawTrap() {
		leftAnim = new Animation(GameAssets.enemyFrames, 1, this);
		rightAnim = new Animation(GameAssets.enemyReverseFrames, 1,
				this);

		addAnimation(0, leftAnim);
		addAnimation(1, rightAnim);

		setAnimation(0);

		// The size comes from the first frame of the current animation, and segmentWidth is a
		// third of its width.
		pieceWidth = getWidth();
		pieceHeight = getHeight();
		segmentWidth = pieceWidth / 3;
		sawBlade = new Particles(2*GameAssets.scaleY, 2*GameAssets.scaleY);
		reset();
	}

	public final void reset() {
		active = false;
		bounds.setEmpty();

		stepCount = 0;
		spikeX[0] = -20;
		spikeY[0] = -20;
		// needsInit being true stops both the advance and the drawing of the debris.
		needsInit = true;

		sawBlade.reset();
	}

	public final void spawn(Obstacle track) {
		Random rand = new Random();
		// The offset is 0, 1/4, 2/4 or 3/4 of the track length; with a length of 400 that gives 0,
		// 100, 200 or 300. The saw sits 5 px into the track surface.
		int hz = (track.rightEdge - track.leftEdge) * rand.nextInt(4) / 4;
		setBounds(track.leftEdge + hz, track.baseY - pieceHeight + 5);

		if (rand.nextInt(2) == 0) {
			direction = 0;
			setAnimation(0);
		} else {
			direction = 1;
			setAnimation(1);
		}
	}

	@Override
	protected final void activate() {
		active = true;
	}

	@Override
	protected final boolean isActive() {
		return active;
	}
	
	private void setBounds(int x, int y) {
		bounds.left = x;
		bounds.right = bounds.left + pieceWidth;
		bounds.top = y;
		bounds.bottom = bounds.top + pieceHeight;
	}

	@Override
	protected final void onHit() {
		// The position is saved before the bounds are emptied so the debris starts where the saw
		// was.
		int dieX = bounds.left;
		int dieY = bounds.top;
		sawBlade.emit(dieX, dieY);
		// clears the trap without resetting the particles just placed
		active = false;
		bounds.setEmpty();
		stepCount = 0;
		spikeX[0] = -20;
		spikeY[0] = -20;
		needsInit = true;

		// The debris is seeded at the saw's former top-left and started by clearing needsInit.
		spikeX[0] = dieX;
		spikeY[0] = dieY;
		spikeY[1] = dieY;
		spikeY[2] = dieY;
		needsInit = false;
		
		SoundEffects.playEnemyDie();
		GameAssets.sawsBroken++;
	}

	public final void collide(Shuriken shuriken) {
		// The check is a strict rectangle overlap, and only while both the saw and the shuriken
		// are active.
		if (active && shuriken.isActive() && shuriken.bounds.right > bounds.left
				&& shuriken.bounds.left < bounds.right
				&& shuriken.bounds.bottom > bounds.top
				&& shuriken.bounds.top < bounds.bottom) {
			onHit();

			shuriken.score++;
			if (shuriken.score > GameAssets.maxShurikenScore)
				GameAssets.maxShurikenScore = shuriken.score;
		}
	}

	public final void update(Obstacle track) {
		if (active) {
			Random rand = new Random();

			switch (direction) {
			case 0:
				// Relative to the screen, direction 0 moves scrollSpeed+3 px left and direction 1
				// moves scrollSpeed-5. At speed 8 that is 11 and 3, so on the track the saw walks
				// 3 px back or 5 px forward.
				setBounds(bounds.left - Obstacle.scrollSpeed - 5 + 2, track.baseY
						- pieceHeight + 5);

				// The saw turns at a track end or at random with odds of 1 in 50 per update.
				if (bounds.left < track.leftEdge || rand.nextInt(50) == 0) {
					direction = 1;
					setAnimation(1);
				}
				break;
			case 1:
				setBounds(bounds.left - Obstacle.scrollSpeed + 5, track.baseY
						- pieceHeight + 5);

				if (bounds.right > track.rightEdge || rand.nextInt(50) == 0) {
					direction = 0;
					setAnimation(0);
				}
				break;
			}
		}

		if (!needsInit) {
			advance();
		}
	}

	private void advance() {
		// The top row falls by stepCount²/4, /6 and /4 with integer division; at step 4 that is 4,
		// 2 and 4 px, adding up over the steps.
		spikeY[0] += stepCount * stepCount / 4;
		spikeY[1] += stepCount * stepCount / 6;
		spikeY[2] += stepCount * stepCount / 4;

		for (int i = 1; i < 3; i++) {
			// The columns spread 19+stepCount px apart, and each lower row is rebuilt 15 +
			// stepCount²/2 px below the row above.
			spikeX[i] = spikeX[i - 1] + 19 + stepCount;
		}
		for (int i = 3; i < 6; i++) {
			spikeX[i] = spikeX[i - 3];
			spikeY[i] = spikeY[i - 3] + 15 + stepCount * stepCount / 2;
		}
		for (int i = 6; i < 9; i++) {
			spikeX[i] = spikeX[i - 3];
			spikeY[i] = spikeY[i - 3] + 15 + stepCount * stepCount / 2;
		}

		needsInit = false;
		stepCount++;
	}

	public final void draw(Canvas canvas) {
		if (active)
			super.draw(canvas);

		// The debris is drawn even while the saw is inactive, and the blade particles are drawn
		// every frame.
		if (!needsInit)
			for (int i = 0; i < 9; i++)
				BitmapHelper.drawBitmap(canvas, GameAssets.enemyDieFrames[i],
						spikeX[i], spikeY[i], null);

		sawBlade.draw(canvas);
	}
}
