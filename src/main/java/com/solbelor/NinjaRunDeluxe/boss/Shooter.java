/*
 * Runs a recurring boss that appears once DistanceCounter.distance passes a threshold, slides in
 * from the right edge, then hovers, bobs and throws a Ground sprite until shurikens use up its
 * hits. update handles spawning and movement, checkHit applies one shuriken's damage and ends the
 * fight, and draw renders the entry backdrop, a red health bar, the boss, the thrown sprite and
 * the hit particles. These methods share three fields: state selects entry (2) or hovering (3),
 * mode selects the healthy or damaged animations, and moveState drives horizontal drift.
 */
package com.solbelor.NinjaRunDeluxe.boss;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.particle.Particles;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.NinjaRunDeluxe.obj.Obstacles;
import com.solbelor.NinjaRunDeluxe.obj.Obstacle;
import com.solbelor.NinjaRunDeluxe.obj.Scenery;
import com.solbelor.NinjaRunDeluxe.obj.Shuriken;
import com.solbelor.age.sprite.Animation;
import com.solbelor.age.sprite.Sprite;
import com.solbelor.age.sprite.listener.AnimationListener;

import java.util.Random;

public final class Shooter extends Sprite implements AnimationListener{
	public static int				width;
	public static int				height;

	public static int				moveRange;

	private Animation				idleSprite		= null;
	private Animation				hurtSprite		= null;
	private Animation				attackSprite	= null;
	private Animation				damagedSprite	= null;
	private Animation				damagedHurtSprite	= null;
	private Animation				damagedAttackSprite	= null;

	private int					bobOffset;
	private boolean				bobUp;

	public int						state;

	private int					moveState;
	private int					lastSpeed;

	private int					hits;
	public static float			healthScale;

	public int						nextSpawnDistance;
	private boolean				active;

	private Particles				particles;
	public Ground					dropper;

	private int					stage;
	private Rect					healthRect;
	private Backdrop			shadow;

	public Shooter(){
		idleSprite = new Animation(GameAssets.bossFrames, 1, this);
		hurtSprite = new Animation(GameAssets.bossHurtFrames, 3, this);
		attackSprite = new Animation(GameAssets.bossAttackFrames, 3, this);
		damagedSprite = new Animation(GameAssets.bossDamagedFrames, 1, this);
		damagedHurtSprite = new Animation(GameAssets.bossDamagedHurtFrames, 3, this);
		damagedAttackSprite = new Animation(GameAssets.bossDamagedAttackFrames, 3, this);

		addAnimation(0, idleSprite);
		addAnimation(1, hurtSprite);
		addAnimation(2, attackSprite);
		addAnimation(3, damagedSprite);
		addAnimation(4, damagedHurtSprite);
		addAnimation(5, damagedAttackSprite);
		
		setMode(0);
		
		width = getWidth();
		height = getHeight();
		moveRange = (int) (100 * GameAssets.scaleX);

		particles = new Particles(2 * GameAssets.scaleY, 2 * GameAssets.scaleY);

		healthRect = new Rect();

		dropper = new Ground();

		shadow = new Backdrop();
		
		reset();
	}

	public final void reset(){
		bobOffset = 0;
		bounds.setEmpty();
		bobUp = true;
		hits = 0;
		active = false;

		nextSpawnDistance = 5000;

		dropper.reset();

		moveState = 0;
		stage = 0;

		lastSpeed = 0;

		particles.reset();
	}

	public final void checkHit(Shuriken shuriken){
		if (active && (state == 2 || state == 3)){
			if (shuriken.isActive()){
				// This is a strict overlap test, so rectangles that only touch edges do not count.
				if (shuriken.bounds.right > bounds.left && shuriken.bounds.left < bounds.right && shuriken.bounds.bottom > bounds.top && shuriken.bounds.top < bounds.bottom){
					shuriken.reset();

					particles.emit(bounds.left, (bounds.top + bounds.bottom) / 2);

					hits--;

					SoundEffects.playBossHurt();

					// below half health the damaged animation set is used
					if (hits < (5 * stage + 10) / 2){
						if (mode != 3){
							setMode(3);
						}
					}

					if (mode == 0 || mode == 2 || mode == 1){
						setAnimation(1);
					} else{
						setAnimation(4);
					}

					// The last hit ends the fight. Clearing active stops update movement and
					// further hits, and resetting the dropper hides any thrown sprite.
					if (hits == 0){
						Obstacles.launchDart(bounds.left, bounds.top);

						bounds.setEmpty();

						active = false;
						dropper.reset();

						state = 2;

						SoundEffects.playBossDie();

						GameAssets.bossesDefeated++;
					}
				}
			}
		}
	}

