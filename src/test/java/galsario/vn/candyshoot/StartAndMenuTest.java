/*
 * Drives the game through Play from launch to the main menu and checks what a player sees and
 * hears: the splash timing and fade-in, the sound and music switches and their saved preferences,
 * the back and escape keys, and the difficulty dialogs. Each test builds its own Play, advances
 * time with seconds, and sends taps by screen coordinates and keys by key code. Saved settings are
 * read back from the external file named from HeadlessDevice.PREFERENCES, and quitting is read
 * from HeadlessDevice.exited.
 */
package galsario.vn.candyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.screens.LoadingScreen;
import galsario.vn.candyshoot.screens.ScreenCandyShootMenu;
import galsario.vn.candyshoot.utils.C;
import stubs.headless.HeadlessDevice;

public class StartAndMenuTest {

	@Test
	public void splashStaysTwoSecondsThenTheMenuFadesInWithMusic() {
		Play play = new Play(false);
		assertTrue(play.screen() instanceof LoadingScreen);
		// At 1.9 s the splash's two seconds are not yet up, so the loading screen and silence must
		// still hold.
		play.seconds(1.9f);
		assertTrue(play.screen() instanceof LoadingScreen);
		assertFalse(play.musicPlaying);
		// At 2.6 s the menu is up and its music has started, but the fade-in has only begun, so
		// alpha only needs to be within 0.5 of zero.
		play.seconds(0.7f);
		assertTrue(play.screen() instanceof ScreenCandyShootMenu);
		assertTrue(play.musicPlaying);
		assertEquals(0f, play.stage().getRoot().getColor().a, 0.5f);
		// By 3.2 s the fade has finished and the root is fully opaque.
		play.seconds(0.6f);
		assertEquals(1f, play.stage().getRoot().getColor().a, 0.01f);

		// Disposing and creating the game again must load a new music object instead of keeping
		// the disposed one.
		Music disposed = Assets.bgmusic;
		play.game.dispose();
		play.game.create();
		assertNotSame(disposed, Assets.bgmusic);
	}

	@Test
	public void soundAndMusicSwitchAndAreSavedForTheNextStart() throws Exception {
		Play play = new Play(false);
		// 3.2 s puts the menu past its fade, the same start point the later tests use.
		play.seconds(3.2f);
		assertTrue(play.musicPlaying);
		play.tap(202, 50);
		play.tap(278, 50);
		assertFalse(play.musicPlaying);
		Properties saved = new Properties();
		// The preferences are read back from disk as XML, so the values must have been written
		// out, not only held in memory.
		try (InputStream in = new FileInputStream(Gdx.files.external(HeadlessDevice.PREFERENCES + "CandyShoot").file())) {
			saved.loadFromXML(in);
		}
		// Music is silent while both read 1, so a saved 1 marks a switch as off.
		assertEquals("1", saved.getProperty(C.DC_SOUND));
		assertEquals("1", saved.getProperty(C.DC_MUSIC));

		// Tapping the second spot again turns music back on, and DataCenter then holds 0 for music
		// while sound stays at 1.
		play.tap(278, 50);
		assertTrue(play.musicPlaying);
		assertEquals(0, DataCenter.getInstance().getIntValue(C.DC_MUSIC));
		assertEquals(1, DataCenter.getInstance().getIntValue(C.DC_SOUND));
	}

	@Test
	public void backOnceShowsTheExitHintTwiceQuits() {
		// Back and escape must behave alike, so each runs against a new Play.
		for (int key : new int[] { Input.Keys.BACK, Input.Keys.ESCAPE }) {
			Play play = new Play(false);
			play.seconds(3.2f);
			Label hint = play.find(Label.class).get(0);
			assertEquals(0, hint.getColor().a, 0);
			play.key(key);
			play.seconds(0.1f);
			assertEquals(1, hint.getColor().a, 0);
			assertFalse(HeadlessDevice.exited());
			// After 2.1 s the hint has faded back out, yet the next press still quits.
			play.seconds(2.1f);
			assertEquals(0, hint.getColor().a, 0);
			play.key(key);
			assertTrue(HeadlessDevice.exited());
		}
	}

	@Test
	public void backWithADifficultyDialogOpenRebuildsTheMenu() {
		Play play = new Play(false);
		play.seconds(3.2f);
		Object menu = play.screen();
		// The tap opens a difficulty dialog; back while it is open leads to a different menu
		// screen object instead of quitting.
		play.tap(240, 388);
		play.seconds(2.1f);
		play.key(Input.Keys.BACK);
		play.seconds(1.1f);
		assertTrue(play.screen() instanceof ScreenCandyShootMenu);
		assertNotSame(menu, play.screen());
		assertFalse(HeadlessDevice.exited());
	}

	@Test
	public void theHighScoreButtonOfEachDifficultyDialogAsksTheBridgeWhenOnline() {
		// Each value is a y tap position tried in turn; with Play(true) the bridge calls are
		// recorded in this order, while with Play(false) the same taps leave the menu on screen.
		for (int mode : new int[] { 388, 308 }) {
			Play play = new Play(true);
			play.seconds(3.2f);
			play.tap(240, mode);
			play.seconds(2.1f);
			play.tap(210, 60);
			assertEquals(Arrays.asList("showAdmobAd", "checkconnectinternet", "showHightScore"), play.bridgeCalls);

			play = new Play(false);
			play.seconds(3.2f);
			play.tap(240, mode);
			play.seconds(2.1f);
			play.tap(210, 60);
			assertTrue(play.screen() instanceof ScreenCandyShootMenu);
		}
	}
}
