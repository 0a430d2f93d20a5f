// STAND-IN: the phone's EGL check (see README, "Stand-ins").
package phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * STAND-IN for the phone's EGL: libGDX asks EGL whether OpenGL ES 2.0 is there before it makes
 * its surface view, and EGL is native code that does not exist off the phone. This Robolectric
 * shadow answers yes; GlStandIn then plays the GL itself.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
