/*
 * Declares the touch side of the words: telling a tap from a drag, selecting the word under a
 * screen point, resetting or styling every word, saving word settings, and reading the selected
 * font index.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.StepListener;

import java.util.ArrayList;

public interface WordSelector {

    public boolean isTap(Vector3 tapDownPos, Vector3 tapUpPos, long tapUpTime);

    public void selectWordAt(
            ArrayList list,
            Camera camera,
            int x,
            int y);

    public void releaseWords(
            ArrayList list);

    public void applyStyle(
            ArrayList list,
            StepListener listener);

    public void saveWords(
            ArrayList list);

    public String getSelectedFontIndex();
}