	public final void update(){
		// The first boss at 5000 sets the next threshold to 10000, and each later boss adds 10000,
		// so bosses arrive at 10000, 20000 and so on.
		if (DistanceCounter.distance > nextSpawnDistance){
			setX(GameAssets.screenWidth);
			setY(bobOffset);
			
			if (stage == 0){
				nextSpawnDistance += 5000;
			} else{
				nextSpawnDistance += 10000;
			}

			state = 2;
			setMode(0);
			stage++;

			moveState = 0;

			lastSpeed = 0;

			bobUp = true;
			bobOffset = 0;
			// stage counts spawns, so the hits are 15, 20, 25 and so on.
			hits = 5 * stage + 10;

			// A full bar spans 80% of the sprite width: a width of 120 with 15 hits gives 6.4
			// pixels per hit.
			healthScale = 0.8f * width / hits;

			dropper.reset();

			active = true;
		}

		if (active){
			switch (state){
			// entering from the right edge
			case 2:
				// During entry the boss moves one pixel left per update, with bobOffset held at 0.
				bounds.left--;
				bounds.right--;

				bounds.top = bobOffset + Scenery.bg1Height - Scenery.srcBg1.bottom;
				bounds.bottom = bounds.top + height;

				shadow.setPosition(bounds.left - Backdrop.gap);

				if (bounds.right < GameAssets.screenWidth - moveRange){
					state = 3;
				}
				break;
			// hovering: bobs up and down, moves with speed changes and throws
			case 3:
				// bobOffset swings between -1 and 101, because the direction flips only after it
				// passes each limit.
				if (bobUp){
					bobOffset++;
					if (bobOffset > 100){
						bobUp = false;
					}
				} else{
					bobOffset--;
					if (bobOffset < 0){
						bobUp = true;
					}
				}
				
				bounds.top = bobOffset + Scenery.bg1Height - Scenery.srcBg1.bottom;
				bounds.bottom = bounds.top + height;

				// moveState 0 holds still. 1 lunges left until the right edge is two moveRanges
				// inside the screen and 2 comes back. 3 retreats past the right edge and 4
				// returns. Both returns stop at moveRange inside the edge.
				switch (moveState){
				case 1:
					bounds.left -= 3;
					bounds.right -= 3;
					if (bounds.right < GameAssets.screenWidth - 2 * moveRange){
						moveState = 2;
					}
					break;
				case 2:
					bounds.left += 3;
					bounds.right += 3;
					if (bounds.right > GameAssets.screenWidth - moveRange){
						moveState = 0;
					}
					break;
				case 3:
					bounds.left += 3;
					bounds.right += 3;
					if (bounds.right > GameAssets.screenWidth){
						moveState = 4;
					}
					break;
				case 4:
					bounds.left -= 3;
					bounds.right -= 3;
					if (bounds.right < GameAssets.screenWidth - moveRange){
						moveState = 0;
					}
					break;
				default:
					break;
				}

				// If the scroll slowed since the previous update the boss retreats, and if it sped
				// up the boss lunges. Because lastSpeed starts at 0, a positive scrollSpeed starts
				// a lunge on the first hover update.
				if (lastSpeed > Obstacle.scrollSpeed){
					if (state == 3){
						moveState = 3;
					}
				} else if (lastSpeed < Obstacle.scrollSpeed){
					if (state == 3){
						moveState = 1;
					}
				}

				// This is a 1 in 20 chance per update while nothing is thrown. The throw starts
				// one-sixth across the boss, so bounds from 400 to 520 give x 420, and
				// three-quarters down.
				if (new Random().nextInt(20) == 0 && !dropper.visible){
					dropper.alignToFloor(bounds.left + (bounds.right - bounds.left) / 6, bounds.bottom - (bounds.bottom - bounds.top) / 4);
					dropper.visible = true;

					if (mode == 0 || mode == 1 || mode == 2){
						setAnimation(2);
					} else{
						setAnimation(5);
					}
				}

				// Ground ignores this call while hidden, and in its mode 1 it moves on its own.
				dropper.updatePosition(bounds.left + (bounds.right - bounds.left) / 6, bounds.bottom - (bounds.bottom - bounds.top) / 4);

				lastSpeed = Obstacle.scrollSpeed;
				break;
			default:
				break;
			}
		}
	}
	
	@Override public final void draw(Canvas canvas){
		if (active){
			if (state == 2){
				shadow.draw(canvas);
			}

			Paint paint = new Paint();
			paint.setColor(Color.RED);
			// The bar is 3 pixels tall and shrinks by healthScale for each hit taken.
			healthRect.set(bounds.left, bounds.top, (int) (bounds.left + hits * healthScale), bounds.top + 3);
			canvas.drawRect(healthRect, paint);

			super.draw(canvas);
		}

		// These are drawn outside the active check, so particles from the final hit still render
		// after the boss disappears.
		dropper.draw(canvas);

		particles.draw(canvas);

	}
}
