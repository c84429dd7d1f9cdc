/*
 * Shows an in-game overlay that pauses play, shows the current score and lets the player pick one
 * of three candy styles, which a row of five balls previews. The constructor reads the saved style
 * from DataCenter, builds every actor in setupDialog, and then applies that style. Each style
 * button calls updateeggtype, which swaps the three button textures, redraws the previews and
 * writes the choice back to DataCenter. Touching the pause icon or the OK corner plays a sound,
 * resumes the screen and removes the overlay from its parent, so the screen passed in must be a
 * ScreenClassicCandyShoot or the casts fail.
 */
package galsario.vn.candyshoot.models.classic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

/**
 * Dialog for chose type ball
 */
public class ClassicDialogSelectCandy extends Group {
	private ButtonLight candytex, selectcandy, shadow, boy, girl, btnok,
			khung, standard, jungle, blink, btnpause;
	private Label lblscore;
	/**
	 * Five preview balls, one for each ball index from 1 to 5, redrawn whenever the style changes.
	 */
	private ClassicBall listtypeball[];
	private TextureAtlas dialogAtlas;
	private AbstractScreen screen;
	/**
	 * Currently selected style: 0, 1 and 2 select the standard, jungle and blink buttons; it is
	 * loaded from and stored in DataCenter under C.DC_TYPE_EGG.
	 */
	private int ideggtype;

	public ClassicDialogSelectCandy(AbstractScreen _screen,
			TextureAtlas _dialogAtlas) {
		screen = _screen;
		dialogAtlas = _dialogAtlas;
		// The saved style is read before setupDialog, so the preview balls are created with it and
		// the final updateeggtype call highlights the matching button.
		ideggtype = DataCenter.getInstance().getIntValue(
				C.DC_TYPE_EGG);
		setupDialog();
	}

