/*
 * Runs a GameState on its own thread, updating and drawing it while holding the SurfaceHolder's
 * lock. GameView starts the thread, prepare lets it past its wait, resume sets running, and stop
 * ends the loop after the current frame.
 */
package com.solbelor.age.framework;

import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.state.GameState;

public final class GameLoop implements Runnable {
  protected volatile boolean ready;
  
  protected volatile boolean running;
  
  protected GameState gameState;
  
  protected SurfaceHolder surfaceHolder;
  
  private PaintFlagsDrawFilter drawFilter;
  
  public GameLoop(SurfaceHolder surfaceHolder) {
    this.surfaceHolder = surfaceHolder;
  }
  
  public final void prepare() {
    this.ready = false;
    this.ready = true;
  }
  
  public final void run() {
    try {
      Thread.sleep(1000L);
    } catch (InterruptedException interruptedException) {
      interruptedException.printStackTrace();
    } 
    long lastFrame = System.currentTimeMillis();
    // Spin until the surface has been prepared.
    while (!this.ready) {}
    // If resume has not set running by the time ready is seen, run returns and the thread ends.
    while (this.running) {
      long now;
      // Spin so that frames start at least 40 ms apart.
      for (now = lastFrame; now < 40L + lastFrame; now = System.currentTimeMillis()) {}
      synchronized (this.surfaceHolder) {
        this.gameState.update();
        try {
          Canvas canvas = this.surfaceHolder.lockCanvas();
          if (canvas != null) {
            canvas.setDrawFilter(this.drawFilter);
            this.gameState.render();
            this.surfaceHolder.unlockCanvasAndPost(canvas);
          } 
        } catch (Exception exception) {
          exception.printStackTrace();
          // Any failure while locking, rendering or posting ends the process.
          System.exit(0);
        } 
        lastFrame = now;
      } 
    } 
  }
  
  public final void stop() {
    this.running = false;
  }
  
  public final void pause() {
    this.gameState.pause();
  }
  
  public final void resume() {
    this.running = true;
  }
  
  public final boolean handleTouch() {
    if (!this.ready)
      return true; 
    return true;
  }
  
  public final void advanceState() {
    if (!this.ready)
      return; 
    this.gameState.advanceState();
  }
}
