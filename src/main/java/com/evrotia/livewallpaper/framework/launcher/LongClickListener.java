/*
 * Callback pair fired when the launcher reports a long press starting and ending.
 */
package com.evrotia.livewallpaper.framework.launcher;

public interface LongClickListener {
	// 长按事件结束
	public void onLongClickEnd();

	// 长按事件开始
	public void onLongClickStart();
}
