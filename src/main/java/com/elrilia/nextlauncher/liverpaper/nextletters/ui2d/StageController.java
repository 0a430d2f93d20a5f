/*
 * Owns a libGDX Stage created in the constructor. updateStage advances its actors by the frame
 * delta and then draws them. disposeStage releases it. Both methods do nothing while stage is
 * null.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.Stage;

public final class StageController extends StageHolder {

    public StageController(Context context) {
        this.context = context;
        this.stage = new Stage();
    }

    @Override
    public final Stage getStage() {
        return stage;
    }

    public final void updateStage(float delta) {
        if (stage != null) {

            // Acting before drawing makes each frame show the state after this delta.
            stage.act(delta);
            stage.draw();
        }
    }

    public final void disposeStage() {
        if (stage != null) {
            stage.dispose();
        }
    }
}
