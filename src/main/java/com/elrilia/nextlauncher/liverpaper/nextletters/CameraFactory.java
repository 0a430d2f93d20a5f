package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;

/**
 * Builds a camera for the current screen and sets an existing one up again after a resize.
 */
public abstract class CameraFactory {

	public abstract PerspectiveCamera createCamera();

	public abstract void configure(Camera camera, int width, int height);
}
