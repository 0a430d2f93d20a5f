/*
 * Reads word settings from PrefDefaults and turns them into what the 3D scene needs, with
 * LetterJsonUtils parsing the stored JSON strings. The keys words_transform_key, hue_value_key,
 * word_group_key and words_selected_font_index hold transforms, hues, word texts and font indexes,
 * and WordTouchHandler.saveWords writes the first and last. Texture and transform methods change
 * existing letters in place. refreshWords and reloadWords build a new list, reuse unchanged
 * ModelGroup objects and clear the old list. An empty font setting resolves to index 1 and a
 * missing hue to -1.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PickableModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.BitmapHelper;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.LetterJsonUtils;
import com.evrotia.livewallpaper.prefs.PrefDefaults;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从保存文件中获取3d所需数据
 */
public final class WordSettingsStore implements WordSettings {
    /**
     * 获取样式索引
     */
    @Override
    public final int resolveIndex(int index, String fontIndexes) {
        // Null or empty fontIndexes gives 1, not 0, so getModelPrefix picks its case 1 prefix
        // rather than the one for 0.
        int i = 1;
        if (!TextUtils.isEmpty(fontIndexes))
            i = LetterJsonUtils.getFontIndexByGroup(index, fontIndexes);
        return i;
    }

    /**
     * 获取平面
     */
    @Override
    public final ModelInstance createRectModel(final TextureAttribute textureAttribute) {
        // The corners run top-left, top-right, bottom-right, bottom-left of a 250 by 310 rectangle
        // centered on the z axis at z = -85, facing +z.
        Vector3 v01 = new Vector3( -125, 155, -85);
        Vector3 v02 = new Vector3( 125, 155, -85);
        Vector3 v03 = new Vector3( 125, -155, -85);
        Vector3 v04 = new Vector3( -125, -155, -85);

        Material material = new Material();
        // Disable face culling
        material.set(new IntAttribute(IntAttribute.CullFace, 0));
        material.set(textureAttribute);

        // A new Model is built on every call and is reachable only through the returned instance's
        // model field, so disposing it falls to whoever holds the instance.
        Model model = new ModelBuilder().createRect(
                v01.x, v01.y, v01.z,
                v02.x, v02.y, v02.z,
                v03.x, v03.y, v03.z,
                v04.x, v04.y, v04.z,
                0, 0, 1,
                material,
                Usage.TextureCoordinates | Usage.Normal | Usage.Position);
        return new ModelInstance(model);
    }

    /**
     * 获取当前应用的纹理
     */
    @Override
    public final TextureAttribute createTextureAttribute(float hue) {
        Texture texture;
        // -1 is the value getHue returns when no hue is saved; the image is then loaded as is,
        // otherwise it is hue-shifted through BitmapHelper. Each call creates a new Texture.
        if (hue == -1) {
            texture = new Texture(Gdx.files.internal("data/Z01.png"));
        } else {
            Bitmap bitmap = BitmapHelper.loadBitmap(Gdx.files.internal("data/Z01.png"));
            texture = BitmapHelper.createHueTexture(hue, bitmap);
        }

        return TextureAttribute.createDiffuse(texture);
    }

    /**
     * 获取字模旋转参数
     */
    @Override
    public final Matrix4 getTransform(
            int groupIndex,
            int index,
            String transforms) {
        // 获取变换参数
        String transform = null;
        // Empty transforms fall back to the saved words_transform_key value; groupIndex picks the
        // word and index the letter within it.
        if (TextUtils.isEmpty(transforms)) {
            PrefDefaults.getInstance();
            transform = (String) PrefDefaults.get("words_transform_key");
        } else {
            transform = transforms;
        }
        return LetterJsonUtils.getTransformByIndex(groupIndex, index, transform);
    }

    /**
     * 创建
     */
    @Override
    public final ModelGroup createWord(String text, int index, float hue, int[] cells) {
        // The hue goes into rotation, where buildLetters reads it and applyTextures updates it;
        // cells holds the text's code points.
        ModelGroup word = new ModelGroup();
        word.setText(text);
        word.setLayer(index);
        word.cells = cells;
        word.rotation = hue;
        return word;
    }

