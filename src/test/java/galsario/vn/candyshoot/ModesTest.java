/*
 * Runs each shared-behaviour check once on the classic screen and once on the timer screen. It
 * covers the pause menu, the five-second game over, a bird bouncing off the wall in a long frame,
 * and when the rate dialog shows. The two screens and their ball types have no common type with
 * these getters in view, so the helpers reach getgamestatus, getscore, getColumn, update and
 * private fields through reflection. hangOverTheLine is the common path to a game over, and the
 * game-over helpers build on it.
 */
package galsario.vn.candyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.utils.UtilsActor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.models.RateDialog;
import galsario.vn.candyshoot.models.classic.ClassicBall;
import galsario.vn.candyshoot.models.classic.ClassicBird;
import galsario.vn.candyshoot.models.classic.ClassicBullet;
import galsario.vn.candyshoot.models.timer.TimerBall;
import galsario.vn.candyshoot.models.timer.TimerBird;
import galsario.vn.candyshoot.models.timer.TimerBullet;
import galsario.vn.candyshoot.screens.ScreenCandyShootMenu;
import galsario.vn.candyshoot.utils.C;

/**
 * What the classic and the timer screens share: pausing and the game over.
 */
public class ModesTest {

	static String status(Play play) {
		try {
			// String.valueOf on the status enum gives its constant's name, such as PLAYING, PAUSE
			// or GAMEOVER.
			return String.valueOf(play.screen().getClass().getMethod("getgamestatus").invoke(play.screen()));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int score(Play play) {
		try {
			return (Integer) play.screen().getClass().getMethod("getscore").invoke(play.screen());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The board's balls of either mode; a falling ball has already shed its star and overlays. */
	static List<Group> grid(Play play) {
		List<Group> grid = new ArrayList<Group>();
		for (ClassicBall ball : play.find(ClassicBall.class))
			if (ball.getRow() >= 0 && ball.getChildren().size == 4)
				grid.add(ball);
		for (TimerBall ball : play.find(TimerBall.class))
			if (ball.getRow() >= 0 && ball.getChildren().size == 4)
				grid.add(ball);
		return grid;
	}

	/**
	 * Reads a private int field declared on the object's own class.
	 */
	static int field(Object target, String name) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(target);
	}

	/**
	 * Shoots candies of kinds that are not in play, 4 and 5 in turn, at the lowest ball, or at the
	 * left edge of the lowest in the leftmost column, until one of them hangs over the line; gives
	 * the seconds until the screen ends the game.
	 */
	static float hangOverTheLine(Play play, boolean leftColumn) throws ReflectiveOperationException {
		// Keeps shooting until some board ball's y drops below 180.
		for (int shot = 0; lowest(play) >= 180; shot++) {
			Group low = null;
			for (Group ball : grid(play))
				if ((!leftColumn || (Integer) ball.getClass().getMethod("getColumn").invoke(ball) == 0)
						&& (low == null || UtilsActor.getStageLocation(ball).y < UtilsActor.getStageLocation(low).y))
					low = ball;
			// The loaded candy is the only ball of either mode that sits directly on the stage
			// root.
			Group current = (Group) play.stage().getRoot().getChildren().select(a -> a instanceof ClassicBall || a instanceof TimerBall)
					.iterator().next();
			current.getClass().getMethod("update", int.class, int.class).invoke(current, 0, 4 + shot % 2);
			// Aims at the target's bottom edge, at its left edge for the left column or 3 units
			// right of its centre otherwise.
			float x = UtilsActor.getStageLocation(low).x + (leftColumn ? 0 : C.ball_width / 2 + 3), y = UtilsActor.getStageLocation(low).y;
			play.tap(x, y);
			// The do-while steps at least one frame before checking, so it still waits when the
			// bullet has not yet shown on the stage.
			do
				play.seconds(1 / 60f);
			while (play.find(ClassicBullet.class).size() + play.find(TimerBullet.class).size() > 0);
		}
		float seconds = 0;
		// Counts frames of 1/60 s until the status leaves PLAYING; the answer is a multiple of
		// 1/60.
		for (; status(play).equals("PLAYING"); seconds += 1 / 60f)
			play.seconds(1 / 60f);
		return seconds;
	}

	static float lowest(Play play) {
		float lowest = Float.MAX_VALUE;
		for (Group ball : grid(play))
			lowest = Math.min(lowest, UtilsActor.getStageLocation(ball).y);
		return lowest;
	}

	@Test
	public void pauseResumesRestartsLeavesTogglesAndReskinsTheBoard() throws Exception {
		for (boolean classic : new boolean[] { true, false }) {
			Play play = Play.game(false, classic, 1);
			AbstractScreen screen = play.screen();
			// The button at (415, 750) pauses. While paused, the board does not move for 1.1 s.
			play.tap(415, 750);
			assertEquals("PAUSE", status(play));
			float y = lowest(play);
			play.seconds(1.1f);
			assertEquals(y, lowest(play), 0);

			// Tapping (202, 50) stores 1 under the sound setting and music keeps playing. Tapping
			// (278, 50) stops the music and stores 1 under the music setting.
			play.tap(202, 50);
			assertEquals(1, DataCenter.getInstance().getIntValue(C.DC_SOUND));
			assertEquals(1, screen.getClass().getMethod("getsoundstatus").invoke(screen));
			assertTrue(play.musicPlaying);
			play.tap(278, 50);
			assertFalse(play.musicPlaying);
			assertEquals(1, DataCenter.getInstance().getIntValue(C.DC_MUSIC));

			// Picks a skin: it is stored as 1, the game stays paused, and every board ball takes
			// type 1 on resuming with (420, 50).
			play.tap(240, 478);
			play.tap(240, 358);
			assertEquals(1, DataCenter.getInstance().getIntValue(C.DC_TYPE_EGG));
			assertEquals("PAUSE", status(play));
			play.tap(420, 50);
			assertEquals("PLAYING", status(play));
			for (Group ball : grid(play))
				assertEquals(1, field(ball, "idtypeball"));

			play.tap(415, 750);
			// (240, 403) resumes, and the board sinks again within half a second.
			play.tap(240, 403);
			assertEquals("PLAYING", status(play));
			play.seconds(0.5f);
			assertTrue(lowest(play) < y);

			play.tap(415, 750);
			// (240, 328) restarts with a new screen of the same class, and the board keeps the
			// chosen skin.
			play.tap(240, 328);
			play.seconds(1.1f);
			assertNotSame(screen, play.screen());
			assertSame(screen.getClass(), play.screen().getClass());
			for (Group ball : grid(play))
				assertEquals(1, field(ball, "idtypeball"));

			play.tap(415, 750);
			// (240, 253) goes back to the menu and stops the music.
			play.tap(240, 253);
			play.seconds(1.1f);
			assertTrue(play.screen() instanceof ScreenCandyShootMenu);
			assertFalse(play.musicPlaying);
		}
	}

	@Test
	public void aBallOverTheLineForFiveSecondsEndsTheGame() throws Exception {
		for (boolean classic : new boolean[] { true, false }) {
			Play play = Play.game(true, classic, 1);
			// The game over comes 5 s after a ball crosses the line, within 0.05 s, three frames.
			assertEquals(5, hangOverTheLine(play, true), 0.05);
			assertEquals("GAMEOVER", status(play));
			assertTrue(grid(play).size() > 0);
			// The board empties within 1.9 s of the game over, and the dialog shows 0.2 s after
			// that. Only the classic screen calls upHighScore.
			play.seconds(1.9f);
			assertEquals(0, grid(play).size());
			assertFalse(dialog(play).isVisible());
			play.seconds(0.2f);
			assertTrue(dialog(play).isVisible());
			assertEquals(classic, play.bridgeCalls.contains("upHighScore"));

			play.seconds(2);
			// On the dialog, (205, 260) asks the bridge to show the high scores. (352, 173) starts
			// a new game on a new screen of the same class and shows an interstitial first.
			play.tap(205, 260);
			assertTrue(play.bridgeCalls.contains("showHightScore"));
			AbstractScreen over = play.screen();
			play.tap(352, 173);
			play.seconds(1.1f);
			assertTrue(play.bridgeCalls.contains("showAdInters"));
			assertSame(over.getClass(), play.screen().getClass());
			assertNotSame(over, play.screen());
			assertEquals("PLAYING", status(play));

			hangOverTheLine(play, false);
			play.seconds(4.1f);
			// (128, 173) on the second game-over dialog goes back to the menu.
			play.tap(128, 173);
			play.seconds(1.1f);
			assertTrue(play.screen() instanceof ScreenCandyShootMenu);
		}
	}

	/**
	 * A bird heading left at slope 1.5 reaches the wall in a frame of 0.1 s, so it leaves the
	 * 2-unit margin only after two frames of 1/60 s; it bounces once and goes on down.
	 */
	@Test
	public void aBirdThatReachesTheWallInALongFrameBouncesOnceAndKeepsDescending() throws Exception {
		for (boolean classic : new boolean[] { true, false }) {
			Play play = Play.game(false, classic, 1);
			Field atlasField = play.screen().getClass().getDeclaredField("playAtlas");
			atlasField.setAccessible(true);
			TextureAtlas atlas = (TextureAtlas) atlasField.get(play.screen());
			Actor bird = classic ? new ClassicBird(play.screen(), atlas, 1, C.ball_width, C.ball_height, 240, 800)
					: new TimerBird(play.screen(), atlas, 1, C.ball_width, C.ball_height, 240, 800);
			bird.getClass().getMethod("active", int.class).invoke(bird, 7);
			play.stage().addActor(bird);
			// Walks the bird left until x is 25 or less, then renders one frame of 0.1 s; every
			// one of the next 30 frames must move it lower.
			while (bird.getX() > 25)
				play.seconds(1 / 60f);
			play.screen().render(0.1f);
			for (int frame = 0; frame < 30; frame++) {
				float y = bird.getY();
				play.seconds(1 / 60f);
				assertTrue(bird.getY() < y);
			}
		}
	}

	static Group dialog(Play play) {
		return play.find(Group.class).stream().filter(g -> g.getClass().getSimpleName().endsWith("DialogGameOver")).findFirst().get();
	}

	/** Plays to the game over from a new game, and gives the rate dialog if one came up. */
	static RateDialog gameOver(Play play) throws ReflectiveOperationException {
		hangOverTheLine(play, false);
		// 4.1 s covers the game over and the delay before the dialogs show.
		play.seconds(4.1f);
		List<RateDialog> rate = play.find(RateDialog.class);
		return rate.isEmpty() ? null : rate.get(0);
	}

	/** From the game-over dialog: a new game, played to its game over after the given number. */
	static RateDialog newGameOver(Play play, int gameOvers) throws ReflectiveOperationException {
		play.tap(352, 173);
		play.seconds(1.1f);
		// Sets the count after the new game starts, so the game over that follows sees the chosen
		// number.
		C.count_gameover = gameOvers;
		return gameOver(play);
	}

	@Test
	public void theRateDialogComesOnTheThirdAndEveryFourthGameOverUntilRated() throws Exception {
		Play play = Play.game(true, true, 1);
		// Game overs 0 and 1 show no dialog, and game over 2, the third, shows it. (333, 345)
		// closes it without rating, leaving the rate setting 0.
		assertEquals(null, gameOver(play));
		assertEquals(null, newGameOver(play, 1));
		RateDialog rate = newGameOver(play, 2);
		play.tap(333, 345);
		assertEquals(null, rate.getParent());
		assertEquals(0, DataCenter.getInstance().getIntValue(C.DC_RATE));

		rate = newGameOver(play, 6);
		// Game over 6 shows it again. (408, 523) closes it without calling the bridge.
		play.tap(408, 523);
		assertEquals(null, rate.getParent());
		assertFalse(play.bridgeCalls.contains("rateApp"));

		rate = newGameOver(play, 10);
		// At game over 10, (147, 345) rates: the setting becomes 1 and rateApp is called. After
		// that, game over 14 shows no dialog.
		play.tap(147, 345);
		assertEquals(null, rate.getParent());
		assertEquals(1, DataCenter.getInstance().getIntValue(C.DC_RATE));
		assertTrue(play.bridgeCalls.contains("rateApp"));

		assertEquals(null, newGameOver(play, 14));
	}
}
