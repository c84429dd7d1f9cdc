/*
 * Shows a prompt asking the player to rate the game, built from a full-screen shadow, a board and
 * three buttons inside one Group. The rate button shows a pressed texture on touch. On release it
 * records C.DC_RATE = 1 in DataCenter, asks the platform bridge to open rating only when a bridge
 * is registered and reports a connection, and then removes the dialog. The cancel button and the
 * corner close button only remove the dialog.
 */
package galsario.vn.candyshoot.models;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.MainStarter;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.utils.C;

public class RateDialog extends Group {

	private ButtonLight shadow;
	private ButtonLight board;
	private ButtonLight btnrate;
	private ButtonLight btncancel;
	private ButtonLight btncancel2;

	private TextureAtlas dialogAtlas;

	public RateDialog(final AbstractScreen _screen, int _idscreen, TextureAtlas _dialogAtlas) {
		dialogAtlas = _dialogAtlas;
		setupDialog();

	}

	private void setupDialog() {

		shadow = new ButtonLight(100, 100, dialogAtlas.findRegion("shadow"), true);
		// The shadow fills the whole screen from the origin and is added first, so it sits behind
		// everything else.
		shadow.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		shadow.setPosition(0, 0);
		addActor(shadow);

		board = new ButtonLight(100, 100, dialogAtlas.findRegion("rate-phoi-canh"), true);
		board.setSize(347 * C.ratioX, 228 * C.ratioY);
		// The board is centred horizontally and placed a fixed 300 scaled units above the bottom.
		board.setPosition(AppSettings.SCREEN_W / 2 - board.getWidth() / 2, 300 * C.ratioY);
		addActor(board);

		btnrate = new ButtonLight(100, 100, dialogAtlas.findRegion("rate"), true);
		btnrate.setSize(136 * C.ratioX, 61 * C.ratioY);
		// The rate button's right edge sits 25 scaled units left of centre and the cancel button's
		// left edge 25 right of it, leaving a symmetric 50-unit gap; both sit 15 units above the
		// board's bottom.
		btnrate.setPosition(AppSettings.SCREEN_W / 2 - btnrate.getWidth() - 25 * C.ratioX, board.getY() + 15
				* C.ratioY);
		btnrate.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// The pressed texture is never swapped back, because a release removes the dialog.
				btnrate.setTextureRegion(dialogAtlas.findRegion("rate-press"), true);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The flag is stored before the connectivity check, so it is set even when offline
				// or when no bridge exists.
				DataCenter.getInstance().setIntValue(C.DC_RATE, 1);
				if (MainStarter.getConnectInterfaceListener() != null){
					if( MainStarter.getConnectInterfaceListener().checkconnectinternet()){
						MainStarter.getConnectInterfaceListener().rateApp();
                  	}
					
				}
				// Removes the whole dialog from its parent before the base touchUp handling runs.
				RateDialog.this.remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		addActor(btnrate);

		btncancel = new ButtonLight(100, 100, dialogAtlas.findRegion("cancel"), true);
		btncancel.setSize(136 * C.ratioX, 61 * C.ratioY);
		btncancel.setPosition(AppSettings.SCREEN_W / 2 + 25 * C.ratioX, board.getY() + 15 * C.ratioY);
		btncancel.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				btncancel.setTextureRegion(dialogAtlas.findRegion("cancel-press"), true);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				RateDialog.this.remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		addActor(btncancel);

		// xoa dialog
		btncancel2 = new ButtonLight(100, 100, dialogAtlas.findRegion("tat-rate"), true);
		btncancel2.setSize(82 * C.ratioX, 82 * C.ratioY);
		// Centres the close button on the board's top-right corner, pulled in by 5 scaled units on
		// each axis.
		btncancel2.setPosition(
				board.getX() + board.getWidth() - btncancel2.getWidth() / 2 - C.ratioX * 5,
				board.getY() + board.getHeight() - btncancel2.getHeight() / 2 - C.ratioY * 5);
		btncancel2.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Unlike the other two buttons, this one has no pressed texture.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				RateDialog.this.remove();
				super.touchUp(event, x, y, pointer, button);
			}

		});

		addActor(btncancel2);

	}

}
