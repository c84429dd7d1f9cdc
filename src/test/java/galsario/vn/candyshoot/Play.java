package galsario.vn.candyshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.moribitotech.mtx.screen.AbstractScreen;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.interfaces.ConnectInterface;
import galsario.vn.candyshoot.utils.C;
import stubs.headless.HeadlessDevice;

/**
 * Plays the game the way a player does: frames of 1/60 s, taps and keys, on the headless device.
 */
public class Play {
	public final MainStarter game;
	/** Names of the bridge's methods, in the order the game called them. */
	public final List<String> bridgeCalls = new ArrayList<String>();
	public boolean musicPlaying;

	/**
	 * Starts a fresh game with saved settings cleared; with bridge, the game gets a bridge that
	 * is online and records its calls.
	 */
	public Play(boolean bridge) {
		HeadlessDevice.start();
		Gdx.app.getPreferences("CandyShoot").clear();
		Gdx.app.getPreferences("CandyShoot").flush();
		MathUtils.random.setSeed(7);
		Assets.bgmusic = music();
		game = new MainStarter(bridge ? (ConnectInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ConnectInterface.class }, (proxy, method, args) -> {
					bridgeCalls.add(method.getName());
					return method.getReturnType() == boolean.class ? true : null;
				}) : null);
		game.create();
		// C loads in create, once AppSettings holds the screen's ratios.
		C.count_gameover = 0;
		C.bird_speed = 200;
	}

	/** The shared music, recording whether it plays. */
	private Music music() {
		return (Music) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Music.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play"))
						musicPlaying = true;
					if (method.getName().equals("stop"))
						musicPlaying = false;
					return method.getName().equals("isPlaying") ? musicPlaying
							: method.getReturnType() == boolean.class ? false
									: method.getReturnType() == float.class ? 0f : null;
				});
	}

	/**
	 * From the start: waits for the menu, taps Classic or Timer, then Easy, Medium or Hard
	 * (difficulty 1 to 3), and waits for the game screen to fade in.
	 */
	public static Play game(boolean bridge, boolean classic, int difficulty) {
		Play play = new Play(bridge);
		play.seconds(3.2f);
		play.tap(240, classic ? 388 : 308);
		play.seconds(2.1f);
		play.tap(240, 613 - 75 * difficulty);
		play.seconds(1.1f);
		return play;
	}

	public AbstractScreen screen() {
		return (AbstractScreen) game.getScreen();
	}

	public Stage stage() {
		return screen().getStage();
	}

	public void seconds(float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			game.render();
		}
	}

	/** A finger down and up at (x, y) in the 480 x 800 world, y upward. */
	public void tap(float x, float y) {
		press(x, y);
		release(x, y);
	}

	public void press(float x, float y) {
		Gdx.input.getInputProcessor().touchDown((int) x, (int) (HeadlessDevice.HEIGHT - y), 0, 0);
	}

	public void release(float x, float y) {
		Gdx.input.getInputProcessor().touchUp((int) x, (int) (HeadlessDevice.HEIGHT - y), 0, 0);
	}

	public void key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
	}

	/** Every actor of the given type on the current stage, through all groups. */
	public <T extends Actor> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(stage().getRoot(), type, found);
		return found;
	}

	private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor))
				found.add(type.cast(actor));
			if (actor instanceof Group)
				collect((Group) actor, type, found);
		}
	}
}
