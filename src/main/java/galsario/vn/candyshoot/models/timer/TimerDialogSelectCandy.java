/*
 * Builds the pause overlay for the timed game: a full-screen backdrop, a frame, the current timer
 * and score, a row of five preview balls and three buttons that choose the ball style. The
 * constructor loads the stored style, then setupDialog creates every actor and ends with
 * updateeggtype. That call highlights the chosen button, redraws the preview balls and writes the
 * choice back to DataCenter. Touching the OK corner or the pause button plays a sound, resumes the
 * game and removes this group from its parent.
 */
package galsario.vn.candyshoot.models.timer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;

import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.models.classic.ClassicBall;
import galsario.vn.candyshoot.screens.ScreenTimerCandyShoot;
import galsario.vn.candyshoot.utils.C;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.moribitotech.mtx.settings.AppSettings.SCREEN_H;
import static com.moribitotech.mtx.settings.AppSettings.SCREEN_W;
import static galsario.vn.candyshoot.utils.C.ball_width;
import static galsario.vn.candyshoot.utils.C.ratio;
import static galsario.vn.candyshoot.utils.C.ratioX;
import static galsario.vn.candyshoot.utils.C.ratioY;

public class TimerDialogSelectCandy extends Group {
    private ButtonLight boy;
    private ButtonLight btnok;
    private TextureAtlas dialogAtlas;
    private ButtonLight girl;
    /**
     * Every listener and label casts this to ScreenTimerCandyShoot, so any other screen type
     * throws ClassCastException while setupDialog builds the labels.
     */
    private AbstractScreen screen;
    private ButtonLight khung;
    private ButtonLight selectcandy;
    private ButtonLight standard;
    private ButtonLight jungle;
    private ButtonLight shadow;
    private Label lbltimer;
    private Label lblscore;
    private ButtonLight btnpause;
    /**
     * One ball per index 1 to 5, redrawn by updateeggtype whenever the style changes.
     */
    private ClassicBall[] listtypeball;
    private int ideggtype; // 0 : standard,1 : jungle, 2 : color blink
    private ButtonLight blink;
    private ButtonLight timerimg;

    public TimerDialogSelectCandy(AbstractScreen _screen, TextureAtlas _dialogAtlas) {
        screen = _screen;
        dialogAtlas = _dialogAtlas;
        // Read before setupDialog so the balls are built with the stored style and the matching
        // button starts out highlighted.
        ideggtype = DataCenter.getInstance().getIntValue(C.DC_TYPE_EGG);
        setupDialog();
    }

