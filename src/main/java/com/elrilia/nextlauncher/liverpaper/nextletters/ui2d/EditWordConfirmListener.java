/*
 * Handles OK in the edit-word dialog. An empty entry deletes the word's row. Otherwise the label
 * shows the new text, WordGroupStore stores it at the word's index, and a broadcast announces the
 * change.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.livewallpaper.prefs.WordGroupStore;

final class EditWordConfirmListener implements DialogInterface.OnClickListener {

	final WordEditDialog owner;
	/**
	 * Read from the label's tag when the dialog opened.
	 */
	private final int wordIndex;
	/**
	 * The clicked label, which carries the same index tag that deleteWord reads.
	 */
	private final View wordView;
	private final EditText input;
	private final TextView wordTextView;

	EditWordConfirmListener(WordEditDialog owner, EditText input, View wordView,
			TextView wordTextView, int wordIndex) {
		this.owner = owner;
		this.input = input;
		this.wordView = wordView;
		this.wordTextView = wordTextView;
		this.wordIndex = wordIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String text = this.input.getText().toString();
		// An emptied word removes its row
		if (TextUtils.isEmpty(text)) {
			this.owner.deleteWord(this.wordView);
		} else {
			this.wordTextView.setText(text);
			WordGroupStore.getInstance();
			WordGroupStore.setWord(text, this.wordIndex);
			Intent intent = new Intent();
			// Receivers get the index and new text under these extra keys.
			intent.setAction("letters_action_edit_words");
			intent.putExtra("words_index_key", this.wordIndex);
			intent.putExtra("words_values_key", text);
			this.owner.context.sendBroadcast(intent);
		}

	}
}
