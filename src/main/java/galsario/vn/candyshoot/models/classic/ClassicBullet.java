/*
 * A shot ball flies in straight segments between walls at 15 and 420 scaled units, bouncing off
 * each with its slope mirrored, and is drawn from the same C.TYPE_BALL table as ClassicBall.
 * active() aims it at a point. act() then runs while the screen reports PLAYING: it asks the
 * screen for a collision, watches the walls and replans after a bounce. The bullet removes itself
 * once the screen reports GAMEOVER. A hit only sets DESTROY here; anything further is up to the
 * screen.
 */
package galsario.vn.candyshoot.models.classic;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.AbstractActor;
import com.moribitotech.mtx.screen.AbstractScreen;

import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class ClassicBullet extends AbstractActor {
	private AbstractScreen screen;
	private TextureAtlas bulletAtlas;
	private int idtypebullet, idbullet;
	private float width, height;
	private float posX, posY, posXs, posXe, coefficient, timemove, posYm;
	private boolean ismoveleft, ismoveright;
	private BulletStatus status;

	public ClassicBullet(AbstractScreen _screen, TextureAtlas _bulletAtlas, int _idtypebullet, int _idbullet,
			float _width, float _height, float _posX, float _posY) {
		posXs = 15 * C.ratioX;
		posXe = 420 * C.ratioX;
		ismoveleft = false;
		ismoveright = false;
		screen = _screen;
		bulletAtlas = _bulletAtlas;
		idtypebullet = _idtypebullet;
		idbullet = _idbullet;
		width = _width;
		height = _height;
		posX = _posX;
		posY = _posY;
		status = BulletStatus.START;
		setupBullet();
	}

	private void setupBullet() {
		setTextureRegion(
				bulletAtlas.findRegion(String.valueOf(C.TYPE_BALL[idtypebullet][idbullet - 1])), true);
		setWidth(width);
		setHeight(height);
		setPosition(posX, posY);
	}

	public void active(float _endX, float _endY) {
		// Slope toward the target. For posX 200, posY 50, size 40 and target (300, 250) at ratio 1
		// it is 220/120 ≈ 1.83, so the bullet heads right to posXe and posYm is about 50+1.83·220
		// ≈ 453. A zero denominator gives an infinite or NaN slope; NaN fails the test below and
		// goes left.
		coefficient = (_endY - posY + height / 2) / (_endX - posX + width / 2);
		if (coefficient >= 0) {
			posYm = posY + coefficient * (posXe - posX);
			// Duration is path length over C.ball_speed: the run times √(slope²+1).
			timemove = (float) Math.sqrt(((posXe - posX + width / 2)
					* (posXe - posX + width / 2) * (coefficient * coefficient + 1)))
					/ C.ball_speed;
			addAction(Actions.moveTo(posXe, posYm, timemove));
			ismoveright = true;
		} else {
			posYm = posY + coefficient * (posXs - posX);
			timemove = (float) Math.sqrt(((posXs - posX + width / 2)
					* (posXs - posX + width / 2) * (coefficient * coefficient + 1)))
					/ C.ball_speed;
			addAction(Actions.moveTo(posXs, posYm, timemove));
			ismoveleft = true;
		}
	}

	// Update Per Loop
	@Override
	public void act(float delta) {
		super.act(delta);
		// Moves queued earlier keep playing through super.act, so only collision, wall checks and
		// replanning depend on PLAYING.
		if (((ScreenClassicCandyShoot) screen).getgamestatus() == ScreenClassicCandyShoot.GameStatus.PLAYING) {
			update();
			switch (status) {
			case MOVELEFT:
				// Negating the slope for a full-width run back keeps the vertical direction,
				// mirroring the path off the wall.
				if (ismoveright) {
					ismoveright = false;
					clearActions();
					coefficient = -coefficient;
					posYm = posYm + coefficient * (posXs - posXe);
					timemove = (float) Math.sqrt(((posXs - posXe)
							* (posXs - posXe) * (coefficient * coefficient + 1)))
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
					timemove = (float) Math.sqrt(((posXs - posXe)
							* (posXs - posXe) * (coefficient * coefficient + 1)))
							/ C.ball_speed;
					addAction(Actions.moveTo(posXe, posYm, timemove));
				}
				break;
			default:
				break;
			}
		}
		// Checked on every frame regardless of the branch above, so a GAMEOVER detaches the bullet
		// at once.
		if (((ScreenClassicCandyShoot) screen).getgamestatus() == ScreenClassicCandyShoot.GameStatus.GAMEOVER) {
			remove();
		}
	}

	private void update() {
		if (status != BulletStatus.DESTROY && ((ScreenClassicCandyShoot) screen).checkCollide(this)) {
			status = BulletStatus.DESTROY;
		} else {
			// There is no status guard here: while within 2 units of a wall the flag is set again
			// each frame, so act() clears and replans the path on each such frame.
			if (getX() <= posXs + 2 * C.ratioX) {
				ismoveleft = true;
				status = BulletStatus.MOVERIGHT;
			} else if (getX() >= posXe - 2 * C.ratioX) {
				ismoveright = true;
				status = BulletStatus.MOVELEFT;
			}
		}
	}

	/**
	 * Current slope, whose sign flips at each bounce.
	 */
	public float getcoefficient() {
		return coefficient;
	}

	public int getidbullet() {
		return idbullet;
	}

	/**
	 * Only START, MOVELEFT, MOVERIGHT and DESTROY are assigned in this class.
	 */
	private static enum BulletStatus {
		START, MOVELEFT, MOVERIGHT, STOP, DESTROY, PAUSE;
	};
}
