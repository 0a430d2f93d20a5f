/*
 * Bitmap helpers that link Android graphics with libGDX. They rotate a bitmap's hue through a
 * color-matrix filter, decode a file handle into a bitmap, and turn a bitmap into a Texture by way
 * of PNG bytes. createHueTexture chains rotateHue into bitmapToTexture. Both of those recycle the
 * bitmap they are given, so a caller must not draw or reuse it afterwards. toHsv converts a packed
 * colour into hue, saturation and value.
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
import java.util.Arrays;

public class BitmapHelper {
	public static Bitmap rotateHue(Bitmap bitmap, float degrees) {
		ColorMatrix colorMatrix = new ColorMatrix();
		// The target is a new ARGB_8888 bitmap of the same size. The source is drawn once through
		// the hue filter and then recycled.
		Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Resetting to identity first means the matrix holds only the rotation that applyHue
		// post-concatenates.
		colorMatrix.reset();
		HueMatrix.applyHue(colorMatrix, degrees);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix.getArray()));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return targetBitmap;
	}
	public static Bitmap loadBitmap(FileHandle fh){
		byte[] bytes = fh.readBytes();
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// createBitmap(src) can return the very same object for an immutable source, so the
		// identity check keeps the returned bitmap from being recycled.
		Bitmap other = Bitmap.createBitmap(bitmap);
		if(!bitmap.isRecycled()&&bitmap!=other){
			bitmap.recycle();
		}
		return other;
	}
	public static Texture createHueTexture(float degrees, Bitmap bitmap){
		return bitmapToTexture(rotateHue(bitmap, degrees));
	}
	public static Texture bitmapToTexture(Bitmap bitmap) {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        // PNG is lossless, so the Pixmap decodes the same pixels. The Pixmap is disposed once the
        // Texture has been built from it, and the bitmap is recycled before that.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
        byte [] arr = outstr.toByteArray();
        bitmap.recycle();
        Pixmap pixmap = new Pixmap(arr, 0, arr.length);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }
	/** Returns the HSV representation of the RGB color: hue
     * (0.0 to 360.0) in x, saturation (0.0 to 1.0) in y and
     * value (0.0 to 1.0) in z. Alpha is ignored. */
    public static Vector32 toHsv(int color) {
        
        float h, s, v;
        
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
	
        assert (r >= 0 && r <= 255);
        assert (g >= 0 && g <= 255);
        assert (b >= 0 && b <= 255);
	
        /* Find the largest and smallest of the components */
        int[] colors = {r, g, b};
	
        // Sorting a copy gives min and max while leaving r, g and b in place for the hue branches.
        Arrays.sort(colors);
        int max = colors[2];
        int min = colors[0];

        v = (float) max / 255.0f;
        // For black (max 0) saturation is set to 0, which avoids dividing by zero.
        s = max == 0 ? 0 :
            (float) (max - min) / (float) max;

        // The hue depends on which channel is largest. For example, r=255, g=0, b=128 takes the
        // r-with-g<b branch: h = 360 + 60*(-128)/255 ≈ 329.9. Pure blue (0,0,255) gives 240, and
        // grey (max == min) gives 0.
        if (max == min) {
            h = 0;
        } else if (max == r && g >= b) {
            h = 0 + 60 * (float) (g - b) / (float) (max - min);
        } else if (max == r && g < b) {
            h = 360 + 60 * (float) (g - b) / (float) (max - min);
        } else if (max == g) {
            h = 120 + 60 * (float) (b - r) / (float) (max - min);
        } else if (max == b) {
            h = 240 + 60 * (float) (r - g) / (float) (max - min);
        } else {
            h = 0;
        }

        Vector32 v32 = new Vector32();
        v32.z = v;
        v32.x = h;
        v32.y = s;
        return v32;
    }
}
