/*
 * Builds the menu's difficulty chooser: a title image, easy, medium and hard buttons, a high-score
 * button and a spinning star. setupDialog places most of them off-screen; showdialog then slides
 * them into place after one second and starts their looping animations. Pressing a difficulty
 * button sets the static diffcult to 1, 2 or 3 on release, plays a sound and asks the menu screen
 * to change screen. The high-score button opens the platform's high-score view only when a
 * connection listener exists and reports internet access.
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

import galsario.vn.candyshoot.MainStarter;
import galsario.vn.candyshoot.screens.ScreenCandyShootMenu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.moribitotech.mtx.settings.AppSettings.SCREEN_W;
import static galsario.vn.candyshoot.utils.C.diffcult;
import static galsario.vn.candyshoot.utils.C.ratio;
import static galsario.vn.candyshoot.utils.C.ratioX;
import static galsario.vn.candyshoot.utils.C.ratioY;

public class TimerDialogSelectDiffcult extends Group {
    private ButtonLight candytex;
    private TextureAtlas dialogAtlas;
    private ButtonLight btneasy;
    private ButtonLight btnmedium;
    private ButtonLight btnhard;
    private ButtonLight btnhighscore;
    /**
     * Listeners cast this to ScreenCandyShootMenu, so it must be that screen type.
     */
    private AbstractScreen screen;
    private ButtonLight star;

    public TimerDialogSelectDiffcult(AbstractScreen _screen, TextureAtlas _dialog) {
        screen = _screen;
        dialogAtlas = _dialog;
        setupDialog();
    }

    private void setupDialog() {
        candytex = new ButtonLight(100, 100, dialogAtlas.findRegion("candyshoot-tex"), true);
        candytex.setSize(398 * ratioX, 113 * ratioY);
        // Starts above its final height of 600*ratioY, from which showdialog lowers it.
        candytex.setPosition(SCREEN_W / 2 - candytex.getWidth() / 2, 900 * ratioY);
        addActor(candytex);

        btneasy = new ButtonLight(100, 100, dialogAtlas.findRegion("easy"), true);
        btneasy.setSize(184 * ratioX, 57 * ratioY);
        // Parked left of the screen at the same height it will end at, so showdialog moves it only
        // sideways.
        btneasy.setPosition(-SCREEN_W / 2, 510 * ratioY);
        btneasy.setOrigin(btneasy.getWidth() / 2, btneasy.getHeight() / 2);
        btneasy.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The pressed texture appears on touch down, and the choice is made on release.
                btneasy.setTextureRegion(dialogAtlas.findRegion("easy-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp runs when the pressed pointer is released, even off the button. diffcult
                // is set before changescreen so the next screen can read it.
                diffcult=1;
                ((ScreenCandyShootMenu) screen).playsound();
                ((ScreenCandyShootMenu) screen).changescreen();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(btneasy);

        btnmedium = new ButtonLight(100, 100, dialogAtlas.findRegion("medium"), true);
        btnmedium.setSize(184 * ratioX, 57 * ratioY);
        // Starts right of the screen, so medium slides in from the right while easy and hard come
        // from the left.
        btnmedium.setPosition(SCREEN_W * 1.3f, 435 * ratioY);
        btnmedium.setOrigin(btnmedium.getWidth() / 2, btnmedium.getHeight() / 2);
        btnmedium.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnmedium.setTextureRegion(dialogAtlas.findRegion("medium-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                diffcult=2;
                ((ScreenCandyShootMenu) screen).playsound();
                ((ScreenCandyShootMenu) screen).changescreen();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        addActor(btnmedium);

        btnhard = new ButtonLight(100, 100, dialogAtlas.findRegion("hard"), true);
        btnhard.setSize(184 * ratioX, 57 * ratioY);
        btnhard.setPosition(-SCREEN_W / 2, 360 * ratioY);
        btnhard.setOrigin(btnhard.getWidth() / 2, btnhard.getHeight() / 2);
        btnhard.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnhard.setTextureRegion(dialogAtlas.findRegion("hard-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                diffcult=3;
                ((ScreenCandyShootMenu) screen).playsound();
                ((ScreenCandyShootMenu) screen).changescreen();
                super.touchUp(event, x, y, pointer, button);

            }
        });
        addActor(btnhard);


        //highscore
        btnhighscore = new ButtonLight(100, 100, dialogAtlas.findRegion("highscore"), true);
        btnhighscore.setSize(91 * ratio, 91 * ratio);
        // Starts below the screen, so it rises into view during showdialog.
        btnhighscore.setPosition(SCREEN_W / 2 - btnhighscore.getWidth() / 2, -283 * ratioY);
        btnhighscore.setOrigin(btnhighscore.getWidth() / 2, btnhighscore.getHeight() / 2);
        btnhighscore.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnhighscore.setTextureRegion(dialogAtlas.findRegion("highscore-press"), true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((ScreenCandyShootMenu) screen).playsound();
                // Both checks must pass: a registered listener and a live connection. Otherwise
                // the tap only plays the sound and restores the texture.
                if (MainStarter.getConnectInterfaceListener() != null) {
                    if (MainStarter.getConnectInterfaceListener().checkconnectinternet())
                        MainStarter.getConnectInterfaceListener().showHightScore();
                }

                // Unlike the difficulty buttons, this one returns to its normal texture after
                // release.
                btnhighscore.setTextureRegion(dialogAtlas.findRegion("highscore"), true);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(btnhighscore);

        star = new ButtonLight(100, 100, dialogAtlas.findRegion("star"), true);
        star.setSize(45 * ratioX, 44 * ratioY);
        star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
        // One full clockwise turn every 3 seconds, forever, running alongside the actions
        // showdialog adds later.
        star.addAction(forever(sequence(Actions.rotateBy(-360, 3))));
        // Placed 50*ratioY above the high-score button's starting corner, so it also begins
        // off-screen.
        star.setPosition(btnhighscore.getX(), btnhighscore.getY() + 50 * ratioY);
        addActor(star);
    }


    /**
     * Each call adds a new set of actions to every actor. All moves start after a 1 s delay and
     * use circle easing: 0.75 s for the title and 1 s for the rest.
     */
    public void showdialog() {
        candytex.addAction(sequence(delay(1), moveTo(SCREEN_W / 2 - candytex.getWidth() / 2, 600 * ratioY, 0.75f, Interpolation.circle)));

        // The pulse starts only after the move finishes, because sequence runs its steps in order.
        btneasy.addAction(sequence(delay(1), moveTo(SCREEN_W / 2 - btneasy.getWidth() / 2, 510 * ratioY, 1, Interpolation.circle), forever(sequence(scaleTo(
                0.99f, 1.03f, 0.65f), scaleTo(1.03f, 0.99f, 0.65f)))));

        btnhard.addAction(sequence(delay(1), moveTo(SCREEN_W / 2 - btnhard.getWidth() / 2, 360 * ratioY, 1, Interpolation.circle), forever(sequence(scaleTo(
                0.99f, 1.03f, 0.65f), scaleTo(1.03f, 0.99f, 0.65f)))));

        // Medium's pulse is in the opposite phase to easy and hard, so neighbouring buttons
        // alternate.
        btnmedium.addAction(sequence(delay(1), moveTo(SCREEN_W / 2 - btnmedium.getWidth() / 2, 435 * ratioY, 1, Interpolation.circle), forever(sequence(scaleTo(
                1.03f, 0.99f, 0.65f), scaleTo(0.99f, 1.03f, 0.65f)))));

        btnhighscore.addAction(sequence(delay(1), moveTo(SCREEN_W / 2 - btnhighscore.getWidth() / 2, 30 * ratioY, 1, Interpolation.circle)));
        // The star's left edge ends at the screen centre, level with the high-score button's
        // bottom. It then repeats a 4 s cycle: fade out and shrink over 1 s, wait 2 s, then fade
        // in and grow over 1 s.
        star.addAction(sequence(delay(1), moveTo(SCREEN_W / 2, 30 * ratioY, 1, Interpolation.circle), forever(sequence(parallel(alpha(0f, 1), scaleTo(0, 0, 1)), delay(2), parallel(alpha(1, 1),
                scaleTo(1, 1, 1))))));
    }
}
