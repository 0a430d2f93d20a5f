/*
 * TextWatcher that keeps an EditText to at most two lines of 8 characters, 17 characters in all
 * counting the newline, made only of characters from a fixed set. beforeTextChanged snapshots the
 * old text, the change's start and the inserted length. afterTextChanged then checks the inserted
 * span, and according to the net change it either reverts to the snapshot or rebuilds the text as
 * the first 8 characters, a newline and up to 8 more. Every revert or rebuild calls setText, which
 * runs this watcher again on the new text before the outer call continues.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.elrilia.nextlauncher.liverpaper.nextletters.NewlineStripper;
import com.elrilia.nextlauncher.liverpaper.nextletters.R;

/**
 * 限制每行字符数目为8，多的就作为第二行，最多两行；
 * ‘\n‘字符换行，只允许英文、数字、空格和'!'
 * 
 */
public final class WordLimitWatcher implements TextWatcher {
	private EditText editText;

	public WordLimitWatcher(final EditText edit) {
		editText = edit;
	}

	/**
	 * Filled on first use in isAllowedInput.
	 */
	private char[] allowedChars;
	/**
	 * The text as it was just before the latest change; restorePreviousText puts it back.
	 */
	private String previousText;
	/**
	 * Cleared after an automatic wrap and set again by any later single-character edit that does
	 * not wrap.
	 */
	private boolean wrapAllowed = true;
	@SuppressWarnings("unused")
	private boolean enabled = true;

	/**
	 * The start of the latest change and the length of its replacement text, taken from
	 * beforeTextChanged.
	 */
	private int selectionBefore = 0;
	private int insertedCount = 0;

	private static int countNewlines(final String str) {
		int count = 0;
		// Null or empty input counts as 0 newlines.
		if (str == null || str.equals("")) {
			return count;
		}
		for (char c : str.toCharArray()) {
			if (c == '\n') {
				count++;
			}
		}
		return count;
	}

	public void afterTextChanged(final Editable s) {
		Editable editable = editText.getEditableText();
		int len = editable.length();
		String text = editText.getText().toString();
		// lineAdded is true whenever the length grew since the previous call, not only when a line
		// was added.
		int gap = len - previousLength;
		boolean lineAdded = gap > 0;
		previousLength = len;
		int preLen = !TextUtils.isEmpty(previousText) ? previousText.length()
				: 0;
		int newLen = !TextUtils.isEmpty(text) ? text.length() : 0;
		// This is the net length change. A same-length replacement gives 0 and is left as typed
		// once its characters pass the check.
		int numAddedChars = newLen - preLen;
		// isAllowedInput has already shown the tip and reverted the text when it returns false.
		if (insertedCount > 0 && !isAllowedInput(insertedCount, text)) {
			return;
		} else if (numAddedChars == 0) {
		} else {
			if (Math.abs(numAddedChars) == 1) {
				// 17 is 8 characters, a newline and 8 more, so any longer text after a
				// one-character change is reverted.
				if (len > 17) {
					restorePreviousText();
				} else {
					int nLines = countNewlines(text);
					// A second newline would make a third line, so the edit is reverted with the
					// max-rows tip.
					if (nLines > 1) {
						Context context = editText.getContext();
						Toast.makeText(context, context.getResources()
								.getString(R.string.max_rows_tip), 1000)
								.show();
						restorePreviousText();
					} else {
						int newLineIndex = text.lastIndexOf('\n');
						// Counts the characters after the last newline; with no newline,
						// lastIndexOf is -1, so this is the whole length. For "abcdefgh\nij" it is
						// 11 - 1 - 8 = 2.
						int numberOfCharsOnLastLine = text.length() - 1
								- newLineIndex;
						// An overlong second line, or an overlong line after a deletion, is
						// reverted rather than wrapped.
						if (numberOfCharsOnLastLine > 8 && (nLines == 1 || numAddedChars < 0)) {
							restorePreviousText();
						} else {
							// Typing the ninth character on a single line moves it onto a new
							// line. For example, "abcdefghi" becomes "abcdefgh\ni", with the
							// cursor set at the end.
							if ((numberOfCharsOnLastLine - 1) == 8
									&& wrapAllowed && (len - 1) > 0
									&& lineAdded && nLines == 0) {
								String text2 = editText.getText().toString();
								String last = text2.substring(
										text2.length() - 1, text2.length());
								String rest = text2.substring(0,
										text2.length() - 1);
								String correctedText = rest + "\n" + last;
								editText.setText(correctedText);
								int length = correctedText.length();
								if (length < 17) {
									editText.requestFocus();
									editText.setSelection(length);
									wrapAllowed = false;
								}

							} else {
								wrapAllowed = true;
							}

							// If the edit landed within the first line of two-line text, the text
							// is reflowed. Example: inserting 'x' at index 2 of "abcdefgh\nij"
							// gives diff 3-1=2, so the stripped "abxcdefghij" becomes
							// "abxcdefg\nhij" and the cursor goes back to 3.
							int diff = editText.getSelectionStart()
									- numAddedChars;
							if (nLines == 1 && diff < 8) {
								String text3 = NewlineStripper
										.stripNewlines(text);
								// At most 16 visible characters are kept; anything after them is
								// dropped by the reflow.
								int endIdx = text3.length() <= 16 ? text3
										.length() : 16;
								String str1;
								String str2;
								if (endIdx >= 8) {
									str1 = text3.substring(0, 8);
									str2 = text3.substring(8, endIdx);
								} else {
									str1 = text3.substring(0, endIdx);
									str2 = "";
								}
								String firstLine = str1 + "\n" + str2;
								int selection = editText.getSelectionStart();
								editText.setText(firstLine);
								// The old cursor index is restored only when it is below 17, the
								// largest valid length.
								if (selection < 17) {
									editText.requestFocus();
									editText.setSelection(selection);
								}
							}
						}
					}
				}
			} else if (Math.abs(numAddedChars) > 1) {
				// Multi-character changes, such as a paste or a whole-text setText, are handled
				// here.
				int nLines = countNewlines(text);
				if (nLines > 1) {
					Context context = editText.getContext();
					Toast.makeText(context, context.getResources()
							.getString(R.string.max_rows_tip), 1000)
							.show();
					restorePreviousText();
				}
				// Single-line text longer than 8 is split after 8 characters, and characters
				// beyond 16 are dropped. Example: "abcdefghijkl" becomes "abcdefgh\nijkl".
				if (nLines == 0 && len > 8) {
					int endIdx = text.length() <= 16 ? text.length() : 16;
					String str1 = text.substring(0, 8);
					String str2 = text.substring(8, endIdx);
					String firstLine = str1 + "\n" + str2;
					editText.setText(firstLine);
					int strLen = firstLine.length();
					if (strLen < 17) {
						editText.requestFocus();
						editText.setSelection(strLen);
					}
				}
				// Two-line text longer than 16 is cut to its first 17 characters.
				if (nLines == 1 && len > 16) {
					String text3 = text.substring(0, 17);
					editText.setText(text3);
					int length = text3.length();
					if (length < 17) {
						editText.requestFocus();
						editText.setSelection(length);
					}
				}

				// This uses the same first-line reflow as the single-character branch.
				int diff = editText.getSelectionStart() - numAddedChars;
				if (nLines == 1 && diff < 8) {
					String text3 = NewlineStripper.stripNewlines(text);
					int endIdx = text3.length() <= 16 ? text3.length() : 16;
					String str1;
					String str2;
					if (endIdx >= 8) {
						str1 = text3.substring(0, 8);
						str2 = text3.substring(8, endIdx);
					} else {
						str1 = text3.substring(0, endIdx);
						str2 = "";
					}
					String firstLine = str1 + "\n" + str2;
					int selection = editText.getSelectionStart();
					editText.setText(firstLine);
					if (selection < 17) {
						editText.requestFocus();
						editText.setSelection(selection);
					}
				}
			}
		}
	}

