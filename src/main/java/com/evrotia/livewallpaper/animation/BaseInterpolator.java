package com.evrotia.livewallpaper.animation;

/**
 * Maps the normalized time of an animation, 0 to 1, to the value its frame applies.
 */
public interface BaseInterpolator {

	float interpolate(float input);
}
