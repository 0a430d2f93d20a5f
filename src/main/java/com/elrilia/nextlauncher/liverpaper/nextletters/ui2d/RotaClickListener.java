/*
 * Switches the editor to rotation mode when the rotation button is clicked, so that only one of
 * the six mode buttons stays checked.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RotaClickListener extends ClickListener {
	final ModelEditStage owner;

	RotaClickListener(ModelEditStage owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		owner.depthButton.setChecked(false);
		owner.scaleButton.setChecked(false);
		owner.colorButton.setChecked(false);
		owner.wordButton.setChecked(false);
		owner.transparencyButton.setChecked(false);

		// getSelectedMode returns this value; 2 stands for rotation in the stage's mode numbering.
		owner.selectedMode = 2;
	}
}
