/*
 * A bird sprite flies in straight diagonal segments between a left wall at 15 and a right wall at
 * 420 scaled units, bouncing off each while keeping its vertical drift. It drags the screen's
 * umbrella actor along above it. active() launches the first segment. After that, act() works only
 * while the screen reports PLAYING: update() checks for a hit and for a wall, then the path is
 * replanned if a wall was reached. A hit parks the umbrella above the screen. If the umbrella
 * sinks fully below the bottom edge in flight, the bird asks the screen to update the ball number
 * and removes itself.
 */
package galsario.vn.candyshoot.models.classic;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.AbstractActor;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class ClassicBird extends AbstractActor {
	private AbstractScreen screen;
	private TextureAtlas birdAtlas;
	private int idbird;
	private float width, height;
	/**
	 * posXs and posXe are the wall x positions, k the current slope dy/dx, posYm the target y of
	 * the current segment and timemove its duration.
	 */
	private float posX, posY, posXs, posXe, timemove, posYm, k;
	/**
	 * One-shot flags set when a wall is reached and cleared by act() once the new segment is
	 * planned.
	 */
	private boolean ismoveleft, ismoveright;
	private BirdStatus status;

	public ClassicBird(AbstractScreen _screen, TextureAtlas _birdAtlas, int _idbird, float _width, float _height,
			float _posX, float _posY) {
		posXs = 15 * C.ratioX;
		posXe = 420 * C.ratioX;
		ismoveleft = false;
		ismoveright = false;
		screen = _screen;
		birdAtlas = _birdAtlas;
		idbird = _idbird;
		width = _width;
		height = _height;
		posX = _posX;
		posY = _posY;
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
		// _k is shifted by 5.5 to become the slope; slopes at or below zero fly right, others
		// left. For _k 3, posX 100, width 40 and ratio 1, k is -2.5 and the run is 420-100+20 =
		// 340, so posYm is posY-850 and timemove is 340·√7.25 ≈ 915.5 divided by C.bird_speed.
		k = _k - 5.5f;
		if (k <= 0) {
			posYm = posY + k * (posXe - posX + width / 2);
			// √(run²·(k²+1)) is the length of the sloped segment, so dividing by the speed gives
			// its duration.
			timemove = (float) Math.sqrt(((posXe - posX + width / 2)
					* (posXe - posX + width / 2) * (k * k + 1)))
					/ C.bird_speed;
			addAction(Actions.moveTo(posXe, posYm, timemove));
			ismoveright = true;
		} else {
			posYm = posY + k * (posXs - posX + width / 2);
			timemove = (float) Math.sqrt(((posXs - posX + width / 2)
					* (posXs - posX + width / 2) * (k * k + 1)))
					/ C.bird_speed;
			addAction(Actions.moveTo(posXs, posYm, timemove));
			ismoveleft = true;
		}
	}

	// Update Per Loop
	@Override
	public void act(float delta) {
		super.act(delta);
		// super.act already ran, so a queued move keeps playing when the game is not PLAYING; only
		// collision, wall checks and replanning pause.
		if (((ScreenClassicCandyShoot) screen).getgamestatus() == ScreenClassicCandyShoot.GameStatus.PLAYING) {
			update();
			switch (status) {
			case MOVELEFT:
				// Negating k while running the full width back keeps the vertical direction: k
				// -2.5 heading right becomes 2.5 heading left, and y keeps falling by 2.5 per unit
				// of x.
				if (ismoveright) {
					ismoveright = false;
					clearActions();
					k = -k;
					posYm = posYm + k * (posXs - posXe);
					timemove = (float) Math.sqrt(((posXs - posXe)
							* (posXs - posXe) * (k * k + 1)))
							/ C.bird_speed;
					addAction(Actions.moveTo(posXs, posYm, timemove));
				}
				break;
			case MOVERIGHT:
				if (ismoveleft) {
					ismoveleft = false;
					clearActions();
					k = -k;
					posYm = posYm + k * (posXe - posXs);
					timemove = (float) Math.sqrt(((posXs - posXe)
							* (posXs - posXe) * (k * k + 1)))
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
		// Once DESTROY is set, the collision test is skipped on later frames.
		if (status != BirdStatus.DESTROY && ((ScreenClassicCandyShoot) screen).checkCollide(this)) {
			status = BirdStatus.DESTROY;
			((ScreenClassicCandyShoot) screen).getumbrella()
			.setPosition(AppSettings.SCREEN_W / 2f,
					AppSettings.SCREEN_H * 1.2f);
		} else {
			// The status guard stops the bounce from firing again on every frame the bird stays
			// within 2 units of the wall.
			if (getX() <= posXs + 2 * C.ratioX && status != BirdStatus.MOVERIGHT) {
				ismoveleft = true;
				status = BirdStatus.MOVERIGHT;
			} else if (getX() >= posXe - 2 * C.ratioX && status != BirdStatus.MOVELEFT) {
				ismoveright = true;
				status = BirdStatus.MOVELEFT;
			}
			((ScreenClassicCandyShoot) screen)
					.getumbrella()
					.setPosition(
							getX() + getWidth() / 2
									- ((ScreenClassicCandyShoot) screen)
											.getumbrella().getWidth() / 2 + 10
									* C.ratioX, getY() + getHeight());
			// The umbrella's top at or below 0 means it is fully below the bottom edge; this
			// counts only while flying, so START, STOP and DESTROY do not trigger it.
			if (((ScreenClassicCandyShoot) screen).getumbrella().getY()
					+ ((ScreenClassicCandyShoot) screen).getumbrella().getHeight() <= 0) {
				if (status == BirdStatus.MOVELEFT
						|| status == BirdStatus.MOVERIGHT) {
					status = BirdStatus.STOP;
					// Update ball number
					((ScreenClassicCandyShoot) screen).updateballnumber();
					remove();
				}
			}
		}
	}

	public int getidbird() {
		return idbird;
	}

	/**
	 * PAUSE is never assigned in this class.
	 */
	private static enum BirdStatus {
		START, MOVELEFT, MOVERIGHT, STOP, DESTROY, PAUSE;
	};
}
