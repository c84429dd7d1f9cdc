/*
 * Builds the pause overlay for the timed game mode as a scene2d Group, which is laid out and
 * animated entirely in the constructor. Children are drawn in the order they are added: first a
 * full-screen backdrop, then two sprites that slide in from either side, then a frame over them,
 * and then the timer, score and buttons. Every handler casts the screen to ScreenTimerCandyShoot
 * and calls it to resume, restart, leave to the menu or open the candy picker, and each of these
 * removes the dialog. The sound and music toggles change the screen's status flags and also save
 * them through DataCenter.
 */
package galsario.vn.candyshoot.models.timer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;
import galsario.vn.candyshoot.utils.C;

/**
 * Holds no state beyond its child actors and the two current toggle regions; the screen passed in
 * must be a ScreenTimerCandyShoot, since the constructor already casts it to read the timer and
 * score.
 */
public class TimerDialogOption extends Group{
    private AbstractScreen screen;
    private TextureAtlas dialogAtlas;
    private ButtonLight shadow;
    private ButtonLight nam ;
    private ButtonLight nu ;
    private ButtonLight khung ;// phan nen
    private ButtonLight timerimg;
    private ButtonLight btnpause ;
    private ButtonLight option ;
    private Label lblscore ;
    private Label lbltimer;
    private ButtonLight btnselectcandy ;
    private ButtonLight btnresum;
    private ButtonLight btnnewgame;
    private ButtonLight btnexit;
    /**
     * Region currently shown on btnsound; updateSound reassigns it on each toggle so it stays
     * matched to the screen's sound status.
     */
    private TextureRegion soundregion;
    private ButtonLight btnsound;
    /**
     * Region currently shown on btnmusic, kept in step with the screen's music status by
     * updateMusic.
     */
    private TextureRegion musicregion;
    private ButtonLight btnmusic;

    /**
     * All layout, actions and listeners are created here, so the dialog is ready to add to a stage
     * as soon as it is constructed.
     */
    public TimerDialogOption(AbstractScreen _screen, TextureAtlas _dialogAtlas) {
        this.screen = _screen;
        this.dialogAtlas = _dialogAtlas;
        this.setupDialog();
    }