	/**
	 * Checks only the inserted span, located from the change's start captured in
	 * beforeTextChanged.
	 */
	private boolean isAllowedInput(final int numAddedChars,
			final String s) {
		// The set is the 52 letters, '!', the digits, newline and space, 66 characters in all.
		if (allowedChars == null) {
			allowedChars = new char[66];
			final String words = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTU!VWXYZ01234567890\n ";
			words.getChars(0, 66, allowedChars, 0);
		}
		String newStr = null;
		try {
			// Only the replacement span is checked, starting at selectionBefore with length
			// insertedCount. Text outside that span was checked when it was entered.
			newStr = s.substring(selectionBefore, selectionBefore
					+ numAddedChars);
		} catch (Exception e) {
		}
		char[] arr = new char[newStr.length()];
		newStr.getChars(0, newStr.length(), arr, 0);
		boolean existInAllowedChars = true;
		// Each inserted character is searched for linearly in the set. The first character not
		// found stops the scan, so one bad character rejects the whole insertion.
		for (char c : arr) {
			boolean validChar = false;
			for (char a : allowedChars) {
				if (c != 0 && c == a) {
					validChar = true;
					break;
				}
			}
			if (!validChar) {
				existInAllowedChars = false;
				break;
			}
		}
		// A rejected insertion shows the digits tip and reverts to the snapshot, so nothing from a
		// mixed paste is kept.
		if (!existInAllowedChars) {
			Context context = editText.getContext();
			Toast.makeText(context,
					context.getResources().getString(R.string.digits_tip),
					1000).show();
			restorePreviousText();
			return false;
		}

		return true;
	}

	private void restorePreviousText() {
		try {
			// setText runs this watcher again with the restored text; any exception is printed and
			// the field is left as it is.
			editText.setText(previousText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * previousLength is the length seen by the previous afterTextChanged, and afterTextChanged
	 * uses it to compute its growth test.
	 */
	int lineCount = 0, previousLength = 0;

	/**
	 * Snapshots the text, the change's start and its inserted count before every change, which
	 * afterTextChanged and isAllowedInput rely on.
	 */
	public void beforeTextChanged(final CharSequence s, final int pos,
			final int charsAfter, final int charsAdded) {
		// Per the TextWatcher contract, the third argument is the number of characters being
		// replaced and is not kept; the fourth is the length of the replacement and becomes
		// insertedCount.
		previousText = s.toString();
		selectionBefore = pos;
		insertedCount = charsAdded;
	}

	/**
	 * All checks and rewrites happen in afterTextChanged; this callback does nothing.
	 */
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

	}
}