    private void setupDialog() {
        // Added first, so it draws beneath every later actor.
        shadow = new ButtonLight(100, 100, dialogAtlas.findRegion("bg"), true);
        shadow.setSize(SCREEN_W, SCREEN_H);
        shadow.setPosition(0, 0);
        addActor(shadow);

        boy = new ButtonLight(100, 100, dialogAtlas.findRegion("con-zai"), true);
        boy.setSize(138 * ratioX, 165 * ratioY);
        boy.setPosition(0, 80 * ratioY);
        addActor(boy);

        girl = new ButtonLight(100, 100, dialogAtlas.findRegion("con-gai"), true);
        girl.setSize(107 * ratioX, 183 * ratioY);
        // Subtracting the width puts the girl's right edge flush with the screen edge.
        girl.setPosition(SCREEN_W - girl.getWidth(), 60 * ratioY);
        addActor(girl);

        btnok = new ButtonLight(100, 100, dialogAtlas.findRegion("ok"), true);
        btnok.setSize(147 * ratio, 116 * ratio);
        btnok.setPosition(SCREEN_W - btnok.getWidth(), 0);
        // The bottom-right origin makes the pulse shrink toward the screen corner. Each scale step
        // takes 0.65 s, so one cycle lasts 1.3 s.
        btnok.setOrigin(btnok.getWidth(),
                0);
        btnok.addAction(forever(sequence(scaleTo(0.95f, 0.95f, 0.65f), scaleTo(
                1f, 1f, 0.65f))));

        addActor(btnok);

        khung = new ButtonLight(100, 100, dialogAtlas.findRegion("stop-khung"), true);
        khung.setSize(SCREEN_W, SCREEN_H);
        khung.setPosition(0, 0);
        // The frame is added after btnok and covers the whole screen, so it receives touches over
        // the OK image. btnok has no listener; OK is detected here instead.
        khung.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The frame sits at 0,0, so its local x and y equal group coordinates. btnok
                // touches the right edge, so the test reduces to "right of btnok's left edge and
                // below its top". For example, a touch at y 50 passes when btnok is 116 tall. The
                // pulse changes scale only, so the hit area stays the unscaled size.
                if (x > btnok.getX() && y < btnok.getHeight()) {
                    ((ScreenTimerCandyShoot) screen).playsound();
                    ((ScreenTimerCandyShoot) screen).resumeGame();
                    // Resuming runs before remove, while the group is still attached.
                    remove();
                }
                // Passing super's result on keeps ClickListener's own press tracking.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(khung);


        //timer
        timerimg = new ButtonLight(100, 100, dialogAtlas.findRegion("timer"), true);
        timerimg.setSize(77 * ratio, 82 * ratio);
        timerimg.setPosition(5 * ratioX, 710 * ratioY);
        addActor(timerimg);

        // The text is read once here and this class never refreshes it. x = 45*ratioX - width/2
        // centres the label on 45*ratioX, using its width at creation.
        lbltimer = new Label(((ScreenTimerCandyShoot) screen).getTimer(), Assets.style18);
        lbltimer.setPosition(45 * ratioX - lbltimer.getWidth() / 2, 735 * ratioY);
        lbltimer.setColor(Color.valueOf("582c01"));
        addActor(lbltimer);

        //button pause
        btnpause = new ButtonLight(100, 100, dialogAtlas.findRegion("stop"), true);
        btnpause.setSize(71 * ratio, 71 * ratio);
        btnpause.setPosition(380 * ratioX, 715 * ratioY);
        // Does the same as the OK region: plays the sound, resumes the game and removes the
        // overlay, all on touch down rather than on release.
        btnpause.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot) screen).playsound();
                ((ScreenTimerCandyShoot) screen).resumeGame();
                remove();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(btnpause);


        //score

        lblscore = new Label(((ScreenTimerCandyShoot) screen).getscore() + "", Assets.style26);
        // Like the timer, the score is a snapshot, centred on 230*ratioX by subtracting half its
        // initial width.
        lblscore.setPosition(230 * ratioX - lblscore.getWidth() / 2, 759 * ratioY);
        lblscore.setColor(Color.valueOf("fbe0c3"));
        addActor(lblscore);


        //select candy
        selectcandy = new ButtonLight(100, 100, dialogAtlas.findRegion("select-candy-tex"), true);
        selectcandy.setSize(367 * ratioX, 88 * ratioY);
        selectcandy.setPosition(SCREEN_W / 2 - selectcandy.getWidth() / 2, 570 * ratioY);
        addActor(selectcandy);
        listtypeball = new ClassicBall[5];
        // Ball types are passed as i + 1, so they run 1 to 5, not 0 to 4.
        for (int i = 0; i < listtypeball.length; i++) {
            listtypeball[i] = new ClassicBall(screen, dialogAtlas, ideggtype, i + 1, -1, -1, false);
            // Centres the row. For example, with SCREEN_W 480 and ball_width 60 the start is 240 -
            // 150 = 90, so balls sit at 90, 150, 210, 270 and 330, and the last ends at 390.
            listtypeball[i].setPosition(SCREEN_W / 2 - ball_width * 5 / 2 + i * ball_width, 500 * ratioY);
            addActor(listtypeball[i]);
        }

        //tao 3 loai button
        standard = new ButtonLight(100, 100, dialogAtlas.findRegion("standard"), true);
        standard.setSize(184 * ratioX, 57 * ratioY);
        standard.setPosition(SCREEN_W / 2 - standard.getWidth() / 2, 410 * ratioY);
        // A centre origin keeps the pulse centred. standard and blink pulse in the same phase,
        // jungle in the opposite one, so neighbours alternate.
        standard.setOrigin(
                standard.getWidth() / 2, standard.getHeight() / 2);
        standard.addAction(forever(sequence(scaleTo(0.99f, 1.03f, 0.65f), scaleTo(
                1.03f, 0.99f, 0.65f))));
        standard.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot) screen).playsound();
                // Each style button applies and stores its choice at once; nothing waits for OK.
                updateeggtype(0);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(standard);


        //tao 2
        jungle = new ButtonLight(100, 100, dialogAtlas.findRegion("jungle"), true);
        jungle.setSize(184 * ratioX, 57 * ratioY);
        jungle.setPosition(SCREEN_W / 2 - jungle.getWidth() / 2, 330 * ratioY);
        jungle.setOrigin(
                jungle.getWidth() / 2, jungle.getHeight() / 2);
        jungle.addAction(forever(sequence(scaleTo(1.03f, 0.99f, 0.65f), scaleTo(
                0.99f, 1.03f, 0.65f))));
        jungle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot) screen).playsound();
                updateeggtype(1);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(jungle);

        //tao 3
        blink = new ButtonLight(100, 100, dialogAtlas.findRegion("clor-blink"), true);
        blink.setSize(184 * ratioX, 57 * ratioY);
        blink.setPosition(SCREEN_W / 2 - blink.getWidth() / 2, 255 * ratioY);
        blink.setOrigin(
                blink.getWidth() / 2, blink.getHeight() / 2);
        blink.addAction(forever(sequence(scaleTo(0.99f, 1.03f, 0.65f), scaleTo(
                1.03f, 0.99f, 0.65f))));
        blink.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenTimerCandyShoot) screen).playsound();
                updateeggtype(2);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(blink);
        // Must run after all three buttons and the ball array exist, because updateeggtype touches
        // each of them. It also writes the loaded value back to DataCenter.
        updateeggtype(ideggtype);


    }

    /**
     * Sets the current style, shows the pressed texture on the chosen button and the normal
     * texture on the other two, updates every preview ball, then persists the value.
     */
    private void updateeggtype(int _ideggtype) {
        ideggtype = _ideggtype;
        switch (ideggtype) {
            case 0:
                standard.setTextureRegion(dialogAtlas.findRegion("standard-press"), true);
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
                blink.setTextureRegion(dialogAtlas.findRegion("clor-blink-press"), true);
                break;
            // Any value other than 0, 1 or 2 highlights standard, yet that raw value is still
            // kept, passed to the balls and saved.
            default:
                standard.setTextureRegion(dialogAtlas.findRegion("standard-press"), true);
                jungle.setTextureRegion(dialogAtlas.findRegion("jungle"), true);
                blink.setTextureRegion(dialogAtlas.findRegion("clor-blink"), true);
                break;
        }
        for (int i = 0; i < listtypeball.length; i++)
            listtypeball[i].update(ideggtype, i + 1);

        // Runs on every call, including the first one from setupDialog.
        DataCenter.getInstance().setIntValue(C.DC_TYPE_EGG, ideggtype);
    }
}
