/*
 * Builds a hue-rotation colour matrix and post-concatenates it onto the ColorMatrix passed in, so
 * any earlier transform in that matrix is kept and applied first.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.graphics.ColorMatrix;

/**
 * 按色相角度（-180 到 180）旋转颜色矩阵
 */
public final class HueMatrix {
    
    static public void applyHue(ColorMatrix cm, float h) {
        
        // Degrees are clamped and then turned into radians. For example, 90 becomes PI/2, and 270
        // clamps to 180, giving PI.
        h = Math.min(180, Math.max(-180, h)) / 180 * (float) Math.PI;
        
        // A zero angle leaves cm untouched, skipping an identity concat.
        if (h != 0) {
            
            float cosVal = (float) Math.cos(h);
            float sinVal = (float) Math.sin(h);
            // These red, green and blue weights appear in every colour row. The fourth row passes
            // alpha through unchanged, and every offset column is 0.
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            float[] mat = new float[]
               {
                 lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal *
                      (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) +
                      sinVal * (1 - lumB), 0, 0, lumR + cosVal * (-lumR) + sinVal
                      * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
                      lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0, lumR +
                      cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal *
                      (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) +
                      sinVal * (lumB), 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1};
            
            ColorMatrix mat2 = new ColorMatrix(mat);
            cm.postConcat(mat2);
        }
    }
}
