package com.solbelor.NinjaRunDeluxe.particle;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

/**
 * The flash around the ninja when a star is collected.
 */
public final class StarBurst extends Particles {
	public StarBurst() {
		super(GameAssets.changeFfFrames, 1, 1);
	}
}
