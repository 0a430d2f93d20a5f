/*
 * Passes each toggle-button click to the static ModelEditStage.handleToggleClick, giving it the
 * owning stage.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ToggleClickListener extends ClickListener {

	final ModelEditStage owner;

	ToggleClickListener(ModelEditStage owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		ModelEditStage.handleToggleClick(this.owner);
	}
}
