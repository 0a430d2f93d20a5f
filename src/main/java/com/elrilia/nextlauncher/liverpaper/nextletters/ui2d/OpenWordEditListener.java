/*
 * scene2d click listener for the word button on EditButtonsScreen. It writes a line to the libGDX
 * log under the cycle tag, then starts the word editing activity from the screen's stored context.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrilia.nextlauncher.liverpaper.nextletters.WordEditActivity;

final class OpenWordEditListener extends ClickListener {

	final EditButtonsScreen owner;

	OpenWordEditListener(EditButtonsScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		Gdx.app.log("cycle", "文字编辑点中了。。。!");
		Intent intent = new Intent(this.owner.context, WordEditActivity.class);
		// Required when startActivity is called from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.owner.context.startActivity(intent);
	}
}
