/*
 * Dialog showing a RectColorPicker strip, a confirm button, a cancel button and an image checkbox.
 * onCreate inflates the layout and registers the listener given to the constructor with the
 * picker, so hue changes reach it while the user drags. Confirm reads the letters from that
 * listener as a ModelEditLetters, converts their hues to JSON and writes the string under
 * "hue_value_key" into both PrefDefaults and PreferenceStore, then dismisses. Ticking the checkbox
 * opens a system chooser for an image.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.elrilia.nextlauncher.liverpaper.nextletters.R;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.dialog.BaseDialog;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.ModelEditLetters;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;

public final class ColorPickerDialog extends BaseDialog implements
		View.OnClickListener {
	/**
	 * The application context is used only for inflating the layout. If it is null, onCreate sets
	 * no content view and wires no listeners.
	 */
	private Context appContext;
	private View dialogView;
	private RectColorPicker colorPicker;
	private Button centerButton;
	private Button cancelButton;
	public OnValueChangeListener model;
	public CheckBox pickImageBox;

	public ColorPickerDialog(final Activity activity, OnValueChangeListener model) {
		super(activity);
		appContext = activity.getApplicationContext();
		this.model = model;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.set_color_ad_ck_id:
			CheckBox box = (CheckBox) v;
			// Only the transition to checked launches the chooser; unchecking does nothing.
			if (box.isChecked()) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The result for request code 11 arrives in the activity's onActivityResult, not in
				// this dialog.
				activity.startActivityForResult(intent, 11);
			
			}
			break;
		case R.id.set_btn_edit_word_center:
			// Precondition: the listener passed to the constructor must be a ModelEditLetters, or
			// this cast throws ClassCastException.
			ModelEditLetters editor = (ModelEditLetters)model;
			String value = LetterJsonUtils.hueToJson(editor.getLetters());
			// The same JSON string is stored under the same key in both stores.
			PrefDefaults.getInstance();
			PrefDefaults.put("hue_value_key", value);
			PreferenceStore.getInstance();
			PreferenceStore.putString("hue_value_key", value);
			dismiss();
			break;
		case R.id.set_btn_edit_word_cancle:
			dismiss();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (appContext != null) {
			dialogView = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.color_dialog, null);
			colorPicker = (RectColorPicker) dialogView
					.findViewById(R.id.set_color_ad_one);
			centerButton = (Button) dialogView
					.findViewById(R.id.set_btn_edit_word_center);
			cancelButton = (Button) dialogView
					.findViewById(R.id.set_btn_edit_word_cancle);
			pickImageBox = (CheckBox) dialogView
					.findViewById(R.id.set_color_ad_ck_id);
			pickImageBox.setOnClickListener(this);
			// Resetting first makes 0 the position value sent with every hue change from this
			// dialog's picker.
			colorPicker.resetPosition();
			colorPicker.addListener(model);
			centerButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			if (dialogView != null) {
				setContentView(dialogView);
			}
		}
	}
}
