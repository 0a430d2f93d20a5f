/*
 * Switches the editor to scale mode when the scale button is clicked, so that only one of the six
 * mode buttons stays checked.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ScaleClickListener extends ClickListener {
	final ModelEditStage owner;

	ScaleClickListener(ModelEditStage owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		owner.rotaButton.setChecked(false);
		owner.depthButton.setChecked(false);
		owner.colorButton.setChecked(false);
		owner.wordButton.setChecked(false);
		owner.transparencyButton.setChecked(false);

		// getSelectedMode returns this value; 3 stands for scaling in the stage's mode numbering.
		owner.selectedMode = 3;
	}
}
