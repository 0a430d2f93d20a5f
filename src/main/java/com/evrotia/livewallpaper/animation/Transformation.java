package com.evrotia.livewallpaper.animation;

import com.badlogic.gdx.math.Matrix4;

/**
 * Defines the transformation to be applied at one point in time:
 * a matrix and a scale.
 */
public final class Transformation {

	public static int FLAG_NONE = 0x00;
	public static int FLAG_POSITION = 0x01;
	public static int FLAG_SCALE = 0x02;
	
	/**
	 * Equals 0x03; reset() sets this as the default.
	 */
	public static int FLAG_POSITION_SCALE = FLAG_POSITION | FLAG_SCALE;

	/**
	 * The transformation matrix.
	 */
	protected Matrix4 matrix;

	/**
	 * The transformation scale.
	 */
	protected float scale;

	/**
	 * The type of transformation.
	 */
	protected int flags;

	/**
	 * Starts at identity matrix and scale 1.
	 */
	public Transformation (){		
		reset();
	}
	/**
	 * Reset the transformation to a state that leaves the object to
	 * which the transformation is applied unchanged.
	 */
	public final void reset(){
		// The matrix is created once and then reset in place, so references from getMatrix() stay
		// valid across resets.
		if(matrix == null){
			matrix = new Matrix4();
		}else{
			matrix.idt();
		}

		scale = 1.0f;
		flags = FLAG_POSITION_SCALE;
	}

	public final void setScale(float scale){
		this.scale = scale;
	}

	/**
	 * Returns the live matrix; a caller's changes alter this transformation.
	 */
	public final Matrix4 getMatrix() {
        return matrix;
    }

	public final float getScale(){
		return this.scale;
	}

	private static final Matrix4 identityMatrix = new Matrix4();
}
