package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.nextletters.R;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.dialog.BaseDialog;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.WordEditLetters;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;
import com.evrotia.livewallpaper.prefs.WordGroupStore;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dialog listing the saved words, up to three, each with edit and delete, plus an add row; confirm
 * or back saves, cancel reloads.
 */
public final class WordEditDialog extends BaseDialog implements View.OnClickListener {

   LayoutInflater inflater;
   Context context;
   private Activity activity;
   LinearLayout wordListLayout = null;
   private WordEditLetters wordEditLetters;
   private View addButtonView;
	private View rootView;

   public WordEditDialog(Activity activity, WordEditLetters wordEditLetters) {
      super(activity);
      Context appContext = activity.getApplicationContext();
      this.context = appContext;
      this.activity = activity;
      this.wordEditLetters = wordEditLetters;
   }

   /**
    * Safe to call again: the root view is inflated once and the list is cleared and rebuilt from
    * the saved words; a null parse gives zero rows.
    */
   private View buildView() {
      int index = 0;
      PrefDefaults.getInstance();
      String savedWords = (String)PrefDefaults.get("word_group_key");
      ArrayList wordList = LetterJsonUtils.parseWordList(savedWords);
      int wordCount;
      if(wordList != null) {
         wordCount = wordList.size();
      } else {
         wordCount = 0;
      }

      if(this.inflater == null) {
         LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
         this.inflater = layoutInflater;
      }

      if(this.rootView == null) {
    	  View dialogView = this.inflater.inflate(R.layout.dialog_ly, null);
    	  this.rootView = dialogView;
      }

      LinearLayout listLayout = (LinearLayout)this.rootView.findViewById(R.id.dialog_ly_id);
      this.wordListLayout = listLayout;
      // Without clearing, each rebuild after cancel would append duplicate rows.
      this.wordListLayout.removeAllViews();
      Button confirmButton = (Button)this.rootView.findViewById(R.id.set_btn_edit_word_center);
      Button cancelButton = (Button)this.rootView.findViewById(R.id.set_btn_edit_word_cancle);
      confirmButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height; the 50px top margin spaces the rows.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = 50;

      while(index < wordCount) {
         String word = (String)wordList.get(index);
         View wordView = this.inflater.inflate(R.layout.word_group_ly, null);
         ImageButton deleteButton = (ImageButton)wordView.findViewById(R.id.btn_word_edit_del);
         // The tag holds the row's word index, which delete and edit use to find the word; it must
         // stay equal to the row's child position.
         Integer deleteTag = Integer.valueOf(index);
         deleteButton.setTag(deleteTag);
         DeleteWordClickListener deleteListener = new DeleteWordClickListener(this);
         deleteButton.setOnClickListener(deleteListener);
         TextView label = (TextView)wordView.findViewById(R.id.sett_words_lable);
         // Id 10001 routes label clicks to the edit branch of onClick; since the layout id is
         // replaced, deleteWord finds the label by position.
         label.setId(10001);
         label.setText(word);
         Integer labelTag = Integer.valueOf(index);
         label.setTag(labelTag);
         label.setOnClickListener(this);
         wordView.setLayoutParams(params);
         this.wordListLayout.addView(wordView);
         ++index;
      }

      // The add row is always the last child, so child count minus one is the number of word rows.
      View addView = this.inflater.inflate(R.layout.word_group_ly_add, null);
      this.addButtonView = addView;
      this.addButtonView.setLayoutParams(params);
      this.addButtonView.setOnClickListener(this);
      // Id 10000 routes clicks on this row to the add branch of onClick.
      this.addButtonView.setId(10000);
      this.updateAddButtonVisibility();
      this.wordListLayout.addView(this.addButtonView);
      return this.rootView;
   }

   // Builds the row for a newly added word; its index is the current word count
   static View createWordView(WordEditDialog dialog, String word) {
      if(dialog.inflater == null) {
         dialog.inflater = (LayoutInflater)dialog.context.getSystemService("layout_inflater");
      }

      View wordView = dialog.inflater.inflate(R.layout.word_group_ly, null);
      ImageButton deleteButton = (ImageButton)wordView.findViewById(R.id.btn_word_edit_del);
      int index = 0;
      WordGroupStore.getInstance();
      ArrayList words = WordGroupStore.getWords();
      if(words != null) {
         index = words.size();
      }

      deleteButton.setTag(Integer.valueOf(index));
      deleteButton.setOnClickListener(new RemoveViewClickListener(dialog, wordView));
      TextView label = (TextView)wordView.findViewById(R.id.sett_words_lable);
      label.setId(10001);
      label.setTag(Integer.valueOf(index));
      label.setText(word);
      label.setOnClickListener(dialog);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = 50;
      wordView.setLayoutParams(params);
      return wordView;
   }

