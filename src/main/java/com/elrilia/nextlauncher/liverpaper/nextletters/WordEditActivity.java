package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.WordEditDialog;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.WordEditLetters;

/**
 * The word editor: the 3D preview of the words with the word list dialog over it.
 */
public final class WordEditActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WordEditLetters letters = new WordEditLetters(this);
		initialize(letters, new AndroidApplicationConfiguration());
		new WordEditDialog(this, letters).show();
	}
}
