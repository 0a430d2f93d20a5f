/*
 * Runs when a broadcast asks to add a word. It builds one model group for the word through the
 * owner's word factory and appends it to the owner's letter list, creating the list if it is still
 * null. It then logs the list's new size under the "sync" tag.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;

import java.util.ArrayList;

final class AddWordTask implements Runnable {
   final WordEditSettingReceiver receiver;
   private final String word;

   AddWordTask(WordEditSettingReceiver receiver, String word) {
      this.receiver = receiver;
      this.word = word;
   }

   @Override
   public final void run() {
      ArrayList words = new ArrayList();
      words.add(this.word);
      // The current group count is passed to the factory as the new word's position, so with three
      // existing groups the word is built at 3. It is zero while the owner has no list.
      int count = 0;
      if(this.receiver.owner.letters != null) {
         count = this.receiver.owner.letters.size();
      }

      WordFactory factory = this.receiver.owner.letterBuilder;
      AssetManager manager = this.receiver.owner.assetManager;
      ModelGroup group = factory.createWordWithModels(this.receiver.owner.wordLoader, manager, this.word, false, null, null, count);
      // A null group leaves the list as it was, and the size is still logged.
      if(group != null) {
         if(this.receiver.owner.letters == null) {
            this.receiver.owner.letters = new ArrayList();
         }

         this.receiver.owner.letters.add(group);
      }

      StringBuilder message = new StringBuilder(" 添加后的数据是:\t");
      if(this.receiver.owner.letters != null) {
         count = this.receiver.owner.letters.size();
      } else {
         count = 0;
      }

      Gdx.app.log("sync", message.append(count).toString());
   }
}
