/*
 * Turns word-editing broadcasts into changes on its WordEditLetters owner. Each intent carries an
 * action, an optional index that defaults to -1, and an optional word. Add, edit and reset become
 * tasks queued to the render thread through Gdx.app.postRunnable, while delete asks the owner's
 * factory to schedule removal directly.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;

import java.util.ArrayList;

public class WordEditSettingReceiver extends BroadcastReceiver {
   /**
    * The listener whose letters, settings and factory the tasks change; they reach it through this
    * field.
    */
   final WordEditLetters owner;

   public WordEditSettingReceiver(WordEditLetters owner) {
      this.owner = owner;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // -1 when the extra is missing, which fails the delete bounds check and makes EditWordTask
      // do nothing.
      int index = intent.getIntExtra("words_index_key", -1);
      String value = intent.getStringExtra("words_values_key");
      // The font indexes are read before the action is checked, so they are looked up even for
      // actions that ignore them.
      String fontIndexes = this.owner.wordLoader.getSelectedFontName();
      Gdx.app.log("jdoe.cycle", "编辑的文字是!" + value);
      if(action == null) {
         return;
      }

      if(action.equals("letters_action_add_words")) {
         // An add without a word is dropped.
         if(value != null) {
            Gdx.app.postRunnable(new AddWordTask(this, value));
         }
      } else if(action.equals("letters_action_edit_words")) {
         Gdx.app.log("jdoe.action", "编辑来屯...");
         // Posted even with a null word or a bad index; EditWordTask checks both on the render
         // thread.
         Gdx.app.postRunnable(new EditWordTask(this, value, index, fontIndexes));
      } else if(action.equals("letters_action_delete_words")) {
         WordFactory factory = this.owner.letterBuilder;
         ArrayList current = this.owner.letters;
         // Missing lists and out-of-range indexes are ignored; for example, index 2 on a two-group
         // list does nothing.
         if(current != null && index >= 0 && index < current.size()) {
            factory.scheduleRemoval(current, index);
         }
      } else if(action.equals("letters_action_reset_words")) {
         Gdx.app.log("jdoe.action", "reset来了....");
         Gdx.app.postRunnable(new ResetWordsTask(this));
      }

   }
}
