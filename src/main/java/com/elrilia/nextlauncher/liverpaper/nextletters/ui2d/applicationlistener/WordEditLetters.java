/*
 * Live-wallpaper listener for the word editor. Each frame it draws a tilt-driven background,
 * optional blended scene items and every word's model group. It keeps the word list in step with
 * add, edit, delete and reset broadcasts. create sets up lighting, input routing, the background
 * quad and the first words, then registers a WordEditSettingReceiver whose add, edit and reset
 * tasks change letters on the render thread, the same thread that render uses to iterate it.
 * render relies on resize having created the left and right cameras. dispose unregisters the
 * receiver and releases the stage, textures and models.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import android.content.Context;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elrilia.nextlauncher.liverpaper.nextletters.BlendedModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.CameraFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.LandscapeCameraProvider;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PerspectiveCameraSetup;
import com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.StageController;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordModelFactory;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSelector;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettings;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettingsStore;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordTouchHandler;

import java.util.ArrayList;
import java.util.Iterator;

public final class WordEditLetters extends BaseWallpaperListener {
   private StageController stageController;
   private WordSelector letterSource;
   private Context context;
   private WordEditSettingReceiver settingReceiver;
   /**
    * Shared with WordEditSettingReceiver and its tasks, which create and remove word groups
    * through it.
    */
   WordFactory letterBuilder;
   /**
    * The settings used on the edit path. It supplies the background quad, the original word group,
    * the selected font and the hue.
    */
   WordSettings wordLoader;
   /**
    * A separate settings instance; loadLetters builds the default groups from it, both at create
    * and on reset.
    */
   private WordSettings letterLoader;
   /**
    * Words loaded from settings in create. EditWordTask checks its index against this list and
    * compares the new word's length with the entry at that index.
    */
   ArrayList originalWords;
   /**
    * The live list of word groups drawn every frame. It stays null until create calls loadLetters
    * and is set back to null in dispose; AddWordTask creates it if it is missing.
    */
   ArrayList letters;
   /**
    * The shared manager from AssetManagerHolder, which render polls until loading finishes.
    */
   AssetManager assetManager;
   private float progress;
   private float lastProgress;
   private boolean loaded;
   /**
    * Starts true and is cleared once update reports that every queued asset is loaded.
    */
   private boolean loading;
   private boolean loadCancelled;
   private Texture texture;
   public PerspectiveCamera leftCamera;
   public PerspectiveCamera rightCamera;
   private CameraFactory cameraFactory;
   private CameraFactory leftCameraFactory;
   private CameraFactory rightCameraFactory;
   private Texture backgroundTexture;
   /**
    * Holds the same quad as backgroundModel: this field decides whether the background is drawn,
    * and the other is the handle whose model dispose frees.
    */
   private ModelInstance backgroundInstance;
   private Texture backgroundTextureCopy;
   private ModelInstance backgroundModel;
   private ArrayList sceneItems;
   private Environment lights;
   /**
    * The last low-pass-filtered accelerometer readings, carried over between frames.
    */
   private float lastAccelX;
   private float lastAccelY;
   /**
    * The display rotation read in resize, 0 to 3 for 0, 90, 180 and 270 degrees. render uses it to
    * turn device axes into screen axes.
    */
   private int rotation;

   /**
    * Starts in the loading state and takes the shared asset manager; all GL-dependent setup waits
    * for create.
    */
   public WordEditLetters(Context view) {
      this.progress = 0.0F;
      this.lastProgress = 0.0F;
      this.loaded = false;
      this.loading = true;
      this.loadCancelled = false;
      this.context = view;
      this.letterLoader = new WordSettingsStore();
      this.letterBuilder = new WordModelFactory();
      this.wordLoader = new WordSettingsStore();
      this.letterSource = new WordTouchHandler();
      this.assetManager = AssetManagerHolder.getInstance().getAssetManager();
   }

   /**
    * Replaces the list reference outright with defaults built from letterLoader. ResetWordsTask
    * empties the old list first.
    */
   void loadLetters(AssetManager manager) {
      this.letters = this.letterBuilder.createWords(this.letterLoader, manager);
   }

   /**
    * Returns the live list itself, so callers see, and can change, what render draws.
    */
   public final ArrayList getLetters() {
      return this.letters;
   }

   @Override
   protected final void render(ModelBatch batch) {
      float deltaTime = Gdx.graphics.getDeltaTime();
      if(this.assetManager != null) {
         this.progress = this.assetManager.getProgress();
         // Progress is logged only when it differs from the previous frame's value.
         if(this.progress != this.lastProgress) {
            Gdx.app.log("jdoe.cycle", "当前的比率!" + this.progress);
         }

         this.lastProgress = this.progress;
         // update both advances loading and reports whether it is finished. Because it comes after
         // the loading check, it stops being called once loading ends.
         if(this.assetManager != null && this.loading && this.assetManager.update() && !this.loadCancelled) {
            this.loading = false;
            this.loaded = true;
         }
      }

      if(this.backgroundInstance != null) {
         // The background is drawn with the left camera, which tilt moves the opposite way to the
         // right camera used for the scene items. This gives the two layers a parallax shift.
         batch.begin(this.leftCamera);
         float accelX = Gdx.input.getAccelerometerX();
         float accelY = Gdx.input.getAccelerometerY();
         // map the accelerometer axes to the current screen rotation
         switch(this.rotation) {
         case 0:
            accelX = Gdx.input.getAccelerometerX();
            accelY = Gdx.input.getAccelerometerY();
            break;
         case 1:
            accelX = -Gdx.input.getAccelerometerY();
            accelY = Gdx.input.getAccelerometerX();
            break;
         case 2:
            accelX = -Gdx.input.getAccelerometerX();
            accelY = -Gdx.input.getAccelerometerY();
            break;
         case 3:
            accelX = Gdx.input.getAccelerometerY();
            accelY = -Gdx.input.getAccelerometerX();
         }

         // Low-pass filter that keeps 90% of the old reading and takes 10% of the new one. For
         // example, an old value of 0 and a new value of 9.8 give 0.98.
         float smoothedX = this.lastAccelX * 0.9F + accelX * 0.1F;
         float smoothedY = this.lastAccelY * 0.9F + accelY * 0.1F;
         // The delta is how far the filtered value moved this frame. Dividing by 9.8, gravity in
         // m/s², turns it into g, and that is scaled to 35 units horizontally and 25 vertically. A
         // delta of 0.98 gives an offsetX of 3.5 and an offsetY of 2.5.
         float deltaX = smoothedX - this.lastAccelX;
         float deltaY = smoothedY - this.lastAccelY;
         float offsetX = deltaX / 9.8F * 35.0F;
         float offsetY = deltaY / 9.8F * 25.0F;
         // Moves of 0.02 or less are ignored, so sensor noise does not jitter the cameras.
         if(Math.abs(deltaX) > 0.02F) {
            this.leftCamera.position.add(-offsetX, 0.0F, 0.0F);
            this.leftCamera.update();
            this.rightCamera.position.add(offsetX, 0.0F, 0.0F);
            this.rightCamera.update();
         }

         if(Math.abs(deltaY) > 0.02F) {
            this.leftCamera.position.add(0.0F, -offsetY, 0.0F);
            this.leftCamera.update();
            this.rightCamera.position.add(0.0F, offsetY, 0.0F);
            this.rightCamera.update();
         }

         // The filtered values are stored even below the threshold, so small tilts keep building
         // up in the filter.
         this.lastAccelX = smoothedX;
         this.lastAccelY = smoothedY;
         batch.render(this.backgroundInstance);
         batch.end();
      }

      if(this.sceneItems != null && this.sceneItems.size() > 0) {
         int size = this.sceneItems.size();

         for(int index = 0; index < size; ++index) {
            // Each scene item gets its own begin and end pair with the right camera.
            batch.begin(this.rightCamera);
            ((BlendedModelInstance)this.sceneItems.get(index)).render(batch, deltaTime);
            batch.end();
         }
      }

      if(this.letters != null && this.letters.size() > 0) {
         Iterator iterator = this.letters.iterator();

         while(iterator.hasNext()) {
            ModelGroup group = (ModelGroup)iterator.next();
            // Depth writes are off while each group draws, so one group's surfaces do not block
            // groups drawn after it by depth. They are switched back on afterwards.
            Gdx.gl.glDepthMask(false);
            // Word groups use the base camera, which resize configures from cameraFactory, not the
            // tilted left or right camera.
            group.render(batch, this.camera, deltaTime, this.lights);
            Gdx.gl.glDepthMask(true);
         }
      }

      if(this.stageController != null) {
         // The stage is updated after all the 3D drawing in the frame.
         this.stageController.updateStage(deltaTime);
      }

   }

   @Override
   public final void create() {
      super.create();
      this.lights = new Environment();
      // Mid-grey ambient light plus a 0.6 grey directional light pointing along (0.25, 0, -1).
      this.lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.5F, 0.5F, 0.5F, 1.0F));
      this.lights.add((new DirectionalLight()).set(0.6F, 0.6F, 0.6F, 0.25F, 0.0F, -1.0F));
      this.stageController = new StageController(this.context);
      Stage stage = this.stageController.getStage();
      GestureDetector detector = new GestureDetector(this);
      // Events reach this listener first, then the gesture detector, then the stage;
      // InputMultiplexer stops at the first processor that reports the event handled.
      InputMultiplexer multiplexer = new InputMultiplexer(this, detector, stage);
      Gdx.input.setInputProcessor(multiplexer);
      this.backgroundTexture = new Texture(Gdx.files.internal("data/defaultbg.jpg"));
      TextureAttribute attribute = TextureAttribute.createDiffuse(this.backgroundTexture);
      // The same instance is stored twice: backgroundInstance for drawing and backgroundModel for
      // disposal.
      this.backgroundModel = this.backgroundInstance = this.wordLoader.createRectModel(attribute);
      // Loaded before the receiver is registered, because EditWordTask checks edit indexes against
      // it.
      this.originalWords = this.wordLoader.loadWordGroup();
      this.loadLetters(this.assetManager);
      // A receiver left from an earlier create is unregistered first, so a repeated create does
      // not leave two receivers handling the same broadcast.
      if(this.settingReceiver != null) {
         try {
            this.context.unregisterReceiver(this.settingReceiver);
         } catch (Exception ignored) {
         }
      }

      this.settingReceiver = new WordEditSettingReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("letters_action_add_words");
      filter.addAction("letters_action_edit_words");
      filter.addAction("letters_action_delete_words");
      filter.addAction("letters_action_reset_words");
      // Broadcasts can arrive from here on. Add, edit and reset are posted as tasks, while delete
      // is scheduled inside the receiver.
      this.context.registerReceiver(this.settingReceiver, filter);
   }

   @Override
   public final void dispose() {
      super.dispose();
      if(this.backgroundTextureCopy != null) {
         this.backgroundTextureCopy.dispose();
         // clearAllTextures empties libGDX's list of managed textures for this app. It runs only
         // when backgroundTextureCopy has been set.
         Texture.clearAllTextures(Gdx.app);
      }

      if(this.backgroundModel != null) {
         this.backgroundModel.model.dispose();
      }

      if(this.settingReceiver != null) {
         try {
            // The exception Android throws for a receiver that is not registered is ignored.
            this.context.unregisterReceiver(this.settingReceiver);
         } catch (Exception ignored) {
         }
      }

      Iterator iterator;
      if(this.letters != null) {
         // After this, render skips word drawing, and AddWordTask would start a new list.
         this.letters.clear();
         this.letters = null;
      }

      if(this.stageController != null) {
         this.stageController.disposeStage();
      }

      if(this.modelBatch != null) {
         this.modelBatch.dispose();
      }

      if(this.texture != null) {
         this.texture.dispose();
      }

      if(this.sceneItems != null) {
         // Each scene item's model is disposed before the list is cleared, because clearing drops
         // the last references held here.
         iterator = this.sceneItems.iterator();

         while(iterator.hasNext()) {
            BlendedModelInstance item = (BlendedModelInstance)iterator.next();
            item.getInstance().model.dispose();
         }
      }

      if(this.backgroundTexture != null) {
         this.backgroundTexture.dispose();
      }

      if(this.sceneItems != null) {
         this.sceneItems.clear();
         this.sceneItems = null;
      }

   }

   @Override
   public final void resize(int width, int height) {
      super.resize(width, height);
      // Width below height selects PerspectiveCameraSetup; anything else selects
      // LandscapeCameraProvider, so an 800x800 surface counts as landscape.
      if(width < height) {
         this.cameraFactory = new PerspectiveCameraSetup();
      } else {
         this.cameraFactory = new LandscapeCameraProvider();
      }

      // A camera is created on the first resize and only reconfigured with the new size after
      // that, so the same camera objects last across resizes.
      if(this.camera == null) {
         this.camera = this.cameraFactory.createCamera();
      } else {
         this.cameraFactory.configure(this.camera, width, height);
      }

      // The right and left cameras follow the same portrait or landscape rule, each through its
      // own factory.
      if(width < height) {
         this.rightCameraFactory = new PerspectiveCameraSetup();
      } else {
         this.rightCameraFactory = new LandscapeCameraProvider();
      }

      if(this.rightCamera == null) {
         this.rightCamera = this.rightCameraFactory.createCamera();
      } else {
         this.rightCameraFactory.configure(this.rightCamera, width, height);
      }

      if(width < height) {
         this.leftCameraFactory = new PerspectiveCameraSetup();
      } else {
         this.leftCameraFactory = new LandscapeCameraProvider();
      }

      if(this.leftCamera == null) {
         this.leftCamera = this.leftCameraFactory.createCamera();
      } else {
         this.leftCameraFactory.configure(this.leftCamera, width, height);
      }

      // Read on every resize, so render's axis mapping keeps up with the display after it turns.
      this.rotation = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
   }
}
