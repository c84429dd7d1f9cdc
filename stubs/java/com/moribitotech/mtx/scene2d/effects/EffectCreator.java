/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.scene2d.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class EffectCreator {

	/**
	 * Moves the actor to (x, y) over duration after delay; with isRemove, then takes it out of
	 * grRemove.
	 */
	public static void create_MT(Actor actor, float duration, float delay, float x, float y, Group grRemove,
			boolean isRemove) {
		actor.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(x, y, duration),
				removal(actor, grRemove, isRemove)));
	}

	/**
	 * Scales the actor to (scaleX, scaleY) while it fades out over duration after delay; with
	 * isRemove, then takes it out of grRemove.
	 */
	public static void create_SC_FO(Actor actor, float scaleX, float scaleY, float duration, float delay,
			Group grRemove, boolean isRemove) {
		actor.addAction(Actions.sequence(Actions.delay(delay),
				Actions.parallel(Actions.scaleTo(scaleX, scaleY, duration), Actions.fadeOut(duration)),
				removal(actor, grRemove, isRemove)));
	}

	private static Action removal(final Actor actor, final Group grRemove, final boolean isRemove) {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				if (isRemove && grRemove != null) {
					grRemove.removeActor(actor);
				}
			}
		});
	}
}
