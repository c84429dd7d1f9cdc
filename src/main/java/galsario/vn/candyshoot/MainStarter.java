package galsario.vn.candyshoot;

import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.interfaces.ConnectInterface;
import galsario.vn.candyshoot.screens.LoadingScreen;

/**
 * The game. Each platform start hands in its bridge, or null where it has none.
 */
public class MainStarter extends AbstractGame {

	private static ConnectInterface connectInterfaceListener;

	public MainStarter(ConnectInterface connectInterface) {
		connectInterfaceListener = connectInterface;
	}

	public static ConnectInterface getConnectInterfaceListener() {
		return connectInterfaceListener;
	}

	@Override
	public void create() {
		// C reads the ratios once, when it loads, so AppSettings is set up before anything else.
		AppSettings.setUp();
		Assets.getInstance().loadAll();
		setAssets(Assets.getInstance());
		setScreen(new LoadingScreen(this, "Loading Screen"));
	}

	@Override
	public void dispose() {
		super.dispose();
		Assets.getInstance().dispose();
	}
}
