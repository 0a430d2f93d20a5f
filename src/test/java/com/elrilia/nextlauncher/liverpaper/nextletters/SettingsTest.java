/*
 * Starts the settings activity and clicks the button found by its tag, which is the wallpaper
 * service's class name. It then checks the intent that was started: the live wallpaper chooser
 * action, a component naming LettersWallpaperService, and the new-task flag.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher's entry sets the wallpaper. */
public class SettingsTest extends FreshPhoneTest {

	@Test
	public void theTaggedButtonOpensTheLiveWallpaperChooserOnThisWallpaper() {
		Activity settings = Robolectric.buildActivity(SettingConfWallpaperActivity.class).setup().get();

		settings.getWindow().getDecorView().findViewWithTag(LettersWallpaperService.class.getName()).performClick();

		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(settings, LettersWallpaperService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// The flag is tested with a mask because the intent may carry other flags too.
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
