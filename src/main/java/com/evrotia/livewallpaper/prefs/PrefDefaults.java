/*
 * Loads preference values once into a static map and serves them through get and put. Each value
 * is read from the stored preferences, with a hard-coded fallback. getInstance must run before get
 * returns anything. put changes only the map, not the stored preferences.
 */
package com.evrotia.livewallpaper.prefs;

import android.os.Build;

import java.util.HashMap;

/**
 * Default values
 * 
 */
public final class PrefDefaults {
	private static PrefDefaults instance;
	private static HashMap values = new HashMap();
	
	public final static synchronized PrefDefaults getInstance(){
		if(instance == null){
			instance = new PrefDefaults();
			
			String hue = null;
			// At or below HONEYCOMB the hue fallback stays null.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
				hue = "[{\"groupIndex\":0,\"hue\":266.5882263183594}]";
			}
			
			// Each getInstance call makes sure the shared preferences are open, since the static
			// getters throw IllegalArgumentException otherwise.
			PreferenceStore.getInstance();
			values.put("word_group_key",  PreferenceStore.getString("word_group_key",
					"[{78,101,120,116,32,51,68,}-]"));
			PreferenceStore.getInstance();
			values.put("words_selected_font_index",  PreferenceStore.getString("words_selected_font_index", null));
			PreferenceStore.getInstance();
			// The fallback lists six identity transformations for group 0, at indexes 0 to 3, 5
			// and 6.
			values.put("words_transform_key", PreferenceStore.getString("words_transform_key",
					"[{\"groupIndex\":0,\"transformation\":\"[1.0|0.0|0.0|0.0]\n[0.0|1.0|0.0|0.0]\n[0.0|0.0|1.0|0.0]\n[0.0|0.0|0.0|1.0]\n\",\"index\":0},{\"groupIndex\":0,\"transformation\":\"[1.0|0.0|0.0|0.0]\n[0.0|1.0|0.0|0.0]\n[0.0|0.0|1.0|0.0]\n[0.0|0.0|0.0|1.0]\n\",\"index\":1},{\"groupIndex\":0,\"transformation\":\"[1.0|0.0|0.0|0.0]\n[0.0|1.0|0.0|0.0]\n[0.0|0.0|1.0|0.0]\n[0.0|0.0|0.0|1.0]\n\",\"index\":2},{\"groupIndex\":0,\"transformation\":\"[1.0|0.0|0.0|0.0]\n[0.0|1.0|0.0|0.0]\n[0.0|0.0|1.0|0.0]\n[0.0|0.0|0.0|1.0]\n\",\"index\":3},{\"groupIndex\":0,\"transformation\":\"[1.0|0.0|0.0|0.0]\n[0.0|1.0|0.0|0.0]\n[0.0|0.0|1.0|0.0]\n[0.0|0.0|0.0|1.0]\n\",\"index\":5},{\"groupIndex\":0,\"transformation\":\"[1.0|0.0|0.0|0.0]\n[0.0|1.0|0.0|0.0]\n[0.0|0.0|1.0|0.0]\n[0.0|0.0|0.0|1.0]\n\",\"index\":6}]"));
			PreferenceStore.getInstance();
			values.put("hue_value_key",  PreferenceStore.getString("hue_value_key", hue));
			PreferenceStore.getInstance();
			values.put("custome_pic_path",  PreferenceStore.getString("custome_pic_path", null));
			PreferenceStore.getInstance();
			// getFloat yields -1.0 when the key is absent, and the map stores the value boxed.
			values.put("default_pic_hue_value", PreferenceStore.getFloat("default_pic_hue_value"));
		}
		return instance;
	}
	
	public static Object get(String key){
		return values.get(key);
	}
	
	public static void put(String key, Object object){
		values.put(key, object);
	}
}
