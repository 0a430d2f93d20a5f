/*
 * Writes the message to the Android log at info level under the tag.
 */
package com.evrotia.core.util;

import android.util.Log;

public final class LogUtil {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
