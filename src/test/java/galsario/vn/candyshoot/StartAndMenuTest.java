package galsario.vn.candyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

import galsario.vn.candyshoot.screens.LoadingScreen;
import galsario.vn.candyshoot.screens.ScreenCandyShootMenu;

public class StartAndMenuTest {

	@Test
	public void splashStaysTwoSecondsThenTheMenuFadesInWithMusic() {
		Play play = new Play(false);
		assertTrue(play.screen() instanceof LoadingScreen);
		play.seconds(1.9f);
		assertTrue(play.screen() instanceof LoadingScreen);
		assertFalse(play.musicPlaying);
		play.seconds(0.7f);
		assertTrue(play.screen() instanceof ScreenCandyShootMenu);
		assertTrue(play.musicPlaying);
		assertEquals(0f, play.stage().getRoot().getColor().a, 0.5f);
		play.seconds(0.6f);
		assertEquals(1f, play.stage().getRoot().getColor().a, 0.01f);
	}
}
