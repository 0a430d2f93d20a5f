/*
 * Binds the wallpaper on the home screen or in preview, runs it frame by frame and checks what it
 * does. The tests cover tilt parallax across three cameras, the fling spin, the long-press drag,
 * and the launcher receiver across pause and visibility. They also cover the preview's editor
 * buttons, texture release on dispose, and reloading the editors' saved words, fonts, hues and
 * transforms when the wallpaper is shown again. Each test starts from the cleared singletons of
 * FreshPhoneTest.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.PreLetters;
import com.evrotia.livewallpaper.animation.SpinAnimation;
import com.evrotia.livewallpaper.animation.TouchAnimation;
import com.evrotia.livewallpaper.framework.launcher.WallpaperBroadcastReceiver;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;

import phone.Phone;

/** What the wallpaper does once it shows. */
public class WallpaperJobsTest extends FreshPhoneTest {

	@Test
	public void tiltMovesTheCamerasForParallax() {
		Phone phone = Phone.bindWallpaper(false);
		// The filter settles from the -1 a resize leaves.
		phone.frames(40);
		PreLetters wallpaper = screen();
		PerspectiveCamera background = field(wallpaper, "backgroundCamera");
		// The positions are copied, because the cameras change their position vectors in place.
		Vector3 front = wallpaper.frontCamera.position.cpy();
		Vector3 back = wallpaper.backCamera.position.cpy();
		Vector3 behind = background.position.cpy();

		// Nearly flat, with gravity on z: the front camera must not move at all.
		phone.tilt(0.1f, 0f, 9.8f);
		phone.frame();
		assertEquals(front, wallpaper.frontCamera.position);

		// Gravity fully on x. The back camera moves -0.75 times the front camera's shift, and the
		// background moves 0.35 times it: a front shift of 2 gives -1.5 and 0.7.
		phone.tilt(9.8f, 0f, 0f);
		phone.frame();
		float dx = wallpaper.frontCamera.position.x - front.x;
		assertTrue(dx > 1f);
		assertEquals(-0.75f * dx, wallpaper.backCamera.position.x - back.x, 0.001f);
		assertEquals(0.35f * dx, background.position.x - behind.x, 0.001f);
	}

	@Test
	public void aWideFlingSpinsEveryLetterColumnByColumnBackToRest() {
		Phone phone = Phone.bindWallpaper(false);
		phone.frames(2);
		ModelGroup word = words().get(0);
		PickableModelInstance first = letter(word, 0);
		// Index 5 is the last letter of "Next 3D", since the space has no model.
		PickableModelInstance last = letter(word, 5);
		List<Vector3> rest = new ArrayList<Vector3>();
		for (Object letter : word.getModels()) {
			rest.add(position((PickableModelInstance) letter));
		}

		// This swipe spans 300 pixels across; the 100-pixel swipe in the next test starts no spin.
		phone.swipe(100, 600, 250, 600, 400, 600);
		boolean shook = false;
		for (int i = 0; i < 4; i++) {
			phone.frame();
		}
		// Column by column: the first letter is already spinning, the last not yet.
		assertTrue(first.spin.isRunning());
		assertNull(last.spin);
		// Frames run until the word and every letter have stopped, with 150 frames as the limit.
		for (int i = 0; i < 150 && (word.animating || anySpinning(word)); i++) {
			phone.frame();
			Vector3 moved = position(first).sub(rest.get(0));
			// Only along the spin axis.
			assertEquals(0f, moved.cpy().crs(LetterAxes.spinAxis).len(), 0.001f);
			// Records whether the letter moved more than 0.5 in any frame, so the shake is visible
			// and not only nominal.
			shook |= moved.len() > 0.5f;
		}
		assertTrue(shook);
		for (int i = 0; i < rest.size(); i++) {
			PickableModelInstance letter = letter(word, i);
			assertTrue(letter.spin != null);
			assertEquals(0f, position(letter).dst(rest.get(i)), 0.001f);
		}
	}

