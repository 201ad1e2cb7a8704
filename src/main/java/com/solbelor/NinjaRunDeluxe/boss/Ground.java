/*
 * Animates a projectile that Shooter starts under itself and then sends left along the floor.
 * alignToFloor places it and picks the start animation, and the caller then sets visible. Each
 * frame updatePosition moves it, and reset hides it once it leaves the screen. Nothing moves or
 * draws while visible is false.
 */
package com.solbelor.NinjaRunDeluxe.boss;

import android.graphics.Canvas;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.obj.Scenery;
import com.solbelor.age.sprite.Animation;
import com.solbelor.age.sprite.Sprite;
import com.solbelor.age.sprite.listener.AnimationListener;

public final class Ground extends Sprite implements AnimationListener{
	public static int			width;
	public static int			height;
	private int				offsetY;

	private Animation		startAnim	= null;
	private Animation		loopAnim	= null;

	public boolean			visible;

	public Ground(){
		startAnim = new Animation(GameAssets.attackFireStartFrames, 3, this);
		loopAnim = new Animation(GameAssets.attackFireLoopFrames, 1, this);

		addAnimation(0, startAnim);
		addAnimation(1, loopAnim);
		
		setMode(1);
		
		width = getWidth();
		height = getHeight();

		reset();
	}

	public final void reset(){
		offsetY = 0;
		visible = false;
		bounds.setEmpty();		
		setMode(1);
	}

	private void moveTo(int left, int top){
		bounds.top = top;
		bounds.bottom = height + top;
		bounds.left = left;
		bounds.right = width + left;
	}

	public final void alignToFloor(int x, int y){
		setMode(1);

		setAnimation(0);
		// This value makes the top below equal y exactly: y 300 with a floor line of 250 stores 50
		// and puts the top at 300.
		offsetY = y - (Scenery.bg1Height - Scenery.srcBg1.bottom);
		moveTo(x, offsetY + Scenery.bg1Height - Scenery.srcBg1.bottom);
	}

	public final void updatePosition(int x, int y){
		if (visible){
			switch (mode){
			case 0:
				offsetY = y - (Scenery.bg1Height - Scenery.srcBg1.bottom);
				moveTo(x, y);
				break;
			case 1:
				// flies to the left and is recycled once it leaves the screen
				moveTo(bounds.left - 10, offsetY + Scenery.bg1Height - Scenery.srcBg1.bottom);
				// It moves ten pixels per update, so a right edge starting at 560 passes 0 on the
				// 57th update.
				if (bounds.right < 0){
					reset();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void draw(Canvas canvas){
		if (visible){
			super.draw(canvas);
		}
	}
}
