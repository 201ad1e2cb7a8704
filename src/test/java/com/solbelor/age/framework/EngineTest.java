/*
 * Drives the example activity under Robolectric and checks its frame pacing, key handling, pause
 * and resume, and exit, with the Display shadow giving its game view a display. Before each test,
 * start builds a fresh activity through setup. Tests that create a surface call stopRendering at
 * their end so no frames are still being drawn after the test.
 */
package com.solbelor.age.framework;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solbelor.NinjaRunDeluxe.halloween.Game;
import com.solbelor.NinjaRunDeluxe.halloween.R;
import com.solbelor.age.anim.AnimFrame;
import com.solbelor.age.anim.ResourceManager;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.age.example.ExampleActivity;
import com.solbelor.host.Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The engine's framework as its example joins it. No test destroys the activity: its onDestroy
 * ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Kept for the lifecycle calls that pauseStopsARunningStateAndResumeSetsTheLoopRunning makes.
	 */
	private ActivityController<ExampleActivity> controller;
	private ExampleActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		activity = controller.get();
	}

	private int state() {
		return (Integer) Game.field(activity.state, "state");
	}

	private boolean key(int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void framesRunUnderTheHoldersLockAtLeast40msApart() throws Exception {
		Display.Holder holder = Display.of(activity.gameView);
		holder.create(854, 480);
		// Waits for 6 more posted frames, so frameTimes holds at least 6 lock times.
		holder.await(6);
		synchronized (holder.frameTimes) {
			// From the second frame on, as the first one's drawing may start late.
			int last = holder.frameTimes.size() - 1;
			// Spans 4 intervals between canvas locks: at 40 ms each that is 160 ms, checked
			// against 4 * 38 = 152 to allow timer slack. With 6 or more entries, last - 4 is at
			// least 1, so index 0 is never used.
			assertTrue(holder.frameTimes.get(last) - holder.frameTimes.get(last - 4) >= 4 * 38);
		}
		// While this thread holds the holder's monitor for 200 ms, a renderer that draws under the
		// same lock cannot post, so the frame count must stay the same.
		synchronized (holder) {
			int frames = holder.frames;
			Thread.sleep(200);
			assertEquals(frames, holder.frames);
		}
		activity.gameView.stopRendering();
	}

	@Test
	public void backAdvancesTheStateAndSearchIsSwallowed() {
		Display.of(activity.gameView).create(854, 480);
		// Search returns true though it is expected to leave the state unchanged, so the back
		// presses that follow see only their own effect.
		assertTrue(key(KeyEvent.KEYCODE_SEARCH));
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(3, state());
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(2, state());
		// Once the state is paused, back is expected to leave the state value as it was.
		activity.state.pause();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, state());
		activity.gameView.stopRendering();
	}

	@Test
	public void pauseStopsARunningStateAndResumeSetsTheLoopRunning() {
		assertTrue(activity.state.isRunning());
		controller.pause();
		assertFalse(activity.state.isRunning());
		// Cleared by hand so the next assertion shows that resume itself set the flag.
		activity.gameView.getGameLoop().running = false;
		controller.resume();
		assertTrue(activity.gameView.getGameLoop().running);
		assertTrue(activity.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}

	@Test
	public void exitStopsRenderingReleasesTheArtAndFinishes() throws Exception {
		Display.of(activity.gameView).create(854, 480);
		Display.of(activity.gameView).await(1);
		// Both bitmaps are loaded through the engine's helpers, so the exit must also recycle art
		// it did not load itself.
		Bitmap tracked = BitmapHelper.loadBitmap(null, R.drawable.icon, activity.getResources());
		AnimFrame frame = ResourceManager.toFrames(new Bitmap[] { BitmapHelper.loadBitmap(null, R.drawable.icon, activity.getResources()) }, 2)[0];
		GameLoop loop = activity.gameView.getGameLoop();

		// Sets GameState's private state to 4 directly. From 4, one back press gives 1, and a
		// second one finishes the activity.
		java.lang.reflect.Field state = com.solbelor.age.framework.state.GameState.class.getDeclaredField("state");
		state.setAccessible(true);
		state.setInt(activity.state, 4);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, state());
		key(KeyEvent.KEYCODE_BACK);

		assertTrue(activity.isFinishing());
		assertFalse(loop.running);
		// Polls for up to 10 s, because activity.state and gameView are cleared some time after
		// the finish, not by the key call.
		long end = System.currentTimeMillis() + 10000;
		while (activity.state != null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertNull(activity.gameView);
		assertTrue(tracked.isRecycled());
		assertTrue(frame.bitmap.isRecycled());
	}
}
