package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * The launcher's entry: one button that sets this live wallpaper.
 */
public final class SettingConfWallpaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button button = new Button(this);
		button.setText(R.string.set_wallpaper);
		// The tag names the wallpaper service that applyWallpaperTag offers.
		button.setTag(LettersWallpaperService.class.getName());
		button.setOnClickListener(new WallpaperTagClickListener(this));
		setContentView(button);
	}

	/**
	 * Opens the system's live wallpaper chooser on the service whose class name is tag.
	 */
	static void applyWallpaperTag(Context context, String tag) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, tag));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
