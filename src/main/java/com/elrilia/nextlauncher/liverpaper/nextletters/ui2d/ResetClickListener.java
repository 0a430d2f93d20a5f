/*
 * Unchecks all five mode buttons on ModelEditStage, sets its selected mode to 5, and hands the
 * font choice step to the Android UI thread.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ResetClickListener extends ClickListener {
	
	final ModelEditStage owner;

	ResetClickListener(ModelEditStage owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		this.owner.rotaButton.setChecked(false);
		this.owner.depthButton.setChecked(false);
		this.owner.transparencyButton.setChecked(false);
		this.owner.scaleButton.setChecked(false);
		this.owner.colorButton.setChecked(false);
		this.owner.selectedMode = 5;
		// scene2d clicks arrive on the libGDX render thread, but Android dialogs must be created
		// on the UI thread.
		this.owner.activity.runOnUiThread(new ResetRunnable(this));
	}
}
