/*
 * Switches the editor to colour mode when the colour button is clicked, unchecking the other five
 * mode buttons, then opens the colour picker.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ColorClickListener extends ClickListener {
	final ModelEditStage owner;

	ColorClickListener(ModelEditStage owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		owner.rotaButton.setChecked(false);
		owner.depthButton.setChecked(false);
		owner.wordButton.setChecked(false);
		owner.transparencyButton.setChecked(false);
		owner.scaleButton.setChecked(false);
		owner.selectedMode = 4;
		// Android dialogs must be built on the UI thread, not on the libGDX render thread that
		// delivers this click.
		owner.activity.runOnUiThread(new ColorDialogTask(this));
	}
}
