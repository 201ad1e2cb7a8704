/*
 * Player character, advanced once per frame by update() and drawn by draw(). The state field picks
 * how velocityY moves the sprite, or scrolls Scenery instead when the view must follow. Input
 * methods such as jump, attachRope, throwShuriken and startDash/stopDash switch that state. The
 * collide and collect methods test bounds against hazards and pickups, cost lives with a 20-update
 * invincibility window, and turn each third star collected without a hit into a ride. Scroll speed
 * is written to Obstacle.scrollSpeed and Scenery, the dart's status is read from Obstacles.dart,
 * and a shuriken pool, rope, afterimage trail and effects are owned and updated here.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.data.PlayerState;
import com.solbelor.NinjaRunDeluxe.effect.SparkleEmitter;
import com.solbelor.NinjaRunDeluxe.particle.HeartBurst;
import com.solbelor.NinjaRunDeluxe.particle.Particles;
import com.solbelor.NinjaRunDeluxe.particle.StarBurst;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.age.sprite.Animation;
import com.solbelor.age.sprite.Sprite;
import com.solbelor.age.sprite.listener.AnimationListener;

import java.util.Random;

/**
 * Player sprite. The state values RUNNING, JUMPING, FALLING and ROPING double as animation ids
 * in setAnimation(). The other animation ids (9, 10, 11, 12) are used directly by the actions
 * below.
 */
public final class Ninja extends Sprite implements AnimationListener
{
	public static final int RUNNING = 0;
	public static final int JUMPING = 1;
	public static final int FALLING = 2;
	public static final int ROPING = 4;
	public static final int RIDING = 5;
	public static final int MAX_SHURIKEN = 20;

	/**
	 * Static, so each construction overwrites them with half the scaled size of the first leaf
	 * frame; the launcher is built from these values.
	 */
	public static int halfBodyWidth;
	public static int halfBodyHeight;

	private Animation runAnim = null;
	private Animation jumpAnim = null;
	private Animation fallAnim = null;
	private Animation hurtAnim = null;
	private Animation ropeAnim = null;
	private Animation throwAnim = null;
	private Animation rideAnim = null;
	private Animation changeToDartAnim = null;

	public boolean dashing;

	/**
	 * Allows one extra jump in the air; cleared on every RUNNING update and when a ride starts.
	 */
	public int jumpCount;
	/**
	 * Counts trail updates while dashing or riding. draw shows min(trailIndex, 5) afterimages, and
	 * stopDash zeroes it so the next startDash reseeds the trail.
	 */
	private int trailIndex = 0;
	/**
	 * Afterimage positions, with index 0 the newest.
	 */
	private int[] trailX = new int[5];
	private int[] trailY = new int[5];
	/**
	 * Per-state tick counter that spaces gravity steps and times the ride phases; jump and the
	 * third star zero it.
	 */
	private int frameCount;
	/**
	 * Next slot in the shuriken pool; it wraps modulo MAX_SHURIKEN, so the oldest shuriken is
	 * reused.
	 */
	private int spawnIndex;
	/**
	 * Incremented on every update; a hit zeroes it, and invincibility ends when it reaches 20.
	 */
	private int invincibleTicks;
	private boolean invincible;
	/**
	 * Set once the ride ramp reaches 30 during its first 50 frames; consumed after the rise ends
	 * to set the speed to 30 again.
	 */
	private boolean bounced;
	private int startTime;
	private Bitmap trailBitmap;
	private Bitmap trailBitmapRiding;

	/**
	 * Stars since the last hit or ride; any hit zeroes it.
	 */
	public int collected;
	public int state;
	/**
	 * Positive moves the sprite up in JUMPING (subtracted from top) but down in FALLING and ROPING
	 * (added).
	 */
	public int velocityY;
	public int lives;
	public boolean inAir;
	public boolean visible;
	public boolean trailHidden;
	public boolean paused;
	/**
	 * Records whether the ride began during a dash; the ride then ends at speed 20 instead of 10.
	 */
	public boolean bonusMode;

	public Shuriken[] shurikens;
	private Rope rope;
	private StarBurst sparks;
	private Particles hitEffect;
	private HeartBurst shadow;
	private SparkleEmitter launcher;

