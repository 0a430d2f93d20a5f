/*
 * scene2d click listener that starts the model editing activity, using the context held by
 * EditButtonsScreen to build and launch the intent.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelEditActivity;

final class OpenModelEditListener extends ClickListener {

	final EditButtonsScreen owner;

	OpenModelEditListener(EditButtonsScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		Intent intent = new Intent(this.owner.context, ModelEditActivity.class);
		// Required because the stored context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.owner.context.startActivity(intent);
	}
}
