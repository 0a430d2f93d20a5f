package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for PreferenceStore, which has no other way to reach one.
 */
public final class LettersApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
