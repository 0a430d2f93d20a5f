/*
 * Listens for settings broadcasts for the letter scene. A background change only logs the picture
 * path. A font change reads the font index extra (default 1) and the owner's current font name and
 * hue, then posts ReloadWordsTask to the render thread.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

/**
 * 
 *	文字特效设置改变的广播接收者
 */
public class ModelEditSettingReceiver extends BroadcastReceiver {
	final ModelEditLetters owner;

	public ModelEditSettingReceiver(ModelEditLetters owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("letters_action_change_bg")) {
			String path = intent
					.getStringExtra("picture_path_key");
			Gdx.app.log("jdoe.cycle", "来了.path"+path);
		} else if (action.equals("letters_action_change_font")) {
			 int fontIndex = intent
			 .getIntExtra("words_selected_font_index",
			 1);
			
			String fontIndexes = owner.fontStrategy.getSelectedFontName();
			String hues = this.owner.fontStrategy.getHueValue();
			 Gdx.app.postRunnable(new ReloadWordsTask(this, fontIndex,
			 fontIndexes, hues));
		}

	}
}
