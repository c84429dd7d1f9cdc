/*
 * Stand-in for the renderer and the device under libGDX's headless backend: an OpenGL ES 2.0
 * that compiles and links every shader and draws nothing, a 480 x 800 screen whose frames last
 * 1/60 s, an input that keeps the game's input processor, and an exit that is only recorded.
 * Only errors are logged. Preferences go to a folder of the tests' own, apart from the player's.
 */
package stubs.headless;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;

public class HeadlessDevice {
	public static final int WIDTH = 480, HEIGHT = 800;
	/** The tests' preferences folder, under the home folder. */
	public static final String PREFERENCES = ".prefs/CandyShootTests/";
	private static App app;

	private static class App extends HeadlessApplication {
		boolean exited;

		App(HeadlessApplicationConfiguration config) {
			super(new ApplicationAdapter() {
			}, config);
		}

		@Override
		public void exit() {
			exited = true;
		}
	}

	private static class Screen extends MockGraphics {
		@Override
		public int getWidth() {
			return WIDTH;
		}

		@Override
		public int getHeight() {
			return HEIGHT;
		}

		@Override
		public float getDeltaTime() {
			return 1 / 60f;
		}
	}

	private static class Input extends MockInput {
		private InputProcessor processor;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}
	}

	/**
	 * Starts the headless application once, and puts the stand-ins in place of its graphics and
	 * input.
	 */
	public static void start() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 10;
			config.preferencesDirectory = PREFERENCES;
			app = new App(config);
		}
		app.exited = false;
		app.setLogLevel(Application.LOG_ERROR);
		Gdx.app = app;
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glCreateShader":
					case "glCreateProgram":
						return 1;
					case "glGetShaderiv":
					case "glGetProgramiv":
						((java.nio.IntBuffer) args[2]).put(0,
								(Integer) args[1] == GL20.GL_ACTIVE_UNIFORMS || (Integer) args[1] == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
						return null;
					default:
						Class<?> type = method.getReturnType();
						return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f : null;
					}
				});
		Gdx.graphics = new Screen();
		Gdx.input = new Input();
	}

	public static boolean exited() {
		return app.exited;
	}
}
