/*
 * Click handler that has the owning WordEditDialog delete the word for the clicked view, then
 * removes the row view it was built with from the dialog's word list.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener {

	final WordEditDialog owner;

	private final View target;

	RemoveViewClickListener(WordEditDialog dialog, View view) {
		owner = dialog;
		target = view;
	}

	public final void onClick(View clicked) {
		owner.deleteWord(clicked);
		owner.wordListLayout.removeView(target);
	}

}
