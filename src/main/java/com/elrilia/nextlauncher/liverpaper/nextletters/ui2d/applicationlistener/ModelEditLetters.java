/*
 * Runs the libGDX 3D scene that edits letter models. create builds a field of additive-blended
 * star quads, the lights, the edit stage and the input chain, loads the letter groups and a
 * background rectangle, and registers a settings receiver. resize makes or reconfigures the three
 * cameras and reads the display rotation. render draws four layers in order: the background with
 * frontCamera, the stars with rearCamera, the letters with camera, then the stage UI. The
 * accelerometer moves frontCamera and rearCamera in opposite directions between frames. Touch
 * callbacks drag all letters or select one on a tap, and value changes post texture work to the
 * render thread.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elrilia.nextlauncher.liverpaper.nextletters.BlendedModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.CameraFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.LandscapeCameraProvider;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelEditActivity;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PerspectiveCameraSetup;
import com.elrilia.nextlauncher.liverpaper.nextletters.StepListener;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.ImageFilter;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.ModelEditStage;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.OnValueChangeListener;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordModelFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSelector;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettings;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettingsStore;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordTouchHandler;
import com.evrotia.livewallpaper.animation.AnimationFactory;
import com.evrotia.livewallpaper.animation.RangeAnimation;

import java.util.ArrayList;
import java.util.Random;

public final class ModelEditLetters extends BaseWallpaperListener implements
		StepListener, OnValueChangeListener {
	/**
	 * Ambient plus directional lighting, built in create and handed to every letter group in
	 * render.
	 */
	private Environment lights;
	/**
	 * Set in touchDown and compared with touchUpPos in touchUp to tell a tap from a drag;
	 * touchDownTime stays -1 until the first touch.
	 */
	private Vector3 touchDownPos = new Vector3();
	private long touchDownTime = -1;
	private Vector3 touchUpPos = new Vector3();
	private ModelEditSettingReceiver settingReceiver;
	private Texture bgTexture;
	/**
	 * Raw list of ModelGroup. It is null before create and after dispose, which is why most
	 * methods check it first.
	 */
	ArrayList letterList;
	 /**
	  * Set by onStep and used without range checks as an index into letterList by
	  * getSelectedLetter and getSelectionIndex.
	  */
	 int selectedIndex = 0;
	private boolean firstFrame = true;
	private CameraFactory backgroundCameraFactory;
	private CameraFactory rearCameraFactory;
	private CameraFactory cameraFactory;
	private Context context;
	public PerspectiveCamera rearCamera;
	public PerspectiveCamera frontCamera;
	private Texture starTexture;
	private Texture backgroundTexture;
	private ModelInstance backgroundInstance;
	/**
	 * Low-pass filtered accelerometer values from the previous frame, both starting at 0.
	 */
	private float prevAccelX;
	private float prevAccelY;
	/**
	 * Android display rotation (0 to 3 for 0, 90, 180 and 270 degrees), refreshed on each resize.
	 */
	private int rotation;
	private ArrayList starModels;
	private int fontIndex = 0;
	private String currentFontKey;
	boolean dirty = false;
	private WordSettings colorStrategy = new WordSettingsStore();
	private WordSelector touchHandler = new WordTouchHandler();
	private ModelEditStage editStage;
	ModelInstance backgroundModelInstance;
	ImageFilter letterFilter;
	ImageFilter backgroundFilter;
	WordSettings fontStrategy = new WordSettingsStore();
	WordFactory loader = new WordModelFactory();
	private ModelEditActivity activity;
	AssetManager assets;

	/**
	 * Takes the shared AssetManager from the holder singleton; the context is kept for registering
	 * the receiver and for the WindowManager lookup in resize.
	 */
	public ModelEditLetters(Context context) {
		this.context = context;
		assets = AssetManagerHolder.getInstance().getAssetManager();
	}

	/**
	 * Returns null when there are no letters; otherwise returns the group at selectedIndex.
	 */
	public final ModelGroup getSelectedLetter() {
		if (letterList == null || letterList.size() == 0) {
			return null;
		}
		return (ModelGroup) letterList.get(selectedIndex);
	}

	/**
	 * Index 0 retints the letters and index 1 retints the background; other indexes do nothing.
	 * Both tasks go through postRunnable, so texture work runs on the render thread. The letter
	 * task is skipped while there are no letters.
	 */
	@Override
	public final void onValueChanged(float value, int index) {
		Gdx.app.log("jdoe.cycle", "修改文字色相!" + value + "标记为:\t" + index);
		switch (index) {
		case 0:
			if (letterList != null && letterList.size() != 0) {
				Gdx.app.postRunnable(new ItemTextureTask(this, value));
			}
			break;
		case 1:
			Gdx.app.postRunnable(new BackgroundTextureTask(this, value));
		default:
			break;
		}
	}

	/**
	 * Marks only the group at the new index as selected and clears all the others; an index out of
	 * range leaves none selected.
	 */
	@Override
	public final void onStep(int index) {
		selectedIndex = index;
		int num = letterList.size();
		for (int i = 0; i < num; i++) {
			ModelGroup letter = (ModelGroup) letterList.get(i);
			if (i == selectedIndex) {
				letter.setSelected(true);
				continue;
			}
			letter.setSelected(false);
		}
	}

	@Override
	protected final void render(ModelBatch batch) {
		float delta = Gdx.graphics.getDeltaTime();

		if (backgroundInstance != null) {
			batch.begin(frontCamera);
			float xAccel;
			float yAccel;
			// map the accelerometer axes to the current screen rotation
			switch (rotation) {
			// An unknown rotation falls through to the unrotated axes.
			default:
			case 0:
				xAccel = Gdx.input.getAccelerometerX();
				yAccel = Gdx.input.getAccelerometerY();

				break;
			case 1:
				xAccel = -Gdx.input.getAccelerometerY();
				yAccel = Gdx.input.getAccelerometerX();
				break;
			case 2:
				xAccel = -Gdx.input.getAccelerometerX();
				yAccel = -Gdx.input.getAccelerometerY();
				break;
			case 3:
				xAccel = Gdx.input.getAccelerometerY();
				yAccel = -Gdx.input.getAccelerometerX();
				break;
			}
			// low-pass filter on the accelerometer values
			float lowPassAccelX = 0.1F * xAccel + 0.9F * prevAccelX;
			float lowPassAccelY = 0.1F * yAccel + 0.9F * prevAccelY;

			// The value used is the change in the filtered value this frame, not the acceleration
			// itself. Example: prevAccelX 0 and a raw 9.8 give lowPassAccelX 0.98, so accX is 0.98
			// and xMove is 0.98 / 9.8 * 35 = 3.5 units.
			float accX = lowPassAccelX - prevAccelX;
			float accY = lowPassAccelY - prevAccelY;
			float xMove = (accX / 9.8f) * 35f;
			float yMove = (accY / 9.8f) * 25f;
			
			// The 0.02 threshold ignores sensor jitter. The front and rear cameras move in
			// opposite directions, so the background and the stars shift against each other.
			if (Math.abs(accX) > 0.02f) {
				frontCamera.position.add(-xMove, 0, 0);
				frontCamera.update();
				rearCamera.position.add(xMove, 0, 0);
				rearCamera.update();
			}
			if (Math.abs(accY) > 0.02) {

				frontCamera.position.add(0, -yMove, 0);
				frontCamera.update();
				rearCamera.position.add(0, yMove, 0);
				rearCamera.update();
			}
			// Storing the filtered values makes the filter converge, so a steady tilt decays
			// toward zero movement.
			prevAccelX = lowPassAccelX;
			prevAccelY = lowPassAccelY;

			batch.render(backgroundInstance);
			batch.end();
		}

		// Each star gets its own begin/end pair with rearCamera, because star.render takes the
		// batch and the frame delta itself.
		if (starModels != null && starModels.size() > 0) {

			int starCount = starModels.size();
			for (int k = 0; k < starCount; k++) {

				batch.begin(rearCamera);
				BlendedModelInstance star = (BlendedModelInstance) starModels
						.get(k);
				star.render(batch, delta);
				batch.end();
			}
		}
		if (letterList != null && letterList.size() > 0) {
			// Letters use camera, the one set up from backgroundCameraFactory, together with
			// lights; each ModelGroup drives the batch itself.
			for (ModelGroup word : (ArrayList<ModelGroup>) letterList) {
				word.render(batch, camera, delta, lights);
			}
		}

		// The stage is drawn last so the edit UI sits on top of the 3D layers.
		if (editStage != null) {
			editStage.render(delta);
		}
	}

	public final void setActivity(ModelEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Combines selectedIndex with the touch handler's current font tag through
	 * fontStrategy.resolveIndex.
	 */
	public final int getSelectionIndex() {
		String tag = touchHandler.getSelectedFontIndex();
		return this.fontStrategy.resolveIndex(this.selectedIndex, tag);
	}

	public final ArrayList getLetters() {
		return letterList;
	}

	@Override
	public final void create() {
		super.create();
		// An existing star list is reused, so new stars are appended to it.
		if (starModels == null) {
			starModels = new ArrayList();
		}
		// The first star is a 4×4 quad at z = -85 with a +z normal, centred on the origin.
		float z = -85f;
		Vector3 v0 = new Vector3(-2f, 2f, z);
		Vector3 v1 = new Vector3(2f, 2f, z);
		Vector3 v2 = new Vector3(2f, -2f, z);
		Vector3 v3 = new Vector3(-2f, -2f, z);
		Material material;
		material = new Material();
		// A CullFace value of 0 turns face culling off, so the quad stays visible whichever way it
		// faces the camera.
		material.set(new IntAttribute(IntAttribute.CullFace, 0));
		starTexture = new Texture(Gdx.files.internal("data/star.png"));
		TextureAttribute textureAttr = TextureAttribute.createDiffuse(starTexture);
		// SRC_ALPHA with ONE blends additively, so overlapping stars brighten what lies behind
		// them; every star shares this material and blend object.
		BlendingAttribute blendFunction = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		material.set(blendFunction);
		material.set(textureAttr);
		ModelBuilder builder = new ModelBuilder();
		Model model = builder.createRect(v0.x, v0.y, v0.z, v1.x, v1.y, v1.z,
				v2.x, v2.y, v2.z, v3.x, v3.y, v3.z, 0, 0, 1, material,
				Usage.Position + Usage.Normal + Usage.TextureCoordinates);
		ModelInstance instance = new ModelInstance(model);
		RangeAnimation animation = AnimationFactory.createRandomAnimation();

		BlendedModelInstance bms = new BlendedModelInstance(instance,
				"star_0", blendFunction);
		bms.setAnimation(animation);

		// num extra stars are added after the first one, so the list ends up with num + 1 stars.
		int num = AnimationFactory.randomInRange(10, 20);
		starModels.add(bms);
		Random rand = new Random();

		// scatter further stars at random offsets around the first one
		for (int i = 0; i < num; i++) {
			// The same random offset, up to 100 units each way on x and y, is added to all four
			// corners, so each copy keeps the 4×4 size and only moves.
			float distanceX = AnimationFactory.randomInRange(0, 100);
			float offsetX = rand.nextBoolean() ? distanceX : -distanceX;
			float distanceY = AnimationFactory.randomInRange(0, 100);
			float offsetY = rand.nextBoolean() ? distanceY : -distanceY;

			Vector3 o1 = v0.cpy();
			o1.add(offsetX, offsetY, 0);
			Vector3 o2 = v1.cpy();
			o2.add(offsetX, offsetY, 0);
			Vector3 o3 = v2.cpy();
			o3.add(offsetX, offsetY, 0);
			Vector3 o4 = v3.cpy();
			o4.add(offsetX, offsetY, 0);
			model = builder.createRect(o1.x, o1.y, o1.z, o2.x, o2.y, o2.z,
					o3.x, o3.y, o3.z, o4.x, o4.y, o4.z, 0, 0, 1, material,
					Usage.Position + Usage.Normal + Usage.TextureCoordinates);
			instance = new ModelInstance(model);
			animation = AnimationFactory.createRandomAnimation();
			bms = new BlendedModelInstance(instance, "star_" + i,
					blendFunction);
			bms.setAnimation(animation);
			starModels.add(bms);

		}

		lights = new Environment();
		lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.50F, 0.50F, 0.50F, 1.0F));
		lights.add(new DirectionalLight().set(0.6F, 0.6F,
				0.6F, 0.25F, 0, -1));
		
		
		// Records the touch handler's font tag as it stands at creation.
		currentFontKey = touchHandler.getSelectedFontIndex();

		editStage = new ModelEditStage(context, touchHandler);
		editStage.setActivity(activity);
		editStage.setEditModel(this);
		Stage stage = editStage.getStage();
		GestureDetector detector = new GestureDetector(this);
		// The listener sees input first, then the gesture detector, then the stage; a processor
		// that returns true stops the event there.
		InputMultiplexer processor = new InputMultiplexer(this, detector, stage);
		Gdx.input.setInputProcessor(processor);

		long tick = System.currentTimeMillis();
		// Letters load synchronously through the shared AssetManager; the elapsed milliseconds are
		// logged.
		letterList = loader.createWords(colorStrategy, this.assets);

		touchHandler.applyStyle(letterList, this);
		Gdx.app.log("test", "用时:\t" + (System.currentTimeMillis() - tick));

		loader.selectFirstWord(letterList);
		backgroundTexture = new Texture(
				Gdx.files.internal("data/defaultbg.jpg"));
		TextureAttribute backgroundAttr = TextureAttribute
				.createDiffuse(backgroundTexture);
		// The same instance is stored in two fields: backgroundInstance is drawn in render, and
		// backgroundModelInstance is the one whose model dispose releases.
		backgroundModelInstance = backgroundInstance = fontStrategy.createRectModel(backgroundAttr);
		// If create runs again, the earlier receiver is unregistered first so the same receiver is
		// not registered twice; any exception from unregistering is swallowed.
		if (settingReceiver != null) {
			try {
				context.unregisterReceiver(settingReceiver);
				settingReceiver = null;
			} catch (Exception e) {
			}
		}
		// The receiver handles only the font-change and background-change actions added below.
		settingReceiver = new ModelEditSettingReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("letters_action_change_font");
		filter.addAction("letters_action_change_bg");

		context.registerReceiver(settingReceiver, filter);
	}

	/**
	 * Releases the receiver, the stage, the batch, the textures and the models built in create,
	 * and clears the letter and star lists.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		if (bgTexture != null) {
			bgTexture.dispose();
			Texture.clearAllTextures(Gdx.app);
		}
		if (backgroundModelInstance != null) {
			backgroundModelInstance.model.dispose();
		}
		if (settingReceiver != null) {
			try {
				context.unregisterReceiver(settingReceiver);
			} catch (Exception e) {
			}
		}
		if (letterList != null) {
			letterList.clear();
			letterList = null;
		}
		if (editStage != null) {
			editStage.dispose();
		}
		if (modelBatch != null) {
			modelBatch.dispose();
		}

		if (starTexture != null) {
			starTexture.dispose();
		}
		if (starModels != null) {
			// Each star owns its own Model from createRect, so each is disposed separately, while
			// the shared starTexture is disposed once.
			for (Object o : starModels) {
				BlendedModelInstance bms = (BlendedModelInstance) o;
				bms.getInstance().model.dispose();
			}
		}
		if (backgroundTexture != null) {
			backgroundTexture.dispose();
		}
		starModels.clear();
		starModels = null;
	}

	/**
	 * For each of the three cameras, width < height picks PerspectiveCameraSetup and otherwise
	 * LandscapeCameraProvider; for example 1080×1920 takes the first. A camera is created on the
	 * first resize and only reconfigured after that. render depends on this having run before the
	 * first frame.
	 */
	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);

		if (width < height) {
			backgroundCameraFactory = new PerspectiveCameraSetup();
		} else {
			backgroundCameraFactory = new LandscapeCameraProvider();
		}

		if (camera == null) {
			camera = backgroundCameraFactory.createCamera();
		} else {
			backgroundCameraFactory.configure(camera, width, height);
		}
		if (width < height) {
			rearCameraFactory = new PerspectiveCameraSetup();
		} else {
			rearCameraFactory = new LandscapeCameraProvider();
		}

		if (rearCamera == null) {
			rearCamera = rearCameraFactory.createCamera();
		} else {
			rearCameraFactory.configure(rearCamera, width, height);
		}

		if (width < height) {
			cameraFactory = new PerspectiveCameraSetup();
		} else {
			cameraFactory = new LandscapeCameraProvider();
		}

		if (frontCamera == null) {
			frontCamera = cameraFactory.createCamera();
		} else {
			cameraFactory.configure(frontCamera, width, height);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Read here so that render maps the accelerometer axes to the current orientation.
		rotation = display.getRotation();
	}

	/**
	 * The position and time are saved for the tap test in touchUp.
	 */
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		touchDownPos.set(x, y, 0);
		touchDownTime = System.currentTimeMillis();

		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// 只处理双点
		if (pointer > 1) {
			return false;
		}
		if(letterList==null||letterList.size()==0)
			return false;
		// editStage is assigned in create, so this assumes create has already run.
		final int mode = editStage.getSelectedMode();
		// Every letter group gets the drag, and the stage's selected mode decides how each one
		// reacts.
		for (Object word : letterList) {
			ModelGroup w = (ModelGroup) word;
			w.dragAll(x, y, mode);
		}

		return super.touchDragged(x, y, pointer);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		touchUpPos.set(x, y, 0);
		if(letterList==null||letterList.size()==0)
			return false;
		// All words are released before the tap test; a tap then selects the word under x and y as
		// projected through camera.
		touchHandler.releaseWords(letterList);
		if (touchHandler.isTap(touchDownPos, touchUpPos, touchDownTime)) {
			this.touchHandler.selectWordAt(letterList, camera, x, y);

		}
		return super.touchUp(x, y, pointer, button);
	}

}
