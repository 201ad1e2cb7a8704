package com.solbelor.NinjaRunDeluxe.obj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

public final class DistanceCounter {
	public static double distance;
	private static Paint paint;
	private static Typeface typeface;
	public static String bestScoreKey = "NINJIA_PREF_BEST_SCORE";
	public static int bestScore = 0;

	public static void init(Context context) {
		paint = new Paint();
		typeface = Typeface.createFromAsset(context.getAssets(), "a.ttf");
		paint.setTextSize(32f);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setColor(Color.WHITE);

		distance = 0;
	}

	public static void resetDistance() {
		distance = 0;
	}

	public static void addDistance(int i) {
		// Each scroll unit adds a tenth of a metre. At speed 8 that is 0.8 per tick, so 10 ticks
		// add 8 m. The whole part is copied into metersRun.
		distance += i * 1d / 10;
		GameAssets.metersRun = ((int) distance);
	}

	public static void drawDistance(Canvas canvas) {
		// The counter is drawn only once firstRunDone is 1.
		if (GameAssets.firstRunDone == 1)
			canvas.drawText((int) distance + "m", 10, 60, paint);
	}
}
