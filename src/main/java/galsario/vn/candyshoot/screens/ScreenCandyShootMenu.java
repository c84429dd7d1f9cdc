/*
 * Builds and runs the game's main menu screen: it loads a texture atlas synchronously, reads the
 * stored sound and music flags, starts looping background music when enabled, and animates a
 * layered set of actors into place on the stage. Touching one of the two mode buttons clears
 * ismenu, records idnextscreen, slides the menu away and adds a difficulty dialog for that mode.
 * changescreen builds the matching game screen from idnextscreen. The back key is handled by an
 * InputAdapter placed after the stage: on the menu it asks for a second press before exiting,
 * otherwise it rebuilds a fresh menu screen. The sound and music toggles write their state back to
 * DataCenter, where 0 means enabled.
 */
package galsario.vn.candyshoot.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.interfaces.IScreen;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import galsario.vn.candyshoot.MainStarter;
import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.models.classic.ClassicDialogSelectDiffcult;
import galsario.vn.candyshoot.models.timer.TimerDialogSelectDiffcult;
import galsario.vn.candyshoot.utils.C;

public class ScreenCandyShootMenu extends AbstractScreen implements IScreen {
    /**
     * Atlas path loaded and unloaded through manager; every menu region, and the atlas handed to
     * the difficulty dialogs, comes from it.
     */
    private String ELEMENT_PACKATLAS = "candyshoot/menu.txt";
    /**
     * The click sound is created directly from this file rather than through manager, so
     * unloadAsset leaves it alone and only dispose releases it.
     */
    private String SOUND_PATH = "candyshoot/click.wav";
    private AssetManager manager;
    private Sound sound;
    /**
     * Shared instance taken from Assets; this screen starts and stops it but never disposes it.
     */
    private Music music;
    private TextureAtlas menuAtlas;
    private ButtonLight bg, du, btnclassic, btntimer, logo, nam, nu, khung, btnsound, btnmusic;
    private Label lblexit;
    /**
     * Set true by loadAsset once the atlas has finished loading; the back handler ignores keys
     * while it is false.
     */
    private boolean isactive;
    /**
     * Stored flags where 0 means on and 1 means off; every click and music check in this class
     * tests for 0.
     */
    private int soundstatus, musicstatus;
    private TextureRegion soundregion, musicregion;
    /**
     * ismenu is true while the main menu is showing and is cleared when a mode button is touched;
     * isexit records that Back was pressed once on the menu.
     */
    private boolean ismenu, isexit;
    /**
     * 1 selects classic mode and 2 timer mode; hidemenu and changescreen treat any value other
     * than 1 as timer.
     */
    private int idnextscreen;