   /**
    * Removes the word at the view's tag index from the store and layout, renumbers later rows,
    * then broadcasts the index.
    */
   final void deleteWord(View view) {
      int index = ((Integer)view.getTag()).intValue();
      Intent intent = new Intent();
      intent.setAction("letters_action_delete_words");
      intent.putExtra("words_index_key", index);
      WordGroupStore.getInstance();
      String word = (String)WordGroupStore.getWords().get(index);
      WordGroupStore.removeWord(word);
      // Excludes the trailing add row.
      int rowCount = this.wordListLayout.getChildCount() - 1;
      int row = 0;

      // Rows after the deleted one move up by one index
      while(row < rowCount) {
         View rowView = this.wordListLayout.getChildAt(row);
         View rowLayout = this.wordListLayout.getChildAt(row);
         ImageButton deleteButton = (ImageButton)rowView.findViewById(R.id.btn_word_edit_del);
         // The label is found by position because its id was overwritten with 10001.
         RelativeLayout rowContent = (RelativeLayout)((LinearLayout)rowLayout).getChildAt(0);
         TextView label = (TextView)rowContent.getChildAt(0);
         int rowIndex = ((Integer)deleteButton.getTag()).intValue();
         if(rowIndex > index) {
            --rowIndex;
            Integer buttonTag = Integer.valueOf(rowIndex);
            deleteButton.setTag(buttonTag);
            Integer labelTag = Integer.valueOf(rowIndex);
            label.setTag(labelTag);
         }

         ++row;
      }

      this.updateAddButtonVisibility();
      // The index doubles as the child position because rows are laid out in word order.
      this.wordListLayout.removeViewAt(index);
      // Sent last, so receivers see the store already updated.
      this.context.sendBroadcast(intent);
   }

   /**
    * Writes words, transforms, hues and font indexes to both PrefDefaults and PreferenceStore,
    * then closes the dialog and its activity.
    */
   private void saveWords() {
      WordGroupStore.getInstance();
      ArrayList words = WordGroupStore.getWords();
      String encodedWords;
      // A null or empty list stores null for the word key.
      if(words != null && words.size() != 0) {
         // Each word is stored as its char codes: [{c1,c2,}-{c1,}-]
         StringBuffer buffer = new StringBuffer();
         buffer.append("[");
         Iterator iterator = words.iterator();

         while(iterator.hasNext()) {
            String word = (String)iterator.next();
            StringBuffer wordBuffer = new StringBuffer();
            wordBuffer.append("{");
            // Example: ["ab", "c"] becomes "[{97,98,}-{99,}-]"; trailing separators are kept, and
            // chars are UTF-16 units, so one character outside the BMP yields two codes.
            char[] chars = word.toCharArray();
            int length = chars.length;

            for(int i = 0; i < length; ++i) {
               char ch = chars[i];
               StringBuffer codeBuffer = wordBuffer.append((int) ch);
               String separator = ",";
               codeBuffer.append(separator);
            }

            StringBuffer closedBuffer = wordBuffer.append("}");
            String wordSeparator = "-";
            String encodedWord = closedBuffer.append(wordSeparator).toString();
            buffer.append(encodedWord);
         }

         encodedWords = buffer.append("]").toString();
      } else {
         encodedWords = null;
      }

      PrefDefaults.getInstance();
      String wordGroupKey = "word_group_key";
      // buildView reads words from PrefDefaults, so both stores get the same value to keep the
      // rebuilt list in step.
      PrefDefaults.put(wordGroupKey, encodedWords);
      PreferenceStore.getInstance();
      String storedWordGroupKey = "word_group_key";
      PreferenceStore.putString(storedWordGroupKey, encodedWords);
      ArrayList letters = this.wordEditLetters.getLetters();
      String transforms = LetterJsonUtils.transformsToJson(letters);
      PrefDefaults.getInstance();
      String transformKey = "words_transform_key";
      PrefDefaults.put(transformKey, transforms);
      PreferenceStore.getInstance();
      String storedTransformKey = "words_transform_key";
      PreferenceStore.putString(storedTransformKey, transforms);
      String hues = LetterJsonUtils.hueToJson(letters);
      PrefDefaults.getInstance();
      String hueKey = "hue_value_key";
      PrefDefaults.put(hueKey, hues);
      PreferenceStore.getInstance();
      String storedHueKey = "hue_value_key";
      PreferenceStore.putString(storedHueKey, hues);
      String fontIndexes = LetterJsonUtils.fontIndexToJson(letters);
      PrefDefaults.getInstance();
      String fontIndexKey = "words_selected_font_index";
      PrefDefaults.put(fontIndexKey, fontIndexes);
      PreferenceStore.getInstance();
      String storedFontIndexKey = "words_selected_font_index";
      PreferenceStore.putString(storedFontIndexKey, fontIndexes);
      // Saving ends the editing session, so confirm and back both finish the activity.
      this.dismiss();
      this.activity.finish();
   }

