/*
 * Checks the word entry's text watcher on its own, outside any dialog. Each key is inserted at the
 * cursor as typing would insert it, and the resulting text and the latest toast show what was kept
 * or refused.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The word entry's rules: letters, digits, space and '!'; 8 a line; two lines. */
@RunWith(RobolectricTestRunner.class)
public class WordLimitWatcherTest {

	private EditText input;

	@Before
	public void entry() {
		input = new EditText(RuntimeEnvironment.getApplication());
		// The watcher is given the field it watches, so it can rewrite that field's text in place.
		input.addTextChangedListener(new WordLimitWatcher(input));
	}

	private String type(String keys) {
		for (char key : keys.toCharArray()) {
			input.getText().insert(input.getSelectionStart(), String.valueOf(key));
		}
		return input.getText().toString();
	}

	@Test
	public void lettersDigitsSpacesAndBangGetInAndAnythingElseIsRefusedWithATip() {
		assertEquals("Go 2!", type("Go 2!"));
		// No toast at all means nothing was refused.
		assertNull(ShadowToast.getTextOfLatestToast());

		// '#' is dropped and the text stays as it was.
		assertEquals("Go 2!", type("#"));
		assertEquals("Only letters, digits, spaces and ! can be used", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNinthCharacterWrapsAndAThirdLineIsRefusedWithATip() {
		// The ninth key starts a second line, with a break inserted before it.
		assertEquals("abcdefgh\nij", type("abcdefghij"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// A typed break would open a third line, so it is refused.
		assertEquals("abcdefgh\nij", type("\n"));
		assertEquals("Two lines at most", ShadowToast.getTextOfLatestToast());

		// The second line holds 8 too.
		input.setText("");
		// Of seventeen keys, eight fill each line and the last one is dropped.
		assertEquals("abcdefgh\nijklmnop", type("abcdefghijklmnopq"));

		// Two full lines cannot be joined into one.
		input.getText().delete(8, 9);
		// Removing the break at index 8 would leave 16 characters on one line, so the text comes
		// back unchanged.
		assertEquals("abcdefgh\nijklmnop", input.getText().toString());
	}
}