	/**
	 * Frame arrays in GameAssets must already be loaded. The shurikens, rope and effects are
	 * created before reset(), which dereferences them.
	 */
	public Ninja()
	{
		runAnim = new Animation(GameAssets.runFrames, 1, this);
		jumpAnim = new Animation(GameAssets.jumpFrames, 1, this);
		fallAnim = new Animation(GameAssets.fallFrames, 1, this);
		hurtAnim = new Animation(GameAssets.hurtFrames, 3, this);
		ropeAnim = new Animation(GameAssets.ropeFrames, 1, this);
		throwAnim = new Animation(GameAssets.throwFrames, 3, this);
		rideAnim = new Animation(GameAssets.rideFrames,
				1, this);
		changeToDartAnim = new Animation(GameAssets.changeToDartFrames,
				3, this);

		// attachRope plays ROPING, throwShuriken plays 9, a hit plays 10, and the third star sets
		// 11 and plays 12.
		addAnimation(RUNNING, runAnim);
		addAnimation(JUMPING, jumpAnim);
		addAnimation(FALLING, fallAnim);
		addAnimation(10, hurtAnim);
		addAnimation(ROPING, ropeAnim);
		addAnimation(9, throwAnim);
		addAnimation(11, rideAnim);
		addAnimation(12, changeToDartAnim);

		setAnimation(RUNNING);

		halfBodyWidth = (int) (GameAssets.leafFrames[0].getWidth()
				* GameAssets.scaleX / 2);
		halfBodyHeight = (int) (GameAssets.leafFrames[0].getHeight()
				* GameAssets.scaleY / 2);

		// The trail reuses fixed frames: run frame 3 while dashing and ride frame 0 while riding.
		trailBitmap = GameAssets.runFrames[3].bitmap;
		trailBitmapRiding = GameAssets.rideFrames[0].bitmap;

		shurikens = new Shuriken[MAX_SHURIKEN];
		for (int i = 0; i < MAX_SHURIKEN; i++)
		{
			shurikens[i] = new Shuriken();
		}

		rope = new Rope();
		sparks = new StarBurst();
		shadow = new HeartBurst();

		hitEffect = new Particles(GameAssets.scaleY, GameAssets.scaleY);
		launcher = new SparkleEmitter(6, halfBodyWidth, halfBodyHeight);

		reset();
	}

	/**
	 * Restores 3 lives and places the ninja at x 40, top 0, in FALLING. It seeds every trail slot
	 * at that spot, clears the shurikens and rope, and fires a launcher burst.
	 */
	public void reset()
	{
		jumpCount = 0;
		velocityY = 0;
		frameCount = 0;
		invincibleTicks = 0;
		invincible = false;
		lives = 3;
		collected = 0;
		spawnIndex = 0;

		bounds.left = 40;
		bounds.right = bounds.left + GameAssets.runnerWidth;
		bounds.top = 0;
		bounds.bottom = bounds.top + GameAssets.runnerHeight;

		fall();
		// fall() leaves velocityY as set above, so the drop starts at 0.
		inAir = false;
		visible = true;
		trailHidden = false;
		paused = false;
		startTime = 0;

		for (int i = 0; i < 5; i++)
		{
			trailX[i] = bounds.left;
			trailY[i] = bounds.top;
		}

		for (int i = 0; i < MAX_SHURIKEN; i++)
		{
			shurikens[i].reset();
		}

		rope.reset();
		trailIndex = 0;

		dashing = false;

		hitEffect.reset();

		launcher.setActive(true);
		launcher.setOrigin(bounds.left + 10, bounds.bottom - 10);
		launcher.burst();
	}

