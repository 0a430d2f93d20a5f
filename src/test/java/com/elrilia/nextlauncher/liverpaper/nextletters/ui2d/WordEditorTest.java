/*
 * Drives the word editor activity through the simulated phone. The dialog shows one row per saved
 * word plus a trailing add row, and each add, edit or delete is stored at once and shown in the
 * wallpaper preview behind it. Text entry goes through an alert dialog whose OK button is pressed
 * after typing key by key. The centre button and back both save words, fonts, hues and transforms
 * and finish the activity, while cancel restores the saved words and keeps the dialog open.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.elrilia.nextlauncher.liverpaper.nextletters.FreshPhoneTest;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.R;
import com.elrilia.nextlauncher.liverpaper.nextletters.WordEditActivity;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.WordGroupStore;

import phone.Phone;

/** The word editor, from its activity. */
public class WordEditorTest extends FreshPhoneTest {

	private Phone phone;

	private WordEditDialog dialog;

	/**
	 * With null nothing is stored beforehand, so the editor starts from the default word list.
	 */
	private void open(String savedWords) {
		if (savedWords != null) {
			save("word_group_key", savedWords);
		}
		phone = Phone.start(WordEditActivity.class);
		// One frame runs the due messages, so the dialog is showing before it is fetched.
		phone.frame();
		dialog = (WordEditDialog) ShadowDialog.getLatestDialog();
	}

