/*
 * Builds a word from text and a layer and checks the first cell's place from getCenter. "Next 3D"
 * has seven cells five units wide, so the first cell sits at -(7-1)/2·5 = -15. "HELLO" gives -10,
 * and "abcdefgh" gives -17.5.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.LetterJsonUtils;

/** Where a word's first cell sits: its first line centred, lines 10 apart, layers 5 apart. */
@RunWith(RobolectricTestRunner.class)
public class ModelGroupTest {

	private static Vector3 center(String text, int layer) {
		ModelGroup word = new ModelGroup();
		word.cells = LetterJsonUtils.toCodePoints(text);
		word.setLayer(layer);
		return word.getCenter();
	}

	@Test
	public void theFirstLineIsCentredAndASecondLineAndLaterLayersMoveIt() {
		assertEquals(new Vector3(-15, 0, 0), center("Next 3D", 0));
		// With a second line, the first line moves up by 5, half the line spacing. Layer 1 puts z
		// at 5, and layer 2 puts it at 10.
		assertEquals(new Vector3(-10, 5, 5), center("HELLO\nWORLD", 1));
		assertEquals(new Vector3(-17.5f, 5, 10), center("abcdefgh\nij", 2));
	}
}
