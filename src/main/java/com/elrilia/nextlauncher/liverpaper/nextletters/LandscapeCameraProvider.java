package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

/**
 * Landscape counterpart of PerspectiveCameraSetup: the same place and target, with a narrower
 * field of view, so the wider screen still ends inside the 250 unit wide background plane.
 */
public final class LandscapeCameraProvider extends CameraFactory {

	private Vector3 cameraPosition = new Vector3(0f, 0f, 70f);

	private Vector3 lookTarget = new Vector3(0f, 0f, 20f);

	private float fieldOfView = 45f;

	@Override
	public PerspectiveCamera createCamera() {
		PerspectiveCamera camera = new PerspectiveCamera(fieldOfView, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		configure(camera, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		return camera;
	}

	@Override
	public void configure(Camera camera, int width, int height) {
		camera.viewportHeight = height;
		camera.viewportWidth = width;
		camera.position.set(cameraPosition);
		camera.up.set(0, 1, 0);
		camera.lookAt(lookTarget);
		camera.near = 1.0f;
		camera.far = 300.0f;
		((PerspectiveCamera)camera).fieldOfView = fieldOfView;
		camera.update(true);
	}
}
