/*
 * Keeps an in-memory list of word groups parsed from the word_group_key value in PrefDefaults.
 * getInstance parses it once and reload parses it again. The edit methods change only the list,
 * never the stored value.
 */
package com.evrotia.livewallpaper.prefs;

import android.text.TextUtils;

import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.LetterJsonUtils;

import java.util.ArrayList;

/**
 * 这个类主要是用来管理用户添加的和默认的单词组
 */
public final class WordGroupStore {
	private static WordGroupStore instance = null;
	private static ArrayList words;
	
	private WordGroupStore(){
	}
	
	public final static WordGroupStore getInstance(){
		if(instance == null){
			instance = new WordGroupStore();
			
			PrefDefaults.getInstance();
			String jsonString = (String) PrefDefaults.get("word_group_key");
			words = LetterJsonUtils.parseWordList(jsonString);
		}
		return instance;
	}
	
	public final static void removeWord(String word){
		// getInstance or reload must have run first, because the list may otherwise be null.
		words.remove(word);
	}
	
	public final static void setWord(String word,int index){
		// The index must already exist in the list; set does not grow it.
		words.set(index, word);
	}
	
	public final static ArrayList getWords(){
		return words;
	}

	public final static void addWord(String word){
		if(!TextUtils.isEmpty(word)){
			if(words == null){
				words = new ArrayList();
			}			
			words.add(word);
		}
	}
	
	public final static void reload(){
		if(words != null){
			// Clearing first also empties any list a caller got from getWords, before a new list
			// replaces it.
			words.clear();
		}

		PrefDefaults.getInstance();
		String jsonString = (String) PrefDefaults.get("word_group_key");
		words = LetterJsonUtils.parseWordList(jsonString);
		
		if(words == null){
			words = new ArrayList();
		}
	}
}
