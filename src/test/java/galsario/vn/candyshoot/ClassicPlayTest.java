/*
 * Drives the classic mode through Play and checks its rules with the random seed fixed. It covers
 * how many candy kinds each difficulty deals, aiming and wall bounces, popped and cut-off groups
 * and their score, rows sinking and arriving, special balls and their multipliers, and the bird.
 * The helpers read the board from the stage, set chosen balls to a chosen kind with update, and
 * shoot by pressing and releasing at a point. Most score checks use one rule: twice the popped
 * count squared plus the fallen count squared.
 */
package galsario.vn.candyshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.utils.UtilsActor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import galsario.vn.candyshoot.models.Gun;
import galsario.vn.candyshoot.models.Xtime;
import galsario.vn.candyshoot.models.classic.ClassicBall;
import galsario.vn.candyshoot.models.classic.ClassicBird;
import galsario.vn.candyshoot.models.classic.ClassicBullet;
import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class ClassicPlayTest {

	/** The balls on the board; a falling ball has already shed its star and overlays. */
	static List<ClassicBall> grid(Play play) {
		List<ClassicBall> grid = new ArrayList<ClassicBall>();
		for (ClassicBall ball : play.find(ClassicBall.class))
			if (ball.getRow() >= 0 && ball.getChildren().size == 4)
				grid.add(ball);
		return grid;
	}

	static Vector2 centre(ClassicBall ball) {
		// Adds half a ball's width and height to the ball's position on the stage, turning its
		// lower-left corner into its centre.
		return UtilsActor.getStageLocation(ball).add(C.ball_width / 2, C.ball_height / 2);
	}

	/** The lowest row's balls, left to right. */
	static List<ClassicBall> bottomRow(Play play) {
		// The lowest row is the smallest row number; starting at MAX_VALUE lets the first ball
		// seen set it.
		int bottom = Integer.MAX_VALUE;
		for (ClassicBall ball : grid(play))
			bottom = Math.min(bottom, ball.getRow());
		List<ClassicBall> row = new ArrayList<ClassicBall>();
		for (ClassicBall ball : grid(play))
			if (ball.getRow() == bottom)
				row.add(ball);
		// Sorting by column puts the balls left to right, so index i and i + 1 are neighbours only
		// when their columns also differ by one.
		row.sort((a, b) -> a.getColumn() - b.getColumn());
		return row;
	}

	/** Loads a candy of the kind into the gun, shoots at (x, y) and waits until the shot lands. */
	static void shoot(Play play, int kind, float x, float y) {
		// The gun's loaded candy is the only ClassicBall sitting directly on the stage root; board
		// balls sit inside a group.
		ClassicBall current = play.find(ClassicBall.class).stream().filter(b -> b.getParent() == play.stage().getRoot())
				.findFirst().get();
		current.update(0, kind);
		// The press turns the gun toward the point and the release fires the shot.
		play.press(x, y);
		play.release(x, y);
		// Gives the shot at most 120 frames, two seconds, to land; the assertion after the loop
		// fails if a bullet is still flying.
		for (int i = 0; i < 120 && !play.find(ClassicBullet.class).isEmpty(); i++)
			play.seconds(1 / 60f);
		assertTrue(play.find(ClassicBullet.class).isEmpty());
	}

	/**
	 * How many of the balls the last shot popped, the shot candy among them, and how many fell;
	 * a falling ball is gone after half a second.
	 */
	static int[] poppedAndFallen(Play play, List<ClassicBall> before) {
		// Waiting 0.6 s, longer than the half second a falling ball needs, lets every falling ball
		// leave before counting.
		play.seconds(0.6f);
		// popped starts at 1 because the shot candy was not in the before list. A ball with no
		// parent was popped. A ball still in place whose inner ball has lost its parent fell.
		int popped = 1, fallen = 0;
		for (ClassicBall ball : before) {
			if (ball.getParent() == null)
				popped++;
			else if (ball.getBall().getParent() == null)
				fallen++;
		}
		return new int[] { popped, fallen };
	}

	static ScreenClassicCandyShoot screen(Play play) {
		return (ScreenClassicCandyShoot) play.screen();
	}

	@Test
	public void eachDifficultyDealsItsNumberOfKinds() {
		for (int difficulty = 1; difficulty <= 3; difficulty++) {
			Play play = Play.game(false, true, difficulty);
			assertTrue(play.screen() instanceof ScreenClassicCandyShoot);
			Set<Integer> kinds = new HashSet<Integer>();
			for (ClassicBall ball : grid(play))
				kinds.add(ball.getidball());
			// Difficulty d gives d + 2 kinds, 1 and d + 2 among them: Easy has 3 kinds and Hard
			// has 5.
			assertEquals(difficulty + 2, kinds.size());
			assertTrue(kinds.contains(1) && kinds.contains(difficulty + 2));
		}
	}

	@Test
	public void theGunFollowsTheFingerAndAShotBouncesOffTheWallAndSticksBesideWhatItHits() {
		Play play = Play.game(false, true, 1);
		Gun gun = play.find(Gun.class).get(0);
		play.press(100, 500);
		// The expected angle is atan2(139.5, 443.5), about 17.5 degrees; taking the gun angle
		// modulo 360 drops any whole turns it carries.
		assertEquals(Math.toDegrees(Math.atan2(139.5, 443.5)), gun.getangle() % 360, 0.1);
		List<ClassicBall> before = grid(play);

		// Releasing far to the left and low sends the shot into the left wall before it reaches
		// the board.
		play.release(40, 120);
		ClassicBullet bullet = play.find(ClassicBullet.class).get(0);
		float lowest = bullet.getX(), last = bullet.getX();
		boolean bounced = false;
		while (bullet.getParent() != null) {
			play.seconds(1 / 60f);
			// A bounce is a step where x grows again after being within 15 * ratioX + 2 units of
			// the left edge.
			bounced |= bullet.getX() > last && last <= 15 * C.ratioX + 2;
			last = bullet.getX();
			lowest = Math.min(lowest, last);
		}
		assertTrue(bounced);
		// The leftmost x reached is 15 give or take one, where the wall turns the shot back.
		assertEquals(15, lowest, 1);

		List<ClassicBall> placed = grid(play);
		placed.removeAll(before);
		// Exactly one new ball joins the board, and it must sit within 1.05 ball widths, centre to
		// centre, of a ball that was already there.
		assertEquals(1, placed.size());
		boolean touches = false;
		for (ClassicBall ball : before)
			touches |= centre(ball).dst(centre(placed.get(0))) < C.ball_width * 1.05f;
		assertTrue(touches);
	}

	@Test
	public void threeOfAKindPopScoreAndTheScoreCountsUp() {
		Play play = Play.game(false, true, 1);
		List<ClassicBall> row = bottomRow(play);
		ClassicBall left = null;
		// Looks from the fourth ball of the lowest row on for two neighbours of one kind; shooting
		// a candy of that kind at the left one makes a group of at least three.
		for (int i = 3; i < row.size() - 1 && left == null; i++)
			if (row.get(i).getidball() == row.get(i + 1).getidball() && row.get(i + 1).getColumn() == row.get(i).getColumn() + 1)
				left = row.get(i);
		assertNotNull(left);
		List<ClassicBall> before = grid(play);
		Vector2 target = centre(left);
		shoot(play, left.getidball(), target.x, target.y);

		assertNull(left.getParent());
		int score = screen(play).getscore();
		// A quarter second after the shot, the label shows a number between zero and the new
		// score, so the shown score counts up rather than jumping.
		play.seconds(0.25f);
		int shown = Integer.parseInt(scoreLabel(play).getText().toString());
		assertTrue(shown > 0 && shown < score);
		int[] outcome = poppedAndFallen(play, before);
		assertTrue(outcome[0] >= 3);
		// Three popped and one fallen give 2 * 9 + 1 = 19 points.
		assertEquals(2 * outcome[0] * outcome[0] + outcome[1] * outcome[1], score);
		assertEquals(String.valueOf(score), scoreLabel(play).getText().toString());
	}

	static Label scoreLabel(Play play) {
		for (Label label : play.find(Label.class))
			if (label.getParent() != play.stage().getRoot())
				return label;
		throw new AssertionError("no score label");
	}

	@Test
	public void ballsCutOffFromTheTopFallAndScore() {
		Play play = Play.game(false, true, 1);
		List<ClassicBall> row = bottomRow(play);
		// Makes the fifth and sixth balls of the lowest row kind 1.
		ClassicBall x = row.get(4), y = row.get(5);
		x.update(0, 1);
		y.update(0, 1);
		// Aims half a ball below the point between them, so the kind-2 candy hangs under both, on
		// a lower row number than theirs.
		Vector2 between = centre(x).add(centre(y)).scl(0.5f).sub(0, C.ball_height / 2);
		shoot(play, 2, between.x, between.y);
		ClassicBall hanging = null;
		for (ClassicBall ball : grid(play))
			if (ball.getRow() < x.getRow())
				hanging = ball;
		assertNotNull(hanging);
		assertEquals(2, hanging.getidball());

		int scoreBefore = screen(play).getscore();
		List<ClassicBall> before = grid(play);
		// Aiming at the lower-left corner of the fifth ball adds a third kind-1 ball. The pair
		// pops and the kind-2 ball below loses its hold and falls.
		Vector2 side = centre(x).sub(C.ball_width / 2, C.ball_height / 2);
		shoot(play, 1, side.x, side.y);
		assertNull(x.getParent());
		assertNull(y.getParent());
		int[] outcome = poppedAndFallen(play, before);
		assertNull(hanging.getBall().getParent());
		assertTrue(outcome[1] >= 1);
		assertEquals(2 * outcome[0] * outcome[0] + outcome[1] * outcome[1], screen(play).getscore() - scoreBefore);
	}

	/**
	 * Makes a ball of the lowest row and a neighbour of it candy 1 and waits for the next row,
	 * when the screen takes in what each ball holds; gives the ball of the lowest row.
	 */
	static ClassicBall pair(Play play) {
		List<ClassicBall> grid = grid(play);
		for (ClassicBall low : bottomRow(play))
			for (ClassicBall next : grid)
				if (next != low && centre(next).dst(centre(low)) < C.ball_width * 1.05f && centre(low).x != 240) {
					low.update(0, 1);
					next.update(0, 1);
					// The wait has no frame limit. It ends when a row-16 ball appears that was not
					// in the grid taken at the start of the call.
					while (!grid(play).stream().anyMatch(ball -> ball.getRow() == 16 && !grid.contains(ball)))
						play.seconds(1 / 60f);
					return low;
				}
		throw new AssertionError("no ball with a neighbour");
	}

	static void shootAt(Play play, ClassicBall ball) {
		Vector2 target = centre(ball);
		shoot(play, 1, target.x, target.y);
	}

	@Test
	public void rowsSinkAndNewRowsComeInAtTheTop() {
		Play play = Play.game(false, true, 1);
		ClassicBall bottom = bottomRow(play).get(0);
		float y = centre(bottom).y;
		int balls = grid(play).size(), top = 0;
		play.seconds(3.5f);
		// The board sinks 12 units a second, so 3.5 s moves the lowest ball down 42 units.
		assertEquals(y - 12 * 3.5f, centre(bottom).y, 1);
		List<ClassicBall> now = grid(play);
		// In that time one new row of 9 or 10 balls arrives, and the top row number becomes 16.
		assertTrue(now.size() == balls + 9 || now.size() == balls + 10);
		for (ClassicBall ball : now)
			top = Math.max(top, ball.getRow());
		assertEquals(16, top);
		assertEquals(bottom.getRow(), bottomRow(play).get(0).getRow());
	}

	@Test
	public void specialBallsAppearAndActWhenPopped() {
		Play play = Play.game(false, true, 1);
		Xtime x2 = play.find(Xtime.class).get(0);
		ClassicBall up = pair(play);
		Group balls = up.getParent();
		// Special 5 on a popped ball lifts the board's group more than 150 units within two
		// seconds.
		up.addspecial(5);
		float y = balls.getY();
		shootAt(play, up);
		play.seconds(2);
		assertTrue(balls.getY() > y + 150);

		ClassicBall double_ = pair(play);
		// Special 1 shows the first badge, doubles the next pop's score, and the badge is gone 20
		// s later.
		double_.addspecial(1);
		assertFalse(x2.isVisible());
		shootAt(play, double_);
		play.seconds(0.1f);
		assertTrue(x2.isVisible());
		assertScoreTimes(2, play);
		play.seconds(20);
		assertFalse(x2.isVisible());

		assertEquals(ScreenClassicCandyShoot.GameStatus.PLAYING, screen(play).getgamestatus());
		// Steps to 43.9 s of screen time; one more special ball appears in the next 0.2 s.
		play.seconds(43.9f - play.screen().getSecondsTime());
		int specials = specials(play);
		play.seconds(0.2f);
		assertEquals(specials + 1, specials(play));
	}

	/** Pops one more group and checks that it scores the multiplier times its points. */
	static void assertScoreTimes(int multiplier, Play play) {
		ClassicBall ball = pair(play);
		int scoreBefore = screen(play).getscore();
		List<ClassicBall> before = grid(play);
		shootAt(play, ball);
		int[] outcome = poppedAndFallen(play, before);
		// The multiplier scales the whole score of the pop, both the popped and the fallen part.
		assertEquals(multiplier * (2 * outcome[0] * outcome[0] + outcome[1] * outcome[1]), screen(play).getscore() - scoreBefore);
	}

	static int specials(Play play) {
		int specials = 0;
		for (ClassicBall ball : grid(play))
			if (ball.getidspecial() != 0)
				specials++;
		return specials;
	}

	@Test
	public void activeMultipliersCompound() {
		Play play = Play.game(false, true, 1);
		for (int special = 1; special <= 2; special++) {
			ClassicBall ball = pair(play);
			// Pops special 1 and then special 2. The first two badges show, and the next pop
			// scores 6 times its points, 2 times 3, so the active multipliers multiply.
			ball.addspecial(special);
			shootAt(play, ball);
		}
		play.seconds(0.1f);
		List<Xtime> badges = play.find(Xtime.class);
		assertTrue(badges.get(0).isVisible() && badges.get(1).isVisible());
		assertFalse(badges.get(2).isVisible() || badges.get(3).isVisible());
		assertScoreTimes(6, play);
	}

	@Test
	public void theBirdBarFillsABirdCrossesWithTheUmbrellaAndShootingItScores() throws Exception {
		Play play = Play.game(false, true, 1);
		ClassicBall up = pair(play);
		up.addspecial(5);
		shootAt(play, up);
		java.lang.reflect.Field birdTime = ScreenClassicCandyShoot.class.getDeclaredField("bird_time");
		birdTime.setAccessible(true);
		// Setting bird_time to 39.5 through reflection brings the bird on. None is there 0.6 s
		// later, but one is there after 2 more seconds.
		birdTime.setFloat(screen(play), 39.5f);
		play.seconds(0.6f);
		assertTrue(play.find(ClassicBird.class).isEmpty());
		play.seconds(2);
		ClassicBird bird = play.find(ClassicBird.class).get(0);
		ButtonLight umbrella = screen(play).getumbrella();
		// The bird's top stays within 6 units of the umbrella's y, so the umbrella rides on top of
		// the bird.
		assertEquals(bird.getY() + bird.getHeight(), umbrella.getY(), 6);

		float lowest = Float.MAX_VALUE;
		for (ClassicBall ball : grid(play))
			lowest = Math.min(lowest, UtilsActor.getStageLocation(ball).y);
		// Steps until the bird's top is within 10 units of the lowest ball's y.
		while (bird.getY() + bird.getHeight() > lowest - 10)
			play.seconds(1 / 60f);
		int score = screen(play).getscore();
		float x = bird.getX();
		play.seconds(1 / 60f);
		// Measures the bird's speed over one frame and aims a quarter second of travel ahead of
		// its centre, so the shot meets it. A hit removes the bird and adds 200 points.
		float dx = (bird.getX() - x) * 60 * 0.25f;
		Vector2 aim = UtilsActor.getStageLocation(bird).add(bird.getWidth() / 2 + dx, bird.getHeight() / 2);
		shoot(play, 1, aim.x, aim.y);
		assertNull(bird.getParent());
		assertEquals(score + 200, screen(play).getscore());
	}
}
