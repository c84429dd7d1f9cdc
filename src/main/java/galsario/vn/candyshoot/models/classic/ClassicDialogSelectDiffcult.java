/*
 * Builds the start-menu panel for classic mode: a title, easy, medium and hard buttons, a
 * high-score button and a spinning star. setupDialog places the difficulty buttons beyond the left
 * and right screen edges and the high-score button below the bottom, so they stay hidden until
 * showdialog slides them in after a one-second delay. Releasing a difficulty button writes 1, 2 or
 * 3 to the shared C.diffcult and asks the menu screen to change screen. The high-score button
 * calls showHightScore only when a connection listener exists and reports internet. The screen
 * passed in must be a ScreenCandyShootMenu for these casts to work.
 */
package galsario.vn.candyshoot.models.classic;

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
import galsario.vn.candyshoot.screens.ScreenCandyShootMenu;
import galsario.vn.candyshoot.utils.C;

public class ClassicDialogSelectDiffcult extends Group {
	private ButtonLight btneasy, btnmedium, btnhard, btnhighscore, candytex;
	private ButtonLight star;
	private TextureAtlas dialogAtlas;
	private AbstractScreen screen;

	public ClassicDialogSelectDiffcult(AbstractScreen _screen,
			TextureAtlas _dialog) {
		screen = _screen;
		dialogAtlas = _dialog;
		setupDialog();
	}

