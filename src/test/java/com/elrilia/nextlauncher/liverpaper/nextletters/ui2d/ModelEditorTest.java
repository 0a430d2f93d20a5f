/*
 * Drives the model editor activity through a simulated phone and checks what reaches the 3D scene
 * and the saved settings. Each test stores a two-word list, starts the activity and draws two
 * frames, then reaches the libGDX listener and its 2D stage by reflection. Touches go in as screen
 * pixels on a 720 x 1280 screen. Results are read from letter transforms, material opacity,
 * textures, dialogs and preference strings. The phone's swipe and tap draw a frame after each
 * touch, so their effects can be read straight afterwards.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.BlendedModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.FreshPhoneTest;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelEditActivity;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PickableModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.R;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.ModelEditLetters;
import com.evrotia.livewallpaper.animation.RangeAnimation;
import com.evrotia.livewallpaper.prefs.PrefDefaults;

import phone.Phone;

/** The model editor, from its activity. */
public class ModelEditorTest extends FreshPhoneTest {

	// Centres of the stage's buttons in touch pixels (a 1.0 density screen of 720 x 1280).
	private static final int COLUMN_X = 678;

	/**
	 * Button centres run down the right-hand column 60 px apart, from transparency at 64 to font
	 * at 364, with rotate above scale.
	 */
	private static final int TRANSPARENCY_Y = 64, DEPTH_Y = 124, ROTATE_Y = 184, SCALE_Y = 244, COLOUR_Y = 304,
			FONT_Y = 364;

	private Phone phone;

	private ModelEditLetters editor;

	private ModelEditStage stage;

	/** "Hi" on layer 0 and "Hello" on layer 1, whose 'o' no letter of "Hi" hides. */
	private void open() {
		// Each brace group holds one word's character codes, in layer order; this pair reads back
		// as the two words named above.
		save("word_group_key", "[{72,105,}-{72,101,108,108,111,}-]");
		phone = Phone.start(ModelEditActivity.class);
		// Two frames are drawn before the listener's fields are read, so the words and the stage
		// exist by then.
		phone.frames(2);
		editor = screen();
		// The stage is a private field of the listener, reached by reflection; its mode buttons
		// are read from it directly.
		stage = field(editor, "editStage");
	}

	private static float opacity(ModelGroup word) {
		// Reads the opacity of the first letter's first material, which these tests treat as the
		// opacity of the whole word.
		PickableModelInstance letter = (PickableModelInstance) word.getModels().get(0);
		return ((BlendingAttribute) letter.getInstance().materials.get(0).get(BlendingAttribute.Type)).opacity;
	}

	/** Taps the point of the world where a letter sits. */
	private void tapOn(Vector3 world) {
		Camera camera = field(editor, "camera");
		// project turns the world point into screen pixels with y counted up from the bottom, so
		// the next line flips y for a touch counted down from the top; cpy leaves the caller's
		// vector unchanged.
		Vector3 screen = camera.project(world.cpy());
		phone.tap((int) screen.x, Phone.HEIGHT - (int) screen.y);
	}

	private Matrix4 transform(int word, int letter) {
		// Copied, so a later comparison uses the value at this moment and not a matrix the editor
		// goes on changing.
		return letter(words().get(word), letter).getInstance().transform.cpy();
	}

	@Test
	public void showsTheWordsOverStarsWithTheFirstSelected() {
		open();
		List<BlendedModelInstance> stars = field(editor, "starModels");
		// The star count is only bounded, from 11 to 20, because it need not be the same on every
		// run.
		assertTrue(stars.size() >= 11 && stars.size() <= 20);
		assertTrue(stars.get(0).getAnimation() instanceof RangeAnimation);
		BlendingAttribute twinkle = field(stars.get(0), "blending");
		Set<Float> seen = new HashSet<Float>();
		// 120 frames of 16 ms each; if the set holds more than one distinct opacity, the twinkle
		// is really changing the blending.
		for (int i = 0; i < 120; i++) {
			phone.frame();
			seen.add(twinkle.opacity);
		}
		assertTrue(seen.size() > 1);

		// At start the first word is selected and fully opaque, the other is dimmed to 0.35, and
		// transparency mode is checked.
		assertEquals(1f, opacity(words().get(0)), 0f);
		assertEquals(0.35f, opacity(words().get(1)), 0.001f);
		assertTrue(stage.transparencyButton.isChecked());
	}

	@Test
	public void tappingAWordSelectsIt() {
		open();
		// This world point lies on the second word's 'o', which no letter of the first word
		// covers, so the pick finds the second word and the two opacities swap.
		tapOn(new Vector3(10, 0, 5));

		assertEquals(0.35f, opacity(words().get(0)), 0.001f);
		assertEquals(1f, opacity(words().get(1)), 0f);
	}

