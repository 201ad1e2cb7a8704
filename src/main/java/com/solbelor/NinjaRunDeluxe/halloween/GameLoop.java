package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.data.PlayerState;
import com.solbelor.NinjaRunDeluxe.obj.LevelManager;
import com.solbelor.NinjaRunDeluxe.obj.Ninja;
import com.solbelor.NinjaRunDeluxe.obj.Scenery;
import com.solbelor.NinjaRunDeluxe.screen.state.GameScreen;
import com.solbelor.NinjaRunDeluxe.screen.state.ResultScreen;
import com.solbelor.age.bitmap.BitmapHelper;

/**
 * Runs the game on the game view's thread: at most 25 frames a second, each updated and drawn
 * under the holder's lock. currentScreen 0 is the run, 1 its pause panel and 2 the result page.
 *
 * Controls: a tap on the left half jumps, again in the air for a double jump, or attaches the
 * rope under a platform; holding the right half dashes until that finger is lifted; the dart
 * button throws and the pause button pauses.
 */
public final class GameLoop implements Runnable {
	private final SurfaceHolder surfaceHolder;
	private volatile boolean running = true;
	LevelManager level;
	private boolean dartPressed;
	private int dashPointer = -1;
	private final Rect dartButton = new Rect();
	private final Rect pauseButton = new Rect();

	public GameLoop(SurfaceHolder surfaceHolder, Context context) {
		this.surfaceHolder = surfaceHolder;
		GameScreen.activity = (NinjaRunActivity) context;
	}

	/**
	 * A fresh run. The level is built on the first one, once the art is loaded.
	 */
	public void startGame() {
		synchronized (surfaceHolder) {
			if (level == null) {
				level = new LevelManager();
				GameScreen.place(dartButton, GameAssets.dartButtonOffImage, GameAssets.screenWidth
						- GameAssets.dartButtonOffImage.getWidth() - GameAssets.marginX, GameAssets.screenHeight
						- GameAssets.dartButtonOffImage.getHeight() - GameAssets.marginY);
				GameScreen.place(pauseButton, GameAssets.pauseButtonOffImage, GameAssets.screenWidth
						- GameAssets.pauseButtonOffImage.getWidth() - GameAssets.marginX, GameAssets.marginY);
				GameScreen.layout();
				ResultScreen.layout();
				GameAssets.textPaint.setColor(Color.WHITE);
			}
			GameAssets.resetCounters();
			level.reset();
			GameAssets.isPaused = false;
			GameAssets.currentScreen = 0;
			MusicPlayer.pauseAll();
			MusicPlayer.playBgMusic();
		}
	}

	public void run() {
		while (running) {
			long frameStart = System.currentTimeMillis();
			synchronized (surfaceHolder) {
				if (GameAssets.isOver) {
					startGame();
					GameAssets.isOver = false;
				}
				update();
				Canvas canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					try {
						draw(canvas);
					} finally {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
			// Frames start at least 40 ms apart.
			long wait = frameStart + 40 - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private void update() {
		if (GameAssets.currentScreen != 0 || GameAssets.isPaused)
			return;
		Scenery.update();
		level.update();
		level.syncPlayer();
		level.collectHits();
		level.updateTracks();
		level.checkCollision();
		if (GameAssets.isPaused)
			ResultScreen.show();
	}

	private void draw(Canvas canvas) {
		Scenery.draw(canvas);
		level.draw(canvas);

		BitmapHelper.drawBitmap(canvas, dartPressed ? GameAssets.dartButtonOnImage : GameAssets.dartButtonOffImage,
				dartButton.left, dartButton.top, null);
		BitmapHelper.drawBitmap(canvas, GameAssets.currentScreen == 1 ? GameAssets.pauseButtonOnImage
				: GameAssets.pauseButtonOffImage, pauseButton.left, pauseButton.top, null);

		if (GameAssets.currentScreen == 0) {
			if (GameAssets.firstRunDone == 0 && PlayerState.stage < PlayerState.hints.length) {
				GameAssets.textPaint.setTypeface(GameAssets.fontPrimary);
				canvas.drawText(PlayerState.hints[PlayerState.stage], GameAssets.marginX, GameAssets.halfScreenHeight / 2,
						GameAssets.textPaint);
			}
		} else if (GameAssets.currentScreen == 1)
			GameScreen.draw(canvas);
		else if (GameAssets.currentScreen == 2)
			ResultScreen.draw(canvas);
	}

	public boolean onTouch(MotionEvent event) {
		if (level == null)
			return true;
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		int x = (int) event.getX(index);
		int y = (int) event.getY(index);
		int pointer = event.getPointerId(index);
		boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
		boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;

		switch (GameAssets.currentScreen) {
		case 0:
			// Under the lock, as a frame updates the ninja. The panels' touches stay outside it:
			// the game box joins the game thread.
			synchronized (surfaceHolder) {
				if (!GameAssets.isPaused)
					control(down, up, x, y, pointer);
			}
			break;
		case 1:
			GameScreen.onTouch(down, up, x, y);
			break;
		case 2:
			ResultScreen.onTouch(down, up, x, y);
			break;
		default:
			break;
		}
		return true;
	}

	private void control(boolean down, boolean up, int x, int y, int pointer) {
		Ninja player = level.player;
		if (down) {
			if (pauseButton.contains(x, y)) {
				PlayerState.passed(PlayerState.PAUSE);
				GameScreen.pause();
			} else if (dartButton.contains(x, y)) {
				dartPressed = true;
				player.throwShuriken();
				PlayerState.passed(PlayerState.THROW);
			} else if (x < GameAssets.screenWidth / 2) {
				// syncPlayer clears visible and sets inAir while the ninja is under a platform.
				if (!player.visible && player.inAir) {
					player.attachRope();
					PlayerState.passed(PlayerState.ROPE);
				} else {
					player.jump();
					PlayerState.passed(player.jumpCount == 2 ? PlayerState.DOUBLE_JUMP : PlayerState.JUMP);
				}
			} else {
				dashPointer = pointer;
				player.startDash();
				PlayerState.passed(PlayerState.DASH);
			}
		} else if (up) {
			// The finger that started the dash stops it, wherever it is lifted.
			if (pointer == dashPointer) {
				dashPointer = -1;
				player.stopDash();
				PlayerState.passed(PlayerState.STOP_DASH);
			} else if (dartPressed) {
				dartPressed = false;
			}
		}
	}

	/**
	 * Shows the pause panel over a running game. Called when the activity leaves the screen.
	 */
	public void pause() {
		GameScreen.pause();
	}

	/**
	 * Lets the next thread that the game view starts run frames.
	 */
	public void resume() {
		running = true;
	}

	public void stopRunning() {
		running = false;
	}
}
