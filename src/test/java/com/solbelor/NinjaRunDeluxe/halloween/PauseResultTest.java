/*
 * Drives a real run of the game activity through pause, loss and the result screen, using back-key
 * presses and taps at fixed points on an 854 by 480 surface. It checks the screen number, drawn
 * pixels, sound, the stored best score, started activities and the ad banner. The tests expect
 * GameAssets.currentScreen to be 0 while running, 1 while paused and 2 on the result. Each test
 * starts from startARealRun, and the frame helper resumes the game's thread for one frame and
 * stops it again, so every checked pixel comes from a known frame.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.NinjaRunDeluxe.obj.Ninja;
import com.solbelor.common.prefs.PrefsUtil;
import com.solbelor.gamebox.GameBoxActivity;
import com.solbelor.host.Display;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseResultTest {
	private ActivityController<NinjaRunActivity> controller;
	private NinjaRunActivity game;

	/**
	 * play loads the game, show gives it a surface and waits for two frames, realRun ends the
	 * teaching stages, and one more frame is drawn with the real-run stage in place.
	 */
	@Before
	public void startARealRun() {
		controller = Game.play();
		game = controller.get();
		Game.show(game);
		Game.realRun();
		Game.frame(game);
	}

	@After
	public void stop() {
		// Stops the game's thread so it does not keep drawing while the next test sets up.
		game.gameView.stop();
	}

	private Bitmap frame() {
		return Game.frame(game).frame;
	}

	private void back() {
		// onKeyDown must report the back key as handled; a false return fails the test.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/** The ninja falls below the screen, and the next frame ends the run. */
	private void lose(int distance) {
		// The distance is set before the fall, so the frame that ends the run scores it; for
		// example, lose(1500) with bestScore 100 gives a new best of 1500.
		DistanceCounter.distance = distance;
		// Putting the ninja 100 pixels below screenHeight places it past the bottom edge, and the
		// next frame must show the result, screen 2.
		game.gameView.getGameLoop().level.player.setY(GameAssets.screenHeight + 100);
		frame();
		assertEquals(2, GameAssets.currentScreen);
	}

	@Test
	public void pauseShowsThePanelWhoseButtonsResumeSwitchSoundAndQuit() {
		Ninja player = game.gameView.getGameLoop().level.player;
		// The first back pauses and draws the panel color at (240, 240); the second resumes with
		// the same Ninja object, so resuming keeps the level.
		back();
		assertEquals(1, GameAssets.currentScreen);
		assertEquals(Color.parseColor("#303048"), frame().getPixel(240, 240));
		back();
		assertEquals(0, GameAssets.currentScreen);
		assertSame(player, game.gameView.getGameLoop().level.player);

		// Pausing the activity pauses the game, and the panel is still shown after resume, so the
		// taps below land on panel buttons.
		controller.pause();
		assertEquals(1, GameAssets.currentScreen);
		controller.resume();
		// The same point toggles sound: the first tap turns effects and bgMusic off and draws the
		// button grey, and the second tap turns both on again.
		Game.tap(game.gameView, 307, 306);
		assertFalse(SoundEffects.enabled);
		assertFalse(Game.playing("bgMusic"));
		assertEquals(Color.parseColor("#707070"), frame().getPixel(307, 275));
		Game.tap(game.gameView, 307, 306);
		assertTrue(SoundEffects.enabled);
		assertTrue(Game.playing("bgMusic"));

		// (427, 175) on the panel resumes, (789, 64) on the running screen pauses again, and (506,
		// 310) on the panel quits to the start screen and finishes the game.
		Game.tap(game.gameView, 427, 175);
		assertEquals(0, GameAssets.currentScreen);
		Game.tap(game.gameView, 789, 64);
		Game.tap(game.gameView, 506, 310);
		assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aLostRunShowsTheResultAndKeepsANewBestForTheNextGame() {
		DistanceCounter.bestScore = 100;
		lose(1500);
		Bitmap page = frame();
		assertTrue(Game.white(page, 150, 100, 500, 220));
		assertEquals(1500, DistanceCounter.bestScore);
		assertEquals(1500, PrefsUtil.getInt(game, DistanceCounter.bestScoreKey, 0));
		assertEquals(View.VISIBLE, game.adView.getVisibility());

		// (309, 266) on the result starts a new run: after one frame the screen is 0 and the
		// distance is back under 10.
		Game.tap(game.gameView, 309, 266);
		frame();
		assertEquals(0, GameAssets.currentScreen);
		assertTrue(DistanceCounter.distance < 10);

		// With the static best zeroed, the 1500 seen in a newly created game activity must come
		// from stored preferences.
		DistanceCounter.bestScore = 0;
		game.gameView.stop();
		Robolectric.buildActivity(NinjaRunActivity.class).create();
		assertEquals(1500, DistanceCounter.bestScore);
	}

	@Test
	public void theResultButtonsQuitShowAchievementsAndSubmitToTheGameBox() throws Exception {
		lose(10);
		// While the touch at (309, 333) is held, the pressed color shows at (309, 313); releasing
		// it there opens the achievement list.
		Game.touch(game.gameView, android.view.MotionEvent.ACTION_DOWN, 309, 333);
		assertEquals(Color.parseColor("#f0a020"), frame().getPixel(309, 313));
		Game.touch(game.gameView, android.view.MotionEvent.ACTION_UP, 309, 333);
		assertEquals(AchievementActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		Display.Holder holder = Display.of(game.gameView);
		// The GameBox activity may start after the tap returns, so the loop idles the main looper
		// and polls up to 500 times, 10 ms apart.
		Game.tap(game.gameView, 545, 333);
		Intent box = null;
		for (int i = 0; i < 500 && box == null; i++) {
			Game.idle();
			Thread.sleep(10);
			box = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(GameBoxActivity.class.getName(), box.getComponent().getClassName());
		// When the GameBox activity finishes, the game must draw at least two more frames and
		// still be on the result screen.
		int frames = holder.frames;
		Robolectric.buildActivity(GameBoxActivity.class, box).setup().get().finish();
		shadowOf(Looper.getMainLooper()).idle();
		holder.await(2);
		assertTrue(holder.frames >= frames + 2);
		assertEquals(2, GameAssets.currentScreen);

		// Back on the result screen quits to the start screen instead of pausing.
		back();
		assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void reachedGoalsAreUnlockedSavedAndWrittenWithTheNewBest() throws Exception {
		// Ten broken saws before a loss at 1200 must unlock achievements 0 and 2 but not 1; a new
		// start screen keeps the unlock, and saveBestScore writes it as the name plus ":1".
		GameAssets.sawsBroken = 10;
		lose(1200);
		assertTrue(GameRecords.getAchievements().get(0).unlocked);
		assertFalse(GameRecords.getAchievements().get(1).unlocked);
		assertTrue(GameRecords.getAchievements().get(2).unlocked);
		StartActivity start = Game.startScreen().get();
		assertTrue(GameRecords.getAchievements().get(2).unlocked);
		start.saveBestScore();
		assertTrue(GameRecords.getEntries(start).contains(GameRecords.getAchievements().get(2).name + ":1"));
	}

	@Test
	public void theAdBannerShowsAtTheStartHidesTenSecondsInAndShowsOnTheResultUnlessAdsAreOff() {
		// The banner shows when the run starts, is gone after ten seconds of looper time, shows
		// again on the result and hides once a new run begins.
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.GONE, game.adView.getVisibility());
		lose(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		Game.tap(game.gameView, 309, 266);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, game.adView.getVisibility());

		// With "ads_enabled" false in the default preferences, a newly played game must start with
		// its banner hidden.
		game.getSharedPreferences(game.getPackageName() + "_preferences", 0).edit().putBoolean("ads_enabled", false)
				.commit();
		assertEquals(View.GONE, Game.play().get().adView.getVisibility());
	}
}
