/*
 * Builds the 3D letter models for words. Each public builder makes a ModelGroup through
 * WordSettings.createWord, sets its position to its center and its count to the resolved font
 * index, then calls buildLetters. buildLetters loads one model per character through
 * loadLetterModel and wraps it in a PickableModelInstance with a hue texture, anchor, bounds and,
 * when stateful, a saved transform. Letter models are kept in the AssetManager, so repeated
 * characters reuse the loaded Model. updateWords swaps in rebuilt words for one layer, and
 * scheduleRemoval defers deleting a word to the render thread.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import android.text.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PickableModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.StepListener;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.LetterJsonUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建字模
 */
public final class WordModelFactory implements WordFactory {
    /**
     * 创建模型
     */
    private static Model loadLetterModel(
            char c,
            AssetManager assetManager,
            WordSettings settings,
            int index,
            String fontIndexes) {
        // The prefix depends on the font index resolved for the word's layer; with
        // WordSettingsStore an empty fontIndexes resolves to 1, which selects case 1 in
        // getModelPrefix.
        String path = settings.getModelPrefix(settings.resolveIndex(index, fontIndexes));

        StringBuffer sb = new StringBuffer();
        sb.append(path);

        // 编码
        sb.append(c);

        // The name is prefix + character + .g3db with every '-' turned into '_', so 'a' with
        // prefix data/single/KSR_ gives data/single/KSR_a.g3db.
        String fileName = sb.toString();
        fileName += ".g3db";
        fileName = fileName.replace('-', '_');

        // The character after the first '_' is the letter itself when the prefix has no earlier
        // '_'. For a character that is neither uppercase nor a digit, every '_' becomes '-', so
        // 'a' loads data/single/KSR-a.g3db, while 'A' keeps data/single/KSR_A.g3db and '7' keeps
        // data/single/KSR_7.g3db.
        int lowerIndex = fileName.indexOf("_");
        String low = fileName.substring(lowerIndex + 1, lowerIndex + 2);
        char ch = low.charAt(0);
        String cs = Character.valueOf(ch).toString();
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(cs);
        if (!Character.isUpperCase(c) && !matcher.matches()) {
            fileName = fileName.replace("_", "-");
        }
        Gdx.app.log("letters.error", "加载的文件是" + fileName);
        Model model = null;
        try {
            // AssetManager.get throws when the model is not loaded. The model is then loaded into
            // the asset manager at once, so every letter shares the one copy it owns and disposes.
            model = assetManager.get(fileName, Model.class);
        } catch (Exception e) {
            // finishLoadingAsset blocks until this one model is loaded, so the letter is built
            // within the same call.
            assetManager.load(fileName, Model.class);
            model = assetManager.finishLoadingAsset(fileName);
        }

        return model;
    }