   final void updateAddButtonVisibility() {
      WordGroupStore.getInstance();
      ArrayList words = WordGroupStore.getWords();
      int wordCount;
      if(words != null) {
         wordCount = words.size();
      } else {
         wordCount = 0;
      }

      // Three words hides the add row (8 is View.GONE); fewer shows it (0 is View.VISIBLE); more
      // than three leaves it unchanged.
      if(wordCount == 3) {
         this.addButtonView.setVisibility(8);
      }

      if(wordCount < 3) {
         this.addButtonView.setVisibility(0);
      }
   }

   @Override
   public final void onBackPressed() {
      // Back saves the edits rather than discarding them.
      this.saveWords();
   }

   @Override
   public final void onClick(View view) {
		
         switch(view.getId()) {
         case R.id.set_btn_edit_word_center:
            this.saveWords();
            break;
         case R.id.set_btn_edit_word_cancle:
        	
        	 // Cancel reloads the store, rebuilds rows from the saved words and broadcasts a
        	 // reset; the dialog stays open.
        	 WordGroupStore.getInstance();
        	 WordGroupStore.reload();
        	 this.buildView();
        	 Intent resetIntent = new Intent();
        	 resetIntent.setAction("letters_action_reset_words");
        	 Context appContext = this.context;
        	 appContext.sendBroadcast(resetIntent);
        	 break;
         case 10000:
        	 
        	 LayoutInflater addInflater = LayoutInflater.from(this.activity);
        	 int addLayoutId = R.layout.alert_dialog_text_entry;
        	 View addEntryView = addInflater.inflate(addLayoutId, null);
        	 int addEditId = R.id.username_edit;
        	 EditText addInput = (EditText)addEntryView.findViewById(addEditId);
        	 TextWatcher addWatcher = new WordLimitWatcher(addInput);
        	 addInput.addTextChangedListener(addWatcher);
        	 AlertDialog.Builder addBuilder = new AlertDialog.Builder(this.activity);
        	 int addTitleId = R.string.please_enter_text;
        	 AlertDialog.Builder addChain = addBuilder.setTitle(addTitleId);
        	 addChain = addChain.setView(addEntryView);
        	 int addOkId = R.string.ok;
        	 AddWordClickListener addOkListener = new AddWordClickListener(this, addInput);
        	 addChain = addChain.setPositiveButton(addOkId, addOkListener);
        	 int addCancelId = R.string.cancle;
        	 ConfirmDialogListener addCancelListener = new ConfirmDialogListener(this);
        	 AlertDialog.Builder addFinalBuilder = addChain.setNegativeButton(addCancelId, addCancelListener);
        	 AlertDialog addDialog = addFinalBuilder.create();
        	 addDialog.show();
        	 break;
         case 10001:
        	 
        	 TextView label = (TextView)view;
        	 // The word index is captured when the edit dialog opens and passed to the confirm
        	 // listener.
        	 int wordIndex = ((Integer)label.getTag()).intValue();
        	 LayoutInflater editInflater = LayoutInflater.from(this.activity);
             int editLayoutId = R.layout.alert_dialog_text_entry;
             View editEntryView = editInflater.inflate(editLayoutId, null);
             int editInputId = R.id.username_edit;
             EditText editInput = (EditText)editEntryView.findViewById(editInputId);
             CharSequence currentText = label.getText();
            editInput.setText(currentText);
            TextWatcher editWatcher = new WordLimitWatcher(editInput);
             editInput.addTextChangedListener(editWatcher);
             AlertDialog.Builder editBuilder = new AlertDialog.Builder(this.activity);
             int editTitleId = R.string.please_enter_text;
             AlertDialog.Builder editChain = editBuilder.setTitle(editTitleId);
             editChain = editChain.setView(editEntryView);
             int editOkId = R.string.ok;
             EditWordConfirmListener editOkListener = new EditWordConfirmListener(this, editInput, view, label, wordIndex);
             editChain = editChain.setPositiveButton(editOkId, editOkListener);
             int editCancelId = R.string.cancle;
             CancelDialogListener editCancelListener = new CancelDialogListener(this);
             AlertDialog.Builder editFinalBuilder = editChain.setNegativeButton(editCancelId, editCancelListener);
             AlertDialog editDialog = editFinalBuilder.create();
             editDialog.show();
        	 break;
         case 10002:
        
        	 this.deleteWord(view);
         }
      
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The view is built only when a context exists and set only when non-null.
      if(this.context != null) {
         View contentView = this.buildView();
         if(contentView != null) {
            this.setContentView(contentView);
         }
      }

   }

}
