/*
 * Builds scale animations with random timing that repeat without end and change direction each
 * time, taking their duration and start offset from randomInRange.
 */
package com.evrotia.livewallpaper.animation;

import java.util.Random;

public final class AnimationFactory {

	public static int randomInRange(int lower, int upper) {
		Random rand = new Random();
		int n = -1;
		while (n < lower || n > upper) {

			// nextInt returns 0 to upper minus one, so draws below lower are retried and the
			// result lies in [lower, upper).
			n = rand.nextInt(upper);
		}

		return n;
	}
	
	public static RangeAnimation createRandomAnimation(){
		RangeAnimation animation = new RangeAnimation();
		animation.setDuration(AnimationFactory.randomInRange(100, 1500));		
		animation.allowOverOne();
		animation.clamp();
		animation.repeatForever();
		animation.reverse();
		animation.setStartTime(AnimationFactory.randomInRange(100, 1500));
		return animation;
	}
}
