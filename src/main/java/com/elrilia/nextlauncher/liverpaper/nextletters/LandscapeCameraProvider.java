package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;

/**
 * Landscape counterpart of PerspectiveCameraSetup: the same place and target, with a narrower
 * field of view, so the wider screen still ends inside the 250 unit wide background plane.
 */
public final class LandscapeCameraProvider extends CameraFactory {

	private final PerspectiveCameraSetup portrait = new PerspectiveCameraSetup();

	private float fieldOfView = 45f;

	@Override
	public PerspectiveCamera createCamera() {
		PerspectiveCamera camera = portrait.createCamera();
		camera.fieldOfView = fieldOfView;
		camera.update();
		return camera;
	}

	@Override
	public void configure(Camera camera, int width, int height) {
		portrait.configure(camera, width, height);
		((PerspectiveCamera)camera).fieldOfView = fieldOfView;
		camera.update(true);
	}
}
