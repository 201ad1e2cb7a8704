/*
 * Entered through show from GameLoop.update when a run pauses itself; from then on the loop only
 * draws, and touches come here. The buttons share one index across buttons, ups and downs: 0 try
 * again, 1 quit, 2 achievements, 3 submit. layout needs the loaded art and must run before draw.
 */
package com.solbelor.NinjaRunDeluxe.screen.state;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.NinjaRunDeluxe.halloween.AchievementActivity;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.common.prefs.PrefsUtil;

/**
 * The result page of a lost run (currentScreen 2): the distance, the best score, and the try again,
 * quit, achievements and submit buttons.
 */
public final class ResultScreen {
	private static final Rect page = new Rect();
	private static final Rect[] buttons = { new Rect(), new Rect(), new Rect(), new Rect() };
	private static Bitmap[] ups, downs;
	/**
	 * Index of the button under the last down, or -1.
	 */
	private static int pressed = -1;
	private static int distance;
	private static boolean newBest;

	/**
	 * The page in the middle of the screen, its four buttons two by two on its lower half.
	 */
	public static void layout() {
		ups = new Bitmap[] { GameAssets.overTryUpImage, GameAssets.overQuitUpImage, GameAssets.overAchiUpImage,
				GameAssets.overSubmitUpImage };
		downs = new Bitmap[] { GameAssets.overTryDownImage, GameAssets.overQuitDownImage, GameAssets.overAchiDownImage,
				GameAssets.overSubmitDownImage };
		GameScreen.place(page, GameAssets.bPageImage, (GameAssets.screenWidth - GameAssets.bPageImage.getWidth()) / 2,
				(GameAssets.screenHeight - GameAssets.bPageImage.getHeight()) / 2);
		for (int i = 0; i < buttons.length; i++) {
			// Even indexes sit left of centre and odd ones right, a twentieth of the page away; i
			// / 2 picks the row, the first at the centre line. With 80-high buttons, the second
			// row starts 100 below it.
			GameScreen.place(buttons[i], ups[i], i % 2 == 0 ? page.centerX() - ups[i].getWidth() - page.width() / 20
					: page.centerX() + page.width() / 20, page.centerY() + (i / 2) * (ups[i].getHeight() * 5 / 4));
		}
	}

	/**
	 * Ends the run: a new best is kept and saved, reached achievements are unlocked and saved, and
	 * the ad banner shows.
	 */
	public static void show() {
		GameAssets.currentScreen = 2;
		MusicPlayer.pauseAll();
		distance = (int) DistanceCounter.distance;
		// Set before bestScore is raised, so an equal distance is no new best, and the flag keeps
		// the cup on the page afterwards.
		newBest = distance > DistanceCounter.bestScore;
		if (newBest) {
			DistanceCounter.bestScore = distance;
			PrefsUtil.putInt(GameScreen.activity, DistanceCounter.bestScoreKey, distance);
		}
		// unlock reads the run's counters in GameAssets, so it must come before the next startGame
		// resets them.
		GameRecords.unlock();
		GameRecords.save(GameScreen.activity);
		GameScreen.activity.sendSecondMessage();
	}

	/**
	 * Back on the result page does what quit does.
	 */
	public static void onBack() {
		GameScreen.quit();
	}

	public static void onTouch(boolean down, boolean up, int x, int y) {
		if (down) {
			pressed = -1;
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].contains(x, y))
					pressed = i;
			}
		} else if (up && pressed >= 0) {
			int button = pressed;
			pressed = -1;
			if (!buttons[button].contains(x, y))
				return;
			switch (button) {
			case 0:
				// isOver makes the game thread's next frame call startGame, which sets
				// currentScreen back to 0.
				GameAssets.isOver = true;
				GameScreen.activity.sendFirstMessage();
				break;
			case 1:
				onBack();
				break;
			case 2:
				GameScreen.activity.startActivity(new Intent(GameScreen.activity, AchievementActivity.class));
				break;
			default:
				GameScreen.activity.showGameBox();
				break;
			}
		}
	}

	public static void draw(Canvas canvas) {
		BitmapHelper.drawBitmap(canvas, GameAssets.bPageImage, page.left, page.top, null);
		GameAssets.textPaint.setTypeface(GameAssets.fontSecondary);
		// line * 2 - page.top is page.top plus two fifths of the height: with top 100 and height
		// 300, the baselines fall at 160 and 220.
		int line = page.top + page.height() / 5;
		canvas.drawText(distance + "m", page.left + page.width() / 10, line, GameAssets.textPaint);
		canvas.drawText("Best " + DistanceCounter.bestScore + "m", page.left + page.width() / 10, line * 2 - page.top,
				GameAssets.textPaint);
		// The cup's bottom sits on the best line's baseline.
		if (newBest)
			BitmapHelper.drawBitmap(canvas, GameAssets.smallCupImage, page.centerX() + page.width() / 5,
					line * 2 - page.top - GameAssets.smallCupImage.getHeight(), null);
		for (int i = 0; i < buttons.length; i++) {
			BitmapHelper.drawBitmap(canvas, pressed == i ? downs[i] : ups[i], buttons[i].left, buttons[i].top, null);
		}
	}
}
