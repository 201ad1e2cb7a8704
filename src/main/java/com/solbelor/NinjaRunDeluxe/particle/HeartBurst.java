package com.solbelor.NinjaRunDeluxe.particle;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

/**
 * The glow around the ninja when a heart gives a life.
 */
public final class HeartBurst extends Particles {
	public HeartBurst() {
		super(GameAssets.renewBloodFrames, GameAssets.scaleY, GameAssets.scaleY);
	}
}
