/*
 * Base class for the tests that boot the app. Before each test it clears the static state of the
 * preference, word-group and asset singletons through reflection. Its helpers write to the private
 * "letters" settings file and read private fields. They also fetch the running listener, the words
 * it draws, the letter model files it logged, and each letter's position and diffuse texture.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.AssetManagerHolder;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;
import com.evrotia.livewallpaper.prefs.WordGroupStore;

/**
 * Each test runs as a new app process on the phone stand-in: the app's singletons start empty and
 * the settings file holds only what the test saves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FreshPhoneTest {

	@Before
	public void newProcess() {
		// PrefDefaults also keeps a static values map. Clearing only its instance would leave
		// entries from the last test behind, so the map is replaced with an empty one.
		ReflectionHelpers.setStaticField(PrefDefaults.class, "instance", null);
		ReflectionHelpers.setStaticField(PrefDefaults.class, "values", new HashMap());
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		ReflectionHelpers.setStaticField(WordGroupStore.class, "instance", null);
		// The static word list is cleared too, so a new store reads its words from the settings
		// file again.
		ReflectionHelpers.setStaticField(WordGroupStore.class, "words", null);
		ReflectionHelpers.setStaticField(AssetManagerHolder.class, "instance", null);
	}

	protected static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("letters", Context.MODE_PRIVATE);
	}

	protected static void save(String key, String value) {
		// commit writes synchronously, so the value is already in the file when the test binds the
		// wallpaper after it.
		settings().edit().putString(key, value).commit();
	}

	protected static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	/** The running screen's listener: PreLetters, WordEditLetters or ModelEditLetters. */
	protected static <T> T screen() {
		// The cast is unchecked: T is taken from the caller's assignment, so a wrong type fails
		// there with a ClassCastException.
		return (T) Gdx.app.getApplicationListener();
	}

	/** The words the running screen draws. */
	protected static ArrayList<ModelGroup> words() {
		Object screen = screen();
		// ModelEditLetters keeps its words in a field named letterList, and the other two screens
		// keep theirs in letters.
		String name = screen.getClass().getSimpleName().equals("ModelEditLetters") ? "letterList" : "letters";
		return field(screen, name);
	}

	/** The letter model files the app has loaded, in order, as it logs them. */
	protected static List<String> loadedModels() {
		List<String> files = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("letters.error")) {
			// The part after the data/single/ prefix, 12 characters long, is the file name:
			// "…data/single/SHOOVN_N.g3db" gives "SHOOVN_N.g3db".
			files.add(item.msg.substring(item.msg.indexOf("data/single/") + 12));
		}
		return files;
	}

	protected static Vector3 position(PickableModelInstance letter) {
		// The translation is written into a fresh vector, so the caller may change the result
		// without moving the letter.
		return letter.getInstance().transform.getTranslation(new Vector3());
	}

	protected static Texture tint(PickableModelInstance letter) {
		// Reads the diffuse texture of the letter's first material, which is where the tinted
		// picture is set.
		return ((TextureAttribute) letter.getInstance().materials.get(0).get(TextureAttribute.Diffuse)).textureDescription.texture;
	}

	protected static PickableModelInstance letter(ModelGroup word, int index) {
		return (PickableModelInstance) word.getModels().get(index);
	}
}
