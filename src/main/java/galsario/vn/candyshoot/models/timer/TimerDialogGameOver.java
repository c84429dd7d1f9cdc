/*
 * Builds the timed mode's game-over overlay as one actor group, and sets the stage for a short
 * menu. The constructor places a full-screen transparent backdrop, the two title images and the
 * high-score, new-game and menu buttons, mostly off-screen, and may add a rate dialog. showdialog
 * then slides each piece to its final place after a one-second delay. Each button shows its
 * pressed region on touchDown and acts on touchUp. The listeners cast the screen to
 * ScreenTimerCandyShoot, so only that screen type works here.
 */
package galsario.vn.candyshoot.models.timer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.MainStarter;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.models.RateDialog;
import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class TimerDialogGameOver extends Group {
	private ButtonLight khung, overtex, gametex, btnhighscore, btnmenu, btnnewgame, star;
	private AbstractScreen screen;
	private TextureAtlas dialogAtlas;

	public TimerDialogGameOver(AbstractScreen _screen, TextureAtlas _dialogAtlas) {
		screen = _screen;
		dialogAtlas = _dialogAtlas;

		setupDialog();
	}

	private void setupDialog() {
		khung = new ButtonLight(100, 100, dialogAtlas.findRegion("game"), true);
		khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		// The backdrop fills the screen, but with alpha 0 its region is never visible.
		khung.setColor(0, 0, 0, 0);
		addActor(khung);

		gametex = new ButtonLight(100, 100, dialogAtlas.findRegion("game"), true);
		gametex.setSize(294 * C.ratioX, 147 * C.ratioY);
		// The x value puts the whole image left of the screen's left edge; showdialog later moves
		// it to 65 * C.ratioX.
		gametex.setPosition(-AppSettings.SCREEN_W / 2 - gametex.getWidth(), 515 * C.ratioY);
		addActor(gametex);

		overtex = new ButtonLight(100, 100, dialogAtlas.findRegion("over"), true);
		overtex.setSize(282 * C.ratioX, 148 * C.ratioY);
		// This starts at one and a half screen widths, past the right edge, so it slides in from
		// the right.
		overtex.setPosition(AppSettings.SCREEN_W * 1.5f, 370 * C.ratioY);
		addActor(overtex);

		btnhighscore = new ButtonLight(100, 100, dialogAtlas.findRegion("highscore"), true);
		btnhighscore.setSize(91 * C.ratio, 91 * C.ratio);
		btnhighscore.setOrigin(btnhighscore.getWidth() / 2, btnhighscore.getHeight() / 2);
		// A negative y starts the button below the bottom edge; showdialog raises it to 230 *
		// C.ratioY at the same x.
		btnhighscore.setPosition(AppSettings.SCREEN_W / 2 - btnhighscore.getWidth() / 2, -283 * C.ratioY);
		btnhighscore.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				btnhighscore.setTextureRegion(dialogAtlas.findRegion("highscore-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				((ScreenTimerCandyShoot) screen).playsound();
				// The high-score view opens only when a connect listener exists and reports a
				// connection; the normal texture is restored either way.
				if (MainStarter.getConnectInterfaceListener() != null
						&& MainStarter.getConnectInterfaceListener().checkconnectinternet()) {
					MainStarter.getConnectInterfaceListener().showHightScore();
				}

				btnhighscore.setTextureRegion(dialogAtlas.findRegion("highscore"), true);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(btnhighscore);

		star = new ButtonLight(100, 100, dialogAtlas.findRegion("star"), true);
		star.setSize(45 * C.ratioX, 44 * C.ratioY);
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
		// The spin lasts as long as the star does, and it keeps running alongside the fade loop
		// added in showdialog.
		star.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 3))));
		// The star is placed from the button's starting position, so it also begins below the
		// screen.
		star.setPosition(btnhighscore.getX(), btnhighscore.getY() + 50 * C.ratioY);
		addActor(star);

		btnnewgame = new ButtonLight(100, 100, dialogAtlas.findRegion("newgame"), true);
		btnnewgame.setSize(184 * C.ratioX, 57 * C.ratioY);
		btnnewgame.setOrigin(btnnewgame.getWidth() / 2, btnnewgame.getHeight() / 2);
		btnnewgame.setPosition(AppSettings.SCREEN_W * 1.5f, 145 * C.ratioY);
		btnnewgame.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				btnnewgame.setTextureRegion(dialogAtlas.findRegion("newgame-press"), true);
				// The interstitial is requested on the press itself, before the new game starts on
				// release.
				if (MainStarter.getConnectInterfaceListener() != null) {
					MainStarter.getConnectInterfaceListener().showAdInters();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				((ScreenTimerCandyShoot) screen).playsound();
				((ScreenTimerCandyShoot) screen).newgame();
				// The listener has no remove method of its own, so this detaches the whole dialog
				// group from its parent once the new game has been started.
				remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(btnnewgame);

		btnmenu = new ButtonLight(100, 100, dialogAtlas.findRegion("exit-to-menu"), true);
		btnmenu.setSize(184 * C.ratioX, 57 * C.ratioY);
		btnmenu.setOrigin(btnmenu.getWidth() / 2, btnmenu.getHeight() / 2);
		btnmenu.setPosition(-AppSettings.SCREEN_W / 2 - btnmenu.getWidth(), 145 * C.ratioY);
		btnmenu.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				btnmenu.setTextureRegion(dialogAtlas.findRegion("exit-to-menu-press"), true);
				if (MainStarter.getConnectInterfaceListener() != null) {
					MainStarter.getConnectInterfaceListener().showAdInters();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				((ScreenTimerCandyShoot) screen).playsound();
				((ScreenTimerCandyShoot) screen).backtomenu();
				// As with new game, the overlay group removes itself after control goes back to
				// the menu.
				remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(btnmenu);

		// Every fourth game over, offer the rate dialog until the user has rated
		C.count_gameover++;
		// The counter rises each time a dialog is built, not when it is shown. Values 3, 7 and 11
		// pass the test, so the third game over is the first to offer the rate dialog. It is
		// skipped once the stored DC_RATE value is no longer 0, and it is added last so it draws
		// above the buttons.
		if ((C.count_gameover % 4) == 3
				&& DataCenter.getInstance().getIntValue(C.DC_RATE) == 0) {
			RateDialog rate = new RateDialog(screen, 0, dialogAtlas);
			addActor(rate);
		}
	}

	/**
	 * Call this after the group is added; all moves begin after one second, so the screen can
	 * settle first.
	 */
	public void showdialog() {
		gametex.addAction(Actions.sequence(Actions.delay(1),
				Actions.moveTo(65 * C.ratioX, 515 * C.ratioY, 0.75f, Interpolation.circle)));
		overtex.addAction(Actions.sequence(Actions.delay(1),
				Actions.moveTo(145 * C.ratioX, 370 * C.ratioY, 0.75f, Interpolation.circle)));

		btnhighscore.addAction(Actions.sequence(Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2 - btnhighscore.getWidth() / 2, 230 * C.ratioY, 1,
						Interpolation.circle)));

		// After arriving, the star fades and shrinks over 1 s, waits 2 s, then returns over 1 s, a
		// 4-second cycle.
		star.addAction(Actions.sequence(Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2, 230 * C.ratioY, 1, Interpolation.circle),
				Actions.forever(Actions.sequence(
						Actions.parallel(Actions.alpha(0, 1), Actions.scaleTo(0, 0, 1)), Actions.delay(2),
						Actions.parallel(Actions.alpha(1, 1), Actions.scaleTo(1, 1, 1))))));

		// The menu button's right edge ends 20 * C.ratioX left of centre, then it wobbles in scale
		// with a 1.3-second period.
		btnmenu.addAction(Actions.sequence(Actions.delay(1), Actions.moveTo(
				AppSettings.SCREEN_W / 2 - btnmenu.getWidth() - 20 * C.ratioX, 145 * C.ratioY, 1,
				Interpolation.circle), Actions.forever(
						Actions.sequence(Actions.scaleTo(0.99f, 1.03f, .65f), Actions.scaleTo(1.03f, 0.99f, .65f)))));
		// New game mirrors the menu button, with its left edge 20 * C.ratioX right of centre.
		btnnewgame.addAction(Actions.sequence(Actions.delay(1), Actions.moveTo(
				AppSettings.SCREEN_W / 2 + 20 * C.ratioX, 145 * C.ratioY, 1, Interpolation.circle),
				Actions.forever(
						Actions.sequence(Actions.scaleTo(0.99f, 1.03f, .65f), Actions.scaleTo(1.03f, 0.99f, .65f)))));
	}

}
