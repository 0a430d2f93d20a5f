package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.evrotia.livewallpaper.animation.Animation;
import com.evrotia.livewallpaper.animation.Transformation;

/**
 * A named model instance that may carry an animation. Subclasses apply the animation's frame,
 * written into motionState, in update.
 */
public abstract class AnimatedModelInstance {

	protected final ModelInstance instance;

	protected final String name;

	protected Transformation motionState = new Transformation();

	/**
	 * The model-space box that picking tests against.
	 */
	protected BoundingBox bounds;

	private Animation animation;

	public AnimatedModelInstance(ModelInstance instance, String name) {
		this.instance = instance;
		this.name = name;
	}

	public ModelInstance getInstance() {
		return instance;
	}

	/**
	 * Nothing to advance here; subclasses call it first and then apply their own state.
	 */
	public void update(float delta) {
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public Animation getAnimation() {
		return animation;
	}
}
