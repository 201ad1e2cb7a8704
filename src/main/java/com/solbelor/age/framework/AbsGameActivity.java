/*
 * Base activity for a full-screen game that links a GameState to a GameView's GameLoop and
 * forwards lifecycle calls to that loop. Subclasses set state and gameView in onCreate, and
 * onPostCreate then hands the state to the loop. Pause, stop and resume act on the loop, while
 * exit stops rendering, starts a CleanupThread when killProcessOnExit is set, and finishes.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.state.GameState;
import com.solbelor.age.framework.view.GameView;

public abstract class AbsGameActivity extends Activity {
  private boolean killProcessOnExit = true;
  
  protected GameState state;
  
  protected GameView gameView;
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The value is read but not used.
    String value = com.solbelor.age.framework.config.Config.value;
    // Subclasses must call setContentView after this.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Android requires requestWindowFeature to run before content is set, or it throws.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
  
  /**
   * Runs after the subclass's onCreate has set state and gameView, and hands the state to the
   * view's loop.
   */
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (this.gameView != null)
      this.gameView.getGameLoop().gameState = this.state; 
  }
  
  protected void onPause() {
    super.onPause();
    // Only state code 2 is paused, moving it to 3; the render thread keeps looping, because
    // running stays true until onStop.
    if (this.gameView != null && this.state.isRunning()) {
      this.gameView.getGameLoop().pause();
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
  
  protected void onDestroy() {
    super.onDestroy();
    System.gc();
    System.gc();
    // Ends the process as soon as the activity is destroyed.
    System.exit(0);
  }
  
  public final void exit() {
    if (this.gameView != null) {
      this.gameView.stopRendering();
      this.gameView = null;
    } 
    if (this.killProcessOnExit) {
      // The thread runs apart from the UI thread, and finish below does not wait for it.
      CleanupThread cleanupThread = new CleanupThread(this);
      cleanupThread.start();
    } 
    finish();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Search is swallowed. Back advances the game state instead of closing the activity.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (this.gameView != null)
        this.gameView.advanceState(); 
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    } 
  }
}