	/**
	 * Overlap test with the saw rect inset by segmentWidth on each side and 10 px top and bottom,
	 * so edge contact does not count. For example, with saw left 100 and segmentWidth 16, the
	 * ninja's right edge must exceed 116. While riding or while the dart is active, the saw is
	 * destroyed instead of hurting the ninja.
	 */
	public void collideEnemy(SawTrap saw)
	{
		// check if enemy is active and really present
		if (!saw.isActive())
		{
			return;
		}
		// check collision, ignoring edge margins
		if (bounds.right > saw.getRect().left + SawTrap.segmentWidth
				&& bounds.bottom > saw.getRect().top + 10
				&& bounds.left < saw.getRect().right - SawTrap.segmentWidth
				&& bounds.top < saw.getRect().bottom - 10)
		{
			if (state == RIDING || Obstacles.dart.active)
			{
				// kill enemy
				saw.onHit();
			}
			else if (!invincible)
			{			
				invincibleTicks = 0;
				lives--;
				collected = 0;
				invincible = true;
				playAnimation(10);
				SoundEffects.playHurt();
				// Damage is taken at most once per invincibility window, so three hits from 3
				// lives need at least 20 updates between them. Reaching 0 pauses the game through
				// GameAssets.isPaused, and the hit effect plays only if the ninja survives.
				if (lives == 0)
				{
					SoundEffects.playDead();
					GameAssets.isPaused = true;
				}
				else
					hitEffect.emit(GameAssets.marginX + bounds.left,
							GameAssets.marginY + bounds.top);
			}
		}
	}
	
	/**
	 * Same rules as collideEnemy for a flying enemy, which is skipped unless it is both spawned
	 * and attackable. It uses the saw's segmentWidth as the horizontal inset.
	 */
	public void collideTrap(FlyingEnemy enemy)
	{
		// check if enemy is active and really present
		if (!enemy.isSpawned() || !enemy.isAttackable())
		{
			return;
		}
		// check collision, ignoring edge margins
		if (bounds.right > enemy.getRect().left + SawTrap.segmentWidth
				&& bounds.bottom > enemy.getRect().top + 10
				&& bounds.left < enemy.getRect().right - SawTrap.segmentWidth
				&& bounds.top < enemy.getRect().bottom - 10)
		{
			if (state == RIDING || Obstacles.dart.active)
			{
				// kill enemy
				enemy.kill();
			}
			else if (!invincible)
			{
				invincibleTicks = 0;
				lives--;
				collected = 0;
				invincible = true;
				playAnimation(10);
				SoundEffects.playHurt();
				if (lives == 0)
				{
					SoundEffects.playDead();
					GameAssets.isPaused = true;
				}
				else
					hitEffect.emit(GameAssets.marginX + bounds.left,
							GameAssets.marginY + bounds.top);
			}
		}
	}

	/**
	 * No horizontal inset here. While riding or while the dart is active, the rect is not tested
	 * at all, so nothing is destroyed.
	 */
	public void collideRect(Rect rect)
	{
		if (!(state == RIDING || Obstacles.dart.active))
		{
			if (bounds.right > rect.left
					&& bounds.bottom > rect.top + 10
					&& bounds.left < rect.right
					&& bounds.top < rect.bottom - 10)
			{
				if (!invincible)
				{
					invincibleTicks = 0;
					lives--;
					invincible = true;
					collected = 0;
					playAnimation(10);
					SoundEffects.playHurt();
					if (lives == 0)
					{
						SoundEffects.playDead();
						GameAssets.isPaused = true;
					}
					else
						hitEffect.emit(GameAssets.marginX + bounds.left,
								GameAssets.marginY + bounds.top);
				}
			}
		}
	}

	/**
	 * The heart is consumed and the sound plays even at 5 lives; lives are only capped at 5.
	 */
	public void collectHeart()
	{
		if (Obstacles.itemActive)
		{
			Rect rect = Obstacles.itemRect;
			if (bounds.right > rect.left
					&& bounds.bottom > rect.top + 10
					&& bounds.left < rect.right
					&& bounds.top < rect.bottom - 10)
			{
				Obstacles.clearItem();
				shadow.start();

				if (lives < 5)
					lives++;
				SoundEffects.playEat();
			}
		}
	}

