package com.elrilia.nextlauncher.liverpaper.nextletters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import phone.Phone;

/** The live wallpaper shows the saved words. */
public class WallpaperShowsWordsTest extends FreshPhoneTest {

	@Test
	public void aNewUserSeesTheDefaultWordLetterByLetterTinted() {
		Phone.bindWallpaper(false).frames(3);

		List<ModelGroup> words = words();
		assertEquals(1, words.size());
		ModelGroup word = words.get(0);
		assertEquals("Next 3D", word.getText());
		assertEquals(Arrays.asList("SHOOVN_N.g3db", "SHOOVN-e.g3db", "SHOOVN-x.g3db", "SHOOVN-t.g3db",
				"SHOOVN_3.g3db", "SHOOVN_D.g3db"), loadedModels());
		// Five units apart left to right, the space's cell left empty.
		float[] x = { -15, -10, -5, 0, 10, 15 };
		for (int i = 0; i < 6; i++) {
			assertEquals(x[i], position(letter(word, i)).x, 0.001f);
			assertEquals(0f, position(letter(word, i)).z, 0.001f);
		}
		// Tinted by the default saved hue: a hue-turned copy of the letter picture, not the plain file.
		assertEquals(266.588f, word.rotation, 0.001f);
		Texture tinted = tint(letter(word, 0));
		assertFalse(tinted.getTextureData() instanceof FileTextureData);
		// The pixmap it was built from is released once the texture holds it.
		assertTrue(((PixmapTextureData) tinted.getTextureData()).consumePixmap().isDisposed());
	}

	@Test
	public void aSecondSavedWordSitsOnTheNextLayerNearerTheCamera() {
		save("word_group_key", "[{72,105,}-{79,75,}-]");
		Phone.bindWallpaper(false).frames(2);

		List<ModelGroup> words = words();
		assertEquals("Hi", words.get(0).getText());
		assertEquals("OK", words.get(1).getText());
		assertEquals(0f, position(letter(words.get(0), 0)).z, 0.001f);
		assertEquals(5f, position(letter(words.get(1), 0)).z, 0.001f);
	}
}
