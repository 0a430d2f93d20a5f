/*
 * Callback that ModelGroup.pickAndNotify calls with the tapped group's layer.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

public interface StepListener {
	
	public abstract void onStep(int step);
}
