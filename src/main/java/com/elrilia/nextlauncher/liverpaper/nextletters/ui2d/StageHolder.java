/*
 * Base type holding a Context and a libGDX Stage for subclasses to assign; getStage returns
 * whatever stage holds, which is null until a subclass sets it.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class StageHolder {
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 场景舞台
     */
    protected Stage stage;

    public Stage getStage() {
        return stage;
    }

}
