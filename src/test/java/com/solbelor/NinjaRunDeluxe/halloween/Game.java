package com.solbelor.NinjaRunDeluxe.halloween;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.data.PlayerState;
import com.solbelor.host.Display;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: the app started as a user starts it, touches, and a look at its sound.
 */
public final class Game {
	static ActivityController<StartActivity> startScreen() {
		Display.giveMedia();
		SoundEffects.release();
		return Robolectric.buildActivity(StartActivity.class).setup();
	}

	/**
	 * Presses Play on a new start screen and waits until the game has loaded.
	 */
	static ActivityController<NinjaRunActivity> play() {
		StartActivity start = startScreen().get();
		touch(start.playButton, MotionEvent.ACTION_DOWN, 10, 10);
		touch(start.playButton, MotionEvent.ACTION_UP, 10, 10);
		ActivityController<NinjaRunActivity> game = Robolectric
				.buildActivity(NinjaRunActivity.class, shadowOf(start).getNextStartedActivity()).setup();
		long end = System.currentTimeMillis() + 30000;
		while (!game.get().exitReady && System.currentTimeMillis() < end) {
			idle();
			Thread.yield();
		}
		assertTrue(game.get().exitReady);
		return game;
	}

	/**
	 * The surface comes, and the game's own thread draws its first frames.
	 */
	static Display.Holder show(NinjaRunActivity game) {
		Display.Holder holder = Display.of(game.gameView);
		holder.create(854, 480);
		holder.await(2);
		return holder;
	}

	/**
	 * One more frame from the game's own thread, which then stops again.
	 */
	static Display.Holder frame(NinjaRunActivity game) {
		Display.Holder holder = Display.of(game.gameView);
		game.gameView.getGameLoop().resume();
		game.gameView.surfaceCreated(holder);
		holder.await(1);
		game.gameView.stop();
		return holder;
	}

	/**
	 * Ends the first run's last stage, so the next run is a real one.
	 */
	static void realRun() {
		PlayerState.stage = PlayerState.hints.length - 1;
		PlayerState.nextStage();
	}

	/**
	 * Whether white text shows somewhere in the rect.
	 */
	static boolean white(Bitmap frame, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (frame.getPixel(x, y) == Color.WHITE)
					return true;
		return false;
	}

	static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void tap(View view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A private field of a class (static) or of an object, also one that a superclass declares.
	 */
	public static Object field(Object owner, String name) {
		for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}

	public static boolean playing(String track) {
		MediaPlayer player = (MediaPlayer) field(MusicPlayer.class, track);
		return player != null && player.isPlaying();
	}

	public static boolean played(int sound) {
		return shadowOf((SoundPool) field(SoundEffects.class, "soundPool")).wasResourcePlayed(sound);
	}
}
