/*
 * Checks the defaults a new user gets, and that values written through PreferenceStore are what
 * PrefDefaults loads in a later process. Both classes keep static singletons, so each test begins
 * by clearing them.
 */
package com.evrotia.livewallpaper.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The settings file and its in-memory copy. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@Before
	public void newProcess() {
		// Clearing both singletons and the values map makes the next getInstance load afresh, as a
		// new process would; the settings file itself is left as it is.
		ReflectionHelpers.setStaticField(PrefDefaults.class, "instance", null);
		ReflectionHelpers.setStaticField(PrefDefaults.class, "values", new HashMap());
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
	}

	@Test
	public void aNewUserGetsTheDefaultWordHueAndNoFontOrPicture() {
		PrefDefaults.getInstance();

		assertEquals("[{78,101,120,116,32,51,68,}-]", PrefDefaults.get("word_group_key"));
		// The default hue is saved with full float precision.
		assertEquals("[{\"groupIndex\":0,\"hue\":266.5882263183594}]", PrefDefaults.get("hue_value_key"));
		assertNull(PrefDefaults.get("words_selected_font_index"));
		assertNull(PrefDefaults.get("custome_pic_path"));
		// This default is the float -1, unlike the string values above.
		assertEquals(-1f, PrefDefaults.get("default_pic_hue_value"));
	}

	@Test
	public void whatIsSavedIsWhatTheNextProcessReads() {
		PreferenceStore.getInstance();
		// Written through the store before the caches are cleared.
		PreferenceStore.putString("word_group_key", "[{72,105,}-]");
		PreferenceStore.putString("hue_value_key", "[{\"groupIndex\":0,\"hue\":30}]");
		// Called in the middle of the test, it drops both caches, so the reads below come from the
		// saved file.
		newProcess();

		PrefDefaults.getInstance();
		assertEquals("[{72,105,}-]", PrefDefaults.get("word_group_key"));
		assertEquals("[{\"groupIndex\":0,\"hue\":30}]", PrefDefaults.get("hue_value_key"));
	}
}
