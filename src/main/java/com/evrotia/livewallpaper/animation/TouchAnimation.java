/*
 * Rotates geometry about an axis through a set center in two phases. start runs a 350 ms sweep
 * that uses the swept angle directly. When that sweep completes, it hands over to a 700 ms damped
 * sine wobble and then stops. computeMatrix is polled each frame and returns the reused matrix, or
 * null when idle.
 */
package com.evrotia.livewallpaper.animation;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.LetterAxes;

public final class TouchAnimation{
	private long startTime;
	private float duration;
	private boolean animating = false;
	private boolean returning = false;
	private float amplitude;
	private float startAngle, endAngle;
	
	private Matrix4 matrix;
	private Vector3 center;

	public TouchAnimation() {
		matrix = new Matrix4();
		amplitude = 65;
		duration = 1000;
	}
	
	/**
	 * This must be set before computeMatrix runs, since the center is dereferenced there.
	 */
	public final void setCenter(Vector3 center){
		this.center = center;
	}

	public final boolean isRunning(){
		return animating || returning;
	}
	
	public final Matrix4 computeMatrix() {
		
		if (!animating && !returning) { // 如果动画没有运行则返回空,暂时我们自己来处理
			return null;
		}
		final float startAngle = this.startAngle, endAngle = this.endAngle;
		final float percent = Math.max(0.0f, Math.min((SystemClock.uptimeMillis() - startTime)/duration, 1.0f));
		
		float alpha = 0f;
		float rotateAngle = startAngle + (endAngle - startAngle) * percent;
		if(animating){
			alpha = rotateAngle;
		}else if(returning){
			float angle = MathUtils.sinDeg(rotateAngle);
			float backPercent = Math.max(0.0f, Math.min(percent, 1.0f));		
			// Example: at percent 0.125 the angle is 90 and the sine is 1, so alpha is 65 × 0.875
			// = 56.875 degrees.
			alpha = angle * (amplitude * (1.0f - backPercent));
		}
		Gdx.app.log("animation", "当前的角度是:\t" + rotateAngle + "在方向上面的位置是:\t" + alpha);
		matrix.idt();
		// Translating to the center, rotating, then translating back makes the rotation pivot on
		// the center rather than the origin.
		matrix.translate(this.center);
		matrix.rotate(LetterAxes.touchAxis, alpha);
		matrix.translate(-center.x, -center.y, -center.z);
		
		if(percent == 1.0f){
			Gdx.app.log("cycle", "Touch动画完成了!");
			// This is checked first so that finishing the wobble stops everything; the block below
			// only runs when the forward sweep ends and starts the wobble.
			if(returning){
				returning = false;
				animating = false;
			}
			
			if(animating){
				animating = false;
				this.startAngle = 0f;
				this.endAngle = 360 * 2;
				duration = 700;
				returning = true;
				startTime = SystemClock.uptimeMillis();
			}
		}
		return matrix;
	}
	
	public final void start(){
		startAngle = 0;
		endAngle = 360;
		
		duration = 350;
		animating = true;
		
		startTime = SystemClock.uptimeMillis(); 
	}
}