	/**
	 * Actors are drawn in the order they are added, so the full-screen shadow goes first and
	 * everything else draws over it.
	 */
	private void setupDialog() {
		shadow = new ButtonLight(100, 100, dialogAtlas.findRegion("bg"), true);
		shadow.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		shadow.setPosition(0, 0);
		addActor(shadow);

		boy = new ButtonLight(100, 100, dialogAtlas.findRegion("con-zai"), true);
		boy.setSize(138 * C.ratioX, 165 * C.ratioY);
		boy.setPosition(0, 80 * C.ratioY);
		addActor(boy);

		girl = new ButtonLight(100, 100, dialogAtlas.findRegion("con-gai"),
				true);
		girl.setSize(107 * C.ratioX, 183 * C.ratioY);
		girl.setPosition(AppSettings.SCREEN_W - girl.getWidth(),
				60 * C.ratioY);
		addActor(girl);

		btnok = new ButtonLight(100, 100, dialogAtlas.findRegion("ok"), true);
		btnok.setSize(147 * C.ratio, 116 * C.ratio);
		btnok.setPosition(AppSettings.SCREEN_W - btnok.getWidth(), 0);
		// With the origin at the bottom-right corner, the pulsing OK image stays anchored to the
		// screen corner while it scales between 95 and 100 percent.
		btnok.setOrigin(btnok.getWidth(), 0);
		btnok.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.95f, 0.95f, 0.65f),
				Actions.scaleTo(1f, 1f, 0.65f))));
		addActor(btnok);

		// The frame covers the whole screen and is added after btnok, so it sits above the OK
		// image and receives touches there; its listener tests the coordinates itself rather than
		// relying on btnok.
		khung = new ButtonLight(100, 100,
				dialogAtlas.findRegion("stop-khung"), true);
		khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		khung.setPosition(0, 0);
		khung.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The frame sits at 0,0, so its local coordinates equal the group's; only touches
				// right of the OK image's left edge and below its height, the bottom-right corner,
				// resume the game. Touches elsewhere on the frame do nothing. remove() here is the
				// dialog's own and detaches the whole overlay.
				if (x > btnok.getX() && y < btnok.getHeight()) {
					((ScreenClassicCandyShoot) screen).playsound();
					((ScreenClassicCandyShoot) screen).resumeGame();
					remove();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(khung);

		candytex = new ButtonLight(100, 100,
				dialogAtlas.findRegion("candy-shoot"), true);
		candytex.setSize(112 * C.ratioX, 88 * C.ratioY);
		candytex.setPosition(0, 690 * C.ratioY);
		addActor(candytex);

		btnpause = new ButtonLight(100, 100, dialogAtlas.findRegion("stop"),
				true);
		btnpause.setSize(71 * C.ratio, 71 * C.ratio);
		btnpause.setPosition(380 * C.ratioX, 715 * C.ratioY);
		// This button is added after the frame, so it gets touches before the frame does; it
		// resumes on touch-down, not on a completed click.
		btnpause.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				((ScreenClassicCandyShoot) screen).playsound();
				((ScreenClassicCandyShoot) screen).resumeGame();
				remove();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(btnpause);

		// The score is read once when the overlay is built, and the label does not refresh while
		// the overlay is open; centring uses the label's width at creation so its middle lands at
		// 230*ratioX.
		lblscore = new Label(
				"" + ((ScreenClassicCandyShoot) screen).getscore(), Assets.style26);
		lblscore.setPosition(230 * C.ratioX - lblscore.getWidth() / 2, 759 * C.ratioY);
		lblscore.setColor(Color.valueOf("fbe0c3"));
		addActor(lblscore);
		
		selectcandy = new ButtonLight(100, 100,
				dialogAtlas.findRegion("select-candy-tex"), true);
		selectcandy.setSize(367 * C.ratioX, 88 * C.ratioY);
		selectcandy.setPosition(AppSettings.SCREEN_W / 2
				- selectcandy.getWidth() / 2, 570 * C.ratioY);
		addActor(selectcandy);

		// The balls are placed one ball width apart, starting half the row's width left of centre,
		// so the row is centred: on a 480-wide screen with 40-wide balls, the first ball sits at
		// 140, the last at 300, and the row spans 140 to 340.
		listtypeball = new ClassicBall[5];
		for (int i = 0; i < 5; i++) {
			listtypeball[i] = new ClassicBall(screen, dialogAtlas, ideggtype,
					i + 1, -1, -1, false);
			listtypeball[i].setPosition(
					AppSettings.SCREEN_W / 2 - 5 * C.ball_width / 2
							+ i * C.ball_width, 500 * C.ratioY);
			addActor(listtypeball[i]);
		}

		standard = new ButtonLight(100, 100,
				dialogAtlas.findRegion("standard"), true);
		standard.setSize(184 * C.ratioX, 57 * C.ratioY);
		standard.setPosition(AppSettings.SCREEN_W / 2 - standard.getWidth() / 2,
				410 * C.ratioY);
		standard.setOrigin(standard.getWidth() / 2, standard.getHeight() / 2);
		// Standard and blink pulse in step while jungle runs the opposite order, so neighbouring
		// buttons stretch alternately.
		standard.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.99f, 1.03f, 0.65f),
				Actions.scaleTo(1.03f, 0.99f, 0.65f))));
		standard.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				((ScreenClassicCandyShoot) screen).playsound();
				updateeggtype(0);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(standard);

		jungle = new ButtonLight(100, 100, dialogAtlas.findRegion("jungle"),
				true);
		jungle.setSize(184 * C.ratioX, 57 * C.ratioY);
		jungle.setPosition(AppSettings.SCREEN_W / 2 - jungle.getWidth() / 2,
				330 * C.ratioY);
		jungle.setOrigin(jungle.getWidth() / 2, jungle.getHeight() / 2);
		jungle.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.03f, 0.99f, 0.65f),
				Actions.scaleTo(0.99f, 1.03f, 0.65f))));
		jungle.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				((ScreenClassicCandyShoot) screen).playsound();
				updateeggtype(1);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(jungle);

		blink = new ButtonLight(100, 100, dialogAtlas.findRegion("clor-blink"),
				true);
		blink.setSize(184 * C.ratioX, 57 * C.ratioY);
		blink.setPosition(AppSettings.SCREEN_W / 2 - blink.getWidth() / 2,
				255 * C.ratioY);
		blink.setOrigin(blink.getWidth() / 2, blink.getHeight() / 2);
		blink.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.99f, 1.03f, 0.65f),
				Actions.scaleTo(1.03f, 0.99f, 0.65f))));
		blink.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				((ScreenClassicCandyShoot) screen).playsound();
				updateeggtype(2);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(blink);

		// Must run last, because it touches standard, jungle, blink and every preview ball, which
		// are null until created above.
		updateeggtype(ideggtype);
	}

	/**
	 * Update type ball
	 */
	private void updateeggtype(int _ideggtype) {
		// Highlights the button for the given style with its -press texture, resets the other two,
		// redraws all five previews with the style and their index, and stores the value in
		// DataCenter.
		ideggtype = _ideggtype;
		switch (ideggtype) {
		case 0:
			standard.setTextureRegion(
					dialogAtlas.findRegion("standard-press"), true);
			jungle.setTextureRegion(dialogAtlas.findRegion("jungle"), true);
			blink.setTextureRegion(dialogAtlas.findRegion("clor-blink"), true);
			break;
		case 1:
			standard.setTextureRegion(dialogAtlas.findRegion("standard"), true);
			jungle.setTextureRegion(dialogAtlas.findRegion("jungle-press"), true);
			blink.setTextureRegion(dialogAtlas.findRegion("clor-blink"), true);
			break;
		case 2:
			standard.setTextureRegion(dialogAtlas.findRegion("standard"), true);
			jungle.setTextureRegion(dialogAtlas.findRegion("jungle"), true);
			blink.setTextureRegion(
					dialogAtlas.findRegion("clor-blink-press"), true);
			break;
		// Any other value highlights standard, yet that value itself is still kept in ideggtype,
		// passed to the previews and stored.
		default:
			standard.setTextureRegion(
					dialogAtlas.findRegion("standard-press"), true);
			jungle.setTextureRegion(dialogAtlas.findRegion("jungle"), true);
			blink.setTextureRegion(dialogAtlas.findRegion("clor-blink"), true);
			break;
		}
		for (int i = 0; i < 5; i++) {
			listtypeball[i].update(ideggtype, i + 1);
		}
		DataCenter.getInstance().setIntValue(C.DC_TYPE_EGG, ideggtype);
	}

}
