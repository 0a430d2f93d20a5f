/*
 * Wraps the private shared preferences file named letters. It is opened on the first getInstance
 * call through the application context and kept in static fields along with one reused editor.
 * Every static accessor throws IllegalArgumentException until getInstance has run.
 */
package com.evrotia.livewallpaper.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrilia.nextlauncher.liverpaper.nextletters.LettersApplication;

public final class PreferenceStore {
	private static PreferenceStore instance = null;
	
	private static SharedPreferences sharedPreference = null;
	private static SharedPreferences.Editor editor = null;
	
	private PreferenceStore(Context context){
		sharedPreference = context.getSharedPreferences("letters",
				Context.MODE_PRIVATE);
		editor = sharedPreference.edit();
	}
	
	public final static PreferenceStore getInstance(){
		if(instance == null){
			// Later calls reuse this first instance and its open preferences.
			instance = new PreferenceStore(LettersApplication.getContext());
		}
		return instance;
	}
	
	public final static float getFloat(String key){
		if(sharedPreference != null){
			// A key that is absent reads as -1.0.
			return sharedPreference.getFloat(key, -1.0f);
		}else{
			throw new IllegalArgumentException("sSharedPreference is null!");
		}
	}
	
	public final static String getString(String key, String def){
		if(sharedPreference != null){			
			return sharedPreference.getString(key, def);
		}else{
			throw new IllegalArgumentException("isSharedPreference is null!");
		}
	}
	
	public final static boolean putString(String key, String value){		
		if(editor != null){
			// commit writes synchronously and returns whether the write succeeded.
			return editor.putString(key, value).commit();
		}else{
			throw new IllegalArgumentException("sEditor is null!");
		}
	}
}
