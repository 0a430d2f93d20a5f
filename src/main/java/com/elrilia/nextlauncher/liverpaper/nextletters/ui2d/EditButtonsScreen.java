/*
 * Builds a libGDX stage with two image buttons near the top-right corner: one opens the word
 * editing activity, the other the model editing activity. The constructor loads four textures,
 * wraps them as up and down drawables, sizes both buttons from the word texture scaled by screen
 * density, and attaches the listeners that start the activities. act must be called each frame to
 * update and draw the stage. dispose frees the textures and the stage.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evrotia.livewallpaper.core.app.DensityUtils;

public final class EditButtonsScreen extends StageHolder {
   private Button wordEditButton;
   private Button modelEditButton;
   Texture wordNormalTexture;
   Texture wordPressedTexture;
   Texture modelNormalTexture;
   Texture modelPressedTexture;

   public EditButtonsScreen(Context context) {
      this.context = context;
      this.stage = new Stage();
      float width = Gdx.graphics.getWidth();
      float height = Gdx.graphics.getHeight();
      // Matches the viewport to the full screen in pixels and centres the camera, so the
      // coordinates below are screen pixels with the origin at the bottom-left.
      this.stage.getViewport().update((int) width, (int) height, true);
      // Button images are laid out for a 1.5 density screen
      float scale = this.context.getResources().getDisplayMetrics().density / 1.5F;
      Texture wordNormal = this.wordNormalTexture = new Texture(Gdx.files.internal("gui/set_word_edit_nor.png"));
      Texture wordPressed = this.wordPressedTexture = new Texture(Gdx.files.internal("gui/set_word_edit_clicked.png"));
      Texture modelNormal = this.modelNormalTexture = new Texture(Gdx.files.internal("gui/set_model_model_edit_nor.png"));
      Texture modelPressed = this.modelPressedTexture = new Texture(Gdx.files.internal("gui/set_model_model_edit_clicked.png"));
      SpriteDrawable wordNormalDrawable = new SpriteDrawable(new Sprite(wordNormal));
      SpriteDrawable wordPressedDrawable = new SpriteDrawable(new Sprite(wordPressed));
      SpriteDrawable modelNormalDrawable = new SpriteDrawable(new Sprite(modelNormal));
      SpriteDrawable modelPressedDrawable = new SpriteDrawable(new Sprite(modelPressed));
      this.wordEditButton = new Button(wordNormalDrawable, wordPressedDrawable);
      // At density 3.0 the scale is 2, so a texture 100 pixels wide gives a button 200 pixels
      // wide.
      float wordButtonWidth = wordNormal.getWidth() * scale;
      this.wordEditButton.setWidth(wordButtonWidth);
      float wordButtonHeight = wordNormal.getHeight() * scale;
      this.wordEditButton.setHeight(wordButtonHeight);
      // Puts the button's right edge 20dp in from the screen's right edge: the screen width minus
      // the margin and the button width.
      float wordButtonX = width - (DensityUtils.dpToPx(this.context, 20) + this.wordEditButton.getWidth());
      this.wordEditButton.setX(wordButtonX);
      // y is the button's bottom edge, so the button sits 120dp below the top of the screen; the
      // model button uses 200dp, which places it 80dp lower.
      float wordButtonY = height - DensityUtils.dpToPx(this.context, 120);
      this.wordEditButton.setY(wordButtonY);
      this.wordEditButton.addListener(new OpenWordEditListener(this));
      this.stage.addActor(this.wordEditButton);
      this.modelEditButton = new Button(modelNormalDrawable, modelPressedDrawable);
      float modelButtonWidth = wordNormal.getWidth() * scale;
      this.modelEditButton.setWidth(modelButtonWidth);
      float modelButtonHeight = wordNormal.getHeight() * scale;
      this.modelEditButton.setHeight(modelButtonHeight);
      float modelButtonX = width - (DensityUtils.dpToPx(this.context, 20) + this.modelEditButton.getWidth());
      this.modelEditButton.setX(modelButtonX);
      float modelButtonY = height - DensityUtils.dpToPx(this.context, 200);
      this.modelEditButton.setY(modelButtonY);
      this.modelEditButton.addListener(new OpenModelEditListener(this));
      this.stage.addActor(this.modelEditButton);
   }

   @Override
   public final Stage getStage() {
      return this.stage;
   }

   /**
    * One call per frame both advances actions by delta seconds and renders; nothing happens
    * without a stage.
    */
   public final void act(float delta) {
      if(this.stage != null) {
         this.stage.act(delta);
         this.stage.draw();
      }

   }

   /**
    * Textures are released before the stage itself; nothing is freed when the stage is null.
    */
   public final void dispose() {
      if(this.stage != null) {
         if(this.wordNormalTexture != null) {
            this.wordNormalTexture.dispose();
         }

         if(this.wordPressedTexture != null) {
            this.wordPressedTexture.dispose();
         }

         if(this.modelNormalTexture != null) {
            this.modelNormalTexture.dispose();
         }

         if(this.modelPressedTexture != null) {
            this.modelPressedTexture.dispose();
         }

         this.stage.dispose();
      }
   }
}
