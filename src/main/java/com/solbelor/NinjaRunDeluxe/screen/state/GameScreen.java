/*
 * Static state shared with the game loop: activity must be set, as GameLoop's constructor does,
 * before quit runs, and layout reads image sizes, so it runs once the art is loaded. The loop
 * calls place for its own buttons, pause from the pause button and when the activity leaves, and
 * draw and onTouch while currentScreen is 1. Moving between 0 and 1 also stops or restarts the
 * music. A release counts only on the button that went down.
 */
package com.solbelor.NinjaRunDeluxe.screen.state;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.halloween.NinjaRunActivity;
import com.solbelor.NinjaRunDeluxe.halloween.StartActivity;
import com.solbelor.age.bitmap.BitmapHelper;

/**
 * The run (currentScreen 0) and its pause panel (currentScreen 1), with resume, the sound switch
 * and quit.
 */
public final class GameScreen {
	public static NinjaRunActivity activity;

	private static final Rect panel = new Rect();
	private static final Rect resumeButton = new Rect();
	private static final Rect voiceButton = new Rect();
	private static final Rect quitButton = new Rect();
	/**
	 * The resume or quit rect under the last down, or null; draw shows that button in its down
	 * art.
	 */
	private static Rect pressed;

	/**
	 * Places the panel in the middle of the screen, resume on its upper half, the sound switch and
	 * quit below it.
	 */
	public static void layout() {
		// Centred: a 400-wide panel on an 800-wide screen starts at left 200.
		place(panel, GameAssets.pausePanelImage, (GameAssets.screenWidth - GameAssets.pausePanelImage.getWidth()) / 2,
				(GameAssets.screenHeight - GameAssets.pausePanelImage.getHeight()) / 2);
		place(resumeButton, GameAssets.resumeUpImage, panel.centerX() - GameAssets.resumeUpImage.getWidth() / 2,
				panel.top + panel.height() / 6);
		place(voiceButton, GameAssets.voiceOnImage, panel.left + panel.width() / 6, panel.centerY() + panel.height() / 12);
		place(quitButton, GameAssets.quitUpImage, panel.right - panel.width() / 6 - GameAssets.quitUpImage.getWidth(),
				panel.centerY() + panel.height() / 8);
	}

	public static void place(Rect rect, Bitmap bitmap, int left, int top) {
		rect.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
	}

	public static void pause() {
		// Only a running game pauses, so a second call, or one from the result page, changes
		// nothing.
		if (GameAssets.currentScreen == 0) {
			GameAssets.currentScreen = 1;
			MusicPlayer.pauseAll();
		}
	}

	private static void resume() {
		GameAssets.currentScreen = 0;
		MusicPlayer.playBgMusic();
	}

	/**
	 * Back pauses a run and resumes a paused one.
	 */
	public static void onBack() {
		if (GameAssets.currentScreen == 0)
			pause();
		else if (GameAssets.currentScreen == 1)
			resume();
	}

	/**
	 * Leaves the game for a new start screen.
	 */
	static void quit() {
		// finish ends the game activity, so back from the new start screen does not return to it.
		activity.startActivity(new Intent(activity, StartActivity.class));
		activity.finish();
	}

	public static void onTouch(boolean down, boolean up, int x, int y) {
		if (down) {
			// The sound switch acts at once on down, unlike resume and quit, which wait for a
			// release.
			pressed = resumeButton.contains(x, y) ? resumeButton : quitButton.contains(x, y) ? quitButton : null;
			if (voiceButton.contains(x, y)) {
				SoundEffects.enabled = !SoundEffects.enabled;
				if (SoundEffects.enabled)
					MusicPlayer.playBgMusic();
				else
					MusicPlayer.pauseAll();
			}
		} else if (up && pressed != null) {
			// Sliding off the button before lifting cancels it; pressed is cleared either way.
			if (pressed.contains(x, y)) {
				if (pressed == resumeButton)
					resume();
				else
					quit();
			}
			pressed = null;
		}
	}

	public static void draw(Canvas canvas) {
		BitmapHelper.drawBitmap(canvas, GameAssets.pausePanelImage, panel.left, panel.top, null);
		BitmapHelper.drawBitmap(canvas, pressed == resumeButton ? GameAssets.resumeDownImage : GameAssets.resumeUpImage,
				resumeButton.left, resumeButton.top, null);
		BitmapHelper.drawBitmap(canvas, SoundEffects.enabled ? GameAssets.voiceOnImage : GameAssets.voiceOffImage,
				voiceButton.left, voiceButton.top, null);
		BitmapHelper.drawBitmap(canvas, pressed == quitButton ? GameAssets.quitDownImage : GameAssets.quitUpImage,
				quitButton.left, quitButton.top, null);
	}
}
