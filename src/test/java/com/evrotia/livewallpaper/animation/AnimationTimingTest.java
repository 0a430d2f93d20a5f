/*
 * Checks the range animation behind the stars' twinkle, driven by hand. The asserts show that
 * update takes the milliseconds elapsed since the last call, writes the current value into a
 * shared Transformation, and returns whether the animation is still running.
 */
package com.evrotia.livewallpaper.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timing the stars' twinkle rests on. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTimingTest {

	/**
	 * One Transformation is reused, and each update overwrites its scale.
	 */
	private final Transformation frame = new Transformation();

	@Test
	public void aTwinkleWaitsThenRisesFromATenthToEightTenthsAndFallsBackForever() {
		RangeAnimation twinkle = AnimationFactory.createRandomAnimation();
		// The steps are split so that three calls add up to startTime plus duration.
		long half = twinkle.duration / 2;

		// Waiting out startTime leaves the value at its start, 0.1.
		assertTrue(twinkle.update(twinkle.startTime, frame));
		assertEquals(0.1f, frame.getScale(), 0.01f);
		assertTrue(twinkle.update(half, frame));
		// 0.45 is halfway between 0.1 and 0.8.
		assertEquals(0.45f, frame.getScale(), 0.01f);
		assertTrue(twinkle.update(twinkle.duration - half, frame));
		assertEquals(0.8f, frame.getScale(), 0.001f);

		// The next cycle waits again and runs backwards.
		assertTrue(twinkle.update(twinkle.startTime, frame));
		assertEquals(0.8f, frame.getScale(), 0.01f);
		assertTrue(twinkle.update(half, frame));
		assertEquals(0.45f, frame.getScale(), 0.01f);
		assertTrue(twinkle.update(twinkle.duration - half, frame));
		assertEquals(0.1f, frame.getScale(), 0.001f);
		// It is still running after a full rise and fall, because the random twinkle repeats
		// without end.
		assertTrue(twinkle.update(1, frame));
	}

	@Test
	public void anAnimationWithoutRepeatsShowsItsLastFrameOnceThenStopsUntilReset() {
		RangeAnimation once = new RangeAnimation();
		// A plain animation has no wait and, as the asserts show, the same range from 0.1 to 0.8.
		once.setDuration(1000);

		assertTrue(once.update(1000, frame));
		assertEquals(0.8f, frame.getScale(), 0.001f);
		// The call after the last frame returns false.
		assertFalse(once.update(16, frame));

		// Reset plays it again from the start.
		once.reset();
		// After reset, 500 ms of a 1000 ms animation gives the halfway value 0.45.
		assertTrue(once.update(500, frame));
		assertEquals(0.45f, frame.getScale(), 0.01f);
	}
}
