/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class UtilsActor {

	/**
	 * The actor's bottom-left corner in stage coordinates, through every parent group.
	 */
	public static Vector2 getStageLocation(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(0, 0));
	}
}
