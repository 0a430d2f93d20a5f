/*
 * Declares how words become ModelGroup objects holding one letter model per character. It covers
 * building one word or a list of words from WordSettings and an AssetManager, rebuilding only the
 * words of one layer, selecting the first word, and scheduling a word's removal. WordModelFactory
 * implements it, and WordSettingsStore takes it as a parameter when refreshing or reloading words.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import com.badlogic.gdx.assets.AssetManager;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.StepListener;

import java.util.ArrayList;

public interface WordFactory {

    public ModelGroup createWordWithModels(
            WordSettings settings,
            AssetManager assetManager,
            String text,
            boolean stateful,
            String fontIndexes,
            String hues,
            int index);

    public ArrayList createWordsFromList(
            WordSettings settings,
            AssetManager assetManager,
            ArrayList words,
            boolean stateful,
            String fontIndexes);

    public ArrayList createWords(
            WordSettings settings,
            AssetManager assetManager);

    public void scheduleRemoval(
            ArrayList list,
            int index);

    /**
     * factory is the object whose createWordWithModels builds each replacement word.
     */
    public ArrayList updateWords(
            ArrayList list,
            AssetManager assetManager,
            WordSettings settings,
            WordFactory factory,
            int index,
            String fontIndexes,
            String hues,
            StepListener listener);

    public void selectFirstWord(
            ArrayList list);
}
