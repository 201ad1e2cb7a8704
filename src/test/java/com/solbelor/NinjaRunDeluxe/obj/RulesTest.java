/*
 * Tests the rules of a real run on a LevelManager and its player, with no activity or game thread.
 * load sets up sound and music on the shadow media, an 854 by 480 screen and its images, marks the
 * first run done and builds the level. The tests then move, hit and update the player by hand and
 * call the game's update, collide and draw methods directly. They check lives, the counters in
 * GameAssets, the sounds the shadow SoundPool recorded, and pixels drawn to a plain bitmap. Much
 * of the state read here is static in GameAssets, DistanceCounter and Obstacles.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.boss.Shooter;
import com.solbelor.NinjaRunDeluxe.halloween.Game;
import com.solbelor.NinjaRunDeluxe.halloween.NinjaRunActivity;
import com.solbelor.NinjaRunDeluxe.halloween.R;
import com.solbelor.NinjaRunDeluxe.particle.Particles;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.host.Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The rules of a real run, on the game's own objects as the level joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private LevelManager level;
	private Ninja player;

	@Before
	public void load() {
		Display.giveMedia();
		// The sound pool is released and built again, so Game.played reads the pool made for this
		// test.
		SoundEffects.release();
		SoundEffects.init(context);
		MusicPlayer.init(context);
		GameAssets.setScreenSize(854, 480);
		GameAssets.loadImages(context);
		// Marking the first run done skips the teaching stages.
		GameAssets.firstRunDone = 1;
		level = new LevelManager();
		player = level.player;
	}

	/**
	 * Puts the shuriken at the target's left edge, 5 pixels below its top, and activates it, so
	 * the next collision check finds it inside the target.
	 */
	private static Shuriken shurikenAt(Ninja player, int index, Rect target) {
		Shuriken shuriken = player.shurikens[index];
		shuriken.spawnAt(target.left, target.top + 5);
		shuriken.activate();
		return shuriken;
	}

	private void moveTo(Rect target) {
		player.getRect().offsetTo(target.left, target.top);
	}

	/** Lets the 20 updates of invincibility after a hit pass. */
	private void recover() {
		for (int i = 0; i < 20; i++)
			player.update();
	}

	@Test
	public void sawsHurtTakeTheStarsAndDieToAShurikenWithTheirDebris() {
		Obstacle track = new Obstacle();
		SawTrap saw = track.spikes[0];
		saw.spawn(track);
		saw.activate();

		// A saw hit while holding 2 stars takes the stars and leaves lives at 2, and an immediate
		// second hit changes nothing.
		player.collected = 2;
		moveTo(saw.getRect());
		player.collideEnemy(saw);
		assertEquals(2, player.lives);
		assertEquals(0, player.collected);
		player.collideEnemy(saw);
		assertEquals(2, player.lives);

		// A shuriken hit must empty the saw's rect, count the broken saw and the shuriken score,
		// play enemy_die, and draw debris in dark red 7 and 2 pixels from the shuriken's corner.
		Shuriken shuriken = shurikenAt(player, 0, saw.getRect());
		saw.collide(shuriken);
		assertTrue(saw.getRect().isEmpty());
		assertEquals(1, GameAssets.sawsBroken);
		assertEquals(1, GameAssets.maxShurikenScore);
		assertTrue(Game.played(R.raw.enemy_die));
		Bitmap frame = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		saw.draw(new Canvas(frame));
		assertEquals(Color.parseColor("#a02020"), frame.getPixel(shuriken.bounds.left + 7, shuriken.bounds.top + 2));

		// With one life left and the protection over, a saw hit takes the last life and pauses the
		// game.
		player.lives = 1;
		recover();
		saw.spawn(track);
		saw.activate();
		moveTo(saw.getRect());
		player.collideEnemy(saw);
		assertEquals(0, player.lives);
		assertTrue(GameAssets.isPaused);
	}

	@Test
	public void crowsComeAfter1000mAndFallToAShuriken() {
		FlyingEnemy crow = level.coins;
		// At 900 the crow must not appear within 400 updates; at 1500 it must appear within 5000.
		DistanceCounter.distance = 900;
		for (int i = 0; i < 400; i++)
			crow.update();
		assertFalse(crow.isSpawned());

		DistanceCounter.distance = 1500;
		for (int i = 0; i < 5000 && !crow.isSpawned(); i++)
			crow.update();
		assertTrue(crow.isSpawned());
		shurikenAt(player, 0, crow.getRect());
		// updateTracks runs the shuriken collision, after which the crow cannot be attacked, the
		// kill is counted, crow_hurt plays, and the crow leaves within 100 updates.
		level.updateTracks();
		assertFalse(crow.isAttackable());
		assertEquals(1, GameAssets.crowKillCount);
		assertTrue(Game.played(R.raw.crow_hurt));
		for (int i = 0; i < 100 && crow.isSpawned(); i++)
			crow.update();
		assertFalse(crow.isSpawned());
	}

	@Test
	public void theBossComesAt5000DropsFireAndLeavesTheDartThatGuards() {
		Shooter boss = level.enemies;
		// Past 5000, one update puts the boss in state 2; the loops then wait for state 3 and for
		// the dropper to show.
		DistanceCounter.distance = 5001;
		boss.update();
		assertEquals(2, boss.state);
		for (int i = 0; i < 1000 && boss.state != 3; i++)
			boss.update();
		for (int i = 0; i < 1000 && !boss.dropper.visible; i++)
			boss.update();
		assertTrue(boss.dropper.visible);

		// The player is moved onto the dropper after the protection has passed, and lives must
		// still be 2 afterwards.
		recover();
		moveTo(boss.dropper.getRect());
		level.collectHits();
		assertEquals(2, player.lives);

		// Fifteen shurikens, each from its own slot, pass through updateTracks one at a time; the
		// boss must then be beaten and counted, leave the dart active and set its next appearance
		// to 10000.
		for (int hit = 0; hit < 15; hit++) {
			shurikenAt(player, hit, boss.getRect());
			level.updateTracks();
		}
		assertTrue(Game.played(R.raw.boss_die));
		assertEquals(1, GameAssets.bossesDefeated);
		assertTrue(Obstacles.dart.active);
		assertEquals(10000, boss.nextSpawnDistance);

		// While the dart is active, a saw hit leaves lives at 2 and breaks the saw.
		recover();
		Obstacle track = new Obstacle();
		SawTrap saw = track.spikes[0];
		saw.spawn(track);
		saw.activate();
		moveTo(saw.getRect());
		player.collideEnemy(saw);
		assertEquals(2, player.lives);
		assertTrue(saw.getRect().isEmpty());
	}

	@Test
	public void heartsGiveLivesUpToFiveAndThreeStarsMakeARideThatEndsInTenShurikens() {
		// Each pass turns the heart on again and puts it on the player before collectHeart; after
		// three hearts, lives must be 5.
		for (int i = 0; i < 3; i++) {
			Obstacles.itemActive = true;
			Obstacles.itemRect.set(player.getRect());
			player.collectHeart();
		}
		assertEquals(5, player.lives);
		assertTrue(Game.played(R.raw.eat));

		// Three stars turn the ninja to RIDING; during the ride scrollSpeed must peak at exactly
		// 30 within 400 updates, and the ride must end falling with ten shurikens active.
		for (int i = 0; i < 3; i++) {
			Obstacles.coinActive = true;
			Obstacles.coin.bounds.set(player.getRect());
			player.collectStar();
		}
		assertEquals(Ninja.RIDING, player.state);
		assertTrue(Game.played(R.raw.changing));
		int top = 0;
		for (int i = 0; i < 400 && player.state == Ninja.RIDING; i++) {
			player.update();
			top = Math.max(top, Obstacle.scrollSpeed);
		}
		assertEquals(30, top);
		assertEquals(Ninja.FALLING, player.state);
		int flying = 0;
		for (Shuriken shuriken : player.shurikens)
			flying += shuriken.isActive() ? 1 : 0;
		assertEquals(10, flying);
	}

	@Test
	public void theRunIsLostBelowTheScreen() {
		GameAssets.isPaused = false;
		// One pixel below screenHeight is already a loss: checkCollision returns false, pauses the
		// game and plays dead.
		player.setY(GameAssets.screenHeight + 1);
		assertFalse(level.checkCollision());
		assertTrue(GameAssets.isPaused);
		assertTrue(Game.played(R.raw.dead));
	}

	@Test
	public void runWindAndEffectSoundsFollowTheNinja() {
		// Sounds follow the state: running loops runMusic and plays land, jumping stops runMusic,
		// dashing loops windMusic until stopDash, and throwing and roping each play their effect.
		player.run();
		assertTrue(Game.playing("runMusic"));
		assertTrue(Game.played(R.raw.land));
		player.jump();
		assertFalse(Game.playing("runMusic"));
		assertTrue(Game.played(R.raw.jump));
		player.startDash();
		assertTrue(Game.playing("windMusic"));
		player.stopDash();
		assertFalse(Game.playing("windMusic"));
		player.throwShuriken();
		assertTrue(Game.played(R.raw.shoot));
		player.attachRope();
		assertTrue(Game.played(R.raw.woop));
	}

	@Test
	public void effectsFollowTheStreamVolumeAndTheJumpLeansRight() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Tried at volume 3 and at the maximum, rebuilding the pool after each change; the jump
		// must play right at twice the left volume, so at most 1 on the right means at most 0.5 on
		// the left.
		for (int level : new int[] { 3, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }) {
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
			SoundEffects.release();
			SoundEffects.init(context);
			SoundEffects.playJump();
			ShadowSoundPool.Playback jump = shadowOf((SoundPool) Game.field(SoundEffects.class, "soundPool"))
					.getResourcePlaybacks(R.raw.jump).get(0);
			assertTrue(jump.leftVolume > 0);
			assertEquals(2 * jump.leftVolume, jump.rightVolume, 0.0001);
			assertTrue(jump.rightVolume <= 1);
		}
	}

	@Test
	public void risingBladesAreDrawnWhereTheyHit() {
		// At 10000, the track is reset and refilled up to 1000 times until a segment is active,
		// and 20 updates let it move before drawing.
		DistanceCounter.distance = 10000;
		Obstacle track = new Obstacle();
		for (int i = 0; i < 1000 && !track.segmentActive; i++) {
			track.reset();
			track.spawnBlocks();
		}
		for (int i = 0; i < 20; i++)
			track.update();
		Bitmap frame = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		track.draw(new Canvas(frame));
		// The blade color is read from the segment art at (3, 20); it must appear just inside
		// hitBox's top left and not just past its right edge.
		int blade = GameAssets.segmentBitmap.getPixel(3, 20);
		assertEquals(blade, frame.getPixel(track.hitBox.left + 1, track.hitBox.top + 2));
		assertNotEquals(blade, frame.getPixel(track.hitBox.right + 1, track.hitBox.top + 2));
	}

	@Test
	public void aHitBurstShowsOnceAtItsPoint() {
		Particles burst = new Particles(1, 1);
		// The first draw shows red at (130, 130); after 20 more draws and an erase, a further draw
		// leaves that pixel empty.
		burst.emit(100, 100);
		Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		burst.draw(new Canvas(frame));
		assertEquals(Color.parseColor("#c00000"), frame.getPixel(130, 130));
		for (int i = 0; i < 20; i++)
			burst.draw(new Canvas(frame));
		frame.eraseColor(0);
		burst.draw(new Canvas(frame));
		assertEquals(0, frame.getPixel(130, 130));
	}

	@Test
	public void theRopesLinksAreSpacedByTheNativeLibrary() throws Exception {
		// The game activity loads the library before any rope exists.
		Class.forName(NinjaRunActivity.class.getName());
		player.setRopeHeight(player.getRect().right + 200);
		player.attachRope();
		// One update after attaching lays out the rope, whose private fields are then read.
		player.update();
		Object rope = Game.field(player, "rope");
		Rect bounds = (Rect) Game.field(rope, "bounds");
		int count = (Integer) Game.field(rope, "linkCount");
		// Integer division: for example, bounds 210 wide and 110 high with 11 links give gaps of
		// (210 - 10) / 10 = 20 across and (110 - 10) / 10 - 10 = 0 down.
		assertEquals((bounds.right - bounds.left - 10) / (count - 1), Game.field(rope, "linkGapX"));
		assertEquals((bounds.bottom - bounds.top - 10) / (count - 1) - 10, Game.field(rope, "linkGapY"));
	}

	@Test
	public void artScaledByOneIsKept() {
		// Scaling by 1 and 1 must return a bitmap that is not recycled, must leave the loaded
		// segment art usable, and must keep the scaled array's entry usable as well.
		Bitmap blade = BitmapHelper.loadScaledBitmap(null, R.drawable.dao, context.getResources(), 1, 1);
		assertFalse(blade.isRecycled());
		assertFalse(GameAssets.segmentBitmap.isRecycled());
		assertFalse(BitmapHelper.scaleBitmaps(new Bitmap[] { blade }, 6, 40, 1, 1)[0].isRecycled());
	}
}
