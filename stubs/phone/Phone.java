// STAND-IN: the phone itself (see README, "Stand-ins").
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.elrilia.nextlauncher.liverpaper.nextletters.LettersWallpaperService;

/**
 * STAND-IN for the phone (a device, not rebuilt): it binds the live wallpaper service, or starts
 * an activity, the way Android does; plays the GL thread with GlStandIn as its GL, at 60 frames a
 * second with the system clock moved along; and delivers touches, accelerometer readings and
 * visibility changes. Robolectric plays the rest of Android. Nothing reaches a screen.
 */
public final class Phone {

	public static final int WIDTH = 720;

	public static final int HEIGHT = 1280;

	private static final long FRAME_MILLIS = 16;

	private final GL20 gl = GlStandIn.gl20();

	private final javax.microedition.khronos.opengles.GL10 gl10 = GlStandIn.gl10();

	private WallpaperService.Engine engine;

	private Activity activity;

	private AndroidGraphics graphics;

	private boolean shownBefore;

	private Phone() {
		// Android's own GL thread (GLSurfaceView's) stops at the EGL this phone does not have; the
		// phone plays that thread itself, so its end is not news.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			if (!thread.getName().startsWith("GLThread")) {
				error.printStackTrace();
			}
		});
		// The phone has an accelerometer; libGDX looks for it when the app resumes.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * Binds the wallpaper, in the chooser's preview or as the home screen's wallpaper: the service,
	 * its engine, the engine's surface, the GL surface (create and resize), then shows it.
	 */
	public static Phone bindWallpaper(boolean preview) {
		Phone phone = new Phone();
		WallpaperService service = Robolectric.setupService(LettersWallpaperService.class);
		phone.engine = service.onCreateEngine();
		ReflectionHelpers.setField(phone.engine, "mIWallpaperEngine", attachment(preview));
		SurfaceHolder holder = phone.engine.getSurfaceHolder();
		phone.engine.onCreate(holder);
		phone.engine.onSurfaceCreated(holder);
		phone.engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		phone.surfaceReady();
		phone.setVisible(true);
		return phone;
	}

	/**
	 * Starts a libGDX activity (created, started, resumed) and readies its GL surface.
	 */
	public static Phone start(Class<? extends AndroidApplication> activityClass) {
		Phone phone = new Phone();
		phone.activity = Robolectric.buildActivity(activityClass).setup().get();
		phone.surfaceReady();
		return phone;
	}

	public Activity activity() {
		return activity;
	}

	/**
	 * One frame: the main thread's due messages (broadcasts, clicks) run, then the GL thread draws.
	 */
	public void frame() {
		try {
			Thread.sleep(FRAME_MILLIS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		ShadowLooper.idleMainLooper(FRAME_MILLIS, TimeUnit.MILLISECONDS);
		graphics.onDrawFrame(gl10);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/**
	 * The wallpaper goes out of sight (another app in front, the editors) or comes back. Coming
	 * back after the first time, libGDX waits on the GL thread for the listener's resume, so frames
	 * are drawn on a thread of their own meanwhile.
	 */
	public void setVisible(boolean visible) {
		ReflectionHelpers.setField(engine, "mReportedVisible", visible);
		boolean waitsForGl = visible && shownBefore;
		shownBefore |= visible;
		AtomicBoolean shown = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread glThread = new Thread(() -> {
			try {
				while (waitsForGl && !shown.get()) {
					graphics.onDrawFrame(gl10);
					Thread.sleep(1);
				}
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		glThread.start();
		engine.onVisibilityChanged(visible);
		shown.set(true);
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure.get() != null) {
			throw new IllegalStateException("GL thread failed", failure.get());
		}
	}

	/**
	 * A finger event at screen pixel (x, y); action is a MotionEvent action. A wallpaper gets it
	 * only if its engine asked for touches.
	 */
	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		if (engine != null) {
			int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
			if ((windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
				engine.onTouchEvent(event);
			}
		} else {
			graphics.getView().dispatchTouchEvent(event);
		}
		event.recycle();
	}

	/**
	 * Touch down at the first point, move through the others with a frame between, and lift.
	 */
	public void swipe(int... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		frame();
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
			frame();
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		frame();
	}

	public void tap(int x, int y) {
		swipe(x, y);
	}

	/**
	 * An accelerometer reading, in m/s² along the screen's x, y and z.
	 */
	public void tilt(float x, float y, float z) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z })
				.setTimestamp(System.nanoTime()).build());
	}

	private void surfaceReady() {
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(gl);
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/**
	 * What Android hands an engine when it attaches it; only whether it is a preview is read.
	 */
	private static Object attachment(boolean preview) {
		try {
			Class<?> type = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
			Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafeField.setAccessible(true);
			Object unsafe = unsafeField.get(null);
			Object attachment = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
			Field isPreview = type.getDeclaredField("mIsPreview");
			isPreview.setAccessible(true);
			isPreview.setBoolean(attachment, preview);
			return attachment;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
