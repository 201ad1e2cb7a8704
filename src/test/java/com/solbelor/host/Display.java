package com.solbelor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: a display for each SurfaceView, whose holder locks a Canvas
 * on a Bitmap and tells the view's callbacks when its surface comes and goes, and media info so
 * that MediaPlayer.create gives players.
 */
@Implements(SurfaceView.class)
public class Display extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static Holder of(SurfaceView view) {
		return (Holder) view.getHolder();
	}

	public static void giveMedia() {
		// An hour a track: each end of a looping track doubles the shadow player's queued events.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		public volatile Bitmap frame;
		public volatile int frames;
		public final ArrayList<Long> frameTimes = new ArrayList<>();
		private int width, height;
		private Bitmap drawing;

		public void create(int width, int height) {
			this.width = width;
			this.height = height;
			for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		public void destroy() {
			for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks()))
				callback.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas() {
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			synchronized (frameTimes) {
				frameTimes.add(System.currentTimeMillis());
			}
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
			frames++;
		}

		/**
		 * Waits until the view's thread has posted count more frames.
		 */
		public void await(int count) {
			int target = frames + count;
			long end = System.currentTimeMillis() + 20000;
			while (frames < target && System.currentTimeMillis() < end)
				Thread.yield();
		}
	}
}
