/*
 * Builds and reconfigures a 67-degree perspective camera at (0, 0, 70) aimed at (0, 0, 20), so it
 * looks down the negative z axis, with near 1 and far 300. createCamera sizes it from the current
 * screen; configure reapplies the same placement for a new viewport size.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public final class PerspectiveCameraSetup extends CameraFactory {
	
	private float originX = 0.0f;
	
	private float originY = 0.0f;
	
	private float distance = 70f;
	
	/**
	 * Field initializers run in order, so these vectors see originX, originY and distance already
	 * set; changing those fields later does not move the camera.
	 */
	private Vector3 cameraPosition = new Vector3(originX, originY, distance);
	
	private Vector3 lookTarget = new Vector3(originX, originY, distance-50f);
	
	@SuppressWarnings("unused")
	private Vector3 scratchVector = new Vector3();
	
	@SuppressWarnings("unused")
	private float zoom = 2.0f;
	
	@SuppressWarnings("unused")
	private Vector3 tempVector = new Vector3();
	
	@SuppressWarnings("unused")
	private Matrix4 tempMatrix = new Matrix4();
	
	@Override
	public PerspectiveCamera createCamera() {
		PerspectiveCamera camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(cameraPosition);
		camera.lookAt(lookTarget);
		camera.near = 1.0f;
		camera.far = 300.0f;
		camera.update();
		return camera;
	}
	
	@Override
	public void configure(Camera camera, int width, int height) {
		camera.viewportHeight = height;
		camera.viewportWidth = width;
		camera.position.set(cameraPosition);
		camera.lookAt(lookTarget);
		camera.near = 1.0f;
		camera.far = 300.0f;
		((PerspectiveCamera)camera).fieldOfView = 67;
		camera.up.set(0, 1, 0);
		camera.update(true);
	}
}
