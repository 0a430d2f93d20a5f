/*
 * A dialog that lets the user pick one of four fonts for the letter being edited. The constructor
 * keeps the model, and onCreate inflates the layout, wires every button to onClick and highlights
 * the index from the model. The font buttons only change a pending index and its highlight.
 * Confirm writes that index into the selected letter, saves the transforms and per-group font
 * indexes as JSON to two preference stores, broadcasts the change and dismisses. Cancel dismisses
 * without changing anything.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.badlogic.gdx.Gdx;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.R;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.dialog.BaseDialog;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.ModelEditLetters;
import com.evrotia.livewallpaper.prefs.PrefDefaults;
import com.evrotia.livewallpaper.prefs.PreferenceStore;

import java.util.ArrayList;

/**
 * <br>类描述:编辑字体选择对话框
 * <br>功能详细描述:
 */
public final class FontChoiceDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * 弹出dialog界面中，最外层布局
	 */
	private View rootView;

	/**
	 * 弹出dialog界面中，取消选择按钮
	 */
	private Button cancelButton;
	/**
	 * 弹出dialog界面中，确定选择按钮
	 */
	private Button confirmButton;
	/**
	 * 弹出的文字选择dialog界面中，
	 * 这是选择字体1类型的image按钮
	 */
	private ImageButton fontOneButton;

	/**
	 * 弹出的文字选择dialog界面中，
	 * 这是选择字体2类型的image按钮
	 */
	private ImageButton fontTwoButton;
	/**
	 * 弹出的文字选择dialog界面中，
	 * 这是选择字体3类型的image按钮
	 */
	private ImageButton fontThreeButton;

	/**
	 * 弹出的文字选择dialog界面中，
	 * 这是选择字体4类型的image按钮
	 */
	private ImageButton fontFourButton;
	/**
	 * 弹出字体选择dialog时的上下文环境
	 */
	private Context context;
	/**
	 * 当前正在编辑的数据模型
	 */
	private ModelEditLetters editModel;

	/**
	 * 字体索引默认为1号字体
	 */
	private int selectedFontIndex = 0;

	/**
	 * 构造函数
	 * @param activity
	 * @param editModel
	 */
	public FontChoiceDialog(Activity activity, ModelEditLetters editModel) {
		super(activity);
		// Only the application context is kept; it is used to inflate the layout and to send the
		// confirm broadcast.
		this.context = activity.getApplicationContext();
		this.editModel = editModel;
	}

	/**
	 * <br>功能简述:更新字选择项
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	private void updateFontSelection() {
		// Exactly one of the four buttons gets its clicked drawable, e.g. index 2 highlights the
		// third. Any index outside 0 to 3 leaves the backgrounds as they are.
		switch (selectedFontIndex) {
			case 0 : {
				fontOneButton.setBackgroundResource(R.drawable.font_one_clicked);
				fontTwoButton.setBackgroundResource(R.drawable.font_two);
				fontThreeButton.setBackgroundResource(R.drawable.font_three);
				fontFourButton.setBackgroundResource(R.drawable.font_four);
				break;
			}
			case 1 : {
				fontOneButton.setBackgroundResource(R.drawable.font_one);
				fontTwoButton.setBackgroundResource(R.drawable.font_two_clicked);
				fontThreeButton.setBackgroundResource(R.drawable.font_three);
				fontFourButton.setBackgroundResource(R.drawable.font_four);
				break;
			}
			case 2 : {
				fontOneButton.setBackgroundResource(R.drawable.font_one);
				fontTwoButton.setBackgroundResource(R.drawable.font_two);
				fontThreeButton.setBackgroundResource(R.drawable.font_three_clicked);
				fontFourButton.setBackgroundResource(R.drawable.font_four);
				break;
			}
			case 3 : {
				fontOneButton.setBackgroundResource(R.drawable.font_one);
				fontTwoButton.setBackgroundResource(R.drawable.font_two);
				fontThreeButton.setBackgroundResource(R.drawable.font_three);
				fontFourButton.setBackgroundResource(R.drawable.font_four_clicked);
				break;
			}
			default : {
				break;
			}
		}
	}

	/**
	 * 取消
	 */
	@Override
	public final void cancel() {
		super.cancel();
	}

	/**
	 * 事件处理入口
	 * @param v
	 */
	@Override
	public final void onClick(View v) {
		// Nothing is stored while font buttons are pressed; the pending selectedFontIndex is
		// applied only by the confirm button.
		switch (v.getId()) {
			case R.id.set_img_font_one_id : {
				selectedFontIndex = 0;
				updateFontSelection();
				break;
			}
			case R.id.set_img_font_two_id : {
				selectedFontIndex = 1;
				updateFontSelection();
				break;
			}
			case R.id.set_img_font_three_id : {
				selectedFontIndex = 2;
				updateFontSelection();
				break;
			}
			case R.id.set_img_font_four_id : {
				selectedFontIndex = 3;
				updateFontSelection();
				break;
			}
			//设定模型的字体选择方式
			case R.id.set_btn_edit_word_font_center : {
				ArrayList<ModelGroup> models = editModel.getLetters();
				// With no letters, nothing is changed, stored or broadcast, but the dialog is
				// still dismissed below.
				if (models != null && models.size() > 0) {
					// 改变model编辑中的单词中字母的字体并发送广播
					editModel.getSelectedLetter().setCount(selectedFontIndex);
					
					// The new index is set before serializing because fontIndexToJson reads each
					// group's getCount. The transforms are rewritten alongside the font indexes.
					String transforms = LetterJsonUtils.transformsToJson(models);
					// Each JSON string goes to both PrefDefaults and PreferenceStore under the
					// same key.
					PrefDefaults.getInstance().put("words_transform_key", transforms);
					
					//存贮到本地中去
					PreferenceStore.getInstance().putString("words_transform_key", transforms);
					
					//存贮每个单词被编辑的索引
					String fontIndexes = LetterJsonUtils.fontIndexToJson(models);
					PrefDefaults.getInstance().put("words_selected_font_index", fontIndexes);
					PreferenceStore.getInstance().putString("words_selected_font_index", fontIndexes);
					
					Gdx.app.log("sync", "模型编辑存储的字体数据是:\t" + fontIndexes);
					
					//发送广播
					Intent intent = new Intent();
					// The broadcast carries only the chosen index as an int extra, not the JSON.
					intent.setAction("letters_action_change_font");
					intent.putExtra("words_selected_font_index", selectedFontIndex);
					context.sendBroadcast(intent);
				}
				if (this.isShowing()) {
					this.dismiss();
				}
				break;
			}
			case R.id.set_btn_edit_word_font_cancle : {
				this.dismiss();
				break;
			}
			default : {
				break;
			}
		}
	}

	/**
	 * Creates the dialog's layout and hooks up event listeners.
	 * @param savedInstanceState The view's saved state.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout and listeners are set up only when a context is present; otherwise no content
		// view is set.
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.dialog_font_choice, null);
			confirmButton = (Button) rootView.findViewById(R.id.set_btn_edit_word_font_center);
			cancelButton = (Button) rootView.findViewById(R.id.set_btn_edit_word_font_cancle);

			cancelButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);

			fontOneButton = (ImageButton) rootView.findViewById(R.id.set_img_font_one_id);
			fontTwoButton = (ImageButton) rootView.findViewById(R.id.set_img_font_two_id);
			fontThreeButton = (ImageButton) rootView.findViewById(R.id.set_img_font_three_id);
			fontFourButton = (ImageButton) rootView.findViewById(R.id.set_img_font_four_id);

			fontOneButton.setOnClickListener(this);
			fontTwoButton.setOnClickListener(this);
			fontThreeButton.setOnClickListener(this);
			fontFourButton.setOnClickListener(this);

			//根据当前编辑字母的字体显示低亮度
			selectedFontIndex = editModel.getSelectionIndex();
			// All four font buttons must be found before this call, since it sets each background.
			// The dialog opens with the index reported by getSelectionIndex highlighted.
			updateFontSelection();

			if (rootView != null) {
				setContentView(rootView);
			}
		}
	}
}
