/*
 * Produces a translation along the spin axis that swings back and forth and fades out. start
 * stamps the uptime clock and sets the angles. Each computeMatrix call then derives progress from
 * elapsed milliseconds and returns the same reused matrix. Once progress reaches one it clears
 * running, and later calls return null.
 */
package com.evrotia.livewallpaper.animation;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.LetterAxes;

public final class SpinAnimation{
	private long startTime;
	private float duration;
	private boolean running = false;
	private float radius;
	private float startAngle, endAngle;
	
	private Matrix4 matrix;
	

	public SpinAnimation() {
		matrix = new Matrix4();
		duration = 850;//默认的值
		radius = 25;
		duration = 1000;
	}

	public final void start(final float duration) {
		this.duration = duration;
		running = true;
		startTime = SystemClock.uptimeMillis();
		Gdx.app.log("animation", "开始动画.......!");
		this.startAngle = 0;
		// Sweeping 0 to 720 degrees makes the sine complete two full swings over the duration.
		this.endAngle = 360 * 2;
		
		running = true;
		this.startTime = SystemClock.uptimeMillis();
	}

	public final boolean isRunning(){
		return running;
	}
	
	public final Matrix4 computeMatrix() {
		if (!running) { // 如果动画没有运行则返回空,暂时我们自己来处理
			return null;
		}
		final float startAngle = this.startAngle, endAngle = this.endAngle;
		final float percent = (SystemClock.uptimeMillis() - startTime)/duration;
		final float angle = startAngle + (endAngle - startAngle) * percent;
		
		// Example with duration 1000: at 125 ms the angle is 90, the sine is 1, alpha is 0.125 and
		// the offset is 25 × 0.875 = 21.875.
		float dist = MathUtils.sinDeg(angle);		
		
		float alpha = Math.max(0.0f, Math.min(percent, 1.0f));
		float offset = dist * (radius * (1.0f - alpha));
		
		// cpy leaves the shared axis unchanged while the copy is normalized and scaled.
		Vector3 direction = LetterAxes.spinAxis.cpy().nor();
		
		matrix.idt();
		matrix.translate(direction.scl(offset));
		
		Gdx.app.log("sync", "动画时间!" + alpha + "step:\t" + startTime + "\tduration:" + duration);
		if(alpha == 1.0f){
			Gdx.app.log("cycle", "动画完成了....");
			running = false;
		}
		return matrix;
	}
}
