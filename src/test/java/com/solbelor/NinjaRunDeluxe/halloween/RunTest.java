/*
 * Checks the running game. Loading must read the stored best score and the screen size and swap
 * the loading text for the game view, and the game's own thread must scroll, count distance and
 * keep frames at least 39 ms apart. Touches at fixed points must map to jump, shuriken, rope, dash
 * and pause, and the first run must teach stage by stage before distance counts. Each test loads
 * through Game.play, and stop halts the game's thread afterwards.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.data.PlayerState;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.NinjaRunDeluxe.obj.Ninja;
import com.solbelor.NinjaRunDeluxe.obj.Obstacle;
import com.solbelor.NinjaRunDeluxe.obj.Scenery;
import com.solbelor.common.prefs.PrefsUtil;
import com.solbelor.host.Display;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	private NinjaRunActivity game;

	@After
	public void stop() {
		// game stays null if loading failed before it was assigned, so the check keeps a second
		// error from hiding the first.
		if (game != null)
			game.gameView.stop();
	}

	@Test
	public void loadingReadsTheBestScoreThenShowsTheGame() {
		// Stored before play, so loading must read 777 back into bestScore.
		PrefsUtil.putInt(RuntimeEnvironment.getApplication(), DistanceCounter.bestScoreKey, 777);
		game = Game.play().get();
		assertEquals(777, DistanceCounter.bestScore);
		assertEquals(854, GameAssets.screenWidth);
		assertNotNull(GameAssets.runFrames);
		assertNotNull(Game.field(DistanceCounter.class, "paint"));
		assertEquals(View.VISIBLE, game.gameView.getVisibility());
		assertEquals(View.GONE, game.loadingText.getVisibility());
		Game.show(game);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, GameAssets.currentScreen);
	}

	@Test
	public void theLoopScrollsCountsAndDrawsAtMost25FramesASecond() {
		game = Game.play().get();
		Display.Holder holder = Game.show(game);
		Game.realRun();
		holder.await(3);
		// The scroll position and the last frame time are taken after three frames, so the checks
		// cover ten frames after that.
		int scroll = Scenery.srcBg2.left;
		long first;
		// frameTimes is locked while it is read because the game's thread adds to it.
		synchronized (holder.frameTimes) {
			first = holder.frameTimes.get(holder.frameTimes.size() - 1);
		}
		holder.await(10);
		long last;
		synchronized (holder.frameTimes) {
			last = holder.frameTimes.get(holder.frameTimes.size() - 1);
		}
		// Ten frames at 25 a second would take 400 ms; the bound uses 39 ms a frame, giving 390
		// ms.
		assertTrue(last - first >= 10 * 39);
		assertNotEquals(scroll, Scenery.srcBg2.left);
		assertTrue(DistanceCounter.distance > 0);
		// a life icon at the top left, and the distance in white below it
		assertEquals(Color.parseColor("#ff3050"), holder.frame.getPixel(19, 13));
		assertTrue(Game.white(holder.frame, 10, 35, 100, 60));
	}

	@Test
	public void touchesJumpThrowAttachTheRopeDashAndPause() {
		game = Game.play().get();
		Game.show(game);
		Game.realRun();
		Game.frame(game);
		Ninja player = game.gameView.getGameLoop().level.player;
		// run puts the ninja on the ground, so the first tap jumps and a second tap in the air
		// makes jumpCount 2.
		player.run();

		Game.tap(game.gameView, 100, 300);
		assertEquals(Ninja.JUMPING, player.state);
		Game.tap(game.gameView, 100, 300);
		assertEquals(2, player.jumpCount);

		// Holding (764, 340) throws a shuriken and draws the button in its pressed color there;
		// releasing it draws the normal color.
		Game.touch(game.gameView, MotionEvent.ACTION_DOWN, 764, 340);
		assertTrue(player.shurikens[0].isActive());
		assertEquals(Color.parseColor("#f0a020"), Game.frame(game).frame.getPixel(764, 340));
		Game.touch(game.gameView, MotionEvent.ACTION_UP, 764, 340);
		assertEquals(Color.parseColor("#2f5fbf"), Game.frame(game).frame.getPixel(764, 340));

		// When the ninja is hidden and in the air, the same left-side tap attaches the rope
		// instead of jumping.
		player.visible = false;
		player.inAir = true;
		Game.tap(game.gameView, 100, 300);
		assertEquals(Ninja.ROPING, player.state);

		// Holding (600, 300) dashes and raises scrollSpeed from 8 to 20; releasing it ends the
		// dash and restores 8.
		Game.touch(game.gameView, MotionEvent.ACTION_DOWN, 600, 300);
		assertTrue(player.dashing);
		assertEquals(20, Obstacle.scrollSpeed);
		Game.touch(game.gameView, MotionEvent.ACTION_UP, 600, 300);
		assertFalse(player.dashing);
		assertEquals(8, Obstacle.scrollSpeed);

		Game.tap(game.gameView, 789, 64);
		assertEquals(1, GameAssets.currentScreen);
	}

	@Test
	public void theFirstRunTeachesStageByStageThenRealRunsFollow() {
		game = Game.play().get();
		Display.Holder holder = Game.show(game);
		// With the thread stopped, only the Game.frame calls below draw, so stage and distance
		// change only where the test asks.
		game.gameView.stop();
		assertEquals(0, GameAssets.firstRunDone);
		assertEquals(0, PlayerState.stage);
		// White text at the top left is the first stage's hint; one tap after run moves to stage
		// 1, and distance stays 0 while teaching.
		assertTrue(Game.white(holder.frame, 30, 90, 400, 125));
		Ninja player = game.gameView.getGameLoop().level.player;
		player.run();
		Game.tap(game.gameView, 100, 300);
		assertEquals(1, PlayerState.stage);
		Game.frame(game);
		assertEquals(0, DistanceCounter.distance, 0);

		// Setting stage 7 and running ends the teaching, so firstRunDone becomes 1 and distance
		// counts after two frames.
		PlayerState.stage = 7;
		player.run();
		assertEquals(1, GameAssets.firstRunDone);
		Game.frame(game);
		Game.frame(game);
		assertTrue(DistanceCounter.distance > 0);
	}
}
