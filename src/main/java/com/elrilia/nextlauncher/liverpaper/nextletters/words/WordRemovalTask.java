/*
 * Removes one word from a shared list when run, and is posted to the render thread; a null or
 * empty list is left alone.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;

import java.util.ArrayList;

final class WordRemovalTask implements Runnable {
    final WordModelFactory factory;

    private final ArrayList words;
    private final int index;

    WordRemovalTask(WordModelFactory factory,
                    ArrayList oldWords, int index) {
        this.factory = factory;
        this.words = oldWords;
        this.index = index;
    }

    @Override
    public final void run() {
        if (words != null && words.size() != 0) {
            // 移除旧模型
            ModelGroup word = (ModelGroup) words.get(index);
            words.remove(word);
        }
    }
}
