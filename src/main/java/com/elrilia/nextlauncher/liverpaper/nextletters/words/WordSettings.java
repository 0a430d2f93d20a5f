/*
 * Declares access to the saved word settings and the helpers that turn them into 3D data. Hues,
 * font indexes, transforms and word texts travel as strings, and methods take the list index or
 * layer of a word to pick its entry. applyTextures and applyTransform take the value seen last
 * time and return the current one, so callers can skip unchanged settings. refreshWords and
 * reloadWords return new word lists built with a given WordFactory.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;

import java.util.ArrayList;

public interface WordSettings {

    public float getHue(
            int index,
            String hues);

    public String getHueValue();

    public int resolveIndex(
            int index,
            String fontIndexes);

    public ArrayList loadWordGroup();

    public String applyTransform(
            ArrayList list,
            String oldTransforms,
            WordSettings settings);

    public TextureAttribute createTextureAttribute(
            float hue);

    public ModelInstance createRectModel(
            TextureAttribute textureAttribute);

    public ArrayList refreshWords(
            ArrayList groups,
            String fontIndexes,
            String hues,
            AssetManager assetManager,
            WordSettings settings,
            WordFactory factory);

    public String applyTextures(
            ArrayList list,
            String oldHues);

    public boolean needsFallback(ArrayList words);

    public ArrayList reloadWords(
            ArrayList list,
            String fontIndexes,
            String oldSavedWords,
            WordFactory factory,
            WordSettings settings,
            AssetManager assetManager);

    /**
     * Maps a font index to the path prefix that letter model file names start with.
     */
    public String getModelPrefix(
            int index);

    public Matrix4 getTransform(
            int groupIndex,
            int index,
            String transforms);

    public ModelGroup createWord(
            String text,
            int index,
            float hue,
            int[] cells);

    public String getSelectedFontIndex();

    public String getTransformKey();

    public String getWordGroupKey();

    public String getSelectedFontName();
}
