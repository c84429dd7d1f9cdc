/*
 * Moves a shot ball of a given type and colour along a straight line and keeps it bouncing between
 * side walls at x 15 and 420 (scaled), using the same wall-flag and mirrored-slope scheme as the
 * bird. Each act() while the timer screen is PLAYING asks the screen for a collision and otherwise
 * flags wall contacts. The bullet removes itself when the game is over, and the screen can read
 * the current slope through getcoefficient().
 */
package galsario.vn.candyshoot.models.timer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.AbstractActor;
import com.moribitotech.mtx.screen.AbstractScreen;

import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class TimerBullet extends AbstractActor {
	private AbstractScreen screen;
	private int idtypebullet, idbullet;
	private TextureAtlas bulletAtlas;
	private BulletStatus status;
	private float posX, posY, width, height, timemove, coefficient, posYm;
	private float posXs = 15 * C.ratioX;
	private float posXe = 420 * C.ratioX;
	private boolean ismoveleft = false;
	private boolean ismoveright = false;

	public TimerBullet(AbstractScreen _screen, TextureAtlas _bulletAtlas,
			int _idtypebullet, int _idbullet, float _width, float _height,
			float _posx, float _posy) {
		screen = _screen;
		bulletAtlas = _bulletAtlas;
		idtypebullet = _idtypebullet;
		idbullet = _idbullet;
		width = _width;
		height = _height;
		posX = _posx;
		posY = _posy;
		status = BulletStatus.START;
		setupBullet();
	}

	private void setupBullet() {
		setTextureRegion(
				bulletAtlas.findRegion(String
						.valueOf(C.TYPE_BALL[idtypebullet][idbullet - 1])),
				true);
		setWidth(width);
		setHeight(height);
		setPosition(posX, posY);
	}

	public void active(float _endx, float _endy) {
		// The slope runs from the bullet toward the aim point offset by half the bullet's size; a
		// zero run gives an infinite or NaN float, not an exception. Example with ratio 1: bullet
		// at (100, 50), size 40, aim (300, 250) gives 220 / 220 = 1, so it heads right to 420 with
		// posYm 370 and timemove about 481 / ball_speed.
		coefficient = (_endy - posY + height / 2)
				/ (_endx - posX + width / 2);
		// A slope of zero or more sends the bullet right and a negative one left, whichever side
		// the aim point is on.
		if (coefficient >= 0) {
			posYm = posY + coefficient * (posXe - posX);
			timemove = (float) Math.sqrt((posXe - posX + width / 2)
					* (posXe - posX + width / 2) * (coefficient * coefficient + 1))
					/ C.ball_speed;
			addAction(Actions.moveTo(posXe, posYm, timemove));
			ismoveright = true;
		} else {
			posYm = posY + coefficient * (posXs - posX);
			timemove = (float) Math.sqrt((posXs - posX + width / 2)
					* (posXs - posX + width / 2) * (coefficient * coefficient + 1))
					/ C.ball_speed;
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
					coefficient = -coefficient;
					// Each bounce flips the slope sign and extends the target by one full
					// wall-to-wall run.
					posYm = posYm + coefficient * (posXs - posXe);
					timemove = (float) Math.sqrt((posXs - posXe)
							* (posXs - posXe) * (coefficient * coefficient + 1))
							/ C.ball_speed;
					addAction(Actions.moveTo(posXs, posYm, timemove));
				}
				break;
			case MOVERIGHT:
				if (ismoveleft) {
					ismoveleft = false;
					clearActions();
					coefficient = -coefficient;
					posYm = posYm + coefficient * (posXe - posXs);
					timemove = (float) Math.sqrt((posXs - posXe)
							* (posXs - posXe) * (coefficient * coefficient + 1))
							/ C.ball_speed;
					addAction(Actions.moveTo(posXe, posYm, timemove));
				}
				break;
			default:
				break;
			}
		}
		// This runs whatever the PLAYING check did, so a bullet disappears on the first frame
		// after game over.
		if (((ScreenTimerCandyShoot) screen).getgamestatus() == ScreenTimerCandyShoot.GameStatus.GAMEOVER) {
			remove();
		}
	}

	private void update() {
		if ((status != BulletStatus.DESTROY)
				&& (((ScreenTimerCandyShoot) screen).checkCollide(this))) {
			// This class does nothing else on a hit; later frames fall through to the wall checks.
			status = BulletStatus.DESTROY;
		} else {
			// Unlike in the bird, no status check guards these branches, so the flag is set again
			// on every frame the bullet stays within 2 scaled units of a wall.
			if (getX() <= (posXs + 2 * C.ratioX)) {
				ismoveleft = true;
				status = BulletStatus.MOVERIGHT;
			} else if (getX() >= (posXe - 2 * C.ratioX)) {
				ismoveright = true;
				status = BulletStatus.MOVELEFT;
			}
		}
	}

	public float getcoefficient() {
		return coefficient;
	}

	public int getidbullet() {
		return idbullet;
	}

	private enum BulletStatus {
		START, MOVELEFT, MOVERIGHT, STOP, DESTROY, PAUSE
	}
}
