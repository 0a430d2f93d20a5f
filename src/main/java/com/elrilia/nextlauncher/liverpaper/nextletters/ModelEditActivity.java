package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.ModelEditLetters;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;

/**
 * The model editor: moves, turns, scales, re-colours and re-fonts the words in 3D.
 */
public final class ModelEditActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModelEditLetters letters = new ModelEditLetters(this);
		// The colour, font and save buttons open dialogs on this activity and finish it.
		letters.setActivity(this);
		initialize(letters, new AndroidApplicationConfiguration());
	}

	/**
	 * Request 11 is the picture the colour dialog's check box asked for: its path is kept and
	 * announced.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = data.getData().getPath();
			PrefDefaults.getInstance();
			PrefDefaults.put("custome_pic_path", path);
			PreferenceStore.getInstance();
			PreferenceStore.putString("custome_pic_path", path);
			Intent intent = new Intent();
			intent.setAction("letters_action_change_bg");
			intent.putExtra("picture_path_key", path);
			sendBroadcast(intent);
		}
	}
}
