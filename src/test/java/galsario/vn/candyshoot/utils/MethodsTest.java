/*
 * Checks the grid rules in Methods on hand-placed balls and points: which same-kind balls a shot
 * joins through neighbours, and which points lose every chain to the top row and fall. A headless
 * device and the candy atlas are set up once for the class, because each ClassicBall is built from
 * the atlas. The boolean passed with each ball and point is true on the rows the first test calls
 * ten-ball rows.
 */
package galsario.vn.candyshoot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.moribitotech.mtx.settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import galsario.vn.candyshoot.models.Point;
import galsario.vn.candyshoot.models.classic.ClassicBall;
import stubs.headless.HeadlessDevice;

public class MethodsTest {
	private static TextureAtlas atlas;

	/**
	 * The device must start before Gdx.files is used to read the atlas.
	 */
	@BeforeClass
	public static void device() {
		HeadlessDevice.start();
		AppSettings.setUp();
		atlas = new TextureAtlas(Gdx.files.internal("candyshoot/candyplay.txt"));
	}

	private static ClassicBall ball(int row, int column, boolean isrow9) {
		return new ClassicBall(null, atlas, 0, 1, row, column, isrow9);
	}

	@Test
	public void aShotGroupsEveryBallLinkedToItThroughNeighbours() {
		// Row 11 has ten balls, row 10 nine, each shifted half a ball to the right.
		ClassicBall shot = ball(10, 3, false);
		ClassicBall upperLeft = ball(11, 3, true), upperRight = ball(11, 4, true);
		ClassicBall beyond = ball(11, 5, true), left = ball(11, 2, true), far = ball(10, 6, false);
		ArrayList<ClassicBall> sameKind = new ArrayList<ClassicBall>(Arrays.asList(far, left, beyond, upperRight, upperLeft));
		// Shot, its two upper neighbours and the balls beside those form one chain, so each gets
		// the group size 5; far, at column 6, is not linked and keeps its starting 1.
		Methods.setGroupValue(sameKind, shot);
		for (ClassicBall linked : new ClassicBall[] { shot, upperLeft, upperRight, beyond, left })
			assertEquals(5, linked.getValue());
		assertEquals(1, far.getValue());

		// From a ten-ball row the diagonal neighbours sit one column to the left.
		ClassicBall top = ball(11, 3, true);
		ClassicBall belowLeft = ball(10, 2, false), belowRight = ball(10, 3, false), belowFar = ball(10, 5, false);
		// Only the two diagonal balls below top link to it, making a group of 3, while belowFar at
		// column 5 stays at 1.
		Methods.setGroupValue(new ArrayList<ClassicBall>(Arrays.asList(belowFar, belowRight, belowLeft)), top);
		assertEquals(3, top.getValue());
		assertEquals(3, belowLeft.getValue());
		assertEquals(3, belowRight.getValue());
		assertEquals(1, belowFar.getValue());
	}

	@Test
	public void ballsWithNoChainToTheTopRowFall() {
		ArrayList<Point> top = new ArrayList<Point>(Arrays.asList(new Point(16, 4, true), new Point(16, 5, true)));
		Point hanging = new Point(15, 4, false), below = new Point(14, 4, true), chain = new Point(13, 4, false);
		Point island = new Point(14, 8, true), islandFriend = new Point(13, 8, false), sideways = new Point(15, 0, false);
		ArrayList<Point> rest = new ArrayList<Point>(Arrays.asList(chain, island, below, islandFriend, hanging, sideways));
		// hanging, below and chain hang from the top row through each other, so they are added to
		// top, growing it from 2 to 5; island and islandFriend touch only each other and sideways
		// touches nothing chained, so those three come back in their order in rest.
		assertEquals(Arrays.asList(island, islandFriend, sideways), Methods.getlistEat(top, rest));
		assertEquals(5, top.size());
		assertTrue(top.containsAll(Arrays.asList(hanging, below, chain)));
	}
}