	/**
	 * A letter whose spin is still null has not started, so it does not count as spinning.
	 */
	private static boolean anySpinning(ModelGroup word) {
		for (Object letter : word.getModels()) {
			SpinAnimation spin = ((PickableModelInstance) letter).spin;
			if (spin != null && spin.isRunning()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void inPreviewOrWithAShortSwipeNothingSpins() {
		// Preview: the same wide swipe as above leaves the first letter without a spin.
		Phone preview = Phone.bindWallpaper(true);
		preview.frames(2);
		preview.swipe(100, 600, 250, 600, 400, 600);
		preview.frames(10);
		assertNull(letter(words().get(0), 0).spin);

		Phone home = Phone.bindWallpaper(false);
		home.frames(2);
		home.swipe(100, 600, 150, 600, 200, 600);
		home.frames(10);
		assertNull(letter(words().get(0), 0).spin);
	}

	@Test
	public void theLauncherLongPressLetsADragTurnTheLetterUnderTheFinger() {
		Phone phone = Phone.bindWallpaper(false);
		phone.frames(2);
		// Index 3 is 't', at x 0 in the middle of the word, where a swipe at x 350 to 360 lands.
		PickableModelInstance t = letter(words().get(0), 3);

		// Without the long press a drag over 't', in the middle of the screen, turns nothing.
		phone.swipe(350, 640, 355, 640, 360, 640);
		// A null dragState means no drag animation was ever created for the letter.
		assertNull(field(t, "dragState"));

		launcherEvent("key_event_type_longclick_start");
		phone.swipe(350, 640, 355, 640, 360, 640);
		assertTrue(((TouchAnimation) field(t, "dragState")).isRunning());
		// After 80 frames the turn has run out.
		phone.frames(80);
		assertFalse(((TouchAnimation) field(t, "dragState")).isRunning());

		launcherEvent("key_event_type_longclick_end");
		// Once the long press ends, the same drag starts no new turn.
		phone.swipe(350, 640, 355, 640, 360, 640);
		assertFalse(((TouchAnimation) field(t, "dragState")).isRunning());
	}

	@Test
	public void theLauncherReceiverGoesOnPauseAndComesBackOnResume() {
		Phone phone = Phone.bindWallpaper(false);
		phone.frames(2);
		assertEquals(1, launcherReceivers());

		// libGDX's wallpaper backend calls no pause(); this is what any other caller gets.
		((PreLetters) screen()).pause();
		assertEquals(0, launcherReceivers());

		// Hiding and then showing the wallpaper registers the launcher receiver again.
		phone.setVisible(false);
		phone.setVisible(true);
		assertEquals(1, launcherReceivers());
	}

	@Test
	public void thePreviewButtonsOpenTheEditors() {
		Phone phone = Phone.bindWallpaper(true);
		phone.frames(2);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		// The two taps at x 668 hit the preview's buttons: y 104 opens the word editor, and y 184
		// opens the model editor.
		phone.tap(668, 104);
		Intent words = app.getNextStartedActivity();
		assertEquals(WordEditActivity.class.getName(), words.getComponent().getClassName());
		assertTrue((words.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		phone.tap(668, 184);
		Intent models = app.getNextStartedActivity();
		assertEquals(ModelEditActivity.class.getName(), models.getComponent().getClassName());
		assertTrue((models.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void windingDownReleasesEveryTextureItMade() {
		// In preview the overlay is built again when the preview state arrives.
		Phone.bindWallpaper(true).frames(2);
		PreLetters wallpaper = screen();
		wallpaper.dispose();
		// Zero managed textures after dispose means every texture the wallpaper made was released.
		assertEquals(0, Texture.getNumManagedTextures());
	}

	@Test
	public void resumeShowsWhatTheEditorsSaved() {
		// "Sun" in font 2 with hue 120, "Moon" in font 3 with hue 30.
		save("word_group_key", "[{83,117,110,}-{77,111,111,110,}-]");
		save("words_selected_font_index", "[{\"groupIndex\":0,\"fontIndex\":2},{\"groupIndex\":1,\"fontIndex\":3}]");
		save("hue_value_key", "[{\"groupIndex\":0,\"hue\":120},{\"groupIndex\":1,\"hue\":30}]");
		Phone phone = Phone.bindWallpaper(false);
		phone.frames(2);
		// The editors' change is made while the wallpaper is hidden, so that showing it again is
		// what picks the change up.
		phone.setVisible(false);
		// "Moon" renamed to "Mist": it keeps its own layer, font and hue.
		editorsSave("word_group_key", "[{83,117,110,}-{77,105,115,116,}-]");
		// The logs are cleared so that loadedModels lists only the files loaded on this resume.
		ShadowLog.clear();
		phone.setVisible(true);
		phone.frames(2);
		assertEquals("Mist", words().get(1).getText());
		assertEquals(5f, position(letter(words().get(1), 0)).z, 0.001f);
		assertTrue(loadedModels().contains("JOKERMAN_M.g3db"));
		// The word's rotation field holds its hue.
		assertEquals(30f, words().get(1).rotation, 0.001f);

		// This tint is kept so the test can check below that it was released once replaced.
		Texture mistTint = tint(letter(words().get(1), 0));
		phone.setVisible(false);
		// "Sun" edited to "Hello", "Hi" added; the first word in font 3, new hues, and the first
		// letter lifted 10 units.
		editorsSave("word_group_key", "[{72,101,108,108,111,}-{77,105,115,116,}-{72,105,}-]");
		editorsSave("words_selected_font_index", "[{\"groupIndex\":0,\"fontIndex\":3},{\"groupIndex\":1,\"fontIndex\":3}]");
		editorsSave("hue_value_key", "[{\"groupIndex\":0,\"hue\":60},{\"groupIndex\":2,\"hue\":200}]");
		// The matrix text has rows separated by \n and columns by |; the fourth column is the
		// translation, here y 10.
		editorsSave("words_transform_key", "[{\"groupIndex\":0,\"index\":0,\"transformation\":"
				+ "\"[1.0|0.0|0.0|0.0]\\n[0.0|1.0|0.0|10.0]\\n[0.0|0.0|1.0|0.0]\\n[0.0|0.0|0.0|1.0]\\n\"}]");
		ShadowLog.clear();
		phone.setVisible(true);
		phone.frames(2);

		List<ModelGroup> words = words();
		assertEquals("Hello", words.get(0).getText());
		assertEquals("Hi", words.get(2).getText());
		assertTrue(loadedModels().contains("JOKERMAN_H.g3db"));
		assertTrue(loadedModels().contains("JOKERMAN-o.g3db"));
		assertEquals(60f, words.get(0).rotation, 0.001f);
		assertEquals(200f, words.get(2).rotation, 0.001f);
		// The replaced tint is released.
		assertEquals(0, mistTint.getTextureObjectHandle());
		assertEquals(10f, position(letter(words.get(0), 0)).y, 0.001f);
		// Only the transformed first letter moved; the second letter keeps y 0.
		assertEquals(0f, position(letter(words.get(0), 1)).y, 0.001f);
		assertFalse(field(screen(), "starsVisible"));
	}

	@Test
	public void resumeWithNoWordsLeftShowsTheStars() {
		Phone phone = Phone.bindWallpaper(false);
		phone.frames(2);
		phone.setVisible(false);
		// Saving null for the word group leaves no words, so the stars are shown instead.
		editorsSave("word_group_key", null);
		phone.setVisible(true);
		phone.frames(2);

		assertTrue(words().isEmpty());
		assertTrue(field(screen(), "starsVisible"));
	}

	/** What the word and model editors do on save: both stores get the value. */
	private static void editorsSave(String key, String value) {
		// getInstance is called before each static put, in the same order as ModelEditActivity's
		// save of the picture path.
		PrefDefaults.getInstance();
		PrefDefaults.put(key, value);
		PreferenceStore.getInstance();
		PreferenceStore.putString(key, value);
	}

	private static void launcherEvent(String type) {
		// The launcher's event action, with the kind of event in the key_event_type extra.
		Intent intent = new Intent("com.elrilia.nextlauncher.livewallpaper.event");
		intent.putExtra("key_event_type", type);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	private static int launcherReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			// Only WallpaperBroadcastReceiver instances are counted among all registered
			// receivers.
			count += receiver instanceof WallpaperBroadcastReceiver ? 1 : 0;
		}
		return count;
	}
}
