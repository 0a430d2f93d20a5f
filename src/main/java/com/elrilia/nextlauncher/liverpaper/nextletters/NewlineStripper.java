/*
 * Removes every line feed from a string, and turns null into an empty string.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import java.util.regex.Pattern;

public final class NewlineStripper {
	
	public static String stripNewlines(String text) {
		if (text!=null) {
			Pattern pattern = Pattern.compile("\n");
			return pattern.matcher(text).replaceAll("");
		} else {
			return "";
		}
	}
}