	public void collectStar()
	{
		if (Obstacles.coinActive)
		{
			Rect rect = Obstacles.coin.bounds;
			if (bounds.right > rect.left
					&& bounds.bottom > rect.top + 10
					&& bounds.left < rect.right
					&& bounds.top < rect.bottom - 10)
			{
				rect.setEmpty();
				Obstacles.coinActive = false;
				collected++;

				sparks.start();
				SoundEffects.playEat();
				// A third star starts the ride. It releases any rope, stops scrolling so the
				// RIDING ramp can raise the speed from 0, and records whether a dash was running.
				if (collected == 3)
				{
					if(state == ROPING)
					{
						rope.reset();
					}
					if (dashing)
					{
						bonusMode = true;
					}
					else
						bonusMode = false;

					jumpCount = 0;
					frameCount = 0;
					setAnimation(11);
					playAnimation(12);

					SoundEffects.playChanging();
					SoundEffects.playChanged();

					Obstacle.scrollSpeed = 0;
					Scenery.setSpeed(Obstacle.scrollSpeed);

					state = RIDING;
					launcher.setActive(true);

					collected = 0;
				}
			}
		}
	}

	/**
	 * Up to two jumps before jumpCount is cleared on the ground. The first jump sets counterB to
	 * -1 from running or to 0 from falling.
	 */
	public void jump()
	{
		if (jumpCount < 2 && state != RIDING)
		{
			if (jumpCount == 0)
			{
				if (state == RUNNING)
				{
					GameAssets.counterB = -1;
				}
				else if (state == FALLING)
				{
					GameAssets.counterB = 0;
				}
			}
			// With velocityY reduced by 2 every second update, the rise covers 2*(12+10+8+6+4+2) =
			// 84 px over 12 updates. On the 13th update, fall() is called.
			velocityY = 12;
			state = JUMPING;
			jumpCount++;
			frameCount = 0;
			setAnimation(JUMPING);

			SoundEffects.playJump();
			MusicPlayer.pauseRunMusic();

			GameAssets.jumpsMade++;
			launcher.setAngle(3 * Math.PI / 4);
		}
	}

	/**
	 * velocityY is not touched here, so callers zero it when the drop must start from rest.
	 */
	public void fall()
	{
		state = FALLING;
		MusicPlayer.pauseRunMusic();
		setAnimation(FALLING);
		launcher.setActive(true);
	}

	public void run()
	{
		state = RUNNING;
		SoundEffects.playLand();
		MusicPlayer.playRunMusic();
		setAnimation(RUNNING);

		GameAssets.counterB = -1;
		
		// Advances the stage once while firstRunDone is 0 and the stage is 7.
		if(GameAssets.firstRunDone == 0 && PlayerState.stage == 7)
			PlayerState.nextStage();
		
		launcher.setActive(false);
		launcher.setAngle(Math.PI);
	}

	/**
	 * Spawns at the right edge, centred vertically, in the next pool slot; the 21st throw reuses
	 * the first slot.
	 */
	public void throwShuriken()
	{
		if (!(state == RIDING))
		{
			shurikens[spawnIndex].reset();
			shurikens[spawnIndex].spawnAt(bounds.right, (bounds.top + bounds.bottom) / 2);
			shurikens[spawnIndex].activate();
			spawnIndex = (spawnIndex + 1) % MAX_SHURIKEN;
			playAnimation(9);

			SoundEffects.playShoot();
		}
	}

	/**
	 * Starts at velocityY 3. ROPING lowers it by 1 every third update (3, 2, 1, 0, -1), moving the
	 * ninja down by each value. At -1 it moves up 1 px and switches to JUMPING at velocity 6.
	 */
	public void attachRope()
	{
		if (!(state == RIDING))
		{
			velocityY = 3;
			rope.attach(this);
			state = ROPING;
			playAnimation(ROPING);

			SoundEffects.playWoop();
		}
	}

	/**
	 * Seeds the trail only when trailIndex is 0, so no afterimages are left from a previous dash.
	 * The scroll speed becomes 20, and stopDash sets it back to 8. Both are ignored while riding.
	 */
	public void startDash()
	{
		if (!(state == RIDING) && !dashing)
		{
			dashing = true;
			if (trailIndex == 0)
			{
				for (int i = 0; i < 5; i++)
				{
					trailX[i] = bounds.left;
					trailY[i] = bounds.top;
				}
			}
			MusicPlayer.playWindMusic();
			// update() reports the distance covered since this point in dashDistance.
			startTime = (int) DistanceCounter.distance;
			Obstacle.scrollSpeed = 20;
			Scenery.setSpeed(Obstacle.scrollSpeed);
		}
	}