    private void setupDialog() {
        // Added first so it sits behind every other child and covers the whole screen.
        shadow = new ButtonLight(100,100,dialogAtlas.findRegion("bg"),true);
        shadow.setSize(AppSettings.SCREEN_W,AppSettings.SCREEN_H);
        shadow.setPosition(0,0);
        this.addActor(shadow);

        // hien thi hinh anh boy
        nam = new ButtonLight(100,100,dialogAtlas.findRegion("boy",1),true);
        nam.setSize(216*C.ratioX, 217*C.ratioY);
        // Starts half a screen width off the left edge, so the move below slides it into view.
        nam.setPosition(-AppSettings.SCREEN_W/2, 70 * C.ratioY);
        // After a 0.2s wait it moves to x = -70*C.ratioX over 0.5s, then loops: 0.5s, frame 2,
        // 0.75s, frame 1, 0.5s, which makes a 1.75s cycle.
        nam.addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveTo(-70*C.ratioX, 70 * C.ratioY,0.5f),
                Actions.forever(Actions.sequence(Actions.delay(0.5f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        nam.setTextureRegion(dialogAtlas.findRegion("boy",2), true);
                        return true;
                    }
                },Actions.delay(0.75f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        nam.setTextureRegion(dialogAtlas.findRegion("boy",1), true);
                        return true;
                    }
                },Actions.delay(0.5f)))));
        this.addActor(nam);
        // hien thi hinh anh girl
        nu = new ButtonLight(100,100,dialogAtlas.findRegion("girl",1),true);
        nu.setSize(151*C.ratioX, 184*C.ratioY);
        // Starts at 1.2 screen widths, fully off the right edge, before sliding in.
        nu.setPosition(AppSettings.SCREEN_W*1.2f, 60 * C.ratioY);

        // The target x uses nu.getWidth(), which setSize has already fixed, so the right edge ends
        // 25*C.ratioX past the screen edge. The loop shows frames 2,3,2,3,1 with 0.25s after each
        // one, a 1.25s cycle.
        nu.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(AppSettings.SCREEN_W-nu.getWidth()+25*C.ratioX, 50 * C.ratioY, 0.5f),
                Actions.forever(Actions.sequence(new Action() {
                    @Override
                    public boolean act(float delta) {
                        nu.setTextureRegion(dialogAtlas.findRegion("girl",2), true);
                        return true;
                    }
                },Actions.delay(0.25f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        nu.setTextureRegion(dialogAtlas.findRegion("girl",3), true);
                        return true;
                    }
                },Actions.delay(0.25f),new Action() {
                    @Override
                    public boolean act(float delta) {
                        nu.setTextureRegion(dialogAtlas.findRegion("girl",2), true);
                        return true;
                    }
                },Actions.delay(0.25f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        nu.setTextureRegion(dialogAtlas.findRegion("girl",3), true);
                        return true;
                    }
                },Actions.delay(0.25f),new Action() {
                    @Override
                    public boolean act(float delta) {
                        nu.setTextureRegion(dialogAtlas.findRegion("girl",1), true);
                        return true;
                    }
                }, Actions.delay(0.25f)))));
        this.addActor(nu);

        // phan khung
        khung = new ButtonLight(100,100,dialogAtlas.findRegion("stop-khung"),true);
        // Added after nam and nu, so this full-screen frame is drawn over both sprites.
        khung.setSize(AppSettings.SCREEN_W,AppSettings.SCREEN_H);
        khung.setPosition(0, 0);
        this.addActor(khung);


        //phan thoi gian va chu time
        // hinh anh timer
        timerimg = new  ButtonLight(100,100,dialogAtlas.findRegion("timer"),true);
        timerimg.setSize(77*C.ratio,82*C.ratio);
        timerimg.setPosition(5*C.ratioX,710*C.ratioY);
        this.addActor(timerimg);
        // chu timer
        lbltimer = new Label(((ScreenTimerCandyShoot)screen).getTimer(), Assets.style18);
        // Subtracting half the label width centres the text on x = 45*C.ratioX, next to timerimg.
        lbltimer.setPosition(45*C.ratioX - lbltimer.getWidth()/2, 735*C.ratioY);
        lbltimer.setColor(Color.valueOf("582c01"));
        this.addActor(lbltimer);

        //nut pause
        btnpause = new ButtonLight(100,100,dialogAtlas.findRegion("stop"),true);
        btnpause.setSize(71*C.ratio,71*C.ratio);
        btnpause.setPosition(380*C.ratioX,715*C.ratioY);
        // This button acts on touchDown rather than on release, and it resumes the game just as
        // the resume button does.
        btnpause.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot)screen).playsound();
                ((ScreenTimerCandyShoot)screen).resumeGame();
                // Removing the Group removes every child with it, which ends its animations and
                // listeners.
                TimerDialogOption.this.remove();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        this.addActor(btnpause);

        // chu score
        lblscore = new Label(""+((ScreenTimerCandyShoot)screen).getscore(), Assets.style26);
        // Centred on x = 230*C.ratioX by using the label's width as it was measured when the label
        // was created.
        lblscore.setPosition(230*C.ratioX - lblscore.getWidth()/2, 759*C.ratioY);
        lblscore.setColor(Color.valueOf("fbe0c3"));
        this.addActor(lblscore);

        //hình anh bang diem option
        option = new ButtonLight(100,100,dialogAtlas.findRegion("option"),true);
        option.setSize(255*C.ratioX,135*C.ratioY);
        // Horizontally centred: half the screen width minus half the panel width.
        option.setPosition((AppSettings.SCREEN_W/2 -option.getWidth()/2), 540 * C.ratioY);
        this.addActor(option);

        // chooseCandy
        btnselectcandy = new ButtonLight(100,100,dialogAtlas.findRegion("select-candy"),true);
        // The four menu buttons share a 184x57 size and are spaced 75*C.ratioY apart vertically:
        // 450, 375, 300 and 225.
        btnselectcandy.setSize(184*C.ratioX,57*C.ratioY);
        btnselectcandy.setPosition((AppSettings.SCREEN_W/2 - btnselectcandy.getWidth()/2),450*C.ratioY);
        // Putting the origin at the centre makes the pulse below scale about the middle of the
        // button instead of its corner.
        btnselectcandy.setOrigin(btnselectcandy.getWidth()/2, btnselectcandy.getHeight()/2);
        // Each half of the pulse lasts 0.65s, so a full cycle takes 1.3s. Neighbouring buttons
        // start from the opposite phase, so they pulse against each other.
        btnselectcandy.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.02f, 0.98f, 0.65f), Actions.scaleTo(0.98f,1.02f,0.65f))));
        btnselectcandy.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // On press only the pressed texture is shown; the action waits for touchUp.
                btnselectcandy.setTextureRegion(dialogAtlas.findRegion("select-candy-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            // The action runs in touchUp, so it fires when the press that started on this button
            // is released.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot)screen).playsound();
                // The picker is added to the screen's stage, not to this Group, so it stays on
                // screen after this dialog removes itself.
                TimerDialogSelectCandy selectegg = new TimerDialogSelectCandy(screen, dialogAtlas);
                screen.getStage().addActor(selectegg);
                TimerDialogOption.this.remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        this.addActor(btnselectcandy);
        // button resum
        btnresum = new ButtonLight(100,100,dialogAtlas.findRegion("resume"),true);
        btnresum.setSize(184*C.ratioX,57*C.ratioY);
        btnresum.setPosition((AppSettings.SCREEN_W/2 - btnresum.getWidth()/2),375*C.ratioY);
        btnresum.setOrigin(btnresum.getWidth()/2, btnresum.getHeight()/2);
        btnresum.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.98f, 1.02f, 0.65f), Actions.scaleTo(1.02f,0.98f,0.65f))));
        btnresum.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shows the pressed look until release, when the dialog is removed anyway.
                btnresum.setTextureRegion(dialogAtlas.findRegion("resume-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot)screen).playsound();
                ((ScreenTimerCandyShoot)screen).resumeGame();
                TimerDialogOption.this.remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        this.addActor(btnresum);
        // button newgame
        btnnewgame = new ButtonLight(100,100,dialogAtlas.findRegion("newgame"),true);
        btnnewgame.setSize(184*C.ratioX,57*C.ratioY);
        btnnewgame.setPosition((AppSettings.SCREEN_W/2 - btnnewgame.getWidth()/2),300*C.ratioY);
        btnnewgame.setOrigin(btnnewgame.getWidth()/2, btnnewgame.getHeight()/2);
        btnnewgame.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.02f, 0.98f, 0.65f), Actions.scaleTo(0.98f,1.02f,0.65f))));
        btnnewgame.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnnewgame.setTextureRegion(dialogAtlas.findRegion("newgame-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot)screen).playsound();
                ((ScreenTimerCandyShoot)screen).newgame();
                TimerDialogOption.this.remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        this.addActor(btnnewgame);
        // button exit
        btnexit = new ButtonLight(100,100,dialogAtlas.findRegion("exit-to-menu"),true);
        btnexit.setSize(184*C.ratioX,57*C.ratioY);
        btnexit.setPosition((AppSettings.SCREEN_W/2 - btnexit.getWidth()/2),225*C.ratioY);
        btnexit.setOrigin(btnexit.getWidth()/2, btnexit.getHeight()/2);
        btnexit.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.98f, 1.02f, 0.65f), Actions.scaleTo(1.02f,0.98f,0.65f))));
        btnexit.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnexit.setTextureRegion(dialogAtlas.findRegion("exit-to-menu-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot)screen).playsound();
                ((ScreenTimerCandyShoot)screen).backtomenu();
                TimerDialogOption.this.remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        this.addActor(btnexit);
        // button volume
        if (((ScreenTimerCandyShoot)screen).getsoundstatus() == 0) {
            soundregion = dialogAtlas.findRegion("sound");
        } else {
            soundregion = dialogAtlas.findRegion("sound-press");
        }
        // button  sound
        btnsound = new ButtonLight(100,100,soundregion,true);
        btnsound.setSize(50*C.ratioX,50*C.ratioY);
        // Starts 95*C.ratioY below the bottom edge, with its right edge 13*C.ratioX left of
        // centre.
        btnsound.setPosition((AppSettings.SCREEN_W/2 - btnsound.getWidth()- 13*C.ratioX),- 95*C.ratioY);
        btnsound.setOrigin(btnsound.getWidth()/2, btnsound.getHeight()/2);
        // After 0.5s it bounces up to y = 25*C.ratioY, keeping the same x, over 0.5s.
        btnsound.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveTo((AppSettings.SCREEN_W/2 - btnsound.getWidth() - 13*C.ratioX), 25 * C.ratioY, 0.5f, Interpolation.bounceOut)));
        btnsound.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Toggles on press. updateSound plays the click itself when sound is being turned
                // off.
                updateSound();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        this.addActor(btnsound);
        // button music
        if (((ScreenTimerCandyShoot)screen).getmusicstatus() == 0) {
            musicregion = dialogAtlas.findRegion("music");
        } else {
            musicregion = dialogAtlas.findRegion("music-press");
        }
        btnmusic = new ButtonLight(100,100,musicregion,true);
        btnmusic.setSize(50*C.ratioX,50*C.ratioY);
        // Placed 13*C.ratioX right of centre, which leaves a 26*C.ratioX gap between the two
        // toggles.
        btnmusic.setPosition((AppSettings.SCREEN_W/2 + 13*C.ratioX),- 95 * C.ratioY);
        btnmusic.setOrigin(btnmusic.getWidth()/2, btnmusic.getHeight()/2);
        btnmusic.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveTo((AppSettings.SCREEN_W/2 + 13*C.ratioX), 25 * C.ratioY, 0.5f, Interpolation.bounceOut)));
        btnmusic.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The click sound for the music toggle respects the sound setting: it plays only
                // while the sound status is 0.
                if (((ScreenTimerCandyShoot)screen).getsoundstatus() == 0) {
                    ((ScreenTimerCandyShoot)screen).playsound();
                }
                updateMusic();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        this.addActor(btnmusic);
    }
    /**
     * Switches the screen's sound status between 0 and 1, updates the icon and saves the new
     * value.
     */
    private void updateSound() {
        // From status 0 the click plays before the status becomes 1, so the toggle is still heard.
        // From any other status it becomes 0 with no click.
        if (((ScreenTimerCandyShoot)screen).getsoundstatus() == 0) {
            ((ScreenTimerCandyShoot)screen).playsound();
            ((ScreenTimerCandyShoot)screen).setsoundstatus(1);
            soundregion = dialogAtlas.findRegion("sound-press");
        } else {
            ((ScreenTimerCandyShoot)screen).setsoundstatus(0);
            soundregion = dialogAtlas.findRegion("sound");
        }
        btnsound.setTextureRegion(soundregion, true);
        // The value saved under C.DC_SOUND is read back from the screen after the change, so it is
        // always the status just set.
        DataCenter.getInstance().setIntValue(C.DC_SOUND, ((ScreenTimerCandyShoot)screen).getsoundstatus());
    }

    /**
     * Switches the music status and starts or stops the screen's Music object to match.
     */
    private void updateMusic() {
        // Status 0 means music is on: it becomes 1 and playback stops. Otherwise it becomes 0 and
        // the track restarts looping at volume 0.3.
        if (((ScreenTimerCandyShoot)screen).getmusicstatus() == 0) {
            ((ScreenTimerCandyShoot)screen).setmusicstatus(1);
            musicregion = dialogAtlas.findRegion("music-press");
            ((ScreenTimerCandyShoot)screen).getMusic().stop();
        } else {
            ((ScreenTimerCandyShoot)screen).setmusicstatus(0);
            musicregion = dialogAtlas.findRegion("music");
            ((ScreenTimerCandyShoot)screen).getMusic().setLooping(true);
            ((ScreenTimerCandyShoot)screen).getMusic().setVolume(0.3f);
            ((ScreenTimerCandyShoot)screen).getMusic().play();
        }
        btnmusic.setTextureRegion(musicregion, true);
        // Saves the music status under C.DC_MUSIC, read from the screen after the change.
        DataCenter.getInstance().setIntValue(C.DC_MUSIC, ((ScreenTimerCandyShoot)screen).getmusicstatus());
    }
}
