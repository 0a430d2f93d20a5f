/*
 * Callback that receives a changed float value and an int type.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

public interface OnValueChangeListener {

	void onValueChanged(float value, int type);
}
