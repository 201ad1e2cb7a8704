/*
 * Runs one level. It owns four Obstacle tracks and four Platforms that are reused in rotation,
 * plus the Ninja, a Shooter and a FlyingEnemy. update chooses a gap and spawns the next track or
 * platform once the empty space at the screen's right edge exceeds it, then moves everything
 * along. checkCollision settles landing and blocking, collectHits and updateTracks settle contacts
 * for the player and the shurikens, and draw renders the scene. The branches depend on static
 * state shared with other classes: Obstacle.scrollSpeed, the Scenery speed,
 * DistanceCounter.distance and GameAssets.firstRunDone.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.boss.Shooter;
import com.solbelor.NinjaRunDeluxe.data.PlayerState;
import com.solbelor.age.bitmap.BitmapHelper;

import java.util.Random;

public final class LevelManager {
	private Obstacle[] tracks;
	private Platform[] platforms;
	public Ninja player;
	public Shooter enemies;
	public FlyingEnemy coins;

	private boolean useLong, needGap, lastWasTop;
	private int gap, topIndex, bottomIndex;

	public LevelManager() {
		// These static gap sizes are scaled by scaleX and are rewritten each time a LevelManager
		// is built.
		nearGap = (int) (300f * GameAssets.scaleX);
		midGap = (int) (150f * GameAssets.scaleX);
		shortGap = (int) (100f * GameAssets.scaleX);
		longGap = (int) (200f * GameAssets.scaleX);
		player = new Ninja();
		tracks = new Obstacle[4];
		platforms = new Platform[4];
		for (int i = 0; i < 4; i++) {
			platforms[i] = new Platform();
			tracks[i] = new Obstacle();
		}
		enemies = new Shooter();
		coins = new FlyingEnemy();
		Obstacles.initialize();

		reset();
	}

	public final void reset() {
		if (GameAssets.firstRunDone == 1) {
			gap = (int) (200f * GameAssets.scaleY);
		} else {
			gap = 0;
		}
		Obstacle.scrollSpeed = 8;
		Scenery.setSpeed(8);

		// With lastWasTop true, free space is measured from tracks[0] and the bottomIndex of -1 is
		// never read; the first platform spawn moves it to index 0.
		lastWasTop = true;
		topIndex = 0;

		needGap = true;
		for (int i = 0; i < 4; i++)
			tracks[i].reset();
		tracks[0].resetPosition();

		bottomIndex = -1;
		for (int i = 0; i < 4; i++)
			platforms[i].reset();

		player.reset();
		enemies.reset();
		coins.reset();

		DistanceCounter.resetDistance();

		Obstacles.reset();
	}

	public final void update() {
		player.update();
		// In this branch only one kind of piece spawns: platforms on stage 6, tracks on every
		// other stage. The gap is the one left by reset and is not chosen again here.
		if (GameAssets.firstRunDone == 0) {
			if (PlayerState.stage == 6) {
				useLong = false;
			} else {
				useLong = true;
			}
			int freeSpace;
			if (lastWasTop)
				freeSpace = GameAssets.screenWidth - tracks[topIndex].rightEdge;
			else
				freeSpace = GameAssets.screenWidth
						- platforms[bottomIndex].bounds.right;
			// Example: screenWidth 800 and a rightEdge of 700 leave a freeSpace of 100, so with a
			// gap of 0 the next piece spawns at once.
			if (freeSpace > gap) {
				if (useLong) {
					topIndex = (topIndex + 1) % 4;
					tracks[topIndex].spawnBlocks();
					lastWasTop = true;
				} else {
					bottomIndex = (bottomIndex + 1) % 4;
					platforms[bottomIndex].show();
					platforms[bottomIndex].visible = true;
					lastWasTop = false;
				}
				needGap = true;
			}

			for (int i = 0; i < 4; i++) {
				tracks[i].update();
				platforms[i].update();
			}
		} else {
			Random rand = new Random();
			int freeSpace;
			if (lastWasTop)
				freeSpace = GameAssets.screenWidth - tracks[topIndex].rightEdge;
			else
				freeSpace = GameAssets.screenWidth
						- platforms[bottomIndex].bounds.right;

			if (needGap) {
				if (lastWasTop) {
					// After a track, a platform follows with odds of 1 in 10 below 2000 m and 1 in
					// 5 above. This only happens while distance is more than 300 below the enemy's
					// nextSpawnDistance, and it caps the current track and sets a gap of
					// 200*scaleY.
					if (rand.nextInt(DistanceCounter.distance < 2000 ? 10 : 5) == 0
							&& DistanceCounter.distance < enemies.nextSpawnDistance - 300) {
						useLong = false;
						tracks[topIndex].hasCap = true;
						gap = (int) (200f * GameAssets.scaleY);
					} else {
						// hz lies in 0..(9 + distance/100), and the gap moves from midGap toward
						// nearGap by hz percent. With scaleX 1, distance 500 and hz 10: base =
						// 150*90/100 = 135, and gap = 135 + 10*300/100 = 165.
						int hz = rand
								.nextInt((int) (10 + DistanceCounter.distance / 100));

						useLong = true;
						int base = midGap * (100 - hz) / 100;
						gap = base + hz * nearGap / 100;
					}
				} else {
					// After a platform there is an even chance of another platform at shortGap;
					// otherwise a track follows at longGap.
					if (rand.nextInt(2) == 0
							&& DistanceCounter.distance < enemies.nextSpawnDistance - 300) {
						useLong = false;
						gap = shortGap;
					} else {
						useLong = true;
						gap = longGap;
					}
				}
				// The gap is chosen once per spawn and is not re-rolled every frame until the
				// spawn below sets needGap again.
				needGap = false;
			}

			if (freeSpace > gap) {
				if (useLong) {
					topIndex = (topIndex + 1) % 4;
					// While the enemy is in state 3, the newly spawned track has spawnable and
					// ready cleared.
					if (enemies.state == 3) {
						tracks[topIndex].spawnable = false;
						tracks[topIndex].ready = false;
					}
					tracks[topIndex].spawnBlocks();
					lastWasTop = true;
				} else {
					bottomIndex = (bottomIndex + 1) % 4;
					platforms[bottomIndex].show();
					platforms[bottomIndex].visible = true;
					lastWasTop = false;
				}
				needGap = true;
			}

			for (int i = 0; i < 4; i++) {
				tracks[i].update();
				platforms[i].update();
			}

			// Distance grows by scrollSpeed/10 per update, which is 0.8 m at the normal speed of
			// 8.
			DistanceCounter.addDistance(Obstacle.scrollSpeed);

			Obstacles.trySpawnItem(player.lives);
			Obstacles.trySpawnCoin();

			Obstacles.update();

			enemies.update();
			coins.update();
		}
	}

	/**
	 * For each platform that starts less than 30 px past the player's right edge and whose right
	 * end the player has not passed, the player is hidden. Within 50 px of that right end, the
	 * rope height is set from it. If the player's top is more than 20 px below the platform's
	 * bottom, inAir is set. Later platforms can only add to these flags.
	 */
	public final void syncPlayer() {
		player.visible = true;
		player.inAir = false;

		for (int i = 0; i < 4; i++) {
			if (platforms[i].bounds.left - player.getRect().right < 30
					&& player.getRect().right < platforms[i].bounds.right) {
				if (player.getRect().right + 50 > platforms[i].bounds.right) {
					player.setRopeHeight(platforms[i].bounds.right);
				}
				player.visible = false;
				if (player.getRect().top - platforms[i].bounds.bottom > 20) {
					player.inAir = true;
				}
			}
		}
	}

	/**
	 * Tests both spikes of every track and a track's hitBox only while the track and its segment
	 * are active. It then tests the dropper if visible, the pickups and the flying enemy.
	 */
	public final void collectHits() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++)
				player.collideEnemy(tracks[i].spikes[j]);

			if (tracks[i].active && tracks[i].segmentActive)
				player.collideRect(tracks[i].hitBox);

		}

		if (enemies.dropper.visible)
			player.collideRect(enemies.dropper.getRect());

		player.collectHeart();
		player.collectStar();
		player.collideTrap(coins);
	}

	/**
	 * Tests every shuriken slot against both spikes of all four tracks, then against the shooter
	 * and the flying enemy.
	 */
	public final void updateTracks() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {
				for (int k = 0; k < Ninja.MAX_SHURIKEN; k++) {
					tracks[i].spikes[j].collide(player.shurikens[k]);
				}
			}
		}
		for (int k = 0; k < Ninja.MAX_SHURIKEN; k++) {
			enemies.checkHit(player.shurikens[k]);
			coins.checkHit(player.shurikens[k]);
		}
	}

	/**
	 * Returns true while the player stands on a track or is blocked by one. Otherwise it restores
	 * the scroll speed and makes a running player fall. Once the player's top passes screenHeight,
	 * it plays the death sound and pauses the game.
	 */
	public final boolean checkCollision() {
		if (player.getRect().top <= GameAssets.screenHeight) {
			// track collision
			for (int i = 0; i < 4; i++) {
				if (tracks[i].active) {
					// Landing means the player's bottom, less 10, is within 15 px of baseY while
					// overlapping horizontally. A falling player is switched to running and snapped
					// onto the track.
					if (Math.abs(player.getRect().bottom - 10
							- tracks[i].baseY) < 15
							&& player.getRect().right > tracks[i].leftEdge
							&& player.getRect().left < tracks[i].rightEdge) {
						if (player.state == Ninja.FALLING) {
							player.run();
							player.setY(tracks[i].baseY
									- GameAssets.runnerHeight + 10);
						}
						// Returning early skips the remaining tracks and the speed restore below.
						return true;
					} else if (Math.abs(player.getRect().right
							- tracks[i].leftEdge) <= 15
							&& player.getRect().bottom - 15 > tracks[i].baseY) {
						// Hitting a track's left face below its surface stops all scrolling unless
						// the player is riding; the hidden trail marks the stop so it can be
						// undone.
						if (player.state != Ninja.RIDING) {
							player.trailHidden = true;
							Obstacle.scrollSpeed = 0;
							Scenery.setSpeed(Obstacle.scrollSpeed);
							return true;
						}
					}
				}
			}

			// Scrolling resumes at 20 while dashing and at 8 otherwise, only after a stop that
			// this method made.
			if (Obstacle.scrollSpeed == 0 && player.trailHidden) {
				if (player.dashing) {
					Obstacle.scrollSpeed = 20;
				} else {
					Obstacle.scrollSpeed = 8;
				}
				Scenery.setSpeed(Obstacle.scrollSpeed);
				player.trailHidden = false;
			}

			if (player.state == Ninja.RUNNING) {
				player.fall();
			}
		} else {
			// Lose the game
			SoundEffects.playDead();
			GameAssets.isPaused = true;
		}

		return false;
	}

	public final void draw(Canvas canvas) {
		for (int i = 0; i < 4; i++) {
			tracks[i].draw(canvas);

			Platform platform = platforms[i];

			// draw the platform as left end, middle tiles and right end
			if (platform.visible) {
				// Platform width is made of a left piece of Platform.width, length middle tiles of
				// tileWidth each, and a right cap of capWidth, which is the same total that
				// Platform.setBounds gives bounds.right.
				Rect rectSrc = new Rect();
				rectSrc.set(platform.bounds.left, platform.bounds.top,
						platform.bounds.left + Platform.width,
						platform.bounds.top + Platform.height);
				BitmapHelper.drawBitmapRect(canvas,
						GameAssets.flyBamLeftImage, null, rectSrc, null);

				for (int j = 0; j < platform.length; j++) {
					rectSrc.set(
							platform.bounds.left + Platform.width + j
									* Platform.tileWidth, platform.bounds.top,
							platform.bounds.left + Platform.width + (j + 1)
									* Platform.tileWidth, platform.bounds.top
									+ Platform.height);
					BitmapHelper.drawBitmapRect(canvas,
							GameAssets.flyBamMidImage, null, rectSrc, null);
				}
				rectSrc.set(platform.bounds.left + Platform.width
						+ platform.length * Platform.tileWidth,
						platform.bounds.top, platform.bounds.left
								+ Platform.width + platform.length
								* Platform.tileWidth + Platform.capWidth,
						platform.bounds.top + Platform.height);
				BitmapHelper.drawBitmapRect(canvas,
						GameAssets.flyBamRightImage, null, rectSrc, null);
			}
		}

		Obstacles.draw(canvas);

		// The bars, the flying enemy and the shooter appear only once firstRunDone is 1.
		if (GameAssets.firstRunDone == 1) {
			drawTopBar(canvas);
			drawBottomBar(canvas);

			coins.draw(canvas);
			enemies.draw(canvas);
		}

		// The player is drawn only when currentScreen is 0.
		if (GameAssets.currentScreen == 0)
			player.draw(canvas);
		DistanceCounter.drawDistance(canvas);
	}

	private void drawTopBar(Canvas canvas) {
		// One life icon is drawn for each life, 25 px apart from x = 10.
		for (int i = 0; i < player.lives; i++) {
			BitmapHelper.drawBitmap(canvas, GameAssets.bloodImage, i * 25 + 10,
					5, null);
		}
	}

	private void drawBottomBar(Canvas canvas) {
		// Icon spacing and height are both scaled by scaleY.
		for (int i = 0; i < player.collected; i++) {
			BitmapHelper.drawBitmap(canvas, GameAssets.dartShowImage,
					GameAssets.scaleY * (i * 20 + 20),
					GameAssets.scaleY * 100, null);
		}
	}

	private static int nearGap, midGap, shortGap, longGap;
}
