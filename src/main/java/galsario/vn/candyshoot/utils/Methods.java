/*
 * Finds connected groups of balls on a grid where a flag on a ball decides which diagonal cells
 * touch it, for classic balls, timer balls and plain points. setGroupValue grows a group outward
 * from the fired ball and writes the final group size to every member. getlistEat spreads an
 * anchor list through touching points and returns the points left out. The adjacency test reads
 * the flag of its second argument, so callers pass the candidate first and the ball already in the
 * group second.
 */
package galsario.vn.candyshoot.utils;

import java.util.ArrayList;

import galsario.vn.candyshoot.models.Point;
import galsario.vn.candyshoot.models.classic.ClassicBall;
import galsario.vn.candyshoot.models.timer.TimerBall;

public class Methods {

	/**
	 * Flood fill from ballfire; the outer i loop repeats the full j scan listBall.size() times so
	 * balls reached only through later additions still join. A fired ball touching two balls that
	 * touch nothing else gives 3 to all three.
	 */
	public static void setGroupValue(ArrayList<ClassicBall> listBall,
			ClassicBall ballfire) {
		ArrayList<ClassicBall> Addnew = new ArrayList<ClassicBall>();
		// Counts ballfire itself; it grows only when a ball joins, and the contains check keeps
		// duplicates out.
		int value = 1;
		Addnew.add(ballfire);

		for (int i = 0; i < listBall.size(); i++) {
			for (int j = 0; j < listBall.size(); j++) {

				for (int k = 0; k < Addnew.size(); k++) {
					if (checkConnect(listBall.get(j), Addnew.get(k))
							&& !Addnew.contains(listBall.get(j))) {
						value += 1;
						Addnew.add(listBall.get(j));
					}
				}

			}
		}
		// Every member, ballfire included, gets the final size, not the size when it joined.
		for (ClassicBall _ball : Addnew) {
			_ball.setValue(value);
		}
	}

	/**
	 * Grows listBalldefault in place, so the caller's list is changed, with points of listBall
	 * touching it. Sweeps run in alternating directions to catch chains in either order. Returns
	 * the points of listBall that were never reached.
	 */
	public static ArrayList<Point> getlistEat(
			ArrayList<Point> listBalldefault, ArrayList<Point> listBall) {
		ArrayList<Point> listEat = new ArrayList<Point>();

		// Points appended to listBalldefault during a sweep are matched against in later k steps,
		// so chains can grow within one pass.
		for (int k = listBall.size() - 1; k >= 0; k--) {
			for (int j = listBalldefault.size() - 1; j >= 0; j--) {
				if (checkConnect(listBall.get(k), listBalldefault.get(j))
						&& !listBalldefault.contains(listBall.get(k))) {
					listBalldefault.add(listBall.get(k));
				}
			}
		}
		for (int k = 0; k < listBall.size(); k++) {
			for (int j = 0; j < listBalldefault.size(); j++) {
				if (checkConnect(listBall.get(k), listBalldefault.get(j))
						&& !listBalldefault.contains(listBall.get(k))) {
					listBalldefault.add(listBall.get(k));
				}
			}
		}
		// This pass stops at index 1 in both lists, so index 0 of either is not checked here; the
		// forward pass after it still covers them.
		for (int k = listBall.size() - 1; k > 0; k--) {
			for (int j = listBalldefault.size() - 1; j > 0; j--) {
				if (checkConnect(listBall.get(k), listBalldefault.get(j))
						&& !listBalldefault.contains(listBall.get(k))) {
					listBalldefault.add(listBall.get(k));
				}
			}
		}
		for (int k = 0; k < listBall.size(); k++) {
			for (int j = 0; j < listBalldefault.size(); j++) {
				if (checkConnect(listBall.get(k), listBalldefault.get(j))
						&& !listBalldefault.contains(listBall.get(k))) {
					listBalldefault.add(listBall.get(k));
				}
			}
		}

		// Points of listBall not now in listBalldefault come back in listBall order; with an empty
		// listBalldefault all of listBall is returned.
		for (int i = 0; i < listBall.size(); i++) {
			if (!listBalldefault.contains(listBall.get(i)))
				listEat.add(listBall.get(i));
		}

		return listEat;
	}

	/**
	 * Touching means Manhattan distance 1, or one of two diagonals picked by ball2's flag: Y minus
	 * 1 when set, Y plus 1 otherwise. For ball2 at (3,4), unflagged it touches (2,5) and (4,5);
	 * flagged it touches (2,3) and (4,3).
	 */
	private static boolean checkConnect(Point ball1, Point ball2) {
		if (Math.abs(ball1.getX() - ball2.getX())
				+ Math.abs(ball1.getY() - ball2.getY()) == 1)
			return true;
		else if (ball2.getisrow9()) {
			if (ball1.getY() == ball2.getY() - 1
					&& Math.abs(ball1.getX() - ball2.getX()) == 1)
				return true;

			return false;
		} else {
			if (ball1.getY() == ball2.getY() + 1
					&& Math.abs(ball1.getX() - ball2.getX()) == 1)
				return true;

			return false;
		}
	}

	/**
	 * Same rule as the Point checkConnect, with column in place of Y and row in place of X.
	 */
	private static boolean checkConnect(ClassicBall ball1, ClassicBall ball2) {
		if (Math.abs(ball1.getRow() - ball2.getRow())
				+ Math.abs(ball1.getColumn() - ball2.getColumn()) == 1)
			return true;
		else if (ball2.getisrow9()) {
			if (ball1.getColumn() == ball2.getColumn() - 1
					&& Math.abs(ball1.getRow() - ball2.getRow()) == 1)
				return true;

			return false;
		} else {
			if (ball1.getColumn() == ball2.getColumn() + 1
					&& Math.abs(ball1.getRow() - ball2.getRow()) == 1)
				return true;

			return false;
		}
	}

	/**
	 * Same flood fill and group size counting as the ClassicBall overload, using the TimerBall
	 * adjacency rule.
	 */
	public static void setGroupValue(ArrayList<TimerBall> listBall,
			TimerBall ballfire) {
		ArrayList<TimerBall> Addnew = new ArrayList<TimerBall>();
		int value = 1;
		Addnew.add(ballfire);

		for (int i = 0; i < listBall.size(); i++) {
			for (int j = 0; j < listBall.size(); j++) {

				for (int k = 0; k < Addnew.size(); k++) {
					if (checkConnect(listBall.get(j), Addnew.get(k))
							&& !Addnew.contains(listBall.get(j))) {
						value += 1;
						Addnew.add(listBall.get(j));
					}
				}

			}
		}
		for (TimerBall _ball : Addnew) {
			_ball.setValue(value);
		}
	}

	/**
	 * Same rule as the ClassicBall overload: row plays X and column plays Y.
	 */
	private static boolean checkConnect(TimerBall ball1, TimerBall ball2) {
		if (Math.abs(ball1.getRow() - ball2.getRow())
				+ Math.abs(ball1.getColumn() - ball2.getColumn()) == 1)
			return true;
		else if (ball2.getisrow9()) {
			if (ball1.getColumn() == ball2.getColumn() - 1
					&& Math.abs(ball1.getRow() - ball2.getRow()) == 1)
				return true;

			return false;
		} else {
			if (ball1.getColumn() == ball2.getColumn() + 1
					&& Math.abs(ball1.getRow() - ball2.getRow()) == 1)
				return true;

			return false;
		}
	}
}
