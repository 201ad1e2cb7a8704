/*
 * Checks each start-screen button and the screen it opens. press asserts that a button shows its
 * down art while held and its up art again after release, then returns the activity the screen
 * started. The tests also cover the achievement list and its adapter's teardown, the GameBox
 * export file, the market or web link behind More, what the back key releases, and the banner
 * click stopping the menu music.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.NinjaRunDeluxe.data.Achievement;
import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.common.prefs.PrefsUtil;
import com.solbelor.config.MarketConfig;
import com.solbelor.gamebox.GameBoxActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/** Presses and releases a start screen button, with its down art while held and its up art after. */
	private static Intent press(StartActivity start, Button button, Object down) {
		// The up art is read before the touch, so the same Drawable object must be back after
		// release.
		Object up = button.getBackground();
		Game.touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		assertSame(down, button.getBackground());
		Game.touch(button, MotionEvent.ACTION_UP, 10, 10);
		assertSame(up, button.getBackground());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void playOpensTheGameWithTheSwordSound() {
		StartActivity start = Game.startScreen().get();
		Intent next = press(start, start.playButton, start.playDownDrawable);
		assertEquals(NinjaRunActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(Game.played(R.raw.sword));
	}

	@Test
	public void achievementsListEveryAchievementWithWhatItAsksAndItsState() {
		StartActivity start = Game.startScreen().get();
		// Unlocking achievement 0 before opening the list means row 0 must end in "Unlocked" and
		// every other row in "Locked".
		GameRecords.getAchievements().get(0).unlocked = true;
		Intent next = press(start, start.achievementButton, start.achiDownDrawable);
		ActivityController<AchievementActivity> controller = Robolectric.buildActivity(AchievementActivity.class, next).setup();
		ListView list = controller.get().getListView();
		List<Achievement> all = GameRecords.getAchievements();
		assertEquals(all.size(), list.getAdapter().getCount());
		for (int i = 0; i < all.size(); i++) {
			String row = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
			assertTrue(row.contains(all.get(i).name) && row.contains(all.get(i).asks));
			assertTrue(row.endsWith(i == 0 ? "Unlocked" : "Locked"));
		}
		// The adapter's "cup" must be set while the list is shown and cleared once the activity is
		// destroyed.
		Object adapter = controller.get().adapter;
		assertNotNull(Game.field(adapter, "cup"));
		controller.pause().stop().destroy();
		assertNull(Game.field(adapter, "cup"));
	}

	@Test
	public void theGameBoxGetsTheStoredBestScoreAndRecordsThenOpens() throws Exception {
		// With the static best zeroed, the 1234 in the file must come from stored preferences.
		DistanceCounter.bestScore = 0;
		PrefsUtil.putInt(RuntimeEnvironment.getApplication(), DistanceCounter.bestScoreKey, 1234);
		StartActivity start = Game.startScreen().get();
		Intent next = press(start, start.gameboxButton, start.openDownDrawable);
		assertEquals(GameBoxActivity.class.getName(), next.getComponent().getClassName());
		List<String> lines = Files.readAllLines(
				new File(Environment.getExternalStorageDirectory(), "com.solbelor.NinjaRunDeluxe.halloween.dat").toPath());
		assertEquals(DistanceCounter.bestScoreKey + ":1234", lines.get(0));
		assertEquals(GameRecords.getEntries(start), lines.subList(1, lines.size()));
		// Opening the GameBox leaves the start screen running.
		assertFalse(start.isFinishing());
	}

	@Test
	public void moreOpensTheMarketOrTheWebPage() {
		StartActivity start = Game.startScreen().get();
		// useMarket chooses a "market" or an "http" link; it is set back to true at the end
		// because it is static and later tests share it.
		MarketConfig.useMarket = true;
		Intent market = press(start, start.moreButton, start.moreDownDrawable);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		MarketConfig.useMarket = false;
		assertEquals("http", press(start, start.moreButton, start.moreDownDrawable).getData().getScheme());
		MarketConfig.useMarket = true;
	}

	@Test
	public void backReleasesTheSoundAndLeavesAndTheTeardownRunsOnce() throws Exception {
		ActivityController<StartActivity> controller = Game.startScreen();
		StartActivity start = controller.get();
		// Back is handled at once: the screen finishes and both soundPool and hlMusic are released
		// before destroy.
		assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(start.isFinishing());
		assertNull(Game.field(com.solbelor.NinjaRunDeluxe.audio.SoundEffects.class, "soundPool"));
		assertNull(Game.field(com.solbelor.NinjaRunDeluxe.audio.MusicPlayer.class, "hlMusic"));
		controller.pause().stop().destroy();
		// The view fields may be cleared after destroy returns, so the loop polls for up to ten
		// seconds.
		long end = System.currentTimeMillis() + 10000;
		while (start.playButton != null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertNull(start.playButton);
		assertNull(start.playUpDrawable);
	}

	@Test
	public void theBannerStopsTheMenuMusicWhenClicked() {
		StartActivity start = Game.startScreen().get();
		assertTrue(Game.playing("hlMusic"));
		View content = start.findViewById(android.R.id.content);
		// The banner is the content view's second child.
		View banner = ((android.view.ViewGroup) content).getChildAt(1);
		banner.performClick();
		assertFalse(Game.playing("hlMusic"));
	}
}
