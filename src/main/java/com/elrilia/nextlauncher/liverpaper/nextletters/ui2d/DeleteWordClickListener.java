/*
 * Forwards a word row's delete-button click to WordEditDialog.deleteWord, passing the button,
 * whose tag holds the word index.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.view.View;

final class DeleteWordClickListener implements View.OnClickListener {

	final WordEditDialog owner;

	DeleteWordClickListener(WordEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.deleteWord(view);
	}
}
