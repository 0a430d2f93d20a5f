package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.math.Vector3;

/**
 * Shared axes of the letter grid and of the letter animations. Callers copy them before changing
 * them.
 */
public final class LetterAxes {

	/**
	 * One column to the right; offsetFor scales it by 5, the column width ModelGroup.getCenter
	 * lays out.
	 */
	public static final Vector3 stepOffset = new Vector3(1, 0, 0);

	/**
	 * The upright axis a touched letter turns about.
	 */
	public static final Vector3 touchAxis = new Vector3(0, 1, 0);

	/**
	 * The axis a spinning letter shakes along.
	 */
	public static final Vector3 spinAxis = new Vector3(0, 1, 0);
}
