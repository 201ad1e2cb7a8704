package com.solbelor.age.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.age.framework.GameLoop;

/**
 * Surface view that owns a GameLoop and runs it on a thread tied to the surface. Creation starts
 * the thread, the first change prepares the loop, and destruction stops it and waits. Touch and
 * back-key input go to the loop.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
  protected SurfaceHolder holder;
  
  protected boolean started = false;
  
  protected Thread renderThread;
  
  protected GameLoop gameLoop;
  
  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setKeepScreenOn(true);
    this.holder = getHolder();
    this.holder.addCallback(this);
    this.gameLoop = new GameLoop(this.holder);
    setFocusable(true);
    setKeepScreenOn(true);
  }
  
  public final GameLoop getGameLoop() {
    return this.gameLoop;
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // started is never reset, so only the first surface change prepares the loop.
    if (!this.started) {
      this.gameLoop.prepare();
      this.started = true;
    } 
  }
  
  public void surfaceCreated(SurfaceHolder holder) {
    // A new thread reuses the same loop, which renders only if resume has set running again.
    if (this.renderThread == null || !this.renderThread.isAlive()) {
      this.renderThread = new Thread(this.gameLoop);
      this.renderThread.start();
    } 
  }
  
  public void surfaceDestroyed(SurfaceHolder holder) {
    this.gameLoop.stop();
    try {
      // Blocks the caller until run returns.
      this.renderThread.join();
    } catch (InterruptedException interruptedException) {
    } 
  }
  
  public boolean onTouchEvent(MotionEvent event) {
    // handleTouch returns true whether or not the loop is prepared, so every touch is consumed.
    return this.gameLoop.handleTouch();
  }
  
  public final void advanceState() {
    this.gameLoop.advanceState();
  }
  
  public final void stopRendering() {
    this.gameLoop.stop();
    try {
      if (this.renderThread != null)
        this.renderThread.join(); 
    } catch (InterruptedException interruptedException) {
    } 
  }
}
