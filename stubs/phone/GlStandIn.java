// STAND-IN: the phone's OpenGL ES driver (see README, "Stand-ins").
package phone;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

/**
 * STAND-IN for the phone's OpenGL ES 2.0 driver (no GPU here): one proxy answers both GL20 and
 * javax.microedition GL10. It hands out fresh ids for shaders, programs, buffers and textures,
 * reports every compile and link as good, no active attributes or uniforms, 16 texture units and a
 * version string; every other call does nothing and answers its type's default. Nothing is drawn.
 */
public final class GlStandIn implements InvocationHandler {

	private int nextId = 1;

	public static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
				new Class<?>[] { GL20.class }, new GlStandIn());
	}

	public static javax.microedition.khronos.opengles.GL10 gl10() {
		return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
				new Class<?>[] { javax.microedition.khronos.opengles.GL10.class }, new GlStandIn());
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		switch (name) {
		case "glCreateShader":
		case "glCreateProgram":
		case "glGenBuffer":
		case "glGenTexture":
		case "glGenFramebuffer":
		case "glGenRenderbuffer":
			return nextId++;
		case "glGetString":
			return "OpenGL ES 2.0 stand-in";
		case "glGetShaderInfoLog":
		case "glGetProgramInfoLog":
			return "";
		case "glGetShaderiv":
		case "glGetProgramiv":
			int pname = (Integer) args[1];
			boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
			((IntBuffer) args[2]).put(0, ok ? 1 : 0);
			return null;
		case "glGetIntegerv":
			if ((Integer) args[0] == GL20.GL_MAX_TEXTURE_IMAGE_UNITS) {
				((IntBuffer) args[1]).put(0, 16);
			}
			return null;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "GlStandIn";
		default:
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == long.class) return 0L;
			if (type == float.class) return 0f;
			return null;
		}
	}
}
