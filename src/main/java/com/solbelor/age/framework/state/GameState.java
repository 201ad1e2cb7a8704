package com.solbelor.age.framework.state;

import com.solbelor.age.framework.AbsGameActivity;

/**
 * Holds an integer code that the back key steps through: 2 and 3 toggle, 4 goes to 1, and 1 exits
 * the activity.
 */
public abstract class GameState {
  protected int state;
  
  protected AbsGameActivity activity;
  
  protected GameState(AbsGameActivity activity) {
    this.activity = activity;
  }
  
  public final void update() {
  }
  
  public final void render() {
  }
  
  public final void pause() {
    this.state = 3;
  }
  
  public final boolean isRunning() {
    return (this.state == 2);
  }
  
  public final void advanceState() {
    // Any other code, including the default 0, leaves the state unchanged.
    switch (this.state) {
      case 2:
        this.state = 3;
        return;
      case 3:
        this.state = 2;
        return;
      case 1:
        this.activity.exit();
        return;
      case 4:
        this.state = 1;
        return;
    } 
  }
}
