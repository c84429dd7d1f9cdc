package galsario.vn.candyshoot.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import galsario.vn.candyshoot.MainStarter;

/**
 * Starts the game in a 480 x 800 window, with no platform bridge.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Candy Shoot");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		new Lwjgl3Application(new MainStarter(null), config);
	}
}
