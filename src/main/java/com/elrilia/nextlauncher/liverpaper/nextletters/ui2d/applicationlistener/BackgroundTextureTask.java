/*
 * Rebuilds the background texture for a filter value and puts it into the diffuse slot of the
 * editor's background model. The image filter is created and loaded from an internal asset on the
 * first run only, then reused; every run redraws it with the value and makes a new texture. It
 * creates a GL texture, so it has to run on the thread that owns the GL context.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.ImageFilter;

final class BackgroundTextureTask implements Runnable {
   final ModelEditLetters editor;
   private final float value;

   BackgroundTextureTask(ModelEditLetters editor, float value) {
      this.editor = editor;
      this.value = value;
   }

   @Override
   public final void run() {
      if(this.editor.backgroundFilter == null) {
         this.editor.backgroundFilter = new ImageFilter();
         this.editor.backgroundFilter.load(Gdx.files.internal("data/BJ32.png"));
      }

      this.editor.backgroundFilter.draw(this.value);
      Texture texture = this.editor.backgroundFilter.toTexture();
      // Repeat wrapping lets the texture tile where texture coordinates go past the 0 to 1 range.
      texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
      // The first material must carry a diffuse TextureAttribute; otherwise get returns null and
      // the next line throws.
      TextureAttribute attribute = (TextureAttribute)this.editor.backgroundModelInstance.materials.get(0).get(TextureAttribute.Diffuse);
      attribute.textureDescription.texture = texture;
   }
}