	private void setupDialog() {
		candytex = new ButtonLight(100, 100,
				dialogAtlas.findRegion("candyshoot-tex"), true);
		candytex.setSize(398 * C.ratioX, 113 * C.ratioY);
		candytex.setPosition(
				AppSettings.SCREEN_W / 2 - candytex.getWidth() / 2,
				900 * C.ratioY);
		addActor(candytex);

		btneasy = new ButtonLight(100, 100, dialogAtlas.findRegion("easy"),
				true);
		btneasy.setSize(184 * C.ratioX, 57 * C.ratioY);
		// Easy and hard start half a screen width left of the origin, and medium starts at 1.3
		// screen widths, off the other side, so showdialog slides them in from alternating sides.
		btneasy.setPosition(- AppSettings.SCREEN_W / 2,
				510 * C.ratioY);
		btneasy.setOrigin(btneasy.getWidth() / 2, btneasy.getHeight() / 2);
		btneasy.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touch-down only shows the pressed texture; the choice is made in touchUp, which
				// ClickListener receives for the pointer that pressed here even if it is released
				// elsewhere.
				btneasy.setTextureRegion(
						dialogAtlas.findRegion("easy-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The difficulty is set before changescreen is called, so the value is already in
				// place when the switch begins.
				C.diffcult = 1;
				((ScreenCandyShootMenu) screen).playsound();
				((ScreenCandyShootMenu) screen).changescreen();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(btneasy);

		btnmedium = new ButtonLight(100, 100,
				dialogAtlas.findRegion("medium"), true);
		btnmedium.setSize(184 * C.ratioX, 57 * C.ratioY);
		btnmedium.setPosition(AppSettings.SCREEN_W * 1.3f,
				435 * C.ratioY);
		btnmedium.setOrigin(btnmedium.getWidth() / 2,
				btnmedium.getHeight() / 2);
		btnmedium.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btnmedium.setTextureRegion(
						dialogAtlas.findRegion("medium-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				C.diffcult = 2;
				((ScreenCandyShootMenu) screen).playsound();
				((ScreenCandyShootMenu) screen).changescreen();
				super.touchUp(event, x, y, pointer, button);
			}

		});
		addActor(btnmedium);

		btnhard = new ButtonLight(100, 100, dialogAtlas.findRegion("hard"),
				true);
		btnhard.setSize(184 * C.ratioX, 57 * C.ratioY);
		btnhard.setPosition(-AppSettings.SCREEN_W / 2,
				360 * C.ratioY);
		btnhard.setOrigin(btnhard.getWidth() / 2, btnhard.getHeight() / 2);
		btnhard.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btnhard.setTextureRegion(
						dialogAtlas.findRegion("hard-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				C.diffcult = 3;
				((ScreenCandyShootMenu) screen).playsound();
				((ScreenCandyShootMenu) screen).changescreen();
				super.touchUp(event, x, y, pointer, button);
			}

		});
		addActor(btnhard);

		btnhighscore = new ButtonLight(100, 100,
				dialogAtlas.findRegion("highscore"), true);
		// Sizing with the uniform ratio keeps the button square; it starts at -283*ratioY, below
		// the bottom edge, and showdialog raises it to 30*ratioY.
		btnhighscore.setSize(91 * C.ratio, 91 * C.ratio);
		btnhighscore.setPosition(AppSettings.SCREEN_W / 2
				- btnhighscore.getWidth() / 2, -283 * C.ratioY);
		btnhighscore.setOrigin(btnhighscore.getWidth() / 2, btnhighscore.getHeight() / 2);
		btnhighscore.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btnhighscore.setTextureRegion(
						dialogAtlas.findRegion("highscore-press"), true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				((ScreenCandyShootMenu) screen).playsound();
				// Both checks guard showHightScore, so nothing opens without a registered listener
				// or without internet; the normal texture is still restored below either way.
				if (MainStarter.getConnectInterfaceListener() != null) {
					if (MainStarter.getConnectInterfaceListener()
							.checkconnectinternet()) {
						MainStarter.getConnectInterfaceListener()
								.showHightScore();
					}
				}
				btnhighscore.setTextureRegion(
						dialogAtlas.findRegion("highscore"), true);
				super.touchUp(event, x, y, pointer, button);
			}

		});
		addActor(btnhighscore);

		star = new ButtonLight(100, 100, dialogAtlas.findRegion("star"), true);
		star.setSize(45 * C.ratioX,
				44 * C.ratioY);
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
		// One full turn every three seconds; it runs alongside the move and fade actions added in
		// showdialog, because actions on one actor run concurrently.
		star.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360,
				3))));
		// The star starts 50*ratioY above the high-score button's start point, so it rises into
		// view with it.
		star.setPosition(btnhighscore.getX(), btnhighscore.getY()
				+ (50 * C.ratioY));
		addActor(star);
	}

	/**
	 * Show dialog
	 */
	public void showdialog() {
		// Each slide waits one second, then eases with Interpolation.circle; the title drops from
		// 900*ratioY to 600*ratioY in 0.75 s, the others take 1 s. Calling this again adds a
		// second set of endless pulses on top of the first.
		candytex.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2
						- candytex.getWidth() / 2, 600 * C.ratioY,
						0.75f, Interpolation.circle)));
		// The stretch pulse starts only after the slide ends, because it follows moveTo in the
		// sequence; medium runs the opposite order to easy and hard.
		btneasy.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2
						- btneasy.getWidth() / 2, 510 * C.ratioY,
						1f, Interpolation.circle), Actions.forever(Actions
						.sequence(Actions.scaleTo(0.99f, 1.03f, 0.65f),
								Actions.scaleTo(1.03f, 0.99f, 0.65f)))));
		btnhard.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2
						- btnhard.getWidth() / 2, 360 * C.ratioY,
						1f, Interpolation.circle), Actions.forever(Actions
						.sequence(Actions.scaleTo(0.99f, 1.03f, 0.65f),
								Actions.scaleTo(1.03f, 0.99f, 0.65f)))));
		btnmedium.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2
						- btnmedium.getWidth() / 2, 435 * C.ratioY,
						1f, Interpolation.circle), Actions.forever(Actions
						.sequence(Actions.scaleTo(1.03f, 0.99f, 0.65f),
								Actions.scaleTo(0.99f, 1.03f, 0.65f)))));
		btnhighscore.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2
						- btnhighscore.getWidth() / 2, 30 * C.ratioY,
						1f, Interpolation.circle)));

		// The star ends with its left edge at the screen centre, level with the high-score button,
		// then loops: it fades out while shrinking to zero over 1 s, stays hidden for 2 s, then
		// grows and fades back in over 1 s, a 4-second cycle.
		star.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(AppSettings.SCREEN_W / 2, 30 * C.ratioY, 1f,
						Interpolation.circle),
				Actions.forever(Actions.sequence(Actions.parallel(
						Actions.alpha(0f, 1f), Actions.scaleTo(0, 0, 1f)),
						Actions.delay(2f), Actions.parallel(
								Actions.alpha(1f, 1f),
								Actions.scaleTo(1, 1, 1f))))));

	}
}
