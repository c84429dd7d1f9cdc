/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.scene2d.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.moribitotech.mtx.utils.UtilsActor;

public class CollisionDetector {

	/**
	 * Whether the circles inscribed in the two actors overlap, measured in stage coordinates.
	 */
	public static boolean isActorsCollideCircle(Actor a, Actor b) {
		Vector2 posA = UtilsActor.getStageLocation(a);
		Vector2 posB = UtilsActor.getStageLocation(b);
		float radiusA = Math.min(a.getWidth(), a.getHeight()) / 2;
		float radiusB = Math.min(b.getWidth(), b.getHeight()) / 2;
		return Vector2.dst(posA.x + a.getWidth() / 2, posA.y + a.getHeight() / 2, posB.x + b.getWidth() / 2,
				posB.y + b.getHeight() / 2) < radiusA + radiusB;
	}
}
