/*
 * Builds scene2d action effects for buttons, letters, intro titles, notification bars and a menu
 * toggle. Each method only queues actions on the given actor, and they play as the stage acts. The
 * button pop scales up with a swing curve and back to normal, and can drop the actor from a group
 * at the end.
 */
package galsario.vn.candyshoot.utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.moribitotech.mtx.scene2d.effects.EffectCreator;

public class EffectUtils {

	// Basic parameters for general button effect
	private static final float GENERAL_BUTTON_EFFECT_DURATION = 0.1f;
	private static final float GENERAL_BUTTON_SCALE = 1.2f;

	private static final float LETTER_TOUCH_DOWN_DURATION = 0.2f;

	private static final float NOTIFICATION_MOVE_DURATION = 0.5f;

	public static void runGeneralButtonEffect(final Actor actor) {
		// Clearing first keeps a new pop from stacking on one still running when the button is
		// pressed quickly.
		actor.clearActions();
		create_SC_BTO_NEW(actor, GENERAL_BUTTON_SCALE, GENERAL_BUTTON_SCALE,
				GENERAL_BUTTON_EFFECT_DURATION, null, false);
	}

	public static void create_SC_BTO_NEW(final Actor actor, float value2X,
			float value2Y, float time, final Group grRemove,
			final boolean isRemove) {
		if (actor == null)
			return;

		// Scale up over time, then back to 1 over the same time; the last action finishes at once
		// unless removal was asked, in which case it clears the actor's actions and takes it out
		// of grRemove.
		actor.addAction(Actions.sequence(Actions.scaleTo(value2X, value2Y,
				time, Interpolation.swing),
				Actions.scaleTo(1.0f, 1.0f, time), new Action() {
					@Override
					public boolean act(float delta) {
						if (isRemove) {
							removeActor(grRemove, actor);
							return false;
						}
						return true;
					}
				}));
	}

	private static void removeActor(Group grRemove, Actor actor) {
		if (grRemove == null || actor == null)
			return;
		actor.clearActions();
		grRemove.removeActor(actor);
	}

	/**
	 * Runs loading effect in Intro scene.
	 */
	public static void runLoadingIntroEffect(Stage stage, Actor title,
			Actor content, float delay) {
		// Title starts past the right edge and content past the left edge; both then move to the
		// same Y. With stage width 800, title width 200 and content width 100, the title ends at x
		// 560 and the content at 460.
		title.setPosition(stage.getWidth() + title.getWidth(),
				title.getHeight() / 2);
		content.setPosition(0 - content.getWidth(), content.getHeight() / 2);
		// Read after setPosition, so this is half the title's height.
		float commonPosY = title.getY();
		float commonPosX = stage.getWidth() - title.getWidth()
				- title.getWidth() / 5;
		EffectCreator.create_MT(title, delay, 0, commonPosX, commonPosY, null,
				false);
		EffectCreator.create_MT(content, delay, 0, commonPosX
				- content.getWidth(), commonPosY, null, false);
	}

	public static void runLetterTouchDownEffect(Actor letter) {
		EffectCreator.create_SC_FO(letter, 0, 0, LETTER_TOUCH_DOWN_DURATION,
				0.0f, null, false);
	}

	public static void runNewNotificationEffect(Table notiBar, float delay) {
		// Slides the bar up to y 0, holds it for delay seconds, then slides it down until its top
		// sits at y 0; x stays as it was when called.
		notiBar.addAction(Actions.sequence(
				Actions.moveTo(notiBar.getX(), 0, NOTIFICATION_MOVE_DURATION),
				Actions.delay(delay),
				Actions.moveTo(notiBar.getX(),
						0 - notiBar.getHeight(), NOTIFICATION_MOVE_DURATION)));
	}

	public static void runGameMenuToggleButtonEffect(Actor button, boolean isOpen) {
		// Rotates to an absolute angle over half a second, so repeated calls with the same state
		// leave the button still: open at 0 degrees, closed at 180.
		if (isOpen) {
			button.addAction(Actions.rotateTo(0, 0.5f));
		} else {
			button.addAction(Actions.rotateTo(180, 0.5f));
		}
	}

}
