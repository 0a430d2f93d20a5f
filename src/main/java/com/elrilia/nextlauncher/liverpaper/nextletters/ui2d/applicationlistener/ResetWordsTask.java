/*
 * Empties every word group, then rebuilds the defaults through loadLetters. The owner's letters
 * must be non-null here, or clear throws.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

final class ResetWordsTask implements Runnable {
   final WordEditSettingReceiver receiver;

   ResetWordsTask(WordEditSettingReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      this.receiver.owner.letters.clear();
      this.receiver.owner.loadLetters(this.receiver.owner.assetManager);
   }
}
