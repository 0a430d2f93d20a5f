/*
 * Handles the add-word dialog button: it trims the field's text and, if anything is left, adds a
 * word row to the owning WordEditDialog, stores the word in WordGroupStore, refreshes the add
 * button and broadcasts the word as extra "words_values_key" under action
 * "letters_action_add_words".
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrotia.livewallpaper.prefs.WordGroupStore;

final class AddWordClickListener implements DialogInterface.OnClickListener {

	final WordEditDialog owner;
	
	private final EditText input;

	AddWordClickListener(WordEditDialog dialog, EditText editText) {
		owner = dialog;
		input = editText;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String value = input.getText().toString();
		if(!TextUtils.isEmpty(value)){
			value = value.trim();
			// The second check catches input that trimming empties, such as "   ", which then
			// changes nothing.
			if(!TextUtils.isEmpty(value)){
				View v = WordEditDialog.createWordView(owner, value);
				// Inserting at childCount-1 puts the new row just before the list's last child, so
				// that child stays at the end.
				owner.wordListLayout.addView(v, owner.wordListLayout.getChildCount()-1);
				
				WordGroupStore.getInstance();
				WordGroupStore.addWord(value);
				owner.updateAddButtonVisibility();
				
				Intent intent = new Intent();
				intent.setAction("letters_action_add_words");
				intent.putExtra("words_values_key", value);
				owner.context.sendBroadcast(intent);
			}
		}
	}
}
