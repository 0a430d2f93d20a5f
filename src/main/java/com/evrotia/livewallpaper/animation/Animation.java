package com.evrotia.livewallpaper.animation;

import android.graphics.RectF;
import android.os.Handler;

/**
 * Base class of time based animations that write their frames into a
 * {@link Transformation}.
 */
public abstract class Animation implements Cloneable{

	/*
	 * The end of the animation has been reached.
	 */
	boolean ended = false;
	/*
	 * The animation initially hasn't started yet.
	 * Initially set to {@code false}.
	 */
	boolean started = false;
	/*
	 * The animation is being played back in reverse.
	 * Initially set to {@code false}.
	 */
	boolean reversed = false;
	/*
	 * Running flag, cleared on reset.
	 * Initially set to {@code false}.
	 */
	boolean running = false;
	
	/******************************************
	 * On-the-fly attributes
	 ******************************************/
	
	boolean allowNegative = true;
	boolean allowOverOne = false;
	boolean clamped = false;

	/*
	 * The animation hasn't started yet.
	 */
	long frameStartNanos = -1;
	
	/*
	 * Used by {@link #update(float, Transformation)} to compute the current frame in the animation.
	 */
	long duration,startTime,elapsed = -1;
	
	/*
	 * Repeat limit (-1 repeats forever), repeats done so far and repeat mode (2 reverses on each repeat).
	 */
	int repeatLimit = 0, repeatCount = 0, repeatMode = 1;
	/*
	 * Playback speed, not used yet.
	 */
	private float speed = 1.0f;
	/*
	 * {@code active} and {@code pending} are initially set to {@code true}, changed depending on the behavior of {@code update}.
	 */
	private boolean paused = false, active = true, pending = true;


	/*
	 * Listener of the animation; its callbacks are only posted through the handler.
	 */
	AnimationListener listener;
	private Handler handler;

	RectF bounds = new RectF();
	RectF tempBounds = new RectF();

	Transformation initialState = new Transformation();
	Transformation state = new Transformation();
	
	Interpolator interpolator;
	
	/**
	 * The field has no initializer, so it is always null here and every animation starts with the
	 * cosine interpolator.
	 */
	public Animation() {
		// If no interpolator is supplied, use a cosine interpolator by default.
		if (interpolator == null)
			this.interpolator = new CosineInterpolator();
	}
	
	/**
	 * Reset the animation back to it's default state.
	 */
	public final void reset() {
		// Leaves started and ended as they are, so the start and end events are not posted again.
		// The next update starts timing afresh.
		frameStartNanos = -1;
		bounds.setEmpty();
		state.reset();
		running = false;
		reversed = false;
		repeatCount = 0;
		active = true;
		pending = true;
		handler = null;
	}
	
	/**
	 * Use the current normalized input to calculate the value of the next frame.
	 * This can be used as a hook by subclasses.
	 * @param input
	 * @param output
	 */
	protected void applyFrame(float input, Transformation output) {}
	
	/**
	 * Sets the offset after which the animation starts.
	 * @param startTime The start offset.
	 */
	public final void setStartTime(long startTime){
		this.startTime = startTime;
	}
	
	/**
	 * <p>Makes the animation change direction on every repeat.</p>
	 */
	public final void reverse() {
		repeatMode = 2;
	}
	
	/**
	 * Sets the total duration why this animation will be played on a single iteration
	 * @param durationMillis The length of the animation in milliseconds.
	 * @throws java.lang.IllegalArgumentException if {@code durationMillis} is negative.
	 */
	public final void setDuration(long durationMillis) {
	    if (durationMillis < 0) {
            throw new IllegalArgumentException("Animation duration cannot be negative");
	    }
	    duration = durationMillis;
	}

