package com.elrilia.nextlauncher.liverpaper.nextletters;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.PreLetters;

/**
 * The live wallpaper the phone binds; it runs PreLetters.
 */
public final class LettersWallpaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The fling, the long-press drag and the preview buttons all need the touches.
		config.getTouchEventsForLiveWallpaper = true;
		initialize(new PreLetters(this), config);
	}
}
