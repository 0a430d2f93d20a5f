/*
 * Handles touches on the words and saves their state. isTap decides whether a gesture counts as a
 * tap, and selectWordAt picks the first word under the screen point and makes it the only selected
 * one. releaseWords and applyStyle act on every word. saveWords writes transforms and font indexes
 * to both PrefDefaults and PreferenceStore under the keys WordSettingsStore reads.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.words;

import android.util.Log;
import android.view.ViewConfiguration;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.StepListener;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.LetterJsonUtils;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 文字控制
 */
public final class WordTouchHandler implements WordSelector {
    /**
     * 判断事件是否是轻点事件
     */
    @Override
    public final boolean isTap(Vector3 tapDownPos, Vector3 tapUpPos, long tapUpTime) {
        // Elapsed time runs from tapUpTime to this call, not from touch down to touch up. A tap
        // needs both the larger axis distance below 15 and that time below the platform tap
        // timeout: down (100,200) and up (110,205) gives 10, which passes the distance test.
        long currentTime = System.currentTimeMillis();
        long time = currentTime - tapUpTime;
        float disX = Math.abs(tapUpPos.x - tapDownPos.x);
        float disY = Math.abs(tapUpPos.y - tapDownPos.y);
        float maxDis = disX > disY ? disX : disY;
        Log.i("test", "distance" + maxDis + "timelimit" + time);
        if (maxDis < 15 && time < ViewConfiguration.getTapTimeout()) {
            return true;
        }
        return false;
    }

    /**
     * 选择word
     */
    @Override
    public final void selectWordAt(ArrayList list, Camera camera, int x, int y) {
        // Only the first word whose pick hits is selected. When nothing is hit, or the list is
        // null or empty, hit stays false and every word keeps its current selection state.
        int hitIndex = 0;
        boolean hit = false;
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                ModelGroup word = (ModelGroup) list.get(j);
                // Words are tested in list order and testing stops at the first hit, so an earlier
                // word wins where words overlap and later words get no pickAndNotify call.
                hit = word.pickAndNotify(x, y, camera);
                if (hit) {
                    hitIndex = j;
                    break;
                }
            }
        }
        if (hit) { // 点中
            // hit can only be true when the list was non-empty, so list is not null here.
            for (int i = 0; i < list.size(); i++) {
                ModelGroup word = (ModelGroup) list.get(i);
                if (i == hitIndex) {
                    word.setSelected(true);
                } else {
                    word.setSelected(false);
                }
            }
        }
    }

    /**
     * 释放字模
     */
    @Override
    public final void releaseWords(ArrayList list) {
        if (list == null || list.size() == 0) {
            // Noop
            return;
        }

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ModelGroup word = (ModelGroup) iterator.next();
            // resetModels is called on every word; the list itself keeps its entries.
            word.resetModels();
        }
    }

    /**
     * 应用样式
     */
    @Override
    public final void applyStyle(ArrayList words, StepListener listener) {
        if (words == null || words.size() == 0) {
            // Noop
            return;
        }

        for (Iterator iterator = words.iterator(); iterator.hasNext();) {
            ModelGroup word = (ModelGroup) iterator.next();
            word.addListener(listener);
        }
    }

    /**
     * 保存word
     */
    @Override
    public final void saveWords(ArrayList list) {
        // 保存旋转
        String transforms = LetterJsonUtils.transformsToJson(list);
        // Each value goes to PrefDefaults, which WordSettingsStore reads, and to PreferenceStore
        // under the same key.
        PrefDefaults.getInstance();
        PrefDefaults.put("words_transform_key", transforms);
        PreferenceStore.getInstance();
        PreferenceStore.putString("words_transform_key", transforms);

        // 保存字体
        String fontIndexes = LetterJsonUtils.fontIndexToJson(list);
        PrefDefaults.getInstance();
        PrefDefaults.put("words_selected_font_index", fontIndexes);
        PreferenceStore.getInstance();
        PreferenceStore.putString("words_selected_font_index", fontIndexes);
    }

    /**
     * 获取字体索引
     */
    @Override
    public final String getSelectedFontIndex() {
        // Same lookup as WordSettingsStore.getSelectedFontIndex.
        PrefDefaults.getInstance();
        Object obj = PrefDefaults.get("words_selected_font_index");
        if (obj != null) {
            return (String) obj;
        }
        return null;
    }
}