	/**
	 * <p>Update the animation state to match the elapsed time. Subclasses
	 * apply the transformations in
	 * {@link #applyFrame(float, Transformation)}.</p>
	 * 
	 * @param rawDeltaTimeNanos The time range in which the animation is being computed.
	 * @param transform The next frame transformation.
	 * 
	 * @return <code>true</code> if the animation is still running.
	 */
	public final boolean update(float rawDeltaTimeNanos, Transformation transform) {
		boolean isFinished;
		float normalizedTime;
		
		// Runs on the first update and again after each repeat, since a repeat sets
		// frameStartNanos back to -1.
		if(frameStartNanos == -1){
			frameStartNanos = System.nanoTime();
			elapsed = 0;
		}
		
		// The compound assignment drops the fraction of the float delta when it adds it to the
		// long.
		elapsed += rawDeltaTimeNanos;
		
		// Compute normalized time. Without a duration the animation jumps
		// straight to its end.
		if(duration != 0){
			// Example: elapsed 600, startTime 100, duration 1000 gives 0.5; before startTime the
			// value is negative.
			normalizedTime = (float) (elapsed - startTime) / (float) duration;
		}else{
			// With a non-negative delta this is always 1.0, so a zero-length animation finishes on
			// its first update.
			normalizedTime = (System.nanoTime() + rawDeltaTimeNanos) < frameStartNanos ? 0.0f : 1.0f;
			// Without a duration, elapsed time is not accumulated.
			elapsed = 0;
		}
		
		// Has the animation ended?
		isFinished = normalizedTime >= 1.0f;
		// Decided before clamping, so clamping can never hide the end of a cycle.
		active = !isFinished;

		// Clamp the normalized time.
		normalizedTime = clamped ? normalizedTime : Math.max(
				Math.min(normalizedTime, 1.0f),
				0.0f);
		
		// Without clamp() the value is already limited to [0,1] here; with clamp() the raw value
		// is checked first, then clamped.
		if(normalizedTime >= 0.0f || allowNegative){
			if(normalizedTime <= 1.0f || allowOverOne) {
				// Set once per instance; reset() leaves it set, so the start event is posted at
				// most once.
				if(!started){
					if(listener != null){
						if(handler != null){
							// Events are posted only when both a listener and a handler exist;
							// reset() nulls the handler.
							handler.postAtFrontOfQueue(startRunnable);
						}
					}
					this.started = true;
				}
				
				// Clamp the normalized time to {@code [0.0,1.0]} instead of allowing it to exceed.
				normalizedTime = clamped ? Math.max(
						Math.min(normalizedTime, 1.0f),
						0.0f
						) : normalizedTime;
				// Reverse the elapsed time normalized value to a fraction value in range [1,0].
				normalizedTime = reversed  ? 1.0f - normalizedTime : normalizedTime;
				
				// Reversal is applied before interpolation, so a reversed cycle runs 1 to 0
				// through the same curve.
				applyFrame(interpolator.interpolate(normalizedTime), transform);
			}
		}
		
		// When the end of the animation is reached, check if the limit for repeating the
		// animation has been reached and if so, emit the end event once.
		// Otherwise, reset the animation to resume as if nothing happened and emit the repeat event.
		if(isFinished){
			// repeatCount only grows when the limit is positive, so -1 never matches and repeats
			// forever; the default limit 0 ends after one cycle.
			if(repeatLimit != repeatCount){
				if(repeatLimit > 0) {
					repeatCount++;
				}
				if(repeatMode == 2){
					// Mode 2 flips direction on each repeat.
					reversed = !reversed;
				}
				// Also resets elapsed, so the startTime delay is waited out again on every cycle.
				frameStartNanos = -1;
				elapsed = 0;
				
				active = true;
				
				if(listener != null){
					if(handler != null){
						handler.postAtFrontOfQueue(repeatRunnable);
					}
				}
			} else {
				// Makes the end event fire once; reset() does not clear this flag.
				if(!ended) {
					ended = true;
					if(listener != null){
						if(handler != null){
							handler.postAtFrontOfQueue(endRunnable);
						}
					}
				}
			}
		}

		// The first finished frame still reports the animation as running.
        if (!active && pending) {
        	// Lets the caller draw the final frame; later calls return false until reset()
        	// restores pending.
        	pending = false;
        	return true;
        }
		
		return active;
	}

	/**
	 * How many repetitions should be done of this animation.
	 * The repetition of the animation to perform indefinitely.
	 * 
	 */
	public final void repeatForever() {
		repeatLimit = -1;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
        // A shallow copy shares the interpolator, listener and handler, but gets its own bounds
        // and transformations.
        final Animation copy = (Animation) super.clone();
        // Clear the references that hold data from previous iterations of the animation.
        copy.bounds = new RectF();
        copy.tempBounds = new RectF();
        copy.initialState = new Transformation();
        copy.state = new Transformation();
        return copy;
    }
	
	/**
	 * Clamp the input to range {@code [0,1]} only after the range check.
	 */
	public final void clamp() {
	    clamped = true;
	}
	
	/**
	 * Allows normalized values greater than one to be applied.
	 */
	public final void allowOverOne() {
		allowOverOne = true;
	}
	
	private Runnable repeatRunnable;
	
	private Runnable endRunnable;
	
	private Runnable startRunnable;
}
