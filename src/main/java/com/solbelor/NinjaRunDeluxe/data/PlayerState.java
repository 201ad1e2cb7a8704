package com.solbelor.NinjaRunDeluxe.data;

import android.content.Context;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.halloween.R;

/**
 * The stages of the first run after the start screen, each with its hint. Passing the last stage
 * ends that run, and the runs after it are real ones.
 */
public final class PlayerState {
	public static final int JUMP = 0, DOUBLE_JUMP = 1, THROW = 2, DASH = 3, STOP_DASH = 4, PAUSE = 5, ROPE = 6;

	public static int stage;
	public static String[] hints;

	public static void load(Context context) {
		hints = context.getResources().getStringArray(R.array.stage_hints);
		stage = 0;
	}

	public static void nextStage() {
		if (++stage == hints.length) {
			GameAssets.firstRunDone = 1;
			GameAssets.isOver = true;
		}
	}

	/**
	 * Moves on when the player does what the current stage of the first run asks.
	 */
	public static void passed(int done) {
		if (GameAssets.firstRunDone == 0 && stage == done)
			nextStage();
	}
}
