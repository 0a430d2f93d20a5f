/*
 * Dialog that lists the user's words and lets them be added, edited, deleted, saved or reset; the
 * add row is hidden once there are three. buildView fills a list layout with one row per saved
 * word and then an add row. Each row's delete button and label carry the word's index as a tag,
 * and deleteWord renumbers these tags so they keep matching child positions. Edits go to
 * WordGroupStore at once and are announced by broadcasts. onClick dispatches by view id: 10000 is
 * the add row and 10001 a word label.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public final class WordEditDialog extends BaseDialog implements View.OnClickListener {

   LayoutInflater inflater;
   /**
    * Application context, used for inflating and broadcasting; the activity is kept for
    * AlertDialog builders and for finish.
    */
   Context context;
   private Activity activity;
   /**
    * Holds the word rows followed by the add row, so the number of word rows is the child count
    * minus one.
    */
   LinearLayout wordListLayout = null;
   private WordEditLetters wordEditLetters;
   private View addButtonView;
	private View rootView;

   public WordEditDialog(Activity activity, WordEditLetters wordEditLetters) {
      super(activity);
      this.context = activity.getApplicationContext();
      this.activity = activity;
      this.wordEditLetters = wordEditLetters;
   }

   /**
    * Reads words from the saved word_group_key default, not from WordGroupStore; a null parse
    * gives no word rows. The root view is inflated once and reused, and the list is cleared first,
    * so a rebuild after cancel does not duplicate rows.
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
         this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }

      if(this.rootView == null) {
    	  this.rootView = this.inflater.inflate(R.layout.dialog_ly, null);
      }

      this.wordListLayout = (LinearLayout)this.rootView.findViewById(R.id.dialog_ly_id);
      this.wordListLayout.removeAllViews();
      Button confirmButton = (Button)this.rootView.findViewById(R.id.set_btn_edit_word_center);
      Button cancelButton = (Button)this.rootView.findViewById(R.id.set_btn_edit_word_cancle);
      // The dialog handles confirm and cancel itself, by id, in onClick.
      confirmButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      // Full width, wrapped height; the 50px top margin spaces the rows.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.topMargin = 50;

      while(index < wordCount) {
         String word = (String)wordList.get(index);
         View wordView = this.inflater.inflate(R.layout.word_group_ly, null);
         ImageButton deleteButton = (ImageButton)wordView.findViewById(R.id.btn_word_edit_del);
         // Both the delete button and the label store the index, so deleteWord can read it from
         // whichever view was passed.
         deleteButton.setTag(Integer.valueOf(index));
         deleteButton.setOnClickListener(new DeleteWordClickListener(this));
         TextView label = (TextView)wordView.findViewById(R.id.sett_words_lable);
         // Every word label shares this fixed id so that onClick recognises it.
         label.setId(10001);
         label.setText(word);
         label.setTag(Integer.valueOf(index));
         label.setOnClickListener(this);
         wordView.setLayoutParams(params);
         this.wordListLayout.addView(wordView);
         ++index;
      }

      this.addButtonView = this.inflater.inflate(R.layout.word_group_ly_add, null);
      this.addButtonView.setLayoutParams(params);
      this.addButtonView.setOnClickListener(this);
      // Set after inflation so that onClick routes clicks on this row to the add branch.
      this.addButtonView.setId(10000);
      this.updateAddButtonVisibility();
      this.wordListLayout.addView(this.addButtonView);
      return this.rootView;
   }

   // Builds the row for a newly added word; its index is the current word count
   static View createWordView(WordEditDialog dialog, String word) {
      if(dialog.inflater == null) {
         dialog.inflater = (LayoutInflater)dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }

      View wordView = dialog.inflater.inflate(R.layout.word_group_ly, null);
      ImageButton deleteButton = (ImageButton)wordView.findViewById(R.id.btn_word_edit_del);
      // The tag is the store's current size, or 0 when the list is null; two stored words give the
      // tag 2.
      int index = 0;
      WordGroupStore.getInstance();
      ArrayList words = WordGroupStore.getWords();
      if(words != null) {
         index = words.size();
      }

      deleteButton.setTag(Integer.valueOf(index));
      // Unlike rows built in buildView, this delete button uses RemoveViewClickListener, which
      // receives the row view itself.
      deleteButton.setOnClickListener(new RemoveViewClickListener(dialog, wordView));
      TextView label = (TextView)wordView.findViewById(R.id.sett_words_lable);
      label.setId(10001);
      label.setTag(Integer.valueOf(index));
      label.setText(word);
      label.setOnClickListener(dialog);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.topMargin = 50;
      wordView.setLayoutParams(params);
      return wordView;
   }

   /**
    * Takes the index from the view's tag, removes that word from the store, renumbers later rows,
    * then removes the row and broadcasts the index. For words a, b and c with index 0, rows b and
    * c change from tags 1 and 2 to 0 and 1, and the row at position 0 is removed.
    */
   final void deleteWord(View view) {
      int index = ((Integer)view.getTag()).intValue();
      Intent intent = new Intent();
      intent.setAction("letters_action_delete_words");
      intent.putExtra("words_index_key", index);
      WordGroupStore.getInstance();
      String word = (String)WordGroupStore.getWords().get(index);
      WordGroupStore.removeWord(word);
      // Minus one leaves out the trailing add row.
      int rowCount = this.wordListLayout.getChildCount() - 1;
      int row = 0;

      // Rows after the deleted one move up by one index
      while(row < rowCount) {
         View rowView = this.wordListLayout.getChildAt(row);
         ImageButton deleteButton = (ImageButton)rowView.findViewById(R.id.btn_word_edit_del);
         // Depends on the row layout: a LinearLayout whose first child is a RelativeLayout whose
         // first child is the label.
         RelativeLayout rowContent = (RelativeLayout)((LinearLayout)rowView).getChildAt(0);
         TextView label = (TextView)rowContent.getChildAt(0);
         int rowIndex = ((Integer)deleteButton.getTag()).intValue();
         if(rowIndex > index) {
            --rowIndex;
            deleteButton.setTag(Integer.valueOf(rowIndex));
            label.setTag(Integer.valueOf(rowIndex));
         }

         ++row;
      }

      // Runs after the store removal, so going from three words to two shows the add row again.
      this.updateAddButtonVisibility();
      // The index doubles as the child position because rows were added in word order ahead of the
      // add row.
      this.wordListLayout.removeViewAt(index);
      this.context.sendBroadcast(intent);
   }

   /**
    * Writes each value under the same key to both PrefDefaults and PreferenceStore, then dismisses
    * the dialog and finishes the activity; confirm and back both end here.
    */
   private void saveWords() {
      WordGroupStore.getInstance();
      ArrayList words = WordGroupStore.getWords();
      String encodedWords;
      // A null or empty list is saved as null.
      if(words != null && words.size() != 0) {
         // Each word is stored as its char codes: [{c1,c2,}-{c1,}-]
         StringBuffer buffer = new StringBuffer();
         buffer.append("[");
         Iterator iterator = words.iterator();

         while(iterator.hasNext()) {
            String word = (String)iterator.next();
            StringBuffer wordBuffer = new StringBuffer();
            wordBuffer.append("{");
            char[] chars = word.toCharArray();
            int length = chars.length;

            for(int i = 0; i < length; ++i) {
               wordBuffer.append((int) chars[i]).append(",");
            }

            buffer.append(wordBuffer.append("}").append("-"));
         }

         // The words ab and c give [{97,98,}-{99,}-].
         encodedWords = buffer.append("]").toString();
      } else {
         encodedWords = null;
      }

      PrefDefaults.getInstance();
      PrefDefaults.put("word_group_key", encodedWords);
      PreferenceStore.getInstance();
      PreferenceStore.putString("word_group_key", encodedWords);
      // Letter settings come from the WordEditLetters given to the constructor and are turned into
      // JSON by LetterJsonUtils.
      ArrayList letters = this.wordEditLetters.getLetters();
      String transforms = LetterJsonUtils.transformsToJson(letters);
      PrefDefaults.getInstance();
      PrefDefaults.put("words_transform_key", transforms);
      PreferenceStore.getInstance();
      PreferenceStore.putString("words_transform_key", transforms);
      String hues = LetterJsonUtils.hueToJson(letters);
      PrefDefaults.getInstance();
      PrefDefaults.put("hue_value_key", hues);
      PreferenceStore.getInstance();
      PreferenceStore.putString("hue_value_key", hues);
      String fontIndexes = LetterJsonUtils.fontIndexToJson(letters);
      PrefDefaults.getInstance();
      PrefDefaults.put("words_selected_font_index", fontIndexes);
      PreferenceStore.getInstance();
      PreferenceStore.putString("words_selected_font_index", fontIndexes);
      this.dismiss();
      this.activity.finish();
   }

   /**
    * Counts the words in WordGroupStore, not the rows, so it reflects the store only after the
    * store has changed.
    */
   final void updateAddButtonVisibility() {
      WordGroupStore.getInstance();
      ArrayList words = WordGroupStore.getWords();
      int wordCount;
      if(words != null) {
         wordCount = words.size();
      } else {
         wordCount = 0;
      }

      // Three words hides the add row; fewer shows it; more than three leaves it unchanged.
      if(wordCount == 3) {
         this.addButtonView.setVisibility(View.GONE);
      }

      if(wordCount < 3) {
         this.addButtonView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onBackPressed() {
      this.saveWords();
   }

   @Override
   public final void onClick(View view) {
		
         switch(view.getId()) {
         case R.id.set_btn_edit_word_center:
            this.saveWords();
            break;
         // Cancel reloads the store, rebuilds the rows from the saved word_group_key value, and
         // tells receivers to reset.
         case R.id.set_btn_edit_word_cancle:
        	
        	 WordGroupStore.getInstance();
        	 WordGroupStore.reload();
        	 this.buildView();
        	 Intent resetIntent = new Intent();
        	 resetIntent.setAction("letters_action_reset_words");
        	 this.context.sendBroadcast(resetIntent);
        	 break;
         // Add row: asks for a new word, with WordLimitWatcher on the input; OK goes to
         // AddWordClickListener.
         case 10000:
        	 
        	 View addEntryView = LayoutInflater.from(this.activity)
        	       .inflate(R.layout.alert_dialog_text_entry, null);
        	 EditText addInput = (EditText)addEntryView.findViewById(R.id.username_edit);
        	 addInput.addTextChangedListener(new WordLimitWatcher(addInput));
        	 new AlertDialog.Builder(this.activity).setTitle(R.string.please_enter_text)
        	       .setView(addEntryView)
        	       .setPositiveButton(R.string.ok, new AddWordClickListener(this, addInput))
        	       .setNegativeButton(R.string.cancle, new ConfirmDialogListener(this))
        	       .create().show();
        	 break;
         // Word label: opens the same entry dialog filled with the label's text. The index comes
         // from the label's tag, and OK passes the label to EditWordConfirmListener as the row
         // view.
         case 10001:
        	 
        	 TextView label = (TextView)view;
        	 int wordIndex = ((Integer)label.getTag()).intValue();
        	 View editEntryView = LayoutInflater.from(this.activity)
        	       .inflate(R.layout.alert_dialog_text_entry, null);
        	 EditText editInput = (EditText)editEntryView.findViewById(R.id.username_edit);
        	 editInput.setText(label.getText());
        	 editInput.addTextChangedListener(new WordLimitWatcher(editInput));
        	 new AlertDialog.Builder(this.activity).setTitle(R.string.please_enter_text)
        	       .setView(editEntryView)
        	       .setPositiveButton(R.string.ok,
        	             new EditWordConfirmListener(this, editInput, view, label, wordIndex))
        	       .setNegativeButton(R.string.cancle, new CancelDialogListener(this))
        	       .create().show();
        	 break;
         case 10002:
        
        	 this.deleteWord(view);
         }
      
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      // buildView returns the root view after inflating it, so content is set whenever the context
      // is non-null.
      super.onCreate(savedInstanceState);
      if(this.context != null) {
         View contentView = this.buildView();
         if(contentView != null) {
            this.setContentView(contentView);
         }
      }

   }

}
