package com.solbelor.age.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;

import com.solbelor.age.anim.AnimFrame;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.age.sprite.listener.AnimationListener;

/**
 * A rect on screen showing the current frame of one of its animations; mode and currentAnimation
 * are the one shown. An animation that plays once goes back to the sprite's loop when it ends:
 * the animation shown before playAnimation, or else the one set by setMode.
 */
public class Sprite implements AnimationListener {
	protected Rect bounds = new Rect();
	protected int mode;
	protected int currentAnimation;

	private final SparseArray<Animation> animations = new SparseArray<Animation>();
	private Animation animation;
	private int loop;
	private int returnTo;

	public final Rect getRect() {
		return bounds;
	}

	public final void addAnimation(int id, Animation anim) {
		animations.put(id, anim);
	}

	public final void setAnimation(int id) {
		mode = currentAnimation = id;
		returnTo = loop;
		animation = animations.get(id);
		animation.restart();
	}

	/**
	 * Plays an animation, then goes back to the one shown now.
	 */
	public final void playAnimation(int id) {
		int previous = currentAnimation;
		setAnimation(id);
		returnTo = previous;
	}

	public final void setMode(int mode) {
		loop = mode;
		setAnimation(mode);
	}

	public final void setFrames(AnimFrame[] frames) {
		addAnimation(0, new Animation(frames, Animation.LOOP, this));
		setAnimation(0);
	}

	public void onAnimationEnd(Animation anim) {
		if (anim == animation)
			setAnimation(returnTo);
	}

	public final int getWidth() {
		return animation.frames[animation.index].bitmap.getWidth();
	}

	public final int getHeight() {
		return animation.frames[animation.index].bitmap.getHeight();
	}

	public void setX(int x) {
		bounds.left = x;
		bounds.right = x + getWidth();
	}

	public final void setY(int y) {
		bounds.top = y;
		bounds.bottom = y + getHeight();
	}

	public void translate(float dx, float dy) {
		bounds.offset((int) dx, (int) dy);
	}

	protected void onHit() {
	}

	protected void activate() {
	}

	protected boolean isActive() {
		return true;
	}

	/**
	 * Draws the current frame stretched over the rect, then counts the draw.
	 */
	public void draw(Canvas canvas) {
		BitmapHelper.drawBitmapRect(canvas, animation.frames[animation.index].bitmap, null, bounds, null);
		animation.advance();
	}
}
