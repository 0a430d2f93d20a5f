package com.evrotia.livewallpaper.animation;

/**
 * Eases from 0 to 1: input 0 gives 0, 0.5 gives 0.5, 1 gives 1.
 */
public final class CosineInterpolator implements Interpolator{

	@Override
	public final float interpolate(float input) {
		// value of cosine(x) for x in range [PI, 2PI]
		return (float) (Math.cos((1+input)*Math.PI) * 0.5f) + 0.5f;
	}
	
}
