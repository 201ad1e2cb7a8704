package com.solbelor.age.anim;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solbelor.age.bitmap.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds animation frames and keeps every frame it made, so that release can recycle them all.
 */
public final class ResourceManager {
	private static final List<AnimFrame> frames = new ArrayList<AnimFrame>();

	/**
	 * Wraps each bitmap in a frame that stays for the given number of draws.
	 */
	public static AnimFrame[] toFrames(Bitmap[] bitmaps, int duration) {
		AnimFrame[] result = new AnimFrame[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			result[i] = new AnimFrame(bitmaps[i], duration);
		}
		synchronized (frames) {
			for (AnimFrame frame : result)
				frames.add(frame);
		}
		return result;
	}

	/**
	 * Cuts count frames, frameWidth wide and as high as the sheet, from one drawable.
	 */
	public static AnimFrame[] loadFrames(Resources res, int id, int frameWidth, int count, int duration) {
		return toFrames(cut(res, id, frameWidth, count), duration);
	}

	/**
	 * As loadFrames, each frame scaled by scaleX and scaleY and shown for two draws.
	 */
	public static AnimFrame[] loadScaledFrames(Resources res, int id, int frameWidth, int count, float scaleX, float scaleY) {
		Bitmap[] bitmaps = cut(res, id, frameWidth, count);
		return toFrames(BitmapHelper.scaleBitmaps(bitmaps, frameWidth, bitmaps[0].getHeight(), scaleX, scaleY), 2);
	}

	private static Bitmap[] cut(Resources res, int id, int frameWidth, int count) {
		Bitmap sheet = BitmapFactory.decodeResource(res, id);
		Bitmap[] bitmaps = BitmapHelper.splitBitmap(sheet, count, 0, frameWidth, sheet.getHeight(), count);
		BitmapHelper.recycleBitmap(sheet);
		return bitmaps;
	}

	public static void release() {
		synchronized (frames) {
			for (AnimFrame frame : frames)
				BitmapHelper.recycleBitmap(frame.bitmap);
			frames.clear();
		}
	}
}