    /**
     * 为一个word创建字模
     */
    private static void buildLetters(
            ModelGroup word,
            WordSettings settings,
            String transform,
            boolean stateful,
            AssetManager assetManager,
            String fontIndexes) {
        // createWord stores the word's hue in rotation, so this reads back the hue chosen when the
        // word was made or last set by applyTextures.
        float hue = word.rotation;
        String text = word.getText();
        int layerNumber = word.getLayer();

        // One texture attribute is made per word and set on every letter's first material, so all
        // letters of the word share it; applyTextures relies on that sharing.
        TextureAttribute textureAttribute = settings.createTextureAttribute(hue);

        // 创建所有编码模型
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int j = 0; j < length; j++) {
            char c = chars[j];
            // Only newline and space are skipped; j still advances, so countChar below gets the
            // letter's position in the full text, blanks included.
            if (c == '\n' || c == ' ') {
                // Empty character. skip letter generation.
                continue;
            }

            // The word's layer is passed as the index, so the font chosen for that layer decides
            // which model file is used.
            Model model = loadLetterModel(c, assetManager, settings, layerNumber, fontIndexes);
            if (model != null) {
                ModelInstance instance = new ModelInstance(model);
                PickableModelInstance letter = new PickableModelInstance(instance, c + "");
                letter.targetValue = c;
                // If the instance has no material or setting it fails, the error is printed and
                // the letter is still added without the new texture.
                try {
                    Material material = instance.materials.get(0);
                    material.set(textureAttribute);
                    if (c == 'd' || c == 'q') {
                        // Disable face culling
                        material.set(new IntAttribute(IntAttribute.CullFace, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                letter.targetCount = word.countChar(j, letter.targetValue) + 1; // index
                // started with 1
                BoundingBox box = new BoundingBox();
                // If the bounding box cannot be computed, no anchor is set and setBounds still
                // receives the box as it stands.
                try {
                    instance.calculateBoundingBox(box);
                    Vector3 anchor = box.getCenter(new Vector3());
                    letter.setAnchor(anchor); // Anchor for definition of center
                } catch (Exception e) {
                }

                // computeIndex runs before selectedIndex is read below, so any value it assigns is
                // the one used to look up the saved transform.
                letter.computeIndex(word.cells);
                letter.setBounds(box); // Set click rectangle

                letter.pivot = letter.offsetFor(word.position);

                int layer = word.getLayer();
                int selectedIndex = letter.selectedIndex;

                // Without stateful, parentTransform is left as PickableModelInstance sets it, so
                // saved rotations are not applied; the lookup is keyed by the word's layer and the
                // letter's selectedIndex.
                if (stateful) {
                    letter.parentTransform = settings.getTransform(layer, selectedIndex, transform);
                }

                word.addModel(letter);
            }
        } // ------编码创建结束 #end
    }

    /**
     * 创建一个字模
     */
    @Override
    public final ModelGroup createWordWithModels(WordSettings settings,
                                          AssetManager assetManager,
                                          String text,
                                          boolean stateful,
                                          String fontIndexes,
                                          String hues,
                                          int index) {
        // Null or empty text yields null and no word is built.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // 获取被记载在内存中的状态
        String transform = settings.getTransformKey();

        // 获取当前字,所应用的hsv（色相）
        float hue = settings.getHue(index, hues);

        // 获取当前应用的Model索引
        int selectedIndex = settings.resolveIndex(index, fontIndexes);

        // 获取Unicode码
        int[] codePoints = LetterJsonUtils.toCodePoints(text);

        // createWord stores the code points as cells and the hue as rotation; with
        // WordSettingsStore the hue is -1 when hues has no entry for index. position is then set
        // before buildLetters, because each letter's pivot is computed from it.
        ModelGroup word = settings.createWord(text, index, hue, codePoints);

        // 设置中心锚点
        word.position = word.getCenter();

        // 为一个word构建字母
        buildLetters(word, settings, transform, stateful, assetManager, fontIndexes);

        // The resolved font index is kept as the word's count; refreshWords compares it with the
        // index resolved from new font settings to decide whether to rebuild.
        word.setCount(selectedIndex);

        return word;
    }

    /**
     * 创建一个或多个字模
     */
    @Override
    public final ArrayList createWords(WordSettings settings, AssetManager assetManager) {
        // 加载字符
        ArrayList texts = settings.loadWordGroup();

        // A null or empty word group returns null, not an empty list.
        if (texts == null || texts.size() == 0) {
            return null;
        }

        // 词组数量
        int wordCount = texts.size();
        // 每个words的颜色
        String hues = settings.getHueValue();

        // Transforms and font indexes come from the saved keys. Word i gets layer i and the hue
        // and font for index i, and is always built stateful, so saved transforms are applied.
        String transform = settings.getTransformKey();
        // 每个word的字体索引
        String fontIndexes = settings.getSelectedFontName();

        ModelGroup word = null;
        ArrayList words = null;

        for (int i = 0; i < wordCount; i++) {
            String text = (String) texts.get(i);

            // 获取色相
            float hue = settings.getHue(i, hues);
            // 获取当前应用的Model索引
            int selectedIndex = settings.resolveIndex(i, fontIndexes);

            word = settings.createWord(text, i, hue, LetterJsonUtils.toCodePoints(text));
            word.setCount(selectedIndex);
            word.position = word.getCenter();
            if (words == null) {
                words = new ArrayList();
            }
            words.add(word);

            buildLetters(word, settings, transform, true, assetManager, fontIndexes);
        }
        return words;
    }

    /**
     * 创建word
     */
    @Override
    public final ArrayList createWordsFromList(
            WordSettings settings,
            AssetManager assetManager,
            ArrayList texts,
            boolean stateful,
            String fontIndexes) {
        // texts must not be null; an empty list returns null because words is only created inside
        // the loop. Unlike createWords, fonts come from the fontIndexes argument and stateful is
        // the caller's choice.
        int wordCount = texts.size();
        // 每个words的颜色HSV
        String hues = settings.getHueValue();

        String transform = settings.getTransformKey();

        ModelGroup word = null;
        ArrayList words = null;

        for (int i = 0; i < wordCount; i++) {
            String text = (String) texts.get(i);

            float hue = settings.getHue(i, hues);

            word = settings.createWord(text, i, hue, LetterJsonUtils.toCodePoints(text));

            // 获取当前应用的Model索引
            int selectedIndex = settings.resolveIndex(i, fontIndexes);

            // 设置中心锚点
            word.position = word.getCenter();

            // 记录Model索引
            word.setCount(selectedIndex);

            if (words == null) {
                words = new ArrayList();
            }
            words.add(word);

            // 为一个word构建字母
            buildLetters(word, settings, transform, stateful, assetManager, fontIndexes);
        }

        return words;
    }

    /**
     * 更新word
     */
    @Override
    public final ArrayList updateWords(ArrayList list, AssetManager assetManager,
            WordSettings settings,
            WordFactory factory,
            int index, String fontIndexes, String hues, StepListener listener) {
        // A null or empty list is returned unchanged. Only words whose layer equals index are
        // rebuilt, using fontIndexes as the font JSON and hues as the hue JSON. Only the rebuilt
        // words get the listener. The input list itself is not modified.
        if (list == null || list.size() == 0) {
            return list;
        }

        int length = list.size();
        ArrayList newList = null;
        // length is above zero here, so newList is never null in the loop.
        if (length > 0) {
            newList = new ArrayList();
        }

        for (int i = 0; i < length; i++) {
            // The null placeholder keeps slot i matching list position i until set fills it.
            newList.add(null);
            ModelGroup word = (ModelGroup) list.get(i);
            String text = word.getText();
            int layer = word.getLayer();

            // Example: layers 0, 1, 2 with index 1 rebuild only the middle word; words 0 and 2 are
            // the same objects as in list.
            if (layer == index) {
                // 需要重新创建模型
                ModelGroup rebuilt = factory.createWordWithModels(
                        settings,
                        assetManager,
                        text,
                        true,
                        fontIndexes,
                        hues,
                        layer);
                rebuilt.addListener(listener);
                newList.set(i, rebuilt);
            } else {
                // 复用
                newList.set(i, word);
            }
        }
        return newList;
    }

    /**
     * 选中第一个字
     */
    @Override
    public final void selectFirstWord(ArrayList list) {
        if (list == null || list.size() == 0) {
            // Noop
            return;
        }

        int size = list.size();
        // Word 0 becomes selected and every other word is deselected, whatever their earlier
        // state.
        for (int i = 0; i < size; i++) {
            ModelGroup word = (ModelGroup) list.get(i);
            if (i == 0) {
                word.setSelected(true);
            } else {
                word.setSelected(false);
            }
        }
    }

    /**
     * 在渲染线程中移除
     */
    @Override
    public final void scheduleRemoval(ArrayList oldWords, int index) {
        // The task holds the list itself, not a copy, and runs on the render thread through
        // Gdx.app.postRunnable, so the word leaves the list some time after this call returns.
        WordRemovalTask removalTask = new WordRemovalTask(this, oldWords, index);
        Gdx.app.postRunnable(removalTask);
    }  
}
