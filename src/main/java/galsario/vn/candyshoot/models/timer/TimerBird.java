/*
 * Flies a bird sprite across the playfield in straight lines that bounce between side walls at x
 * 15 and 420 (scaled). active() sets the first heading. Each act() while the timer screen is
 * PLAYING runs update(), which checks for a hit, flags wall contacts and carries the screen's
 * umbrella on top of the bird. The switch in act() then mirrors the slope on a flagged wall. Once
 * the umbrella has fallen below the screen, the bird tells the screen and removes itself.
 */
package galsario.vn.candyshoot.models.timer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.AbstractActor;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class TimerBird extends AbstractActor {
	private AbstractScreen screen;
	private int idbird;
	private TextureAtlas birdAtlas;
	private BirdStatus status;
	/**
	 * posYm is the y of the current straight-line target and slope its dy/dx; timemove is the time
	 * to cover that segment at C.bird_speed.
	 */
	private float posX, posY, width, height, timemove, slope, posYm;
	private float posXs = 15 * C.ratioX;
	private float posXe = 420 * C.ratioX;
	private boolean ismoveleft = false;
	private boolean ismoveright = false;

	public TimerBird(AbstractScreen _screen, TextureAtlas _birdAtlas,
			int _idbird, float _width, float _height, float _posx, float _posy) {
		screen = _screen;
		birdAtlas = _birdAtlas;
		idbird = _idbird;
		width = _width;
		height = _height;
		posX = _posx;
		posY = _posy;
		status = BirdStatus.START;
		setupBird();
	}

	private void setupBird() {
		setTextureRegion(birdAtlas.findRegion(String.valueOf(idbird)), true);
		setWidth(width);
		setHeight(height);
		setPosition(posX, posY);
	}

	public void active(int _k) {
		// k maps to slope k - 5.5, so an integer k never gives a flat path; a non-positive slope
		// heads right, a positive one left. Example with ratio 1: posX 200, width 40 and k 3 give
		// slope -2.5 and run 240, so posYm = posY - 600 and timemove = 240 * sqrt(7.25) /
		// bird_speed, about 646 / bird_speed.
		slope = _k - 5.5f;
		if (slope <= 0) {
			posYm = posY + slope * (posXe - posX + width / 2);
			timemove = (float) Math.sqrt((posXe - posX + width / 2)
					* (posXe - posX + width / 2) * (slope * slope + 1))
					/ C.bird_speed;
			addAction(Actions.moveTo(posXe, posYm, timemove));
			ismoveright = true;
		} else {
			posYm = posY + slope * (posXs - posX + width / 2);
			timemove = (float) Math.sqrt((posXs - posX + width / 2)
					* (posXs - posX + width / 2) * (slope * slope + 1))
					/ C.bird_speed;
			addAction(Actions.moveTo(posXs, posYm, timemove));
			ismoveleft = true;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (((ScreenTimerCandyShoot) screen).getgamestatus() == ScreenTimerCandyShoot.GameStatus.PLAYING) {
			update();
			// on reaching a side wall, mirror the slope and head to the other wall
			switch (status) {
			case MOVELEFT:
				if (ismoveright) {
					ismoveright = false;
					clearActions();
					slope = -slope;
					// The new target is one full wall-to-wall run further along the mirrored line,
					// and the time uses that full width.
					posYm = posYm + slope * (posXs - posXe);
					timemove = (float) Math.sqrt((posXs - posXe)
							* (posXs - posXe) * (slope * slope + 1))
							/ C.bird_speed;
					addAction(Actions.moveTo(posXs, posYm, timemove));
				}
				break;
			case MOVERIGHT:
				if (ismoveleft) {
					ismoveleft = false;
					clearActions();
					slope = -slope;
					posYm = posYm + slope * (posXe - posXs);
					timemove = (float) Math.sqrt((posXs - posXe)
							* (posXs - posXe) * (slope * slope + 1))
							/ C.bird_speed;
					addAction(Actions.moveTo(posXe, posYm, timemove));
				}
				break;
			default:
				break;
			}
		}
	}

	private void update() {
		if ((status != BirdStatus.DESTROY)
				&& (((ScreenTimerCandyShoot) screen).checkCollide(this))) {
			// On a hit the umbrella is parked above the top of the screen at 1.2 times the screen
			// height.
			status = BirdStatus.DESTROY;
			((ScreenTimerCandyShoot) screen)
					.getumbrella()
					.setPosition(AppSettings.SCREEN_W / 2, AppSettings.SCREEN_H * 1.2f);
		} else {
			// The status checks keep a wall from being flagged again while the bird is still near
			// it after bouncing; the flag set here is what act() consumes to start one bounce.
			if (getX() <= (posXs + 2 * C.ratioX) && status != BirdStatus.MOVERIGHT) {
				ismoveleft = true;
				status = BirdStatus.MOVERIGHT;
			} else if (getX() >= (posXe - 2 * C.ratioX) && status != BirdStatus.MOVELEFT) {
				ismoveright = true;
				status = BirdStatus.MOVELEFT;
			}
			ButtonLight umbrella = ((ScreenTimerCandyShoot) screen).getumbrella();
			// The umbrella is centred over the bird, shifted 10 scaled units right, with its
			// bottom on the bird's top edge.
			umbrella.setPosition(getX()
					+ getWidth() / 2
					- ((ScreenTimerCandyShoot) screen).getumbrella().getWidth()
					/ 2 + 10 * C.ratioX, getY() + getHeight());
			// The bird is finished only when the umbrella's top edge is at y 0 or lower while
			// moving between walls, that is, once it has left the bottom of the screen.
			if ((((ScreenTimerCandyShoot) screen).getumbrella().getY() + ((ScreenTimerCandyShoot) screen).getumbrella()
					.getHeight()) <= 0
					&& ((status == BirdStatus.MOVELEFT) || (status == BirdStatus.MOVERIGHT))) {
				status = BirdStatus.STOP;
				((ScreenTimerCandyShoot) screen).updateballnumber();
				remove();
			}
		}
	}

	public int getidbird() {
		return idbird;
	}

	private enum BirdStatus {
		START, MOVELEFT, MOVERIGHT, STOP, DESTROY, PAUSE
	}
}
