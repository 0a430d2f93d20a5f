/*
 * Rebuilds the editor's word groups with new font indexes and hues through the factory's
 * updateWords, then marks the selected group again. The factory, list, asset manager and settings
 * all come from the receiver's owner. The list that updateWords returns replaces
 * editor.letterList, so the editor always holds whatever it gives back.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import com.badlogic.gdx.assets.AssetManager;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettings;

import java.util.ArrayList;

final class ReloadWordsTask implements Runnable {
   final ModelEditSettingReceiver receiver;
   private final int index;
   private final String fontIndexes;
   private final String hues;

   ReloadWordsTask(ModelEditSettingReceiver receiver, int index, String fontIndexes, String hues) {
      this.receiver = receiver;
      this.index = index;
      this.fontIndexes = fontIndexes;
      this.hues = hues;
   }

   @Override
   public final void run() {
      ModelEditLetters editor = this.receiver.owner;
      WordFactory factory = editor.loader;
      ArrayList list = editor.letterList;
      AssetManager manager = editor.assets;
      WordSettings settings = editor.fontStrategy;
      list = factory.updateWords(list, manager, settings, factory, editor.selectedIndex, this.fontIndexes, this.hues, editor);
      editor.letterList = list;

      // If the rebuilt list is null, or the selected index no longer fits it, the exception is
      // swallowed and no group is marked.
      try {
         ((ModelGroup)editor.letterList.get(editor.selectedIndex)).markSelected();
      } catch (Exception ignored) {
      }

   }
}