	/** The labels of the word rows, then "+" for the add row when it shows. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		LinearLayout list = dialog.wordListLayout;
		// These helpers take the last child to be the add row, so the loop stops one short of it.
		for (int i = 0; i < list.getChildCount() - 1; i++) {
			// Each word row labels itself with a text view of id 10001.
			rows.add(((TextView) list.getChildAt(i).findViewById(10001)).getText().toString());
		}
		// The add row stays in the layout when hidden, so its visibility decides whether '+' is
		// listed.
		if (addRow().getVisibility() == View.VISIBLE) {
			rows.add("+");
		}
		return rows;
	}

	private View addRow() {
		return dialog.wordListLayout.getChildAt(dialog.wordListLayout.getChildCount() - 1);
	}

	private View row(int index) {
		return dialog.wordListLayout.getChildAt(index);
	}

	private List<String> preview() {
		List<String> texts = new ArrayList<String>();
		for (ModelGroup word : words()) {
			texts.add(word.getText());
		}
		return texts;
	}

	/** Types into the open text entry key by key, then presses OK. */
	private void enter(String keys) {
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) entry.findViewById(R.id.username_edit);
		// Clearing first replaces the old word; inserting at the cursor one key at a time lets the
		// entry's text watcher judge each key as it is typed.
		input.setText("");
		for (char key : keys.toCharArray()) {
			input.getText().insert(input.getSelectionStart(), String.valueOf(key));
		}
		entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A frame lets the preview rebuild from the stored list.
		phone.frame();
	}

	@Test
	public void listsTheSavedWordsWithTheAddRowAsThePreviewShowsThem() {
		open("[{72,105,}-{79,75,}-]");

		assertEquals(List.of("Hi", "OK", "+"), rows());
		assertEquals(List.of("Hi", "OK"), preview());
		assertTrue(row(0).findViewById(R.id.btn_word_edit_del) != null);
	}

	@Test
	public void addingAWordAddsARowStoresItAndShowsItUntilThreeHideTheAddRow() {
		open(null);

		addRow().performClick();
		enter("Hi");
		// A fresh store starts with the default word "Next 3D", so the new word lands second.
		assertEquals(List.of("Next 3D", "Hi", "+"), rows());
		assertEquals(List.of("Next 3D", "Hi"), WordGroupStore.getWords());
		assertEquals(List.of("Next 3D", "Hi"), preview());

		addRow().performClick();
		// An entry of spaces alone adds no word.
		enter("  ");
		assertEquals(List.of("Next 3D", "Hi", "+"), rows());

		addRow().performClick();
		enter("OK");
		// The third word hides the add row, so three words is the most the list takes.
		assertEquals(List.of("Next 3D", "Hi", "OK"), rows());
		assertEquals(List.of("Next 3D", "Hi", "OK"), preview());
	}

	@Test
	public void editingAWordChangesItsLabelStoreAndPreviewAndEmptyingItDeletesIt() {
		// "Hi" in font 2 with hue 120, "OK" in font 3 with hue 30.
		save("words_selected_font_index", "[{\"groupIndex\":0,\"fontIndex\":2},{\"groupIndex\":1,\"fontIndex\":3}]");
		save("hue_value_key", "[{\"groupIndex\":0,\"hue\":120},{\"groupIndex\":1,\"hue\":30}]");
		open("[{72,105,}-{79,75,}-]");

		// Tapping a row's label opens the entry already holding that word.
		row(1).findViewById(10001).performClick();
		assertEquals("OK", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.username_edit))
				.getText().toString());
		enter("Yes");
		assertEquals(List.of("Hi", "Yes", "+"), rows());
		assertEquals(List.of("Hi", "Yes"), WordGroupStore.getWords());
		assertEquals(List.of("Hi", "Yes"), preview());
		// The renamed word keeps its own layer, font and hue.
		assertEquals(5f, position(letter(words().get(1), 0)).z, 0.001f);
		assertTrue(loadedModels().contains("JOKERMAN_Y.g3db"));

		row(0).findViewById(10001).performClick();
		// An empty entry deletes the word.
		enter("");
		assertEquals(List.of("Yes", "+"), rows());
		assertEquals(List.of("Yes"), preview());

		dialog.findViewById(R.id.set_btn_edit_word_center).performClick();
		// With "Hi" gone, "Yes" becomes group 0 and takes its font 3 and hue 30 along with it.
		assertEquals(3, LetterJsonUtils.getFontIndexByGroup(0, settings().getString("words_selected_font_index", null)));
		assertEquals(30f, LetterJsonUtils.getHueByGroup(0, settings().getString("hue_value_key", null)), 0.001f);
	}

	@Test
	public void deletingAWordRenumbersTheRowsAfterIt() {
		open("[{65,}-{66,}-{67,}-]");
		assertEquals(List.of("A", "B", "C"), rows());

		// Deleting row 0 moves each later row up one index.
		row(0).findViewById(R.id.btn_word_edit_del).performClick();
		phone.frame();
		assertEquals(List.of("B", "C", "+"), rows());
		assertEquals(List.of("B", "C"), WordGroupStore.getWords());
		assertEquals(List.of("B", "C"), preview());

		// "C" now sits at index 1, and its button knows it.
		row(1).findViewById(R.id.btn_word_edit_del).performClick();
		phone.frame();
		assertEquals(List.of("B", "+"), rows());
		assertEquals(List.of("B"), preview());
	}

	@Test
	public void cancelBringsBackTheSavedWordsAndKeepsTheDialog() {
		open("[{72,105,}-]");
		addRow().performClick();
		enter("OK");
		row(0).findViewById(R.id.btn_word_edit_del).performClick();
		phone.frame();
		// Both the added word and the deleted one already show in the preview before cancel.
		assertEquals(List.of("OK"), preview());

		// Cancel reloads the saved list without closing the dialog.
		dialog.findViewById(R.id.set_btn_edit_word_cancle).performClick();
		phone.frame();
		assertEquals(List.of("Hi", "+"), rows());
		assertEquals(List.of("Hi"), preview());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void confirmSavesWordsTransformsHuesAndFontsAndCloses() {
		open(null);
		addRow().performClick();
		enter("Hi");

		dialog.findViewById(R.id.set_btn_edit_word_center).performClick();

		// The default word followed by "Hi", each as character codes.
		String words = "[{78,101,120,116,32,51,68,}-{72,105,}-]";
		assertEquals(words, settings().getString("word_group_key", null));
		assertEquals(words, PrefDefaults.get("word_group_key"));
		assertEquals("[{\"groupIndex\":0,\"fontIndex\":1},{\"groupIndex\":1,\"fontIndex\":1}]",
				settings().getString("words_selected_font_index", null));
		// Both the hue list and the transform list gain an entry for the new group 1.
		assertTrue(settings().getString("hue_value_key", "").contains("\"groupIndex\":1"));
		assertTrue(settings().getString("words_transform_key", "").contains("\"groupIndex\":1"));
		assertFalse(dialog.isShowing());
		assertTrue(phone.activity().isFinishing());
	}

	@Test
	public void backSavesToo() {
		open("[{72,105,}-]");
		// Deleting and then adding leaves "OK" as the only word.
		row(0).findViewById(R.id.btn_word_edit_del).performClick();
		addRow().performClick();
		enter("OK");

		// Back saves the same way confirm does, and then finishes.
		dialog.onBackPressed();

		assertEquals("[{79,75,}-]", settings().getString("word_group_key", null));
		assertTrue(phone.activity().isFinishing());
	}

	@Test
	public void theSavedListReadsBackAsTheSameWords() {
		open(null);
		addRow().performClick();
		enter("Hi!");
		addRow().performClick();
		// Ten letters make the watcher wrap after the eighth, so the stored word keeps its line
		// break.
		enter("abcdefghij");

		dialog.findViewById(R.id.set_btn_edit_word_center).performClick();

		assertEquals(List.of("Next 3D", "Hi!", "abcdefgh\nij"),
				LetterJsonUtils.parseWordList(settings().getString("word_group_key", null)));
	}
}
