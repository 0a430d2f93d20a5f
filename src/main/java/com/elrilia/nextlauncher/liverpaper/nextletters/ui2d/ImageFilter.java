/*
 * Recolours a PNG image by hue and turns the result into a libGDX texture. load reads and decodes
 * the file once, keeping an unfiltered copy and a same-sized ARGB_8888 target with a canvas over
 * it. draw repaints the copy into the target through a hue colour matrix. toTexture encodes the
 * target as PNG and uploads it. draw and toTexture use fields set by load, so load must run first.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;

public final class ImageFilter {
   private ColorMatrix colorMatrix;
   byte[] sourceBytes;
   private Paint paint;
   private Canvas canvas;
   private int bitmapHeight;
   private int bitmapWidth;
   private Bitmap filteredBitmap;
   Bitmap decodedBitmap;
   private Bitmap copyBitmap;
   /**
    * Once set, later load calls do nothing, even with another file.
    */
   private boolean loaded = false;
   private boolean bytesRead = false;

   // Encodes the filtered bitmap as PNG and loads it into a GDX texture
   public final Texture toTexture() {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      this.filteredBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      byte[] pngBytes = stream.toByteArray();
      Pixmap pixmap = new Pixmap(pngBytes, 0, pngBytes.length);
      // The texture keeps its own copy of the pixels, so the pixmap is disposed at once; the
      // caller owns the texture and must dispose it.
      Texture texture = new Texture(pixmap);
      pixmap.dispose();
      return texture;
   }

   public final void draw(float hue) {
      if(this.colorMatrix == null) {
         this.colorMatrix = new ColorMatrix();
      }

      // Resetting to identity keeps hues from piling up across calls.
      this.colorMatrix.reset();
      HueMatrix.applyHue(this.colorMatrix, hue);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix.getArray());
      this.paint.setColorFilter(filter);
      // Drawing blends with the existing pixels, so without this clear, translucent areas would
      // keep the previous hue.
      this.filteredBitmap.eraseColor(Color.TRANSPARENT);
      this.canvas.drawBitmap(this.copyBitmap, 0.0F, 0.0F, this.paint);
   }

   public final void load(FileHandle file) {
      if(!this.loaded) {
         if(!this.bytesRead) {
            this.sourceBytes = file.readBytes();
            this.bytesRead = true;
         }

         this.decodedBitmap = BitmapFactory.decodeByteArray(this.sourceBytes, 0, this.sourceBytes.length);
         this.copyBitmap = Bitmap.createBitmap(this.decodedBitmap);
         this.bitmapHeight = this.copyBitmap.getHeight();
         this.bitmapWidth = this.copyBitmap.getWidth();
         this.filteredBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight,
               Bitmap.Config.ARGB_8888);
         this.canvas = new Canvas(this.filteredBitmap);
         this.paint = new Paint();
         this.paint.setAntiAlias(true);
         this.loaded = true;
      }
   }
}
