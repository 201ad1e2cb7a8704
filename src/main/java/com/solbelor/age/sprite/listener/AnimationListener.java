package com.solbelor.age.sprite.listener;

import com.solbelor.age.sprite.Animation;

/**
 * Told when an animation that plays once has shown its last frame.
 */
public interface AnimationListener {
	void onAnimationEnd(Animation animation);
}
