/*
 * Off the UI thread, releases every bitmap BitmapHelper tracks and ResourceManager's resources,
 * then clears the activity's state and view.
 */
package com.solbelor.age.framework;

import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.age.anim.ResourceManager;

final class CleanupThread extends Thread {
  final AbsGameActivity activity;
  
  CleanupThread(AbsGameActivity activity) {
    this.activity = activity;
  }
  
  public final void run() {
    BitmapHelper.releaseAll();
    ResourceManager.release();
    this.activity.state = null;
    this.activity.gameView = null;
  }
}
