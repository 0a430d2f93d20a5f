/*
 * Draws a model whose animation result sets either its first material's opacity or its whole
 * transform each frame; render runs update first, so the new value is in place before the batch
 * draws it.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.evrotia.livewallpaper.animation.Animation;
import com.evrotia.livewallpaper.animation.RangeAnimation;

public final class BlendedModelInstance extends AnimatedModelInstance {
	
	private BlendingAttribute blending;
	
	public BlendedModelInstance(ModelInstance instance, String name, BlendingAttribute blending) {
		super(instance, name);
		this.blending = blending;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);		
		Animation animation = getAnimation();
		// Cleared first so the animation writes into a fresh state instead of building on last
		// frame's values; delta is scaled by 1000 before the animation sees it.
		motionState.reset();
		if (animation!=null && animation.update(delta*1000, motionState)) {
			if (animation instanceof RangeAnimation) {
				float alpha = motionState.getScale();
				blending.opacity = alpha;
				instance.materials.get(0).set(blending);
			} else {
				getInstance().transform.set(motionState.getMatrix());
			}
		}
	}
	
	public void render(ModelBatch batch, float delta) {
		update(delta);
		batch.render(instance);
	}
}
