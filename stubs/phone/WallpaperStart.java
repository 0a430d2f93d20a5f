// The start command of the README: the wallpaper on the phone stand-in.
package phone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PickableModelInstance;
import com.elrilia.nextlauncher.liverpaper.nextletters.words.WordSettingsStore;

/**
 * The start command (README): the phone stand-in binds the live wallpaper as the home screen's
 * wallpaper (service, engine, surface, then frames) and this prints what the wallpaper draws.
 * Run by surefire only when named: mvn -q test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void run() {
		Phone phone = Phone.bindWallpaper(false);
		int frames = 60;
		phone.frames(frames);
		System.out.println(describe(Gdx.app.getApplicationListener()));
		System.out.println("frames drawn: " + frames);
	}

	/**
	 * Each word with its text, font prefix and hue, each letter with the model file it was loaded
	 * from (as the wallpaper logs it) and its place in the world, the background plane, and whether
	 * the stars show.
	 */
	static String describe(Object wallpaper) {
		StringBuilder out = new StringBuilder();
		List<String> files = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("letters.error")) {
			files.add(item.msg.substring(item.msg.indexOf("data/")));
		}
		Iterator<String> file = files.iterator();
		ArrayList<?> words = ReflectionHelpers.getField(wallpaper, "letters");
		WordSettingsStore settings = new WordSettingsStore();
		for (Object each : words == null ? new ArrayList<Object>() : words) {
			ModelGroup word = (ModelGroup) each;
			out.append(String.format("word \"%s\" layer %d font %s hue %.1f%n", word.getText(), word.getLayer(),
					settings.getModelPrefix(word.getCount()), word.rotation));
			for (Object model : word.getModels()) {
				PickableModelInstance letter = (PickableModelInstance) model;
				Vector3 at = letter.getInstance().transform.getTranslation(new Vector3());
				out.append(String.format("  letter '%c' model %s at (%.1f, %.1f, %.1f)%n", (char) letter.targetValue,
						file.hasNext() ? file.next() : "?", at.x, at.y, at.z));
			}
		}
		ModelInstance background = ReflectionHelpers.getField(wallpaper, "backgroundInstance");
		BoundingBox plane = background.calculateBoundingBox(new BoundingBox());
		out.append(String.format("background plane %.0f x %.0f at z %.1f%n", plane.getWidth(), plane.getHeight(),
				plane.getCenterZ()));
		boolean stars = ReflectionHelpers.getField(wallpaper, "starsVisible");
		out.append("stars: " + (stars ? "shown" : "hidden"));
		return out.toString();
	}
}
