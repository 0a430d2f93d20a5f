/*
 * Does what the background task does, but for the selected letter group. It filters an internal
 * image with the value, turns the result into a texture and puts it on the group at the editor's
 * selected index. The value is also stored as that group's rotation. The filter is loaded once and
 * then reused.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.ImageFilter;

final class ItemTextureTask implements Runnable {
   final ModelEditLetters editor;
   private final float value;

   ItemTextureTask(ModelEditLetters editor, float value) {
      this.editor = editor;
      this.value = value;
   }

   @Override
   public final void run() {
      if(this.editor.letterFilter == null) {
         this.editor.letterFilter = new ImageFilter();
         this.editor.letterFilter.load(Gdx.files.internal("data/Z01.png"));
      }

      this.editor.letterFilter.draw(this.value);
      Texture texture = this.editor.letterFilter.toTexture();
      // selectedIndex must be a valid index into letterList, or get throws.
      ModelGroup group = (ModelGroup)this.editor.letterList.get(this.editor.selectedIndex);
      group.rotation = this.value;
      group.setTexture(texture);
   }
}