	public void stopDash()
	{
		if (!(state == RIDING) && dashing)
		{
			dashing = false;
			trailIndex = 0;
			Obstacle.scrollSpeed = 8;
			Scenery.setSpeed(Obstacle.scrollSpeed);
			MusicPlayer.pauseWindMusic();
		}
	}

	public void setRopeHeight(int height)
	{
		rope.setWidth(bounds.right, height);
	}

	/**
	 * Runs in this order each frame: shift the trail, apply the state's motion, tick
	 * invincibility, report the dash distance, then advance the dart, rope, shurikens and effects.
	 */
	public void update()
	{
		// shift the afterimage trail behind the ninja
		if ((dashing || state == RIDING) && !trailHidden)
		{
			if (!(state == RIDING))
			{
				// Each older image takes the newer one's previous x minus 10. The newest is at
				// left-10 minus a 0 to 9 offset from trailIndex%10, e.g. trailIndex 13 gives
				// left-13. Riding uses 20 px spacing and a 2 px vertical offset.
				for (int i = 4; i > 0; i--)
				{
					trailX[i] = trailX[i - 1] - 10;
					trailY[i] = trailY[i - 1];
				}

				trailX[0] = bounds.left - 10 - (trailIndex++) % 10;
				trailY[0] = bounds.top + 5;
			}
			else
			{
				for (int i = 4; i > 0; i--)
				{
					trailX[i] = trailX[i - 1] - 20;
					trailY[i] = trailY[i - 1];
				}

				trailX[0] = bounds.left - 20 - (trailIndex++) % 10;
				trailY[0] = bounds.top + 2;
			}
		}

		switch (state)
		{
		case Ninja.RUNNING:
		{
			velocityY = 0;
			jumpCount = 0;
			frameCount++;
			break;
		}

		case Ninja.JUMPING:

			// While the bottom is at or below mid-screen, the sprite itself rises. Above that, the
			// scenery scrolls up instead, and the trail moves down by the same amount so the
			// afterimages stay put in the world.
			if (bounds.top + GameAssets.runnerHeight >= GameAssets.halfScreenHeight)
			{
				setY(bounds.top - velocityY);
			}
			else
			{
				Scenery.scrollUp(velocityY);
				int deltaY = velocityY;

				for (int i = 0; i < 5; i++)
				{
					trailY[i] += deltaY;
				}
			}

			if (velocityY <= 0)
			{
				fall();
			}
			if (frameCount++ % 2 == 1)
			{
				velocityY -= 2;
			}

			break;

		case Ninja.FALLING:
			// How far the scenery has scrolled up. While it is positive, falling scrolls the
			// scenery back down before the sprite itself moves.
			int gameY = Scenery.bg1Height - Scenery.srcBg1.bottom;
			if (gameY > 0)
			{
				Scenery.scrollDown(velocityY);
				int deltaY = velocityY;

				for (int i = 0; i < 5; i++)
				{
					trailY[i] -= deltaY;
				}
			}
			else
			{
				setY(bounds.top + velocityY);
			}

			if (frameCount++ % 2 == 1)
			{
				// Gravity adds 2 every second update, so a fall from 0 reaches the cap of 10 after
				// 10 updates.
				if (velocityY < 10)
				{
					velocityY += 2;
				}
			}
			break;

		case Ninja.ROPING:
		{
			if (frameCount++ % 3 == 1)
			{
				velocityY--;
			}

			setY(bounds.top + velocityY);
			if (velocityY < 0)
			{
				// reset rope
				velocityY = 6;
				state = JUMPING;
				rope.reset();
			}

			break;
		}

		// Within the first 50 frames, speed climbs by 1 per update from 0 to 30. After frame 150
		// it drops by 1 per update. The ride ends at speed 20 in bonusMode (10 updates) or 10
		// otherwise (20 updates), then falls from rest and fires a shuriken volley.
		case Ninja.RIDING:

			GameAssets.counterB = -1;

			// The right side reduces to bottom > spawnMinY - 10. The ninja rises 2 px per update
			// until its bottom is 10 px above that line.
			if (bounds.top > Obstacle.spawnMinY - 10 + bounds.top - bounds.bottom)
			{
				setY(bounds.top - 2);

			}
			else
			{
				if (bounced)
				{
					Obstacle.scrollSpeed = 30;
					Scenery.setSpeed(Obstacle.scrollSpeed);
					bounced = false;
				}
			}

			if (frameCount < 50)
			{
				if (Obstacle.scrollSpeed < 30)
				{
					Obstacle.scrollSpeed += 1;
					Scenery.setSpeed(Obstacle.scrollSpeed);
				}
				else
				{
					bounced = true;
				}
			}

			if (frameCount++ > 150)
			{
				Obstacle.scrollSpeed -= 1;
				Scenery.setSpeed(Obstacle.scrollSpeed);
				if (bonusMode)
				{
					if (Obstacle.scrollSpeed == 20)
					{
						velocityY = 0;
						fall();

						spawnShurikens();
					}
				}
				else
				{
					if (Obstacle.scrollSpeed == 10)
					{
						velocityY = 0;
						fall();

						spawnShurikens();
					}
				}
			}
			break;

		default:
			break;
		}

		invincibleTicks++;
		if (invincibleTicks == 20)
		{
			invincibleTicks = 0;
			invincible = false;
		}

		if (dashing)
		{
			GameAssets.dashDistance = ((int) DistanceCounter.distance - startTime);
		}

		// Keeps the dart just left of and 4 px above the ninja's top-left; moveTowards does
		// nothing unless the dart is active.
		Obstacles.dart.moveTowards(bounds.left - Dart.spriteWidth / 6, bounds.top - 4);

		rope.update(this);

		for (int i = 0; i < MAX_SHURIKEN; i++)
		{
			shurikens[i].move();
		}

		sparks.follow(bounds.left, bounds.top);
		shadow.follow(bounds.left, bounds.top);

		launcher.setOrigin(bounds.left + 10, bounds.bottom - 10);
		launcher.update();
	}

