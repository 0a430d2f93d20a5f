/*
 * Round-trips the editors' serialisers. Words are built from empty models with a chosen hue, font
 * and letter transforms. They are written with transformsToJson, hueToJson and fontIndexToJson and
 * read back by word and by letter. The fallbacks are checked too: -1 for a missing or unparsable
 * hue, 1 for a missing font or null text, null for an absent transform, and null JSON for an empty
 * word list.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PickableModelInstance;

/** The saved transforms, hues and fonts the editors write and the wallpaper reads. */
@RunWith(RobolectricTestRunner.class)
public class LetterJsonUtilsTest {

	private static ModelGroup word(float hue, int font, Matrix4... transforms) {
		ModelGroup word = new ModelGroup();
		// The hue is stored in rotation and the font index in the count set by setCount; the font
		// test reads setCount(3) back as font 3.
		word.rotation = hue;
		word.setCount(font);
		for (int i = 0; i < transforms.length; i++) {
			PickableModelInstance letter = new PickableModelInstance(new ModelInstance(new Model()), "l");
			// selectedIndex is i·2, so the second letter is looked up by 2 and not by its list
			// position 1. This shows that the saved key is selectedIndex.
			letter.selectedIndex = i * 2;
			letter.parentTransform = transforms[i];
			word.addModel(letter);
		}
		return word;
	}

	@Test
	public void eachLettersTransformReadsBackByWordAndIndex() {
		Matrix4 moved = new Matrix4().translate(1, 2, 3);
		Matrix4 turned = new Matrix4().rotate(Vector3.Y, 30).scl(1.5f);
		Matrix4 other = new Matrix4().translate(-4, 0, 5);
		ArrayList<ModelGroup> words = new ArrayList<ModelGroup>();
		words.add(word(-1, 1, moved, turned));
		words.add(word(-1, 1, other));

		String json = LetterJsonUtils.transformsToJson(words);

		assertArrayEquals(moved.val, LetterJsonUtils.getTransformByIndex(0, 0, json).val, 0.0001f);
		assertArrayEquals(turned.val, LetterJsonUtils.getTransformByIndex(0, 2, json).val, 0.0001f);
		assertArrayEquals(other.val, LetterJsonUtils.getTransformByIndex(1, 0, json).val, 0.0001f);
		// Word 1 has only a letter with index 0, so index 2 has no transform.
		assertNull(LetterJsonUtils.getTransformByIndex(1, 2, json));
		// An empty word list gives null, not an empty JSON array.
		assertNull(LetterJsonUtils.transformsToJson(new ArrayList<ModelGroup>()));
	}

	@Test
	public void huesAndFontsReadBackByWordWithTheirDefaultsWhenMissing() {
		ArrayList<ModelGroup> words = new ArrayList<ModelGroup>();
		words.add(word(30f, 3));
		words.add(word(-1f, 0));

		String hues = LetterJsonUtils.hueToJson(words);
		String fonts = LetterJsonUtils.fontIndexToJson(words);

		assertEquals(30f, LetterJsonUtils.getHueByGroup(0, hues), 0f);
		// A stored hue of -1 reads back the same as a missing one, so the two cases look alike to
		// a caller.
		assertEquals(-1f, LetterJsonUtils.getHueByGroup(1, hues), 0f);
		assertEquals(-1f, LetterJsonUtils.getHueByGroup(2, hues), 0f);
		assertEquals(-1f, LetterJsonUtils.getHueByGroup(0, "not json"), 0f);
		assertEquals(3, LetterJsonUtils.getFontIndexByGroup(0, fonts));
		// Font 0 is stored and read back as 0, unlike a missing entry, which reads as 1.
		assertEquals(0, LetterJsonUtils.getFontIndexByGroup(1, fonts));
		assertEquals(1, LetterJsonUtils.getFontIndexByGroup(2, fonts));
		assertEquals(1, LetterJsonUtils.getFontIndexByGroup(0, null));
	}
}
