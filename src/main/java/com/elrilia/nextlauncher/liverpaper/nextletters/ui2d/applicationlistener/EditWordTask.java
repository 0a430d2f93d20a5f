package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.text.TextUtils;

import com.badlogic.gdx.assets.AssetManager;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettings;

import java.util.ArrayList;

/**
 * Replaces the group at index with one built from the new word. oldWord carries the font name the
 * receiver passes in.
 */
final class EditWordTask implements Runnable {
   final WordEditSettingReceiver receiver;
   private final String word;
   private final int index;
   private final String oldWord;

   EditWordTask(WordEditSettingReceiver receiver, String word, int index, String oldWord) {
      this.receiver = receiver;
      this.word = word;
      this.index = index;
      this.oldWord = oldWord;
   }

   @Override
   public final void run() {
      ArrayList original = this.receiver.letters.originalWords;
      ArrayList current = this.receiver.letters.letters;
      // Does nothing unless the word is non-empty, both lists exist, and index is valid in both.
      if(!TextUtils.isEmpty(this.word) && original != null && current != null && this.index >= 0 && this.index < original.size() && this.index < current.size()) {
         ArrayList list = original;
         int position = this.index;
         int originalLength = ((String)list.get(position)).length();
         boolean longer;
         // Compares against the original word at index, not the one currently shown. Example:
         // original "cat" (3) and new "cats" (4) make longer true, so false is passed.
         if(this.word.length() > originalLength) {
            longer = true;
         } else {
            longer = false;
         }

         WordFactory factory = this.receiver.letters.letterBuilder;
         WordSettings settings = this.receiver.letters.wordLoader;
         AssetManager manager = this.receiver.letters.assetManager;
         String fontName = this.oldWord;
         // Built at its own index, so it keeps its own layer, font and hue.
         ModelGroup group = factory.createWordWithModels(settings, manager, this.word, !longer, fontName, settings.getHueValue(), this.index);
         list = this.receiver.letters.letters;
         position = this.index;
         list.set(position, group);
      }

   }
}
