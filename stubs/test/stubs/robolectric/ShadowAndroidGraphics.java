/*
 * Stand-in for the device's OpenGL ES driver under Robolectric: a shadow of libGDX's
 * AndroidGraphics that reports OpenGL ES 2.0, since EGL cannot run there. Registered in
 * robolectric.properties; nothing else of the backend is replaced.
 */
package stubs.robolectric;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
