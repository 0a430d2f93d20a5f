/*
 * Runs a libGDX live-wallpaper scene that draws a textured background rectangle, a scatter of
 * animated star quads and a set of 3D word groups, each drawn through its own camera. resize
 * builds the three cameras and reads the display rotation, and render shifts them each frame from
 * a smoothed accelerometer reading so the layers move at different rates. create builds the scene
 * and records snapshots of the stored word, hue and transform settings; resume compares the
 * current settings against those snapshots to rebuild or restyle the words. Touch, gesture and
 * long-click callbacks share recorded start and end positions and a long-press flag, which decide
 * whether flings animate letters and drags pick them, and only outside preview mode.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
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
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PerspectiveCameraSetup;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.EditButtonsScreen;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordModelFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettings;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettingsStore;
import com.evrotia.livewallpaper.animation.AnimationFactory;
import com.evrotia.livewallpaper.framework.launcher.LongClickListener;
import com.evrotia.livewallpaper.framework.launcher.WallpaperBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class PreLetters extends BaseWallpaperListener implements AndroidWallpaperListener, LongClickListener {

	private ModelInstance backgroundInstance;
	/**
	 * ModelGroup entries built in create and replaced on each resume; render and fling skip null
	 * entries.
	 */
	private ArrayList letters;
	private WallpaperBroadcastReceiver receiver;
	/**
	 * Settings snapshots taken in create and refreshed in resume; resume passes the older values
	 * to the settings store so it can tell what changed.
	 */
	private String savedTransforms = null;
	private String savedWords;
	private String savedFontIndexes;
	private String savedHues = null;
	private AssetManager assets;	

	/**
	 * Set in resume from needsFallback; render draws stars only while this is true.
	 */
	private boolean starsVisible = false;
	/**
	 * Last x seen by touchDragged; -1 means there is no earlier sample, so the first drag event
	 * gives a delta of 0.
	 */
	private int lastTouchX = -1;
	/**
	 * Toggled by onLongClickStart and onLongClickEnd; touchDragged picks letters only while it is
	 * true.
	 */
	private boolean touchActive = false;
	public PerspectiveCamera frontCamera;
	public PerspectiveCamera backCamera;
	private CameraFactory bgCameraProvider;
	private CameraFactory backCameraProvider;
	private CameraFactory frontCameraProvider;
	
	/**
	 * Written by touchDown and touchUp and read by fling; each stays null until the first touch of
	 * its kind.
	 */
	private Vector3 touchDownPos;
	private Vector3 touchUpPos;
	private Environment lights;
	private float lastProgress = 0;	
	private float loadProgress = 0;
	private Context context;
	private WordFactory letterLoader;
	private Texture overlayTexture;
	private Texture starTexture;
	private Texture defaultBgTexture;
	private ArrayList stars;
	private WordSettings configReader;
	/**
	 * Starts true, so flings and drags do nothing to letters until previewStateChange reports that
	 * the wallpaper is not a preview.
	 */
	private boolean previewing = true;
	private EditButtonsScreen overlay;
	/**
	 * One of the Surface.ROTATION_* constants, read in resize and used by render to remap
	 * accelerometer axes.
	 */
	private int rotation;
	/**
	 * Low-pass filtered accelerometer values from the previous frame; resize sets both to -1 so
	 * the next frame only seeds them and moves no camera.
	 */
	private float prevAccelX;
	private float prevAccelY;

	public static class PreSettingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
		
	}
	
	/**
	 * No GL objects are made here; textures, models and input setup wait for create.
	 */
	public PreLetters(Context context) {
		super();
		this.context = context;
		letterLoader = new WordModelFactory();
		configReader = new WordSettingsStore();
		assets = AssetManagerHolder.getInstance().getAssetManager();
	}
	

	/**
	 * Builds a random number of small textured quads scattered behind the scene.
	 */
	private void createStars() {
		// An existing list is reused, so stars from an earlier call are kept and the new ones
		// appended.
		if (stars == null) stars = new ArrayList();
		Material starMaterial = new Material();
		// A CullFace value of 0 turns off face culling, so each quad shows from either side.
		starMaterial.set(new IntAttribute(IntAttribute.CullFace, 0));		
		starTexture = new Texture(Gdx.files.internal("data/star.png"));
		TextureAttribute starTexAttribute = TextureAttribute.createDiffuse(starTexture);
		// Source alpha with a GL_ONE destination gives additive blending, so overlapping stars
		// brighten each other rather than hide one another.
		BlendingAttribute starBlendAttr = new BlendingAttribute(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE);
		starMaterial.set(starBlendAttr);
		starMaterial.set(starTexAttribute);
			
		ModelBuilder builder = new ModelBuilder();					
		int starMin = 25;
		int starMax = 35;
		// API 11 and below gets 5 to 10 stars instead of 25 to 35.
		if(Build.VERSION.SDK_INT <= 11) {
			starMin= 5;
			starMax = 10;
		}
		final int nStars = AnimationFactory.randomInRange(starMin, starMax);			
		final Random r = new Random();
	
		for(int i=0; i<nStars; i++) {
			// s/2 is integer division, so odd sizes lose half a unit: s = 5 puts the corners at
			// plus or minus 2, a 4 by 4 quad centred on the origin at depth -85 before the random
			// offset.
			final int s = AnimationFactory.randomInRange(2, 7);
			final Vector3 a = new
					Vector3((-s/2),     ((s/2)+0),   -85);
			final Vector3 b = new Vector3((s/2),     ((s/2)+0),   -85);
			final Vector3 c = new Vector3((s/2),    ((-s/2)+0),  -85);
			final Vector3 d = new Vector3((-s/2),   ((-s/2)+0),  -85);

			// Each star shifts by up to 70 units in x and 80 in y with a random sign per axis, so
			// every star stays on the z = -85 plane.
			final int maxDeltaX = AnimationFactory.randomInRange(0, 70);
			final float deltaX = ((r.nextBoolean() ? 1 : -1) * maxDeltaX);
			final int maxDeltaY = AnimationFactory.randomInRange(0, 80);
			final float deltaY = ((r.nextBoolean() ? 1 : -1) * maxDeltaY);

			final Vector3 a2 = a.cpy().add(deltaX, deltaY, 0);
			final Vector3 b2 = b.cpy().add(deltaX, deltaY, 0);
			final Vector3 c2 = c.cpy().add(deltaX, deltaY, 0);
			final Vector3 d2= d.cpy().add(deltaX, deltaY, 0);

			// The normal (0, 0, 1) points toward +z.
			final Model star = builder.createRect(a2.x, a2.y, a2.z, b2.x,
					b2.y, b2.z, c2.x, c2.y, c2.z, d2.x, d2.y, d2.z, 0, 0,
					1, starMaterial, VertexAttributes.Usage.Position
							| VertexAttributes.Usage.Normal
							| VertexAttributes.Usage.TextureCoordinates);

			final ModelInstance starInstance = new ModelInstance(star);
			// All stars share the one blend attribute; each gets a name built from its index and
			// its own random animation.
			BlendedModelInstance starInstanceBlend = new BlendedModelInstance(starInstance, "star_"+i, starBlendAttr);
			starInstanceBlend.setAnimation(AnimationFactory.createRandomAnimation());
			stars.add(starInstanceBlend);
		} 
	}
	

	private void registerWallpaperReceiver() {
		// Unregistering first keeps a second call from registering the receiver twice; the error
		// Android raises for a receiver that is not registered, such as after pause, is swallowed.
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				
			}
		}
		
		// The same receiver object is reused on every call.
		if (receiver == null) {
			receiver = new WallpaperBroadcastReceiver(this);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		// Listens for this single launcher event action; registration happens in create and again
		// on each resume.
		intentFilter.addAction("com.elrilia.nextlauncher.livewallpaper.event");
		context.registerReceiver(receiver, intentFilter);	
	}

	private void refreshSavedWords() {
		savedWords = configReader.getWordGroupKey();		
	}
	
	private void refreshSavedHues() {
		savedHues = configReader.getHueValue();
	}
	
	@Override
	public void onLongClickStart() {
		touchActive=true;		
	}

	@Override
	protected void render(ModelBatch batch) {
		// Loading runs asynchronously: each frame reads the progress, logs it only when it
		// changed, then advances loading by one update step.
		AssetManager manager = AssetManagerHolder.getInstance().getAssetManager();	
		loadProgress = manager.getProgress();
		if (loadProgress != lastProgress) {
			Gdx.app.log("dev.cycle", "当前比率:"+loadProgress);
		}
		
		lastProgress = loadProgress;
		
		if (manager != null) {
			manager.update();
		} 
		
		final float delta = Gdx.graphics.getDeltaTime();						
		// Without a GL context nothing is drawn, though asset loading above has still advanced.
		if (Gdx.graphics.getGL20() == null)
			return;
		
		if (backgroundInstance != null) {
			batch.begin(backCamera);
			float accelX = Gdx.input.getAccelerometerX();
			float accelY = Gdx.input.getAccelerometerY();
			// map accelerometer axes to the current screen rotation
			switch(rotation) {
		      case Surface.ROTATION_0:
		        accelX = Gdx.input.getAccelerometerX();
		        accelY = Gdx.input.getAccelerometerY();
		        break;
		      case Surface.ROTATION_90:
		        accelX = -Gdx.input.getAccelerometerY();
		        accelY = Gdx.input.getAccelerometerX();
		        break;
		      case Surface.ROTATION_180:
		        accelX = -Gdx.input.getAccelerometerX();
		        accelY = -Gdx.input.getAccelerometerY();
		        break;
		      case Surface.ROTATION_270:
		        accelX = Gdx.input.getAccelerometerY();
		        accelY = -Gdx.input.getAccelerometerX();
		        break;
			}

			// Each filtered value moves 10 percent toward the new reading, so the per-frame move
			// is 0.1 times the gap: with the previous value at 0 and a reading of 9.8, a becomes
			// 0.98, moveX is 0.98 and dx is 0.98 / 9.8 * 35 = 3.5.
			final float a = prevAccelX * 0.9f + accelX * 0.1f;
			final float b = prevAccelY * 0.9f + accelY * 0.1f;		
			final float moveX = (a - prevAccelX);
			final float moveY = (b - prevAccelY);		
			final float dx = moveX / 9.8f * 35f;
			final float dy = moveY / 9.8f * 25f;
			final float amount = Math.max(Math.abs(moveY),Math.abs(moveX));

			// Moves below 0.02 are ignored as jitter, and the -1 check skips the first frame after
			// resize.
			if (amount > 0.02f && prevAccelX != -1 && prevAccelY != -1) {
				// In landscape the back camera's x travel drops from 0.75 to 0.35 of dx.
				float ra = 0.75f;
				if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
					ra = 0.35f;
				}

				// The back camera moves against the tilt while the front camera follows it and the
				// background camera follows at 35 percent, so the three layers slide at different
				// rates.
				backCamera.position.add(ra * -dx, 0, 0);
				backCamera.update();

				frontCamera.position.add(dx, 0, 0);
				frontCamera.update();
				
				backgroundCamera.position.add(dx * 0.35f, 0, 0);
				backgroundCamera.update();

				// The y axis uses the same split, with the back camera again moving opposite the
				// front.
				backCamera.position.add(0, -dy, 0);
				backCamera.update();

				frontCamera.position.add(0, dy, 0);
				frontCamera.update();	
				
				backgroundCamera.position.add(0, dy * 0.35f, 0);
				backgroundCamera.update();	
			}
			// The filter state advances every frame, even when the move was too small to apply.
			prevAccelX = a;
			prevAccelY = b;
		
			batch.render(backgroundInstance);

			if (Gdx.graphics.getGL20() == null) return;
			batch.end();
		}

		if (stars != null && stars.size() > 0 && starsVisible) {
			int nStars = stars.size();			
			for (int i=0; i<nStars; i++) {
				// Each star gets its own begin/end pair on the front camera, and delta drives its
				// animation.
				batch.begin(frontCamera);			
				((BlendedModelInstance)stars.get(i)).render(batch, delta);
				if (Gdx.graphics.getGL20() == null) return;
				batch.end();
			}
		}	
		
		if (letters != null && letters.size() > 0) {
			for (Iterator i=letters.iterator(); i.hasNext();) {
				ModelGroup letter = (ModelGroup)i.next();
				if (letter != null) {
					// Words are drawn through the backgroundCamera with the shared lights, which
					// stay null below API 11.
					letter.render(batch, backgroundCamera, delta, lights);
				}
			}
		}	
		
		// The overlay is only advanced while previewing; it is not drawn here.
		if (overlay != null && previewing){
			overlay.act(delta);
		}
	}

	@Override
	public void onLongClickEnd() {
		touchActive=false;
	}

	@Override
	public void create() {
		super.create();
		// From API 11 the scene gets an ambient light at half strength and one grey directional
		// light pointing mostly along -z.
		if (Build.VERSION.SDK_INT >= 11)  {
			lights = new Environment();
			lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.5f, 0.5f, 0.5f, 1f));
			lights.add(new DirectionalLight().set(.6f,
					.6f, .6f, 0.25f, 0, -1));
			starsVisible= false;
		}
		
		createStars();
		
		// These reads are the baselines that resume compares against.
		refreshSavedWords();
		savedFontIndexes = configReader.getSelectedFontName();
		
		refreshSavedHues();		
		savedTransforms = configReader.getTransformKey();
		GestureDetector gd = new GestureDetector(this);
		
		InputMultiplexer inputMultiplexer = null;
		
		// API 11 and below gets no edit overlay; otherwise the overlay Stage comes after this
		// listener and the gesture detector in the multiplexer, so those two see each event first.
		if(Build.VERSION.SDK_INT <=11) {
			inputMultiplexer=  new InputMultiplexer(this,
					gd);
		}else {
			overlay = new EditButtonsScreen(context);		
			Stage overlayStage = overlay.getStage();
			inputMultiplexer=  new InputMultiplexer(this,
					gd, overlayStage);
		}
		
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		assets = AssetManagerHolder.getInstance().getAssetManager();
		
		// Words are built with the shared AssetManager, whose loading render keeps advancing.
		letters = letterLoader.createWords(configReader, assets);
		defaultBgTexture = new Texture(Gdx.files.internal("data/defaultbg.jpg"));
		TextureAttribute bgAttr  = TextureAttribute.createDiffuse(defaultBgTexture);
		// The settings store builds the background rectangle around the default texture.
		backgroundInstance = configReader.createRectModel(bgAttr);
		// The receiver is registered only after the scene is in place.
		registerWallpaperReceiver();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Unregisters the launcher receiver and ignores the error if pause has already done so.
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				
			}
		}

		if (overlayTexture != null) {
			overlayTexture.dispose();
			overlayTexture=null;
		}		
		
		// The shared asset holder is disposed here; the letters are only cleared, not disposed one
		// by one.
		AssetManagerHolder.getInstance().dispose();
		if (letters != null) {
			letters.clear();
			letters = null;
		}

		if (background != null) {
			background.dispose();
		}

		if (foreground != null) {
			foreground.dispose();
		}
		
		if (overlay != null) {
			overlay.dispose();
		}
		
		if (starTexture != null) {
			starTexture.dispose();
		}
		
		if (defaultBgTexture != null) {
			defaultBgTexture.dispose();
		}

		if (backgroundInstance != null) {
			// The background rectangle's model is freed together with its texture above.
			backgroundInstance.model.dispose();
		}

		// Each star has its own Model.
		if (stars != null) {
			for (Object o : stars) {
				((BlendedModelInstance) o).getInstance().model.dispose();
			}
		}
		
		// Both fields are nulled, so the null checks above skip them if dispose runs again.
		overlay = null;
		foreground = null;
	}


	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Letters animate only when the horizontal distance between the last touchDown and touchUp
		// exceeds 20 percent of the width, 216 px on a 1080 px wide screen, and only outside
		// preview mode; both positions must already have been recorded.
		if (Math.abs((touchUpPos.x - touchDownPos.x)) > Gdx.graphics.getWidth() * 0.2 && letters != null && letters.size() > 0 && !previewing) {
			for (Iterator i=letters.iterator(); i.hasNext();) {
				ModelGroup letter = (ModelGroup)i.next();
				if (letter != null) {
					letter.startAnimation(velocityX);
				}
			}
		}

		return super.fling(velocityX, velocityY, button);
	}
	

	@Override
	public void iconDropped(int x, int y) {
	}

	@Override
	public void offsetChange(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {	
	}

	@Override
	public void pause() {
		// Unregisters the receiver so no launcher events arrive while paused; resume registers it
		// again.
		super.pause();
		
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void previewStateChange(boolean isPreview) {
		// Each change disposes the old overlay, builds a fresh one and reinstalls the input chain
		// in the same order as create.
		previewing = isPreview;		
		GestureDetector gd = new GestureDetector(this);
		InputMultiplexer inputMultiplexer = null;
		if(Build.VERSION.SDK_INT <=11) {
			inputMultiplexer=  new InputMultiplexer(this,
					gd);
		}else {
			if (overlay != null) {
				overlay.dispose();
			}
			overlay = new EditButtonsScreen(context);		
			Stage overlayStage = overlay.getStage();
			inputMultiplexer=  new InputMultiplexer(this,
					gd, overlayStage);
		}		
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		
	}
	
	@Override
	public void resize(int width, int height) {	
		super.resize(width, height);

		// Portrait (width < height) uses PerspectiveCameraSetup; landscape and square sizes use
		// LandscapeCameraProvider. The first resize creates each camera and later ones reconfigure
		// the existing object, so other references to it stay valid.
		if (width < height) {
			bgCameraProvider = new PerspectiveCameraSetup();
		} else {
			bgCameraProvider = new LandscapeCameraProvider();
		}

		if (backgroundCamera == null) {
			backgroundCamera = bgCameraProvider
					.createCamera();
		} else {
			bgCameraProvider.configure(backgroundCamera, width, height);
		}

		if (width < height) {
			frontCameraProvider = new PerspectiveCameraSetup();
		} else {
			frontCameraProvider = new LandscapeCameraProvider();
		}

		if (frontCamera == null) {
			frontCamera = frontCameraProvider.createCamera();
		} else {
			frontCameraProvider.configure(frontCamera, width, height);
		}
		
		if (width < height) {
			backCameraProvider = new PerspectiveCameraSetup();
		} else {
			backCameraProvider = new LandscapeCameraProvider();
		}

		if (backCamera == null) {
			backCamera = backCameraProvider.createCamera();

		} else {
			backCameraProvider.configure(backCamera, width, height);
		}
		// The rotation is read on every resize, so render remaps axes correctly after the screen
		// turns.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		rotation = display.getRotation();

		// Resets the accelerometer filter so stale values from the old orientation cannot make the
		// cameras jump.
		prevAccelX = -1;
		prevAccelY = -1;
	
	}
	
	@Override
	public void resume() {
		// Re-registers the receiver dropped in pause, then brings the words in line with the
		// stored settings.
		super.resume();
		registerWallpaperReceiver();
		// Current font and hue values are read fresh, while the saved fields still hold the state
		// from before this resume.
		String fontIndexes = configReader.getSelectedFontIndex();
		String hues = configReader.getHueValue();
		
		// reloadWords compares the saved words with savedWords, the list held before this resume;
		// it is refreshed only afterwards.
		letters = configReader.refreshWords(letters, fontIndexes, hues, assets, configReader, letterLoader);
		letters = configReader.reloadWords(letters, fontIndexes, savedWords, letterLoader, configReader, assets);
		refreshSavedWords();				
		// applyTextures uses the savedHues from before refreshSavedHues runs on the next line.
		configReader.applyTextures(letters, savedHues);		
		refreshSavedHues();
		refreshSavedWords();
		// The previous savedTransforms is passed in, and the returned value replaces it.
		savedTransforms = configReader.applyTransform(letters, savedTransforms,  configReader);
		refreshSavedWords();
		// Stars are shown only when the settings store reports that the words need a fallback.
		starsVisible = configReader.needsFallback(letters);
		
	}
	
	@Override
	public boolean touchDown(int x, int y, int p, int button) {
	
		// The vector is created lazily and reused for every later touch.
		if (touchDownPos == null) {
			touchDownPos = new Vector3();
		}
		
		touchDownPos.set(x, y, 0);
	
		return super.touchDown(x, y, p, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		int dx = 0;
		
		// dx is the x change since the previous drag event; lastTouchX is never reset, so a new
		// drag measures from the last point of the previous one.
		if (lastTouchX != -1) {
			dx = x - lastTouchX;
		}		
		
		lastTouchX = x;
		int absDx = Math.abs(dx);	
		
		// Picking runs only during a long press, outside preview, and when x has moved at least 2
		// pixels since the last sample; each letter picks through the backgroundCamera.
		if  (touchActive && !previewing && letters != null &&
				letters.size() > 0 && absDx > 1) {
			for (Iterator i=letters.iterator(); i.hasNext();) {
				ModelGroup letter = (ModelGroup)i.next();	
				letter.pickFirst(x, y, backgroundCamera);
			} 
		}
	
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Records where the touch ended, for fling to compare against touchDownPos.
		if (touchUpPos == null) touchUpPos = new Vector3();
			touchUpPos.set(x, y, 0);
			
		return super.touchUp(x, y, pointer, button);
	}
}
