/*
 * Builds the pause overlay for the classic game screen as one scene2d group. It stacks a
 * full-screen backdrop, two animated characters that slide in from the sides, a frame, the score,
 * four menu buttons and sound and music toggles. Each menu handler casts the held screen to
 * ScreenClassicCandyShoot, calls back into it (resumeGame, newgame, backtomenu or opening the
 * candy picker), then detaches this whole group. The toggles flip the screen's status ints and
 * store the new value in DataCenter. A status of 0 shows the plain icon; any other value shows the
 * "-press" icon.
 */
package galsario.vn.candyshoot.models.classic;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class ClassicDialogOption extends Group {

    /**
     * Every handler casts this to ScreenClassicCandyShoot, so the dialog only works when built for
     * that screen; any other screen throws ClassCastException on the first cast, in setupDialog
     * when it reads the score.
     */
    private AbstractScreen screen;
    private ButtonLight shadow;
    private ButtonLight khung;
    private ButtonLight option;
    private ButtonLight btnselectcandy;
    private ButtonLight btnresum;
    private ButtonLight btnnewgame;
    private ButtonLight btnexit;
    private ButtonLight btnpause;
    private TextureAtlas dialogAtlas;
    private ButtonLight nam;
    private ButtonLight nu;
    private ButtonLight candytex;
    /**
     * Holds the sound icon currently shown; reassigned at build time and on every toggle.
     */
    private TextureRegion soundregion;
    private TextureRegion musicregion;
    private ButtonLight btnsound;
    private ButtonLight btnmusic;
    private Label lblscore;

    /**
     * All actors are created here at once, so the group is complete before the caller adds it to a
     * stage, and the score label is fixed at this moment.
     */
    public ClassicDialogOption(AbstractScreen _screen, TextureAtlas _dialogAtlas) {
        this.screen = _screen;
        this.dialogAtlas = _dialogAtlas;
        setupDialog();
    }

    private void setupDialog() {
        // Children draw in the order they are added, so this backdrop goes first and stays beneath
        // everything else.
        shadow = new ButtonLight(100, 100, dialogAtlas.findRegion("bg"), true);
        shadow.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        shadow.setPosition(0, 0);
        addActor(shadow);

        // Starts half a screen off the left edge, waits 0.2 s, then slides over 0.5 s to x = -70 *
        // ratioX, still overhanging the left edge. After that it loops: 0.5 s on frame 1, frame 2
        // for 0.75 s, back to frame 1, then 0.5 s. That shows frame 1 for 1.0 s and frame 2 for
        // 0.75 s in each 1.75 s cycle.
        nam = new ButtonLight(100, 100, dialogAtlas.findRegion("boy", 1), true);
        nam.setSize(216 * C.ratioX, 217 * C.ratioY);
        nam.setPosition(-AppSettings.SCREEN_W / 2, 70 * C.ratioY);
        nam.addAction(sequence(delay(.2f), moveTo(-70 * C.ratioX, 70 * C.ratioY, .5f), forever(sequence(delay(.5f), new Action() {

            // Returning true ends this action at once, so the sequence moves on to the next delay
            // in the same frame.
            @Override
            public boolean act(float delta) {
                nam.setTextureRegion(dialogAtlas.findRegion("boy", 2), true);
                return true;
            }
        }, delay(.75f), new Action() {

            @Override
            public boolean act(float delta) {
                nam.setTextureRegion(dialogAtlas.findRegion("boy", 1), true);
                return true;
            }
        }, delay(.5f)))));
        addActor(nam);

        // Starts 1.2 screen widths to the right, fully hidden, and waits 0.5 s, entering after the
        // boy. It slides to x = SCREEN_W - width + 25 * ratioX, so its right edge overhangs by 25
        // * ratioX. The loop is 2, 3, 2, 3, 1 at 0.25 s each, a 1.25 s cycle with frame 1 shown
        // only in the last quarter second.
        nu = new ButtonLight(100, 100, dialogAtlas.findRegion("girl", 1), true);
        nu.setSize(151 * C.ratioX, 184 * C.ratioY);
        nu.setPosition(AppSettings.SCREEN_W * 1.2f, 60 * C.ratioY);
        nu.addAction(sequence(delay(.5f), moveTo(AppSettings.SCREEN_W - nu.getWidth() + 25 * C.ratioX, 50 * C.ratioY, .5f), forever(sequence(new Action() {

            @Override
            public boolean act(float delta) {
                nu.setTextureRegion(dialogAtlas.findRegion("girl", 2), true);
                return true;
            }
        }, delay(.25f), new Action() {

            @Override
            public boolean act(float delta) {
                nu.setTextureRegion(dialogAtlas.findRegion("girl", 3), true);
                return true;
            }
        }, delay(.25f), new Action() {

            @Override
            public boolean act(float delta) {
                nu.setTextureRegion(dialogAtlas.findRegion("girl", 2), true);
                return true;
            }
        }, delay(.25f), new Action() {

            @Override
            public boolean act(float delta) {
                nu.setTextureRegion(dialogAtlas.findRegion("girl", 3), true);
                return true;
            }
        }, delay(.25f), new Action() {

            @Override
            public boolean act(float delta) {
                nu.setTextureRegion(dialogAtlas.findRegion("girl", 1), true);
                return true;
            }
        }, delay(.25f)))));
        addActor(nu);


        // Added after the characters so the frame draws over their inner edges.
        khung = new ButtonLight(100, 100, dialogAtlas.findRegion("stop-khung"), true);
        khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        khung.setPosition(0, 0);
        addActor(khung);

        candytex = new ButtonLight(100, 100, dialogAtlas.findRegion("candy-shoot"), true);
        candytex.setSize(112 * C.ratioX, 88 * C.ratioY);
        candytex.setPosition(0, 690 * C.ratioY);
        addActor(candytex);

        btnpause = new ButtonLight(100, 100, dialogAtlas.findRegion("stop"), true);
        // Uses the single ratio for both sides so this button stays square on any aspect ratio.
        btnpause.setSize(71 * C.ratio, 71 * C.ratio);
        btnpause.setPosition(380 * C.ratioX, 715 * C.ratioY);
        btnpause.addListener(new ClickListener() {

            // Acts on press, not release, unlike the four menu buttons below.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                ((ScreenClassicCandyShoot) screen).resumeGame();
                // ClickListener has no remove(), so this resolves to the enclosing group's
                // remove() and takes the whole dialog off the stage.
                remove();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(btnpause);

        // The text is the score when the dialog is built; it does not update while the dialog is
        // open.
        lblscore = new Label("" + ((ScreenClassicCandyShoot) screen).getscore(), Assets.style26);
        // Centred on x = 230 * ratioX using the width of that initial text.
        lblscore.setPosition(230 * C.ratioX - lblscore.getWidth() / 2, 759 * C.ratioY);
        lblscore.setColor(Color.valueOf("fbe0c3"));
        addActor(lblscore);

        option = new ButtonLight(100, 100, dialogAtlas.findRegion("option"), true);
        option.setSize(255 * C.ratioX, 135 * C.ratioY);
        option.setPosition(AppSettings.SCREEN_W / 2 - option.getWidth() / 2, 540 * C.ratioY);
        addActor(option);

        btnselectcandy = new ButtonLight(100, 100, dialogAtlas.findRegion("select-candy"), true);
        btnselectcandy.setSize(184 * C.ratioX, 57 * C.ratioY);
        btnselectcandy.setPosition(AppSettings.SCREEN_W / 2 - btnselectcandy.getWidth() / 2, 450 * C.ratioY);
        // The origin is set to the centre so the scale pulse below grows and shrinks in place
        // rather than from the lower-left corner.
        btnselectcandy.setOrigin(btnselectcandy.getWidth() / 2, btnselectcandy.getHeight() / 2);
        // Squashes to 1.02 by 0.98 and back over 0.65 s each way. Select and new game start in
        // this phase, while resume and exit start in the opposite one, so neighbouring buttons
        // pulse alternately.
        btnselectcandy.addAction(forever(sequence(scaleTo(1.02f, 0.98f, .65f), scaleTo(.98f, 1.02f, .65f))));
        btnselectcandy.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Press only swaps in the pressed texture; the real action waits for touchUp.
                btnselectcandy.setTextureRegion(dialogAtlas.findRegion("select-candy-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            // This override runs its action without checking that the pointer is still over the
            // button.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                // The picker is added to the screen's stage, not to this group, so it stays on
                // screen after this dialog removes itself.
                ClassicDialogSelectCandy selectegg = new ClassicDialogSelectCandy(screen, dialogAtlas);
                screen.getStage().addActor(selectegg);
                remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // Added after its listener is attached; the same pattern repeats for each menu button.
        addActor(btnselectcandy);

        btnresum = new ButtonLight(100, 100, dialogAtlas.findRegion("resume"), true);
        btnresum.setSize(184 * C.ratioX, 57 * C.ratioY);
        btnresum.setPosition(AppSettings.SCREEN_W / 2 - btnresum.getWidth() / 2, 375 * C.ratioY);
        btnresum.setOrigin(btnresum.getWidth() / 2, btnresum.getHeight() / 2);
        // Uses the opposite phase from the select button above it.
        btnresum.addAction(forever(sequence(scaleTo(.98f, 1.02f, .65f), scaleTo(1.02f, .98f, .65f))));
        btnresum.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shows the pressed image until the dialog is removed on release.
                btnresum.setTextureRegion(dialogAtlas.findRegion("resume-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                ((ScreenClassicCandyShoot) screen).resumeGame();
                remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(btnresum);

        btnnewgame = new ButtonLight(100, 100, dialogAtlas.findRegion("newgame"), true);
        btnnewgame.setSize(184 * C.ratioX, 57 * C.ratioY);
        btnnewgame.setPosition(AppSettings.SCREEN_W / 2 - btnnewgame.getWidth() / 2, 300 * C.ratioY);
        btnnewgame.setOrigin(btnnewgame.getWidth() / 2, btnnewgame.getHeight() / 2);
        btnnewgame.addAction(forever(sequence(scaleTo(1.02f, 0.98f, .65f), scaleTo(.98f, 1.02f, .65f))));
        btnnewgame.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnnewgame.setTextureRegion(dialogAtlas.findRegion("newgame-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                ((ScreenClassicCandyShoot) screen).newgame();
                remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(btnnewgame);

        btnexit = new ButtonLight(100, 100, dialogAtlas.findRegion("exit-to-menu"), true);
        btnexit.setSize(184 * C.ratioX, 57 * C.ratioY);
        btnexit.setPosition(AppSettings.SCREEN_W / 2 - btnexit.getWidth() / 2, 225 * C.ratioY);
        btnexit.setOrigin(btnexit.getWidth() / 2, btnexit.getHeight() / 2);
        btnexit.addAction(forever(sequence(scaleTo(.98f, 1.02f, .65f), scaleTo(1.02f, .98f, .65f))));
        btnexit.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnexit.setTextureRegion(dialogAtlas.findRegion("exit-to-menu-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                ((ScreenClassicCandyShoot) screen).backtomenu();
                remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(btnexit);

        // Picks the icon from the screen's current status: 0 gives "sound", anything else
        // "sound-press".
        if (((ScreenClassicCandyShoot) screen).getsoundstatus() == 0) {
            soundregion = dialogAtlas.findRegion("sound");
        } else {
            soundregion = dialogAtlas.findRegion("sound-press");
        }

        btnsound = new ButtonLight(100, 100, soundregion, true);
        btnsound.setSize(50 * C.ratioX, 50 * C.ratioY);
        // Starts 95 * ratioY below the bottom edge and, after 0.5 s, bounces up to y = 25 *
        // ratioY. Its right edge sits 13 * ratioX left of centre; the music button's left edge
        // sits 13 * ratioX right of it, leaving a 26 * ratioX gap between them.
        btnsound.setPosition((AppSettings.SCREEN_W / 2 - btnsound.getWidth()) - 13 * C.ratioX, -95 * C.ratioY);
        btnsound.setOrigin(btnsound.getWidth() / 2, btnsound.getHeight() / 2);
        btnsound.addAction(sequence(delay(.5f), moveTo((AppSettings.SCREEN_W / 2 - btnsound.getWidth()) - 13 * C.ratioX, 25 * C.ratioY, .5f, Interpolation.bounceOut)));
        btnsound.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Toggles on press; there is no touchUp handler for this button.
                updateSound();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(btnsound);

        // Same choice as for sound: 0 gives "music", anything else "music-press".
        if (((ScreenClassicCandyShoot) screen).getmusicstatus() == 0) {
            musicregion = dialogAtlas.findRegion("music");
        } else {
            musicregion = dialogAtlas.findRegion("music-press");
        }

        btnmusic = new ButtonLight(100, 100, musicregion, true);
        btnmusic.setSize(50 * C.ratioX, 50 * C.ratioY);
        btnmusic.setPosition((AppSettings.SCREEN_W / 2 + 13 * C.ratioX), -95 * C.ratioY);
        btnmusic.setOrigin(btnmusic.getWidth() / 2, btnmusic.getHeight() / 2);
        btnmusic.addAction(sequence(delay(.5f), moveTo((AppSettings.SCREEN_W / 2 + 13 * C.ratioX), 25 * C.ratioY, .5f, Interpolation.bounceOut)));
        btnmusic.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The click plays only while sound status is 0, so muting sound also silences this
                // button.
                if (((ScreenClassicCandyShoot) screen).getsoundstatus() == 0) {
                    ((ScreenClassicCandyShoot) screen).playsound();
                }
                updateMusic();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(btnmusic);
    }

    /**
     * Going from 0 to 1 plays the click first and then sets 1; going back to 0 plays nothing. The
     * icon and the stored value follow the new status.
     */
    private void updateSound() {
        if (((ScreenClassicCandyShoot) screen).getsoundstatus() == 0) {
            ((ScreenClassicCandyShoot) screen).playsound();
            ((ScreenClassicCandyShoot) screen).setsoundstatus(1);
            soundregion = dialogAtlas.findRegion("sound-press");
        } else {
            ((ScreenClassicCandyShoot) screen).setsoundstatus(0);
            soundregion = dialogAtlas.findRegion("sound");
        }
        btnsound.setTextureRegion(soundregion, true);
        // Stored after the screen's status changes, so the value saved under C.DC_SOUND matches
        // what is shown.
        DataCenter.getInstance().setIntValue(C.DC_SOUND, ((ScreenClassicCandyShoot) screen).getsoundstatus());
    }

    /**
     * Status 0 goes with music playing. Switching to 1 stops the track. Switching back to 0
     * restarts it looping at volume 0.3. The new status is then stored under C.DC_MUSIC.
     */
    private void updateMusic() {
        if (((ScreenClassicCandyShoot) screen).getmusicstatus() == 0) {
            ((ScreenClassicCandyShoot) screen).setmusicstatus(1);
            musicregion = dialogAtlas.findRegion("music-press");
            ((ScreenClassicCandyShoot) screen).getMusic().stop();
        } else {
            ((ScreenClassicCandyShoot) screen).setmusicstatus(0);
            musicregion = dialogAtlas.findRegion("music");
            ((ScreenClassicCandyShoot) screen).getMusic().setLooping(true);
            ((ScreenClassicCandyShoot) screen).getMusic().setVolume(.3f);
            ((ScreenClassicCandyShoot) screen).getMusic().play();
        }
        // Applied after either branch so the icon always matches the new status.
        btnmusic.setTextureRegion(musicregion, true);
        DataCenter.getInstance().setIntValue(C.DC_MUSIC, ((ScreenClassicCandyShoot) screen).getmusicstatus());
    }
}
