package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solbelor.age.framework.state.GameState;
import com.solbelor.age.framework.view.GameView;

public abstract class AbsGameActivity extends Activity {
  private boolean killProcessOnExit = true;
  
  protected GameState state;
  
  protected GameView gameView;
  
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // The value is read but not used.
    String value = com.solbelor.age.framework.config.Config.value;
    // These are Window.FEATURE_NO_TITLE and FLAG_FULLSCREEN. Subclasses must call setContentView
    // after this.
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
  }
  
  /**
   * Runs after the subclass's onCreate has set state and gameView, and hands the state to the
   * view's loop.
   */
  protected void onPostCreate(Bundle paramBundle) {
    super.onPostCreate(paramBundle);
    if (this.gameView != null)
      this.gameView.getGameLoop().gameState = this.state; 
  }
  
  protected void onPause() {
    super.onPause();
    // Only a running state is paused. state must be set whenever gameView is.
    if (this.gameView != null && this.state.isRunning()) {
      this.gameView.getGameLoop().pause();
      return;
    } 
  }
  
  protected void onStop() {
    super.onStop();
    if (this.gameView != null)
      this.gameView.stopRendering(); 
  }
  
  protected void onResume() {
    super.onResume();
    if (this.gameView != null)
      this.gameView.getGameLoop().resume(); 
  }
  
  /**
   * Ends the whole process, so the static bitmap list does not outlive the activity.
   */
  protected void onDestroy() {
    super.onDestroy();
    System.gc();
    System.gc();
    System.exit(0);
  }
  
  /**
   * The render thread is joined before the cleanup recycles bitmaps, so no frame draws them while
   * they are released.
   */
  public final void exit() {
    if (this.gameView != null) {
      this.gameView.stopRendering();
      this.gameView = null;
    } 
    if (this.killProcessOnExit) {
      CleanupThread cleanupThread = new CleanupThread(this);
      cleanupThread.start();
    } 
    finish();
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    boolean bool;
    // 84 is KEYCODE_SEARCH, which is swallowed. 4 is KEYCODE_BACK, which advances the game state
    // instead of closing the activity.
    if (paramInt == 84) {
      bool = true;
    } else if (paramInt == 4) {
      if (this.gameView != null)
        this.gameView.advanceState(); 
      bool = true;
    } else {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    } 
    return bool;
  }
}
