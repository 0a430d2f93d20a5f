/*
 * Builds the libGDX Stage for the letter editor: six mode buttons stacked down the right edge and
 * a centre button near the bottom, all sized by screen density. The transparency, depth, rotation,
 * scale and colour listeners reach into this object's package-level fields, uncheck the other
 * buttons and set selectedMode, which getSelectedMode exposes. setActivity and setEditModel must
 * be called before a colour click or saveAndFinish. saveAndFinish hands the edited letters to the
 * WordSelector and finishes the activity. render drives the stage each frame, and dispose frees
 * the textures and the stage.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSelector;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener.ModelEditLetters;
import com.evrotia.livewallpaper.core.app.DensityUtils;

import java.util.ArrayList;

/**
 * <br>类描述:进行单近模型变换时舞台信息
 * <br>功能详细描述:
 * <br>注意:
 */
public final class ModelEditStage extends StageHolder {

	/**
	 * Receives the edited letter groups in saveAndFinish; it is assigned last in the constructor.
	 */
	WordSelector callback;

	/**
	 * 当前编辑的模型数据，包含模型编号，颜色等信息
	 */
	ModelEditLetters editModel;

	/**
	 * 当前编辑的模型状态索引：0透明度，1进深坐标，2旋转，3缩放，4色相
	 */
	int selectedMode = 0;

	/**
	 * 普通状态的透明度按钮
	 */
	Texture transparencyNormal;
	/**
	 * 点击之后的透明度按钮
	 */
	Texture transparencyClicked;

	/**
	 * 正常时的进深图层
	 */
	Texture depthNormal;
	/**
	 * 点击时的进深图层
	 */
	Texture depthClicked;

	/**
	 * 普通状态下的旋转操作按钮
	 */
	Texture rotaNormal;

	/**
	 * 点击状态下的旋转操作按钮
	 */
	Texture rotaClicked;

	/**
	 * 普通状态下的缩放操作按钮
	 */
	Texture scaleNormal;

	/**
	 * 点击状态下的缩放操作按钮
	 */
	Texture scaleClicked;

	/**
	 * 操作组建进行色相操作时的普通按钮
	 */
	Texture colorNormal;

	/**
	 * 操作组建进行色相操作时的选择按钮
	 */
	Texture colorClicked;

	/**
	 * 操作组建进行单词重置操作时的普通组建
	 */
	Texture wordNormal;

	/**
	 * 操作组建进行单词重置操作时的选择组建
	 */
	Texture wordClicked;

	/**
	 * 分别为透明度操作栏
	 */
	Button transparencyButton;
	/**
	 * 进深操作栏按钮
	 */
	Button depthButton;
	/**
	 * 旋转操作栏按钮
	 */
	Button rotaButton;
	/**
	 * 缩放操作栏按钮
	 */
	Button scaleButton;
	/**
	 * 色相操作栏按钮
	 */
	Button colorButton;
	/**
	 * 重置操作栏按钮
	 */
	Button wordButton;

	/**
	 * Needed by saveAndFinish and by the colour listener to reach the UI thread; it stays null
	 * until setActivity is called.
	 */
	Activity activity;

	/**
	 * Images for the centre button, which unlike the mode buttons is built without a checked
	 * image.
	 */
	Texture centerNormal, centerClicked;