    /**
     * 获取模型路径
     */
    @Override
    public final String getModelPrefix(int index) {
        String result = "data/single/KSR_";
        // Index 0 and every value outside 1 to 3 give the same KSR_ prefix, so 0 and 7 both give
        // data/single/KSR_.
        switch (index) {
            case 0:
                result = "data/single/KSR_";
                break;
            case 1:
                result = "data/single/SHOOVN_";
                break;
            case 2:
                result = "data/single/WRYH_";
                break;
            case 3:
                result = "data/single/JOKERMAN_";
                break;
            default:
                result = "data/single/KSR_";
                break;
        }

        return result;
    }

    /**
     * 同步应用纹理
     */
    @Override
    public final String applyTextures(ArrayList list, String oldHues) {
        // An empty list returns null without reading preferences. Otherwise the current hue string
        // is returned, and the caller passes it back as oldHues next time so unchanged hues are
        // skipped.
        if (list == null || list.size() == 0) {
            // Noop
            return null;
        }

        // Textures are rebuilt only when the saved hue string differs from oldHues.
        String hues = getHueValue();
        if (hues == null || !hues.equals(oldHues)) {
            // 开始应用
            int length = list.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    ModelGroup word = (ModelGroup) list.get(i);

                    if (word == null)
                        continue;

                    // The hue is looked up by list position i, so the list order must match the
                    // group indexes saved in the hue JSON.
                    float hue = LetterJsonUtils.getHueByGroup(i, hues);

                    // One new texture is made per word and put into each letter's diffuse
                    // attribute.
                    Bitmap bitmap = BitmapHelper.loadBitmap(Gdx.files.internal("data/Z01.png"));
                    Bitmap rotateHueBitmap = BitmapHelper.rotateHue(bitmap, hue);
                    Texture newTexture = BitmapHelper.bitmapToTexture(rotateHueBitmap);

                    ArrayList letters = word.getModels();
                    for (Iterator it = letters.iterator(); it.hasNext();) {
                        PickableModelInstance letter = (PickableModelInstance) it.next();

                        TextureAttribute attribute = (TextureAttribute) (letter.getInstance()
                                .materials.get(0).get(TextureAttribute.Diffuse));
                        Texture oriTexture = attribute.textureDescription.texture;
                        attribute.textureDescription.texture = newTexture;
                        // Letters of one word share the attribute, so later letters already hold
                        // the new texture.
                        if (oriTexture != newTexture) {
                            // For letters made by buildLetters, only the first letter sees the old
                            // texture, so it is disposed once per word.
                            oriTexture.dispose();
                        }
                    }

                    // rotation is updated so later reads see the hue now shown.
                    word.rotation = hue;
                }
            }
        }

        return hues;
    }

    /**
     * 应用旋转
     */
    @Override
    public final String applyTransform(
            ArrayList list,
            String oldTransforms,
            WordSettings settings) {
        // An empty list returns null. Otherwise the saved transform key is returned, and every
        // letter's parentTransform is recomputed when that key is empty or differs from
        // oldTransforms.
        if (list == null || list.size() == 0) {
            // Noop
            return null;
        }

        String transform = this.getTransformKey();
        // An empty key also forces the update, so letters are reset even when the stored key and
        // oldTransforms are both empty.
        if (TextUtils.isEmpty(transform) || !transform.equals(oldTransforms)) {
            // 开始应用
            if (list != null && list.size() > 0) {
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    ModelGroup word = (ModelGroup) list.get(i);
                    if (word != null) {
                        ArrayList letters = word.getModels();
                        for (Iterator iterator = letters.iterator(); iterator.hasNext();) {
                            PickableModelInstance letter = (PickableModelInstance) iterator.next();
                            // The transform comes from the settings argument, keyed by list
                            // position i and the letter's selectedIndex.
                            Matrix4 transformMatrix = settings.getTransform(i, letter.selectedIndex, transform);
                            letter.parentTransform = transformMatrix;
                        }
                    }
                }
            }
        }

        return transform;
    }

    /**
     * 获取色相
     */
    @Override
    public final float getHue(int layer, String hues) {
        // hues is a JSON array such as [{"groupIndex":1,"hue":30}]; the first entry whose
        // groupIndex equals layer wins, so layer 1 gives 30.0 and layer 0 gives -1.
        if (hues == null || TextUtils.isEmpty(hues)) {
            return -1;
        }

        JSONArray array = null;
        // Unparsable text leaves array null and yields -1.
        try {
            array = new JSONArray(hues);
        } catch (Exception e) {
        }

        if (array == null || array.length() == 0) {
            return -1;
        }

        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                int groupIndex = json.getInt("groupIndex");
                if (groupIndex == layer) {
                    return (float) json.getDouble("hue");
                }
            } catch (Exception e) {
                // An entry that lacks groupIndex or hue ends the search with -1, even if a later
                // entry would match.
                return -1;
            }
        }

        return -1;
    }

    /**
     * 获取纹理参数
     */
    @Override
    public final String getHueValue() {
        String hue = null;
        PrefDefaults.getInstance();
        // Returns null when no hue has been saved.
        if (PrefDefaults.get("hue_value_key") != null) {
            hue = (String) PrefDefaults.get("hue_value_key");
        }
        return hue;
    }

    /**
     * 加载word字符
     */
    @Override
    public final ArrayList loadWordGroup() {
        PrefDefaults.getInstance();
        // The result may be null, which reloadWords treats as having no words.
        String key = (String) PrefDefaults.get("word_group_key");
        return LetterJsonUtils.parseWordList(key);
    }

    /**
     * 刷新字模
     */
    @Override
    public final ArrayList refreshWords(
            ArrayList oldWords,
            String fontIndexes,
            String hues,
            AssetManager assetManager,
            WordSettings settings,
            WordFactory factory) {
        // A null or empty list is returned as the same object. Otherwise a new list of the same
        // size is built. A word is rebuilt only when its stored count (its font index) differs
        // from the index resolved from fontIndexes; other words are reused. Null entries stay
        // null.
        if (oldWords == null || oldWords.size() == 0) {
            return oldWords;
        }

        int length = oldWords.size();
        ArrayList list = null;
        if (length > 0) {
            list = new ArrayList();
        }

        for (int i = 0; i < length; i++) {
            list.add(null);
            ModelGroup word = (ModelGroup) oldWords.get(i);
            if (word == null)
                continue;

            String text = word.getText();

            // Example: a word built with index 1 whose entry now resolves to 2 is rebuilt through
            // the factory; one still at 1 is reused.
            int oldIndex = word.getCount();
            int newIndex = resolveIndex(i, fontIndexes);
            if (oldIndex != newIndex) {
                // 重新创建模型（因为字体变化了）
                ModelGroup rebuilt = factory.createWordWithModels(
                        settings,
                        assetManager,
                        text,
                        true,
                        fontIndexes,
                        hues,
                        i);
                list.set(i, rebuilt);
            } else {
                // 复用（因为字体未变化,复用）
                list.set(i, word);
            }
        }

        // 清除旧数据
        oldWords.clear();

        // By now the caller's old list has been emptied, so reused words live only in the returned
        // list.
        return list;
    }

    /**
     * 重新加载字模
     */
    @Override
    public final ArrayList reloadWords(
            ArrayList oldCurrentWords,
            String fontIndexes,
            String oldSavedWords,
            WordFactory wordFactory,
            WordSettings settings,
            AssetManager assetManager) {
        // 要创建的模型
        ArrayList newWords = new ArrayList();

        // 老的字母
        ArrayList oldWords = LetterJsonUtils.parseWordList(oldSavedWords);

        // 加载新的单词文字
        ArrayList newWordsTxt = settings.loadWordGroup();
        // Saved texts from oldSavedWords are compared with the current word group position by
        // position. New positions and changed texts are rebuilt, unchanged texts reuse the word at
        // the same position in oldCurrentWords, and positions past the new group's size are
        // dropped.
        String hues = settings.getHueValue();

        // 进行判断是否有词组(有旧的数据，无新的数据)
        if (newWordsTxt == null) {
            // With no word group saved, the current words are cleared and an empty list is
            // returned.
            if (oldCurrentWords != null) {
                oldCurrentWords.clear();
            }
            return newWords;
        }

        int oldWordsSize = (oldWords != null ? oldWords.size() : 0);
        int newWordsSize = newWordsTxt.size();

        // 首次加载或者重置时当前模型为空
        if (oldWords == null || oldWordsSize == 0) {
            // With no old texts, everything is built fresh by createWords, which returns null for
            // an empty group; oldCurrentWords is not cleared on this path.
            return wordFactory.createWords(settings, assetManager);
        }

        // 现在填充一些空的数据
        if (newWordsSize != 0) {
            // 先撑起容器
            for (int i = 0; i < newWordsSize; i++) {
                // Null placeholders let set fill slots by position.
                newWords.add(null);
            }
        }

        // 创建词组
        for (int i = 0; i < newWordsSize; i++) {
            String oldWord = null;
            boolean isOldWordNull = false;
            // get throws when the new group is longer than the old texts, which marks position i
            // as new.
            try {
                oldWord = (String) oldWords.get(i);
            } catch (Exception e) {
                isOldWordNull = true;
            }

            String newWord = (String) newWordsTxt.get(i);
            // A new position is built without saved transforms, with no font setting, so index 1,
            // and with no hue, so -1.
            if (isOldWordNull) {
                // 旧数据中没有此层，直接创建新模型
                ModelGroup word = wordFactory.createWordWithModels(
                        settings,
                        assetManager,
                        newWord,
                        false,
                        null,
                        null,
                        i);
                newWords.set(i, word);
                continue;
            }

            // 判断是否一致
            if (!newWord.equals(oldWord)) {
                // A longer text is built without saved transforms and a same-length or shorter one
                // with them: old cat with new cats gives stateful false, new ca gives true. When
                // texts match and oldCurrentWords is null, the slot stays null.
                boolean isFirstLoadWord = newWord.length() > oldWord.length();
                // 新的和旧的不一致，那么重新创建模型
                ModelGroup word = wordFactory.createWordWithModels(
                        settings,
                        assetManager,
                        newWord,
                        !isFirstLoadWord,
                        fontIndexes,
                        hues,
                        i);
                newWords.set(i, word);
            } else if (oldCurrentWords != null) {
                // 复用
                newWords.set(i,
                        (ModelGroup) oldCurrentWords.get(i));
            }
        }

        // The old list is emptied, so reused words live only in the returned list.
        if (oldCurrentWords != null) {
            oldCurrentWords.clear();
        }
        return newWords;
    }

    @Override
    public final boolean needsFallback(ArrayList list) {
        boolean fallback = false;
        // Fallback holds for platform API level 11 or below, or for a null or empty list.
        if (Build.VERSION.SDK_INT <= 11) {
            fallback = true;
        }
        if (list == null || list.size() == 0) {
            fallback = true;
        }
        return fallback;
    }

    /**
     * 获取正在使用的字体索引
     */
    @Override
    public final String getSelectedFontIndex() {
        PrefDefaults.getInstance();
        // Reads the same key as getSelectedFontName, so both return the same string or null.
        Object obj = PrefDefaults.get("words_selected_font_index");
        if (obj != null) {
            return (String) obj;
        }
        return null;
    }

    /**
     * 获取旋转参数
     */
    @Override
    public final String getTransformKey() {
        PrefDefaults.getInstance();
        // WordTouchHandler.saveWords writes this key.
        return (String) PrefDefaults.get("words_transform_key");
    }

    /**
     * 获取正在使用的WordGroup
     */
    @Override
    public final String getWordGroupKey() {
        PrefDefaults.getInstance();
        // Returns the raw JSON string that loadWordGroup parses.
        return (String) PrefDefaults.get("word_group_key");
    }

    /**
     * 获取正在使用的字体
     */
    @Override
    public final String getSelectedFontName() {
        PrefDefaults.getInstance();
        Object obj = PrefDefaults.get("words_selected_font_index");
        if (obj != null) {
            return (String) obj;
        }
        return null;
    }
}
