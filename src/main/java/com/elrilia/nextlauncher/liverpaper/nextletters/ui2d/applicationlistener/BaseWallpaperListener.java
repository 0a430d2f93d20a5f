/*
 * Each frame resets the viewport to the full current surface, clears colour and depth, and passes
 * the one ModelBatch to the subclass's render(ModelBatch). The batch exists only after create, so
 * create must run before the first render, or the subclass receives null. Returning false from
 * every gesture callback leaves each gesture free for the next processor in the input chain. A
 * subclass claims a gesture by overriding its callback and returning true.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.evrotia.livewallpaper.core.app.BaseApplication;

/**
 * Base of the three 3D screens: owns the model batch, clears each frame and hands the batch to
 * render(ModelBatch). As a gesture listener it consumes nothing; subclasses override what they
 * use.
 */
public abstract class BaseWallpaperListener extends BaseApplication implements GestureDetector.GestureListener {

	/**
	 * None of the cameras or textures below is assigned in this class; the subclasses set them.
	 */
	protected PerspectiveCamera camera;

	protected PerspectiveCamera backgroundCamera;

	protected ModelBatch modelBatch;

	protected Texture background;

	protected Texture foreground;

	@Override
	public void create() {
		// The base class sets itself up first, and then the batch is built.
		super.create();
		modelBatch = new ModelBatch();
	}

	@Override
	public void render() {
		// The viewport is read from the current surface size on every frame, so drawing stays
		// full-screen after a resize without a separate hook.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The depth buffer is cleared as well, because depth values left from the last frame would
		// hide letters drawn at the same place.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		render(modelBatch);
	}

	/**
	 * Draws one frame of the scene.
	 */
	protected abstract void render(ModelBatch batch);

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