	public ModelEditStage(Context context, WordSelector callback) {
		// Needs libGDX graphics to be ready, because the viewport is sized from the Gdx.graphics
		// width and height with the camera centred on that area.
		this.context = context;
		//新建舞台信息
		stage = new Stage();
		//画布的宽度
		float w = Gdx.graphics.getWidth();
		//画布的高度
		float h = Gdx.graphics.getHeight();
		//设置舞台风格
		stage.getViewport().update((int) w, (int) h, true);

		// Button sizes scale with density relative to 1.5, e.g. density 3.0 gives factor 2, so a
		// 64-pixel texture yields a 128-unit button; at density 1.5 textures keep their own size.
		float factor = context.getResources().getDisplayMetrics().density / 1.5f;

		// Every texture loaded here is released in dispose, so any new one must be added there
		// too.
		transparencyNormal = new Texture(Gdx.files
				.internal("gui/set_model_tran_nor.png"));
		transparencyClicked = new Texture(Gdx.files
				.internal("gui/set_model_tran_clicked.png"));
		depthNormal = new Texture(Gdx.files
				.internal("gui/set_model_depth_edit.png"));
		depthClicked = new Texture(Gdx.files
				.internal("gui/set_model_depth_edit_clicked.png"));
		rotaNormal = new Texture(Gdx.files
				.internal("gui/set_model_edit_rota_nor.png"));
		rotaClicked = new Texture(Gdx.files
				.internal("gui/set_model_edit_rota_clicked.png"));
		scaleNormal = new Texture(Gdx.files
				.internal("gui/set_model_scale_nor.png"));
		scaleClicked = new Texture(Gdx.files
				.internal("gui/set_model_scale_clicked.png"));
		colorNormal = new Texture(Gdx.files
				.internal("gui/set_model_edit_color_nor.png"));
		colorClicked = new Texture(Gdx.files
				.internal("gui/set_model_edit_color_clicked.png"));
		wordNormal = new Texture(Gdx.files
				.internal("gui/set_model_edit_word_nor.png"));
		wordClicked = new Texture(Gdx.files
				.internal("gui/set_model_edit_word_clicked.png"));

		//透明度操作栏按钮
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(transparencyNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(transparencyClicked));
			// The third drawable is the checked image, so a checked mode button keeps showing its
			// clicked texture.
			transparencyButton = new Button(up, down, down);
			transparencyButton.setWidth(transparencyNormal.getWidth() * factor);
			transparencyButton.setHeight(transparencyNormal.getHeight() * factor);
			// Right-aligned with a 10dp margin. The six mode buttons sit 80, 140, 200, 260, 320
			// and 380dp below the top edge, 60dp apart.
			transparencyButton.setX(w - (transparencyButton.getWidth()
					+ DensityUtils.dpToPx(context, 10)));
			transparencyButton.setY(h - DensityUtils.dpToPx(context, 80));
			// This listener selects mode 0, and the button starts checked because selectedMode
			// also starts at 0.
			transparencyButton.addListener(new TransparencyClickListener(this));
			//透明度操作按钮默认选中
			transparencyButton.setChecked(true);
			stage.addActor(transparencyButton);
		}

		//进深调整按钮
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(depthNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(depthClicked));

			depthButton = new Button(up, down, down);

