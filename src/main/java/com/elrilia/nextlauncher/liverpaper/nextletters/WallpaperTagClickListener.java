/*
 * Passes the clicked view's tag, which must be a String, together with the application context to
 * SettingConfWallpaperActivity.applyWallpaperTag.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.view.View;

final class WallpaperTagClickListener implements View.OnClickListener {
	final SettingConfWallpaperActivity activity;
	WallpaperTagClickListener(SettingConfWallpaperActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String tag = (String)v.getTag();
		SettingConfWallpaperActivity.applyWallpaperTag(activity.getApplicationContext(), tag);
	}
}
