/*
 * Maps interpolated progress linearly onto a scale from 0.1 to 0.8; input 0.5 gives 0.45.
 */
package com.evrotia.livewallpaper.animation;

public final class RangeAnimation extends Animation{
	private float start = 0.1f;
	private float end = 0.8f;
	private float current;
	
	@Override
	protected final void applyFrame(float input,Transformation output){
		current = start + (end - start) * input;
		output.setScale(current);
	}
}
