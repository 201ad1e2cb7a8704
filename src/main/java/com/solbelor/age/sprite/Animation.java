package com.solbelor.age.sprite;

import com.solbelor.age.anim.AnimFrame;
import com.solbelor.age.sprite.listener.AnimationListener;

/**
 * A run of frames. Type LOOP starts over after the last frame; type ONCE stays on its last frame
 * and tells its listener.
 */
public final class Animation {
	public static final int LOOP = 1;
	public static final int ONCE = 3;

	final AnimFrame[] frames;
	private final int type;
	private final AnimationListener listener;
	int index;
	private int shown;

	public Animation(AnimFrame[] frames, int type, AnimationListener listener) {
		this.frames = frames;
		this.type = type;
		this.listener = listener;
	}

	final void restart() {
		index = 0;
		shown = 0;
	}

	/**
	 * Counts one draw of the current frame and moves on once it has stayed its duration.
	 */
	final void advance() {
		if (++shown < frames[index].duration)
			return;
		shown = 0;
		if (index + 1 < frames.length) {
			index++;
		} else if (type == LOOP) {
			index = 0;
		} else if (listener != null) {
			listener.onAnimationEnd(this);
		}
	}
}