	@Test
	public void eachModeButtonChecksAloneAndADragAppliesItsModeToTheSelectedWord() {
		open();
		// Kept so the last assert can show that drags move only the selected word.
		Matrix4 other = transform(1, 0);

		// Transparency (move in x and y) starts checked: 0.04 units a pixel.
		Matrix4 before = transform(0, 0);
		// Down at x 100, then moves to 110 and on to 210 while rising from 900 to 850. The asserts
		// show that only the travel after the first move counts: 100 px right and 50 px up, times
		// 0.04, give 4 and 2 units, with screen up as world +y.
		phone.swipe(100, 900, 110, 900, 210, 850);
		Vector3 moved = transform(0, 0).getTranslation(new Vector3()).sub(before.getTranslation(new Vector3()));
		assertEquals(4f, moved.x, 0.01f);
		assertEquals(2f, moved.y, 0.01f);

		// Tapping a mode button unchecks the button checked before it.
		phone.tap(COLUMN_X, DEPTH_Y);
		assertTrue(stage.depthButton.isChecked());
		assertFalse(stage.transparencyButton.isChecked());
		before = transform(0, 0);
		phone.swipe(100, 900, 110, 900, 160, 900);
		// Depth mode turns horizontal travel into z: 50 px from 110 to 160, times 0.04, gives 2
		// units.
		assertEquals(2f, transform(0, 0).getTranslation(new Vector3()).z - before.getTranslation(new Vector3()).z, 0.01f);

		phone.tap(COLUMN_X, SCALE_Y);
		assertTrue(stage.scaleButton.isChecked());
		assertFalse(stage.depthButton.isChecked());
		phone.swipe(100, 900, 110, 900, 150, 900);
		// Scale grows from 1 to 1.1 over 40 px of travel, which is 0.0025 a pixel.
		assertEquals(1.1f, transform(0, 0).getScaleX(), 0.001f);

		phone.tap(COLUMN_X, ROTATE_Y);
		assertTrue(stage.rotaButton.isChecked());
		assertFalse(stage.scaleButton.isChecked());
		phone.swipe(100, 900, 110, 900, 210, 900);
		// 100 px of travel turns the letter 10 degrees about the y axis, which is 0.1 degree a
		// pixel.
		assertEquals(10f, transform(0, 0).getRotation(new Quaternion(), true).getAngleAround(0, 1, 0), 0.1f);

		// Comparing the strings compares all sixteen matrix values at once.
		assertEquals(other.toString(), transform(1, 0).toString());
	}

