/*
 * A ball drawn as a scene2d group of four stacked image actors: the ball sprite, a spinning star
 * that act() shows at random moments, a halo layer and a small badge layer. The screen builds it
 * from an atlas, a type index and a 1-based ball index. It then tracks the ball by row and column
 * through the setters and swaps its sprite with update(). Later the screen either marks it special
 * through addspecial(), which calls back into ScreenClassicCandyShoot, or drops it with
 * effactive(false). The halo and badge get their 'light' and badge art only once addspecial()
 * applies a special.
 */
package galsario.vn.candyshoot.models.classic;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;

import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class ClassicBall extends Group {
	private AbstractScreen screen;
	private TextureAtlas ballAtlas;
	private ButtonLight ball, star, ballbound, special;
	/**
	 * row, column and isrow9 are only stored here for callers; nothing in this class reads them
	 * after construction.
	 */
	private int idtypeball, idball, row, column;
	private boolean isrow9;
	private int random, value, idspecial;
	/**
	 * timecount accumulates frame time toward timelight, a whole number of seconds from 1 to 10
	 * picked once per ball.
	 */
	private float timecount, timelight;

	public ClassicBall(AbstractScreen _screen, TextureAtlas _ballAtlas, int _idtypeball, int _idball, int _row,
			int _column, boolean _isrow9) {
		screen = _screen;
		ballAtlas = _ballAtlas;
		idtypeball = _idtypeball;
		idball = _idball;
		row = _row;
		column = _column;
		isrow9 = _isrow9;
		value = 1;
		idspecial = 0;
		// setupBall reads the atlas and ids, so it must run after every field above is assigned.
		setupBall();
	}

	private void setupBall() {
		// idball is 1-based: idball 3 picks entry 2 of row idtypeball in C.TYPE_BALL, and that
		// entry's string form names the atlas region; idball 0 would index -1 and throw.
		ball = new ButtonLight(100, 100, ballAtlas.findRegion(String.valueOf(C.TYPE_BALL[idtypeball][idball - 1])), true);
		ball.setSize(C.ball_width, C.ball_height);
		// A centred origin makes the later scale pulses pivot around the middle of the sprite.
		ball.setOrigin(ball.getWidth() / 2, ball.getHeight() / 2);
		addActor(ball);
		star = new ButtonLight(100, 100, ballAtlas.findRegion("star"), true);
		star.setSize(45 * C.ratioX, 44 * C.ratioY);
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
		star.setVisible(false);
		timelight = MathUtils.random(1, 10);
		timecount = 0;
		// The star spins a full turn every 2 seconds forever, whether or not it is visible; act()
		// only toggles its visibility.
		star.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 2))));
		// The ball sits at the group origin, so the star is offset 12 scaled units from the ball's
		// lower-left corner.
		star.setPosition(ball.getX() + 12 * C.ratioX, ball.getY() + 12 * C.ratioY);
		addActor(star);
		ballbound = new ButtonLight(100, 100, ballAtlas.findRegion(""), true);
		ballbound.setSize(125 * C.ratioX, 125 * C.ratioY);
		ballbound.setOrigin(ballbound.getWidth() / 2, ballbound.getHeight() / 2);
		// Centres the 125-unit halo on the ball; the badge below is centred the same way.
		ballbound.setPosition(ball.getX() + ball.getWidth() / 2 - ballbound.getWidth() / 2, ball.getY() + ball.getHeight() / 2
				- ballbound.getHeight() / 2);
		addActor(ballbound);
		special = new ButtonLight(100, 100, ballAtlas.findRegion(""), true);
		special.setSize(25 * C.ratioX, 25 * C.ratioY);
		special.setOrigin(special.getWidth() / 2, special.getHeight() / 2);
		special.setPosition(ball.getX() + ball.getWidth() / 2 - special.getWidth() / 2, ball.getY() + ball.getHeight() / 2
				- special.getHeight() / 2);
		addActor(special);
	}

	/**
	 * Returns the sprite actor, not the group, so actions queued on it move only the sprite.
	 */
	public Actor getBall() {
		return ball;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (timecount >= timelight) {
			random = MathUtils.random(1, 5);
			if (random == 1) {
				star.setVisible(true);
			}
			timecount = 0;
		} else if (timecount < 0.5f) {
			timecount += delta;
		} else {
			timecount += delta;
			star.setVisible(false);
		}
	}

	/**
	 * Only false does anything: the sprite slides down 250 scaled units over 0.5 s and then
	 * removes itself, while the other three layers are detached at once; the group itself stays in
	 * its parent.
	 */
	public void effactive(boolean _ideat) {
		if (!_ideat) {
			ball.addAction(Actions.sequence(Actions.moveBy(0, -250 * C.ratioY, 0.5f), Actions.removeActor()));
			star.remove();
			ballbound.remove();
			special.remove();
		}
	}

	/**
	 * Clearing the halo's pending actions makes a repeated call restart the one-second delay
	 * instead of stacking a second setup. The screen is told at once, and the visual change
	 * happens only after the delay.
	 */
	public void addspecial(int _idspecial) {
		idspecial = _idspecial;
		if (ballbound.getActions() != null) {
			ballbound.clearActions();
		}
		((ScreenClassicCandyShoot) screen).activespecialball(this);
		ballbound.addAction(Actions.sequence(Actions.delay(1), new Action() {
			@Override
			public boolean act(float delta) {
				ballbound.setTextureRegion(ballAtlas.findRegion("light", 10), true);
				ballbound.setSize(C.ball_width, C.ball_height);
				ballbound.setPosition(0, 0);
				ballbound.setOrigin(ballbound.getWidth() / 2, ballbound.getHeight() / 2);
				ballbound.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 0.9f, 0.3f),
						Actions.scaleTo(0.9f, 1, 0.3f))));
				// Ids 1 to 5 pick a badge; any other id leaves the badge's region unchanged.
				switch (idspecial) {
				case 1:
					special.setTextureRegion(ballAtlas.findRegion("special-x2"), true);
					break;
				case 2:
					special.setTextureRegion(ballAtlas.findRegion("special-x3"), true);
					break;
				case 3:
					special.setTextureRegion(ballAtlas.findRegion("special-x4"), true);
					break;
				case 4:
					special.setTextureRegion(ballAtlas.findRegion("special-x5"), true);
					break;
				case 5:
					special.setTextureRegion(ballAtlas.findRegion("special-up"), true);
					break;
				}
				// The sprite shrinks to 35 by 35 scaled units, offset 3.5 units from the group
				// origin, so the halo and badge frame it while all three pulse.
				ball.setSize(35 * C.ratioX, 35 * C.ratioY);
				ball.setPosition(3.5f * C.ratioX, 3.5f * C.ratioY);
				special.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 1.1f, 0.5f),
						Actions.scaleTo(1.1f, 0.9f, 0.5f))));
				ball.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 0.9f, 0.3f),
						Actions.scaleTo(0.9f, 1.1f, 0.3f))));
				return true;
			}
		}));
	}

	/**
	 * Changes only the sprite's texture; size, overlays and running actions stay, and the same
	 * 1-based rule as in setupBall applies to _idball.
	 */
	public void update(int _idtypeball, int _idball) {
		idball = _idball;
		idtypeball = _idtypeball;
		ball.setTextureRegion(ballAtlas.findRegion(String.valueOf(C.TYPE_BALL[idtypeball][idball - 1])), true);
	}

	public int getidball() {
		return idball;
	}

	public void setRow(int _row) {
		row = _row;
	}

	public int getRow() {
		return row;
	}

	public void setColumn(int _column) {
		column = _column;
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

	public void setidspecial(int _idspecial) {
		idspecial = _idspecial;
	}

	public int getidspecial() {
		return idspecial;
	}
}