    public ScreenCandyShootMenu(AbstractGame game, String screenName) {
        super(game, screenName);
        manager = new AssetManager();
        isactive = false;
        setOpenGLClearColor(1, 1, 1, 0);
        // loadAsset blocks in finishLoading, so the atlas is ready for the get on the next line
        // and for the actor setup below.
        loadAsset();
        menuAtlas = manager.get(ELEMENT_PACKATLAS, TextureAtlas.class);

        soundstatus = DataCenter.getInstance().getIntValue(C.DC_SOUND);
        musicstatus = DataCenter.getInstance().getIntValue(C.DC_MUSIC);
        ismenu = true;
        isexit = false;
        // The isPlaying check keeps a menu rebuilt by the back key from restarting music that is
        // already looping.
        if (musicstatus == 0 && !music.isPlaying()) {
            music.setLooping(true);
            music.setVolume(0.3f);
            music.play();
        }
        // Background first, then menu actors, because stage draw order follows add order and the
        // frame, label and buttons must sit over bg.
        setUpScreenElements();
        setUpMenu();
        if (MainStarter.getConnectInterfaceListener() != null) {
            MainStarter.getConnectInterfaceListener().showAdmobAd(false);
        }
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Back and Escape are both accepted, and the half-second screen-time gate drops
                // presses that arrive just as the screen opens.
                if ((keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) && getSecondsTime() > 0.5f && isactive) {
                    if (soundstatus == 0) sound.play();

                    if (ismenu) {
                        // Two-step exit: the first press shows lblexit for 1.5 s, fades it over
                        // 0.5 s and sets isexit; the next press clears the stage, unloads the
                        // atlas and quits.
                        if (isexit) {
                            getStage().clear();
                            unloadAsset();
                            Gdx.app.exit();
                        } else {
                            // Clearing first drops any alpha action still pending from setup or a
                            // button touch, so it cannot fight the new show-and-fade sequence.
                            if (lblexit.getActions() != null) {
                                lblexit.clearActions();
                            }
                            lblexit.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1.5f), Actions.alpha(0, 0.5f)));
                            isexit = true;
                        }
                    } else  {
                        // Off the menu a difficulty dialog is up, so Back discards this screen and
                        // fades in a freshly built menu whose stage is set fully transparent
                        // first, letting fadeIn start from zero alpha.
                        getStage().clear();
                        unloadAsset();
                        ScreenCandyShootMenu menuscreen = new ScreenCandyShootMenu(getGame(), "MENU SCREEN");
                        menuscreen.getStage().addAction(Actions.fadeOut(0));
                        Action current = Actions.fadeOut(0.5f);
                        Action next = Actions.fadeIn(0.5f);
                        getGame().setScreenWithTransition(ScreenCandyShootMenu.this, current, menuscreen, next, true);
                    }
                }
                // Returning true consumes every key that reaches this processor, not only Back and
                // Escape.
                return true;
            }
        };

        // The stage gets events first, so actors that handle a key see it before the back handler
        // does.
        InputMultiplexer multiplexer = new InputMultiplexer(getStage(), backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
        // Catching the back key keeps Android from handling Back itself, so the two-step exit
        // above gets the press.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Queues the atlas, builds the click sound and takes the shared music, then blocks until the
     * queue is done before marking the screen active.
     */
    public void loadAsset() {
        manager.load(ELEMENT_PACKATLAS, TextureAtlas.class);
        sound = Gdx.audio.newSound(Gdx.files.internal(SOUND_PATH));
        music = Assets.bgmusic;
        manager.finishLoading();
        isactive = true;
    }

    /**
     * Releases only the atlas; the isLoaded guard makes a call when it is already gone harmless.
     */
    public void unloadAsset() {
        if (manager.isLoaded(ELEMENT_PACKATLAS)) {
            manager.unload(ELEMENT_PACKATLAS);
        }
    }

    @Override
    public void setUpScreenElements() {
        // bg is sized from 480 by 848 times C.ratioX and C.ratioY, placed with its top edge at the
        // screen top, then dropped to y 0 with a bounce over 0.75 s.
        bg = new ButtonLight(100, 100, menuAtlas.findRegion("manmenu-bg-cuoi"), true);
        bg.setSize(480 * C.ratioX, 848 * C.ratioY);
        bg.setPosition(0, AppSettings.SCREEN_H - bg.getHeight());
        bg.addAction(Actions.moveTo(0, 0, 0.75f, Interpolation.bounceOut));
        getStage().addActor(bg);
    }

    @Override
    public void setUpMenu() {
        // nam enters from half a screen width off the left edge after 0.2 s, then loops boy frames
        // 2 and 1 on a 1.75 s cycle (0.5 + 0.75 + 0.5).
        nam = new ButtonLight(100, 100, menuAtlas.findRegion("boy", 1), true);
        nam.setSize(216 * C.ratioX, 217 * C.ratioY);
        nam.setPosition(-AppSettings.SCREEN_W / 2, 70 * C.ratioY);
        nam.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(-70 * C.ratioX, 70 * C.ratioY, 0.5f),
                Actions.forever(Actions.sequence(Actions.delay(0.5f),
                        new Action() {
                            // These inline actions return true so they finish in a single frame
                            // and the sequence moves straight on to the next delay.
                            @Override
                            public boolean act(float delta) {
                                nam.setTextureRegion(menuAtlas.findRegion("boy", 2), true);
                                return true;
                            }
                        }, Actions.delay(0.75f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                nam.setTextureRegion(menuAtlas.findRegion("boy", 1), true);
                                return true;
                            }
                        }, Actions.delay(0.5f)))));
        getStage().addActor(nam);

        // nu starts beyond the right edge at 1.2 screen widths and, after 0.5 s, ends 25*C.ratioX
        // past the spot where its right side would meet the screen edge, so part of it hangs off
        // screen.
        nu = new ButtonLight(100, 100, menuAtlas.findRegion("girl", 1), true);
        nu.setSize(151 * C.ratioX, 184 * C.ratioY);
        nu.setPosition(AppSettings.SCREEN_W * 1.2f, 60 * C.ratioY);
        nu.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(AppSettings.SCREEN_W - nu.getWidth() + 25 * C.ratioX, 50 * C.ratioY, 0.5f),
                Actions.forever(Actions.sequence(new Action() {
                                                     @Override
                                                     public boolean act(float delta) {
                                                         nu.setTextureRegion(menuAtlas.findRegion("girl", 2), true);
                                                         return true;
                                                     }
                                                 }, Actions.delay(0.25f), new Action() {
                                                     @Override
                                                     public boolean act(float delta) {
                                                         nu.setTextureRegion(menuAtlas.findRegion("girl", 3), true);
                                                         return true;
                                                     }
                                                 }, Actions.delay(0.25f), new Action() {
                                                     @Override
                                                     public boolean act(float delta) {
                                                         nu.setTextureRegion(menuAtlas.findRegion("girl", 2), true);
                                                         return true;
                                                     }
                                                 }, Actions.delay(0.25f), new Action() {
                                                     @Override
                                                     public boolean act(float delta) {
                                                         nu.setTextureRegion(menuAtlas.findRegion("girl", 3), true);
                                                         return true;
                                                     }
                                                 }, Actions.delay(0.25f), new Action() {
                                                     @Override
                                                     public boolean act(float delta) {
                                                         nu.setTextureRegion(menuAtlas.findRegion("girl", 1), true);
                                                         return true;
                                                     }
                                                 },
                                                Actions.delay(0.25f)))));
        getStage().addActor(nu);

        // khung covers the whole screen and is added after nam and nu, so it is drawn over them.
        khung = new ButtonLight(100, 100, menuAtlas.findRegion("manmenu-bg"), true);
        khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        khung.setPosition(0, 0);
        getStage().addActor(khung);
        //exit game
        lblexit = new Label("Press BACK one more time to exit.", Assets.style24);
        // Centred from the label's own width; for example a 300-wide label on a 480-wide screen
        // sits at x 90.
        lblexit.setPosition(AppSettings.SCREEN_W / 2 - lblexit.getWidth() / 2, 110 * C.ratioY);
        // Starts invisible; only the back handler brings it up.
        lblexit.addAction(Actions.alpha(0));
        getStage().addActor(lblexit);

        du = new ButtonLight(100, 100, menuAtlas.findRegion("du"), true);
        du.setSize(91 * C.ratioX, 97 * C.ratioY);
        du.setPosition(374 * C.ratioX, 755 * C.ratioY);
        // du drops 100*C.ratioY to its resting spot, then rocks 20 degrees each way, one second
        // per swing.
        du.addAction(Actions.sequence(Actions.moveTo(374 * C.ratioX, 655 * C.ratioY, 0.5f, Interpolation.bounceOut),
                Actions.forever(Actions.sequence(Actions.rotateBy(20, 1), Actions.rotateBy(-20, 1)))));
        getStage().addActor(du);

        logo = new ButtonLight(100, 100, menuAtlas.findRegion("logo"), true);
        logo.setSize(393 * C.ratioX, 305 * C.ratioY);
        logo.setPosition(AppSettings.SCREEN_W / 2 - logo.getWidth() / 2 + 20 * C.ratioX, 640 * C.ratioY);
        // A centred origin makes the endless squash-and-stretch scale around the logo's middle
        // rather than its corner.
        logo.setOrigin(logo.getWidth() / 2, logo.getHeight() / 2);
        logo.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W / 2 - logo.getWidth() / 2 + 20 * C.ratioX, 440 * C.ratioY, 0.5f, Interpolation.bounceOut),
                Actions.forever(Actions.sequence(Actions.scaleTo(0.995f, 1.005f, 0.65f), Actions.scaleTo(1.005f, 0.995f, 0.65f)))));
        getStage().addActor(logo);

        btnclassic = new ButtonLight(100, 100, menuAtlas.findRegion("classics"), true);
        btnclassic.setSize(184 * C.ratioX, 57 * C.ratioY);
        btnclassic.setPosition(AppSettings.SCREEN_W / 2 - btnclassic.getWidth() / 2, 560 * C.ratioY);
        btnclassic.setOrigin(btnclassic.getWidth() / 2, btnclassic.getHeight() / 2);
        // Drops 200*C.ratioY into place, then alternates wider-shorter and narrower-taller, 1.7 s
        // per cycle.
        btnclassic.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W / 2 - btnclassic.getWidth() / 2, 360 * C.ratioY, 0.5f, Interpolation.bounceOut),
                Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 0.98f, 0.85f), Actions.scaleTo(0.98f, 1.05f, 0.85f)))));
        btnclassic.addListener(new ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                btnclassic.setTextureRegion(menuAtlas.findRegion("classics-press"), true);
                lblexit.addAction(Actions.alpha(0));
                ismenu = false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                if (soundstatus == 0) sound.play();
                // The mode is recorded before hidemenu, which reads idnextscreen to pick the
                // dialog.
                idnextscreen = 1;
                hidemenu();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnclassic);

        btntimer = new ButtonLight(100, 100, menuAtlas.findRegion("timer"), true);
        btntimer.setSize(184 * C.ratioX, 57 * C.ratioY);
        btntimer.setPosition(AppSettings.SCREEN_W / 2 - btntimer.getWidth() / 2, 480 * C.ratioY);
        btntimer.setOrigin(btntimer.getWidth() / 2, btntimer.getHeight() / 2);
        // Same drop and pulse as the classic button but starting from the opposite scale, so the
        // two buttons swell out of phase.
        btntimer.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W / 2 - btntimer.getWidth() / 2, 280 * C.ratioY, 0.5f, Interpolation.bounceOut),
                Actions.forever(Actions.sequence(Actions.scaleTo(0.98f, 1.05f, 0.85f), Actions.scaleTo(1.05f, 0.98f, 0.85f)))));
        btntimer.addListener(new ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                btntimer.setTextureRegion(menuAtlas.findRegion("timer-press"), true);
                lblexit.addAction(Actions.alpha(0));
                ismenu = false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                if (soundstatus == 0) sound.play();
                idnextscreen = 2;
                hidemenu();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btntimer);

        // The icon reflects the stored flag: the plain image for on (0), the press image for off.
        if (soundstatus == 0) {
            soundregion = menuAtlas.findRegion("sound");
        } else {
            soundregion = menuAtlas.findRegion("sound-press");
        }
        btnsound = new ButtonLight(100, 100, soundregion, true);
        btnsound.setSize(50 * C.ratioX, 50 * C.ratioY);
        // Sound sits left of centre and music right, each 13*C.ratioX from the centre line; with
        // C.ratioX of 1 on a 480-wide screen, sound is at x 177 and music at x 253. Both start
        // below the screen and rise to y 25*C.ratioY after 0.5 s.
        btnsound.setPosition(AppSettings.SCREEN_W / 2 - btnsound.getWidth() - 13 * C.ratioX, -95 * C.ratioY);
        btnsound.setOrigin(btnsound.getWidth() / 2, btnsound.getHeight() / 2);
        btnsound.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(AppSettings.SCREEN_W / 2 - btnsound.getWidth() - 13 * C.ratioX,
                25 * C.ratioY, 0.5f, Interpolation.bounceOut)));
        btnsound.addListener(new ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                // No click here; updateSound plays the click itself, and only when turning sound
                // off.
                updateSound();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnsound);
        if (musicstatus == 0) {
            musicregion = menuAtlas.findRegion("music");
        } else {
            musicregion = menuAtlas.findRegion("music-press");
        }
        btnmusic = new ButtonLight(100, 100, musicregion, true);
        btnmusic.setSize(50 * C.ratioX, 50 * C.ratioY);
        btnmusic.setPosition(AppSettings.SCREEN_W / 2 + 13 * C.ratioX, -95 * C.ratioY);
        btnmusic.setOrigin(btnmusic.getWidth() / 2, btnmusic.getHeight() / 2);
        btnmusic.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(AppSettings.SCREEN_W / 2 + 13 * C.ratioX,
                25 * C.ratioY, 0.5f, Interpolation.bounceOut)));
        btnmusic.addListener(new ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                // The click plays before the toggle, so it follows the sound flag, not the music
                // flag.
                if (soundstatus == 0) sound.play();
                updateMusic();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        getStage().addActor(btnmusic);
    }

    /**
     * Flips soundstatus, updates the icon and stores the new value; the click plays just before
     * muting because the flag is still 0 at that point, while turning sound on is silent.
     */
    private void updateSound() {
        if (soundstatus == 0) {
            sound.play();
            soundstatus = 1;
            soundregion = menuAtlas.findRegion("sound-press");
        } else {
            soundstatus = 0;
            soundregion = menuAtlas.findRegion("sound");
        }
        btnsound.setTextureRegion(soundregion, true);
        DataCenter.getInstance().setIntValue(C.DC_SOUND, soundstatus);
    }

    /**
     * Turning music off stops it; turning it on restarts it looping at the same 0.3 volume the
     * constructor uses, after which the icon and stored flag follow.
     */
    private void updateMusic() {
        if (musicstatus == 0) {
            musicstatus = 1;
            musicregion = menuAtlas.findRegion("music-press");
            music.stop();
        } else {
            musicstatus = 0;
            musicregion = menuAtlas.findRegion("music");
            music.setLooping(true);
            music.setVolume(0.3f);
            music.play();
        }
        btnmusic.setTextureRegion(musicregion, true);
        DataCenter.getInstance().setIntValue(C.DC_MUSIC, musicstatus);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (manager != null) manager.dispose();
        if (sound != null) sound.dispose();
        if (getStage() != null) {
            getStage().getRoot().setVisible(false);
            getStage().clear();
            getStage().getRoot().remove();
            System.gc();
        }
    }

    /**
     * Public so callers outside this class can play the click under this screen's sound setting.
     */
    public void playsound() {
        if (soundstatus == 0) sound.play();
    }

    /**
     * Leaves the menu for the game screen chosen by idnextscreen: 1 gives ScreenClassicCandyShoot
     * and anything else ScreenTimerCandyShoot. Stage and atlas are cleared first; the new stage
     * starts fully transparent and fades in over 0.5 s while this one fades out.
     */
    public void changescreen() {
        getStage().clear();
        unloadAsset();
        AbstractScreen nextscreen;
        if (idnextscreen == 1) {
            nextscreen = new ScreenClassicCandyShoot(getGame(), "Classic Screen");
        } else {
            nextscreen = new ScreenTimerCandyShoot(getGame(), "Classic Screen");
        }
        nextscreen.getStage().addAction(Actions.fadeOut(0));
        Action current = Actions.fadeOut(0.5f);
        Action next = Actions.fadeIn(0.5f);
        getGame().setScreenWithTransition(ScreenCandyShootMenu.this, current, nextscreen, next, true);
    }

    /**
     * Sends du and logo up to 1.2 screen heights and the mode buttons to 1.5, all over 1 s, while
     * the toggles sink to half a screen below the bottom. The endless scale and rotate loops keep
     * running alongside, since addAction adds to them rather than replacing them.
     */
    public void hidemenu() {
        du.addAction(Actions.sequence(Actions.moveTo(374 * C.ratioX, AppSettings.SCREEN_H * 1.2f, 1, Interpolation.bounceOut)));
        logo.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W / 2 - logo.getWidth() / 2 + 20 * C.ratioX, AppSettings.SCREEN_H * 1.2f, 1, Interpolation.bounceOut)));
        btnclassic.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W / 2 - btnclassic.getWidth() / 2, AppSettings.SCREEN_H * 1.5f, 1, Interpolation.bounceOut)));
        btntimer.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W / 2 - btntimer.getWidth() / 2, AppSettings.SCREEN_H * 1.5f, 1, Interpolation.bounceOut)));
        btnmusic.addAction(Actions.moveTo(btnmusic.getX(), -AppSettings.SCREEN_H / 2, 1));
        btnsound.addAction(Actions.moveTo(btnsound.getX(), -AppSettings.SCREEN_H / 2, 1));
        // The dialog is added last, so it is drawn above every menu actor, and it receives this
        // screen and menuAtlas.
        if (idnextscreen == 1) {
            ClassicDialogSelectDiffcult selectdiffcult = new ClassicDialogSelectDiffcult(this, menuAtlas);
            getStage().addActor(selectdiffcult);
            selectdiffcult.showdialog();
        } else {
            TimerDialogSelectDiffcult selectdiffcult = new TimerDialogSelectDiffcult(this, menuAtlas);
            getStage().addActor(selectdiffcult);
            selectdiffcult.showdialog();
        }
    }
}
