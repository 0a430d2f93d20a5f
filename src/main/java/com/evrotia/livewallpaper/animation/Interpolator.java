package com.evrotia.livewallpaper.animation;

/**
 * <p>Maps the normalized time of an animation to an interpolated value.</p>
 * 
 */
public interface Interpolator extends BaseInterpolator{
}