	/**
	 * Fires 10 shurikens from the right edge at heights 0 to nine tenths of the screen in tenth
	 * steps. This uses half the pool and overwrites the oldest slots.
	 */
	private void spawnShurikens()
	{
		for (int i = 0; i < 10; i++)
		{
			shurikens[spawnIndex].reset();
			shurikens[spawnIndex].spawnAt(bounds.right, GameAssets.tenthScreenHeight
					* i);
			shurikens[spawnIndex].activate();
			spawnIndex = (spawnIndex + 1) % MAX_SHURIKEN;
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		if ((dashing || state == RIDING) && !trailHidden)
		{
			Paint p = new Paint();
			// Shows only as many images as trail updates so far, up to 5. Alpha fades from 100 to
			// 20 while riding and from 50 to 10 while dashing.
			int trailCap = trailIndex < 5 ? trailIndex : 5;

			for (int i = 0; i < trailCap; i++)
			{
				if (state == RIDING)
				{
					p.setAlpha(100 - i * 20);
				}
				else
					p.setAlpha(50 - i * 10);

				if (!(state == RIDING))
					BitmapHelper.drawBitmap(canvas, trailBitmap, trailX[i],
							trailY[i], p);
				else
					BitmapHelper.drawBitmap(canvas, trailBitmapRiding,
							trailX[i], trailY[i], p);
			}

		}

		rope.draw(canvas);

		super.draw(canvas);

		// The dart is drawn over the ninja except while riding.
		if (!(state == RIDING))
			Obstacles.dart.draw(canvas);
		shadow.draw(canvas);

		sparks.draw(canvas);

		hitEffect.draw(canvas);

		drawShurikens(canvas);

		// Picks one of the first four leaf frames at random on every draw.
		launcher.draw(canvas, GameAssets.leafFrames[new Random().nextInt(4)]);
	}

	private void drawShurikens(Canvas canvas)
	{
		for (int i = 0; i < MAX_SHURIKEN; i++)
		{
			shurikens[i].draw(canvas);
		}
	}
}