	@Test
	public void theHueStripReTintsTheSelectedWordAndConfirmSavesTheHues() {
		open();
		phone.tap(COLUMN_X, COLOUR_Y);
		// The colour button opens a dialog, fetched here as the latest dialog shown.
		ColorPickerDialog colours = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		RectColorPicker strip = (RectColorPicker) colours.findViewById(R.id.set_color_ad_one);
		Texture old = tint(letter(words().get(0), 0));

		// Halfway along the first sixth of the strip: between red and yellow.
		long now = SystemClock.uptimeMillis();
		// x is 200 px left of the strip's centre plus 33; the asserts expect this to land on a hue
		// near 30, halfway from red at 0 to yellow at 60.
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				strip.getWidth() / 2f - 200 + 33, strip.getHeight() / 2f, 0));
		// The new tint is built during a frame, so one frame is drawn before it is read.
		phone.frame();
		Texture tinted = tint(letter(words().get(0), 0));
		assertNotSame(old, tinted);
		// The old tint is released, and so is the pixmap the new one was built from.
		assertEquals(0, old.getTextureObjectHandle());
		assertTrue(((PixmapTextureData) tinted.getTextureData()).consumePixmap().isDisposed());
		// The word's rotation field holds the hue chosen on the strip.
		assertEquals(strip.hue, words().get(0).rotation, 0f);
		assertEquals(30f, strip.hue, 1f);

		colours.findViewById(R.id.set_btn_edit_word_center).performClick();
		String hues = settings().getString("hue_value_key", null);
		// The saved list is JSON whose first group carries the hue exactly as the strip holds it.
		assertTrue(hues.startsWith("[{\"groupIndex\":0,\"hue\":" + strip.hue));
		// The in-memory defaults are updated together with the settings file.
		assertEquals(hues, PrefDefaults.get("hue_value_key"));
		assertFalse(colours.isShowing());
	}

	@Test
	public void cancellingTheColoursStoresNothing() {
		open();
		phone.tap(COLUMN_X, COLOUR_Y);
		ColorPickerDialog colours = (ColorPickerDialog) ShadowDialog.getLatestDialog();

		colours.findViewById(R.id.set_btn_edit_word_cancle).performClick();

		assertFalse(colours.isShowing());
		// Cancel writes no hue list, so the key stays absent.
		assertNull(settings().getString("hue_value_key", null));
	}

	@Test
	public void thePictureBoxAsksForAnImageAndItsPathIsKeptAndAnnounced() {
		open();
		phone.tap(COLUMN_X, COLOUR_Y);
		// The check box in the colour dialog starts the image request.
		ShadowDialog.getLatestDialog().findViewById(R.id.set_color_ad_ck_id).performClick();

		ShadowActivity activity = shadowOf(phone.activity());
		ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
		// The request uses code 11 and asks any app for content of an image type.
		assertEquals(11, request.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());

		// The result is fed back with OK, and a frame then lets the activity act on it.
		activity.receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/Pictures/sky.jpg")));
		phone.frame();
		// The stored value is the URI's path, without its scheme.
		assertEquals("/sdcard/Pictures/sky.jpg", settings().getString("custome_pic_path", null));
		// The same path must also end a log message under the editor's tag.
		assertTrue(ShadowLog.getLogsForTag("jdoe.cycle").stream()
				.anyMatch(log -> log.msg.endsWith("/sdcard/Pictures/sky.jpg")));
	}

	@Test
	public void theFontDialogMarksTheWordsFontAndConfirmRebuildsItInTheChosenOne() {
		open();
		phone.tap(COLUMN_X, FONT_Y);
		View fonts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ImageButton two = (ImageButton) fonts.findViewById(R.id.set_img_font_two_id);
		ImageButton four = (ImageButton) fonts.findViewById(R.id.set_img_font_four_id);
		// The dialog opens with the word's current font marked by the clicked drawable; font two
		// is marked for the default font index 1.
		assertEquals(R.drawable.font_two_clicked, shadowOf(two.getBackground()).getCreatedFromResId());

		four.performClick();
		// Picking four unmarks two, so only one font is marked at a time.
		assertEquals(R.drawable.font_two, shadowOf(two.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.font_four_clicked, shadowOf(four.getBackground()).getCreatedFromResId());

		ShadowLog.clear();
		// Confirm rebuilds the first word in the chosen font, and the frame lets that rebuild run.
		fonts.findViewById(R.id.set_btn_edit_word_font_center).performClick();
		phone.frame();
		assertEquals(List.of("JOKERMAN_H.g3db", "JOKERMAN-i.g3db"), loadedModels());
		assertEquals(3, words().get(0).getCount());
		// Button four is saved as fontIndex 3 and button two as 1, so the index is the button's
		// number less one; the untouched second word keeps 1.
		assertEquals("[{\"groupIndex\":0,\"fontIndex\":3},{\"groupIndex\":1,\"fontIndex\":1}]",
				settings().getString("words_selected_font_index", null));
	}

	@Test
	public void cancellingTheFontsChangesNothing() {
		open();
		phone.tap(COLUMN_X, FONT_Y);
		View fonts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// A font is picked before cancelling, to show that the choice is dropped.
		fonts.findViewById(R.id.set_img_font_four_id).performClick();

		fonts.findViewById(R.id.set_btn_edit_word_font_cancle).performClick();
		phone.frame();

		// The word still reports a count of one, and no font list is written.
		assertEquals(1, words().get(0).getCount());
		assertNull(settings().getString("words_selected_font_index", null));
	}

	@Test
	public void saveKeepsTheMovedLettersAndCloses() {
		// Both words tinted, so their letters hold no texture from a file.
		save("hue_value_key", "[{\"groupIndex\":0,\"hue\":120},{\"groupIndex\":1,\"hue\":30}]");
		open();
		// Drags the first word 100 px right in transparency mode, 4 units at 0.04 a pixel.
		phone.swipe(100, 900, 110, 900, 210, 900);

		// The save button sits at the bottom centre of the screen.
		phone.tap(360, 1204);

		String saved = settings().getString("words_transform_key", null);
		// Reads the transform of group 0, letter 0 back out of the saved JSON.
		Matrix4 first = LetterJsonUtils.getTransformByIndex(0, 0, saved);
		assertEquals(4f, first.getTranslation(new Vector3()).x, 0.01f);
		// Saving also writes font index 1 for each word that had no font chosen.
		assertEquals("[{\"groupIndex\":0,\"fontIndex\":1},{\"groupIndex\":1,\"fontIndex\":1}]",
				settings().getString("words_selected_font_index", null));
		assertTrue(phone.activity().isFinishing());

		// libGDX then winds the editor down, and its textures go.
		editor.dispose();
		// Once the listener is disposed, no managed texture may remain.
		assertEquals(0, Texture.getNumManagedTextures());
	}
}
