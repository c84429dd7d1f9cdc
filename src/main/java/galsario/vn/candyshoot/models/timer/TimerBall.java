/*
 * Builds one candy ball as a layered Group: the ball sprite, a spinning star sparkle, a halo and a
 * small badge, stacked over the ball in that draw order. The constructor records the grid cell,
 * type and colour ids and then builds the layers. act() randomly flashes the star. addspecial()
 * registers the ball with the timer screen and, a second later, turns it into a special ball with
 * a pulsing halo and badge. update() recolours it, and effactive(false) drops it off and strips
 * the extra layers.
 */
package galsario.vn.candyshoot.models.timer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;

import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class TimerBall extends Group {
	private AbstractScreen screen;
	private ButtonLight ball, star, ballbound, special;
	/**
	 * value starts at 1 and idspecial at 0, and no badge texture is chosen for 0, so 0 marks a
	 * plain ball; row and column are the ball's grid cell, kept in step through the setters.
	 */
	private int idtypeball, idball, idspecial, value, row, column, random;
	private boolean isrow9;
	private TextureAtlas ballAtlas;
	/**
	 * timelight is the star's flash period in whole seconds, drawn once from 1 to 10 inclusive;
	 * timecount is the seconds since the last flash check.
	 */
	private float timelight, timecount;

	public TimerBall(AbstractScreen _screen, TextureAtlas _ballAtlas,
			int _idtypeball, int _idball, int _indexrow, int _indexcolumn,
			boolean _isrow9) {
		screen = _screen;
		ballAtlas = _ballAtlas;
		idtypeball = _idtypeball;
		idball = _idball;
		this.row = _indexrow;
		this.column = _indexcolumn;
		this.isrow9 = _isrow9;
		value = 1;
		idspecial = 0;
		setupBall();
	}

	private void setupBall() {
		// The texture name comes from C.TYPE_BALL indexed by type and by idball - 1, so idball is
		// 1-based and must be at least 1.
		ball = new ButtonLight(100f, 100f, ballAtlas.findRegion(
				String.valueOf(C.TYPE_BALL[idtypeball][idball - 1])),
				true);
		ball.setSize(C.ball_width, C.ball_height);
		ball.setOrigin(ball.getWidth() / 2, ball.getHeight() / 2);
		addActor(ball);

		star = new ButtonLight(100f, 100f,
				ballAtlas.findRegion("star"), true);
		star.setSize(45 * C.ratioX, 44 * C.ratioY);
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
		star.setVisible(false);
		timelight = MathUtils.random(1, 10);
		timecount = 0f;

		// The star spins one full turn every two seconds for its whole life, even while hidden.
		star.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 2f))));

		star.setPosition(
				ball.getX() + C.ratioX * 12,
				ball.getY() + C.ratioY * 12);
		addActor(star);

		ballbound = new ButtonLight(100f, 100f,
				ballAtlas.findRegion(""), true);
		ballbound.setSize(125 * C.ratioX, 125 * C.ratioY);
		ballbound.setOrigin(ballbound.getWidth() / 2, ballbound.getHeight() / 2);
		// Centres the halo on the ball by offsetting it by half the size difference.
		ballbound.setPosition(ball.getX() + ball.getWidth() / 2
				- ballbound.getWidth() / 2, ball.getY() + ball.getHeight() / 2
				- ballbound.getHeight() / 2);
		addActor(ballbound);

		special = new ButtonLight(100f, 100f,
				ballAtlas.findRegion(""), true);
		special.setSize(25 * C.ratioX, 25 * C.ratioY);
		special.setOrigin(special.getWidth() / 2, special.getHeight() / 2);
		special.setPosition(ball.getX() + ball.getWidth() / 2
				- special.getWidth() / 2, ball.getY() + ball.getHeight() / 2
				- special.getHeight() / 2);
		addActor(special);

	}

	public Actor getBall() {
		return ball;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// every timelight seconds the star may flash for about half a second
		if (timecount >= timelight) {
			// Each time the period elapses the star shows with a one-in-five chance. For example,
			// with timelight 4 the check runs at 4 s; on a 1 the star stays visible until
			// timecount passes 0.5 s, after which the last branch hides it every frame.
			random = MathUtils.random(1, 5);
			if (random == 1) {
				star.setVisible(true);
			}
			timecount = 0f;
		} else if (timecount < 0.5f) {
			timecount += delta;
		} else {
			timecount += delta;
			star.setVisible(false);
		}
	}

	/**
	 * When _ideat is false the ball slides 250 scaled units down over half a second and then
	 * removes itself, while the star, halo and badge vanish at once; true does nothing.
	 */
	public void effactive(boolean _ideat) {
		if (!_ideat) {
			ball.addAction(Actions.sequence(
					Actions.moveBy(0, -250 * C.ratioY, 0.5f), Actions.removeActor()));
			star.remove();
			ballbound.remove();
			special.remove();
		}
	}

	public void addspecial(int _idspecial) {
		idspecial = _idspecial;
		// Dropping pending halo actions keeps an earlier delayed swap from also firing.
		if (ballbound.getActions() != null)
			ballbound.clearActions();
		((ScreenTimerCandyShoot) screen).activespecialball(this);
		ballbound.addAction(Actions.sequence(Actions.delay(1.0f), new Action() {

			// Returning true ends this action after its first frame, so the swap below runs once.
			@Override
			public boolean act(float delta) {
				ballbound.setTextureRegion(
						ballAtlas.findRegion("light", 10),
						true);
				ballbound.setSize(C.ball_width,
						C.ball_height);
				// The halo shrinks to the ball's size at the group origin, replacing the 125-unit
				// glow.
				ballbound.setPosition(
						0,
						0);
				ballbound.setOrigin(ballbound.getWidth() / 2,
						ballbound.getHeight() / 2);
				ballbound.addAction(Actions.forever(Actions.sequence(
						Actions.scaleTo(1, 0.9f, 0.3f), Actions.scaleTo(0.9f, 1, 0.3f))));
				// Ids 1 to 5 pick a badge; any other id leaves the badge texture as it was built.
				switch (idspecial) {
				case 1:
					special.setTextureRegion(
							ballAtlas.findRegion("special-x2"), true);
					break;
				case 2:
					special.setTextureRegion(
							ballAtlas.findRegion("special-x3"), true);
					break;
				case 3:
					special.setTextureRegion(
							ballAtlas.findRegion("special-x4"), true);
					break;
				case 4:
					special.setTextureRegion(
							ballAtlas.findRegion("special-x5"), true);
					break;
				case 5:
					special.setTextureRegion(
							ballAtlas.findRegion("special-up"), true);
					break;

				default:
					break;
				}
				// The ball sprite shrinks to 35 scaled units, inset 3.5 units from the group
				// origin, and the halo, badge and ball then pulse with staggered scale loops.
				ball.setSize(35 * C.ratioX, 35 * C.ratioY);
				ball.setPosition(3.5f * C.ratioX, 3.5f
						* C.ratioY);
				special.addAction(Actions.forever(Actions.sequence(
						Actions.scaleTo(0.9f, 1.1f, 0.5f), Actions.scaleTo(1.1f, 0.9f, 0.5f))));
				ball.addAction(Actions.forever(Actions.sequence(
						Actions.scaleTo(1.1f, 0.9f, 0.3f), Actions.scaleTo(0.9f, 1.1f, 0.3f))));
				return true;
			}
		}));
	}

	/**
	 * Only the texture changes; position, special state and running actions are kept.
	 */
	public void update(int _idtypeball, int _idball) {
		idball = _idball;
		idtypeball = _idtypeball;
		ball.setTextureRegion(
				ballAtlas.findRegion(String
						.valueOf(C.TYPE_BALL[idtypeball][idball - 1])),
				true);
	}

	public int getidball() {
		return idball;
	}

	public void setRow(int _indexrow) {
		row = _indexrow;
	}

	public int getRow() {
		return row;
	}

	public void setColumn(int _indexcolumn) {
		column = _indexcolumn;
	}

	public int getColumn() {
		return column;
	}

	public void setValue(int _value) {
		value = _value;
	}

	public int getValue() {
		return value;
	}

	public void setisrow9(boolean _isrow9) {
		isrow9 = _isrow9;
	}

	public boolean getisrow9() {
		return isrow9;
	}

	public void setidspecial(int _id) {
		idspecial = _id;
	}

	public int getidspecial() {
		return idspecial;
	}
}