			depthButton.setWidth(depthNormal.getWidth() * factor);
			depthButton.setHeight(depthNormal.getHeight() * factor);
			depthButton.setX(w - (depthButton.getWidth()
					+ DensityUtils.dpToPx(context, 10)));
			depthButton.setY(h - DensityUtils.dpToPx(context, 140));
			depthButton.addListener(new DepthClickListener(this));
			stage.addActor(depthButton);
		}

		//旋转操作按钮
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(rotaNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(rotaClicked));

			rotaButton = new Button(up, down, down);
			rotaButton.setWidth(rotaNormal.getWidth() * factor);
			rotaButton.setHeight(rotaNormal.getHeight() * factor);
			rotaButton.setX(w - (rotaButton.getWidth()
					+ DensityUtils.dpToPx(context, 10)));
			rotaButton.setY(h - DensityUtils.dpToPx(context, 200));
			rotaButton.addListener(new RotaClickListener(this));
			stage.addActor(rotaButton);
		}

		//缩放操作按钮
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(scaleNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(scaleClicked));
			scaleButton = new Button(up, down, down);
			scaleButton.setWidth(scaleNormal.getWidth() * factor);
			scaleButton.setHeight(scaleNormal.getHeight() * factor);
			scaleButton.setX(w - (scaleButton.getWidth()
					+ DensityUtils.dpToPx(context, 10)));
			scaleButton.setY(h - DensityUtils.dpToPx(context, 260));
			scaleButton.addListener(new ScaleClickListener(this));
			stage.addActor(scaleButton);
		}

		//色彩操作按钮
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(colorNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(colorClicked));
			colorButton = new Button(up, down, down);
			colorButton.setWidth(colorNormal.getWidth() * factor);
			colorButton.setHeight(colorNormal.getHeight() * factor);
			colorButton.setX(w - (colorButton.getWidth()
					+ DensityUtils.dpToPx(context, 10)));
			colorButton.setY(h - DensityUtils.dpToPx(context, 320));
			colorButton.addListener(new ColorClickListener(this));
			stage.addActor(colorButton);
		}

		//单词操作按钮
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(wordNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(wordClicked));
			wordButton = new Button(up, down, down);
			wordButton.setWidth(wordNormal.getWidth() * factor);
			wordButton.setHeight(wordNormal.getHeight() * factor);
			wordButton.setX(w - (wordButton.getWidth()
					+ DensityUtils.dpToPx(context, 10)));
			wordButton.setY(h - DensityUtils.dpToPx(context, 380));
			wordButton.addListener(new ResetClickListener(this));
			stage.addActor(wordButton);
		}

		centerNormal = new Texture(Gdx.files.internal("gui/set_center.png"));
		centerClicked = new Texture(Gdx.files.internal("gui/set_center_clicked.png"));
		{
			SpriteDrawable up = new SpriteDrawable(new Sprite(centerNormal));
			SpriteDrawable down = new SpriteDrawable(new Sprite(centerClicked));
			Button btn = new Button(up, down);
			btn.setWidth(centerNormal.getWidth() * factor);
			btn.setHeight(centerNormal.getHeight() * factor);
			// Centred horizontally, truncated to a whole unit, 60dp above the bottom edge.
			btn.setX((int) (Gdx.graphics.getWidth() / 2.0f - btn.getWidth() / 2f));
			btn.setY(DensityUtils.dpToPx(context, 60));
			btn.addListener(new ToggleClickListener(this));
			stage.addActor(btn);
		}

		this.callback = callback;
	}

	/**
	 * 将当前编辑的字母交给回调并关闭编辑界面
	 */
	final void saveAndFinish() {
		// Requires setEditModel and setActivity to have been called first. The letters are handed
		// to the callback before finish() is called.
		ArrayList<ModelGroup> letters = editModel.getLetters();
		callback.saveWords(letters);
		activity.finish();
	}

	/**
	 * The centre button saves the edited letters and closes the editor.
	 */
	static void handleToggleClick(ModelEditStage stage) {
		// Static entry point that only delegates to saveAndFinish on the given stage.
		stage.saveAndFinish();
	}

	public final void render(float deltaTime) {
		// Rendering does nothing when there is no stage.
		if (stage == null) {
			return;
		}
		// Actors are advanced by deltaTime before they are drawn.
		stage.act(deltaTime);
		stage.draw();
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * <br>功能简述:设置需要编辑的模型的数据
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param editModel
	 */
	public final void setEditModel(ModelEditLetters editModel) {
		this.editModel = editModel;
	}

	public final int getSelectedMode() {
		// Stays 0 until a listener changes it; the listeners in this package set 0 to 4.
		return selectedMode;
	}

	public final void dispose() {
		// Without a stage nothing is released, including the textures.
		if (stage == null) {
			return;
		}
		// Textures are released one by one before the stage, which is disposed last.
		if (transparencyNormal != null) {
			transparencyNormal.dispose();
		}
		if (transparencyClicked != null) {
			transparencyClicked.dispose();
		}
		if (depthNormal != null) {
			depthNormal.dispose();
		}
		if (depthClicked != null) {
			depthClicked.dispose();
		}
		if (rotaNormal != null) {
			rotaNormal.dispose();
		}
		if (rotaClicked != null) {
			rotaClicked.dispose();
		}
		if (scaleNormal != null) {
			scaleNormal.dispose();
		}
		if (scaleClicked != null) {
			scaleClicked.dispose();
		}
		if (colorNormal != null) {
			colorNormal.dispose();
		}
		if (colorClicked != null) {
			colorClicked.dispose();
		}
		if (wordNormal != null) {
			wordNormal.dispose();
		}
		if (wordClicked != null) {
			wordClicked.dispose();
		}
		if (centerNormal != null) {
			centerNormal.dispose();
		}
		if (centerClicked != null) {
			centerClicked.dispose();
		}
		stage.dispose();
	}
}
