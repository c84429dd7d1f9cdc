/*
 * Plays a timed game from its start to game over and checks the clock label, the shake of the
 * timer group and the end dialog against the screen's own elapsed seconds. runTo turns an absolute
 * target time into the step that Play.seconds needs, so each check lands at a known point of the
 * three minutes.
 */
package galsario.vn.candyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import galsario.vn.candyshoot.models.timer.TimerBall;
import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;

public class TimerTest {

	@Test
	public void theThreeMinuteClockRunsDownShakesInTheLastFortySecondsAndEndsTheGame() {
		Play play = Play.game(false, false, 2);
		ScreenTimerCandyShoot screen = (ScreenTimerCandyShoot) play.screen();
		// Under one second has run, so the label still reads 2:59 and can be found by that text.
		assertTrue(screen.getSecondsTime() < 1);
		Label clock = play.find(Label.class).stream().filter(l -> l.getText().toString().equals("2:59")).findFirst().get();
		Group timer = clock.getParent();
		for (TimerBall ball : play.find(TimerBall.class))
			assertTrue(ball.getidball() <= 4);

		// At 10.5 s, 169.5 s remain and the label shows whole seconds, 2:49.
		runTo(play, 10.5f);
		assertEquals("2:49", clock.getText().toString());
		// 138.5 s leaves 41.5 s, shown as 0:41, with the group still unrotated; at 140 s, 40 s
		// remain and the shake has begun.
		runTo(play, 138.5f);
		assertEquals("0:41", screen.getTimer());
		assertEquals(0, timer.getRotation(), 0);
		runTo(play, 140);
		assertNotEquals(0, timer.getRotation(), 0);

		// The clock reads 0:00 at 180.5 s while the status is still PLAYING; it only turns to
		// GAMEOVER by 181.2 s.
		runTo(play, 180.5f);
		assertEquals("0:00", screen.getTimer());
		assertEquals(ScreenTimerCandyShoot.GameStatus.PLAYING, screen.getgamestatus());
		runTo(play, 181.2f);
		assertEquals(ScreenTimerCandyShoot.GameStatus.GAMEOVER, screen.getgamestatus());
		play.seconds(2.1f);
		assertTrue(ModesTest.dialog(play).isVisible());
	}

	/** Plays on until the screen has run the given seconds. */
	static void runTo(Play play, float seconds) {
		// Subtracting the elapsed time makes the step relative: at 138.5 s, reaching 140 means
		// advancing 1.5 s.
		play.seconds(seconds - play.screen().getSecondsTime());
	}
}
