package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.text.TextUtils;

import com.badlogic.gdx.assets.AssetManager;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettings;

import java.util.ArrayList;

/**
 * Replaces the group at index with one built from the new word, in the font indexes the receiver
 * passes in.
 */
final class EditWordTask implements Runnable {
   final WordEditSettingReceiver receiver;
   private final String word;
   private final int index;
   private final String fontIndexes;

   EditWordTask(WordEditSettingReceiver receiver, String word, int index, String fontIndexes) {
      this.receiver = receiver;
      this.word = word;
      this.index = index;
      this.fontIndexes = fontIndexes;
   }

   @Override
   public final void run() {
      ArrayList original = this.receiver.owner.originalWords;
      ArrayList current = this.receiver.owner.letters;
      // Does nothing unless the word is non-empty, both lists exist, and index is valid in both.
      if(!TextUtils.isEmpty(this.word) && original != null && current != null && this.index >= 0 && this.index < original.size() && this.index < current.size()) {
         int originalLength = ((String)original.get(this.index)).length();
         // Compares against the original word at index, not the one currently shown. Example:
         // original "cat" (3) and new "cats" (4) make longer true, so false is passed.
         boolean longer = this.word.length() > originalLength;

         WordFactory factory = this.receiver.owner.letterBuilder;
         WordSettings settings = this.receiver.owner.wordLoader;
         AssetManager manager = this.receiver.owner.assetManager;
         // Built at its own index, so it keeps its own layer, font and hue.
         ModelGroup group = factory.createWordWithModels(settings, manager, this.word, !longer, this.fontIndexes, settings.getHueValue(), this.index);
         current.set(this.index, group);
      }

   }
}
