/*
 * A SurfaceView that runs a GameLoop on its own thread and forwards touches to it. The constructor
 * creates the loop and sets GameAssets.isOver, so the first surfaceChanged starts a game.
 * surfaceCreated starts a thread only when none is alive. surfaceDestroyed and stop tell the loop
 * to stop and then block until its thread ends.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private Thread thread;
    private SurfaceHolder holder;
    private GameLoop gameLoop;
    private Context context;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);

        setKeepScreenOn(true);

        gameLoop = new GameLoop(holder, this.context);
        GameAssets.isOver = true;

    }

    public final GameLoop getGameLoop() {
        return gameLoop;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can arrive more than once. Clearing the flag makes startGame run once,
        // until other code sets isOver again.
        if (GameAssets.isOver) {
            gameLoop.startGame();
            GameAssets.isOver = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A finished Thread cannot be restarted, so a fresh one wraps the same loop when the
        // surface is created again.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(gameLoop);
            thread.start();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        gameLoop.stopRunning();
        boolean retry = true;
        while (retry) {
            try {
                // Blocks the calling thread until the loop thread returns. An interrupt gives up
                // the wait instead of retrying.
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gameLoop.onTouch(event);
    }

    public final void stop() {
        gameLoop.stopRunning();
        boolean retry = true;
        while (retry) {
            try {
                // thread stays null if no surface was ever created, for example when stop is
                // called first.
                if (thread != null) {
                    thread.join();
                }

                retry = false;
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
