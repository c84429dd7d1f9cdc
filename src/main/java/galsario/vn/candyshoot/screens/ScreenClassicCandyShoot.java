/*
 * Runs one round of the classic candy-shooting game on a libGDX stage: rows of coloured balls
 * drift down, the player fires the current ball, and groups of three or more are cleared. The
 * constructor loads sounds and the atlas, setUpMenu builds the actors and starting rows, and
 * render drives multiplier timers, the bird meter, row spawning and the game-over countdown. Two
 * parallel arrays hold the grid, arrayvalue with ids or 0 for empty and arrayBalls with the
 * actors, and they must stay in step. Bullets and birds call back into checkCollide, which leads
 * to eatItem for scoring, clearing and dropping loose balls.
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.interfaces.IScreen;
import com.moribitotech.mtx.scene2d.collision.CollisionDetector;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsActor;

import java.util.ArrayList;

import galsario.vn.candyshoot.MainStarter;
import galsario.vn.candyshoot.assets.Assets;
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.models.Gun;
import galsario.vn.candyshoot.models.Point;
import galsario.vn.candyshoot.models.Xtime;
import galsario.vn.candyshoot.models.classic.ClassicBall;
import galsario.vn.candyshoot.models.classic.ClassicBird;
import galsario.vn.candyshoot.models.classic.ClassicBullet;
import galsario.vn.candyshoot.models.classic.ClassicDialogGameOver;
import galsario.vn.candyshoot.models.classic.ClassicDialogOption;
import galsario.vn.candyshoot.utils.C;
import galsario.vn.candyshoot.utils.Methods;

/**
 * Screen for the classic mode. Nearly all state lives in fields shared between the constructor,
 * the stage actions created in setUpMenu, the collision callbacks and render, so the order in
 * which render calls its helpers matters.
 */
public class ScreenClassicCandyShoot extends AbstractScreen implements IScreen {

    /**
     * Only PLAYING advances the game loop in render and the descent of the ball group. PAUSE,
     * COMPLETE and GAMEOVER all leave render with nothing to do beyond super.render.
     */
    public enum GameStatus {
        PLAYING, PAUSE, GAMEOVER, COMPLETE
    }

    /**
     * The atlas goes through the AssetManager, while the sound files are opened directly with
     * Gdx.audio in loadAsset and disposed one by one in dispose.
     */
    private String ELEMENT_PACKATLAS = "candyshoot/candyplay.txt";
    private String SOUND_PATH = "candyshoot/click.wav";
    private String SOUND_EAT_PATH = "sound/1normal_break.wav";
    private String SOUND_NOTE_PATH = "sound/1egg_land.wav";
    private String SOUND_THUNDER_PATH = "sound/sound_thunder.mp3";
    private String SOUND_NEW_EGG_PATH = "sound/new_egg.wav";
    private String SOUND_GAMEOVER_PATH = "sound/gameover.wav";

    /**
     * Ball counts per row kind. Rows built with the flag named isrow9 set to true hold row_no1
     * (10) balls; rows with it false hold row_no2 (9), indented half a ball.
     */
    private int row_no1 = 10;
    private int row_no2 = 9;
    /**
     * Number of rows filled at start. They occupy the highest row indices, MAX_ROW - row_start up
     * to MAX_ROW - 1, that is rows 11 to 16.
     */
    private int row_start = 6;
    /**
     * Y threshold for the balls group. Each time the group sinks to or below it, update adds a new
     * top row and lowers the threshold by one row pitch.
     */
    private float dis_creat = C.balls_pos;
    /**
     * Grid size in rows and columns. Higher row indices sit higher on screen; MAX_ROW - 1 is the
     * newest top row. Column 9 is used only in 10-ball rows.
     */
    private int MAX_ROW = 17;
    private int MAX_COLUMN = 10;
    /**
     * Seconds the bird meter takes to fill before updatetime resets it and schedules a bird two
     * seconds later.
     */
    private float BIRD_TIME_MAX = 40;
    /**
     * Seconds between attempts to give a random ball a special power.
     */
    private int TIME_DELAY_SPECIAL = 44;
    /**
     * Full duration in seconds of each score multiplier when activespecial starts or refreshes it.
     */
    private float max_timex2 = 20;
    private float max_timex3 = 20;
    private float max_timex4 = 20;
    private float max_timex5 = 20;
    /**
     * Seconds the grid has stayed continuously past the line. render resets it to 0 on any frame
     * where checkGameOver is false, and ends the game once it reaches MAX_TIME_GAMEOVER.
     */
    private float time_gameover = 0;
    private int MAX_TIME_GAMEOVER = 5;
    /**
     * isgameover is true while that countdown runs; it freezes the descent and makes the line
     * texture blink. isgameover_show makes sure the game-over dialog is shown only once.
     */
    private boolean isgameover = false;
    private boolean isgameover_show = false;

    /**
     * Decorative and HUD actors. Their drawing order follows the order in which setUpMenu adds
     * them to the stage.
     */
    private ButtonLight day, specialball, khung, candytex;
    private ButtonLight square2;
    private ButtonLight bongsau;
    private ButtonLight bongtruoc;
    private ButtonLight nam;
    private ButtonLight nu;
    private ButtonLight umbrella;
    private ButtonLight xoay;
    private ButtonLight cot;
    private ButtonLight cotbao;
    private ButtonLight cotbaodo;
    private ButtonLight btnpause;

    private ButtonLight star1;
    private ButtonLight star2;
    private ButtonLight star3;
    private ButtonLight star4;

    /**
     * Last visibility roll for each star; a roll of 1 shows that star for its next spin.
     */
    private int random1, random2, random3, random4;

    /**
     * ball_current is the ball that the next shot fires; ball_next is the preview whose id moves
     * into ball_current after each shot.
     */
    private ClassicBall ball_current;
    private ClassicBall ball_next;

    private TextureAtlas playAtlas;

    /**
     * Owns only the play atlas. Each new screen instance creates its own manager, so newgame and
     * backtomenu unload this one without affecting the next screen.
     */
    private AssetManager manager = new AssetManager();
    private Sound sound, soundeat, soundnoteat, soundthunder,
            soundnewegg, soundgameover;
    private Music music;
    private GameStatus status = GameStatus.PLAYING;

    /**
     * Set at the end of loadAsset; the back-key handler checks it before leaving for the menu.
     */
    private boolean isactive = false;

    /**
     * A soundstatus of 0 means sounds are on: every play call in this class is guarded by
     * soundstatus == 0. musicstatus is only stored and returned here.
     */
    private int soundstatus, musicstatus;

    /**
     * balls holds the grid actors and moves as one, so ball positions inside it are group-local.
     * effs1 holds explosion effects, effsgameover the end-of-game bursts, and lblscoregroup the
     * score label, which it scales.
     */
    private Group balls, birds, bullets, effs1, lblscoregroup, effsgameover;

    /**
     * Parallel grid arrays indexed [row][column]. A cell is empty when arrayvalue is 0; otherwise
     * arrayvalue holds the ball id and arrayBalls the actor. Most loops test arrayvalue before
     * touching arrayBalls.
     */
    private int[][] arrayvalue;
    private ClassicBall[][] arrayBalls;

    /**
     * listball is a flat list of grid balls from which the periodic special action picks.
     * listCheck is rebuilt by checkEat on each shot.
     */
    private ArrayList<ClassicBall> listball, listCheck;
    private float bird_time;
    /**
     * typeball selects the ball skin from DataCenter. ball_number is the highest id that random
     * balls can take: 3 to 5 by difficulty, raised by updateballnumber.
     */
    private int typeball, ball_number;

    /**
     * Remaining seconds of the x2, x3, x4 and x5 multipliers. timexvalue is the product of the
     * active ones, so x2 and x3 together give 6.
     */
    private float timex2, timex3, timex4, timex5;
    /**
     * Points from the current shot split by cause: eatadd for matched balls, noteatadd for dropped
     * balls, otheradd for birds. updatescore sums them into scoreadd to animate the label.
     */
    private int score, eatadd, noteatadd, otheradd, scoreadd, timexvalue;
    private Gun gun;

    private Label lblscore, lbladdeat, lbladdnoteat, lbladdother;

    /**
     * row_array is the row index used while the starting rows are built; afterwards it stays at
     * MAX_ROW and is passed to new top-row balls, whose rows update then corrects with setRow.
     * continous_row records whether the last added row had 10 balls (1) or 9 (0).
     */
    private int idball, idspecial, row_array, continous_row;
    private Xtime time2x, time3x, time4x, time5x;

    /**
     * pos_row is the group-local y where the next row will be created. The posAdd and posNAdd
     * values are where the match and drop popups appear.
     */
    private float pos_row, delaytime, posNAddY, posAddY,
            posNAddX, posAddX;
    /**
     * Best and latest squared distances while checkCollide looks for the free cell nearest a
     * bullet.
     */
    float minvalue = 0, newvalue = 0;

    /**
     * ball_point is the cell chosen for a landing bullet, with getX as the row and getY as the
     * column. The three lists feed Methods.getlistEat when loose balls are found.
     */
    private Point ball_point;
    private ArrayList<Point> listBalldefault, listBall, listEat;

    /**
     * The order is required: loadAsset must finish before the atlas is fetched, and typeball must
     * be read before setUpMenu builds the balls with it.
     */
    public ScreenClassicCandyShoot(AbstractGame game, String screenName) {
        super(game, screenName);

        this.setOpenGLClearColor(1, 1, 1, 0f);

        // finishLoading inside loadAsset blocks, so the atlas is ready for manager.get below.
        loadAsset();

        bird_time = 0;

        playAtlas = manager.get(ELEMENT_PACKATLAS, TextureAtlas.class);
        // Sound, music and skin settings come from persistent storage through DataCenter.
        soundstatus = DataCenter.getInstance().getIntValue(C.DC_SOUND);
        musicstatus = DataCenter.getInstance().getIntValue(C.DC_MUSIC);
        typeball = DataCenter.getInstance().getIntValue(C.DC_TYPE_EGG);

        setUpScreenElements();

        setUpMenu();

        // The ad call runs only when a platform listener has been registered.
        if (MainStarter.getConnectInterfaceListener() != null) {
            MainStarter.getConnectInterfaceListener().showAdmobAd(false);
        }

        // Key handler for leaving to the menu. It returns true for every key, so the multiplexer
        // passes no key past it.
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {

                // By operator precedence ESCAPE alone triggers the exit, while BACK also needs
                // more than 0.5 seconds on this screen and isactive to be set.
                if (keycode == Input.Keys.ESCAPE
                        || keycode == Input.Keys.BACK && getSecondsTime() > 0.5F && isactive) {
                    playsound();
                    backtomenu();
                }
                return true;
            }
        };

        // The stage is first in the multiplexer, so touches reach the actors' listeners before the
        // key adapter sees any event.
        final InputMultiplexer multiplexer = new InputMultiplexer(getStage(),
                backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
        // Makes Android deliver the back key to the handler above instead of closing the app.
        Gdx.input.setCatchBackKey(true);

    }

    /**
     * Opens the six sounds, takes the shared background music from Assets instead of loading it,
     * then loads the atlas synchronously. The music is not disposed in dispose because it is not
     * opened here.
     */
    public void loadAsset() {

        sound = Gdx.audio.newSound(Gdx.files.internal(SOUND_PATH));
        soundeat = Gdx.audio.newSound(Gdx.files.internal(SOUND_EAT_PATH));
        soundnoteat = Gdx.audio.newSound(Gdx.files.internal(SOUND_NOTE_PATH));
        soundthunder = Gdx.audio.newSound(Gdx.files
                .internal(SOUND_THUNDER_PATH));
        soundnewegg = Gdx.audio
                .newSound(Gdx.files.internal(SOUND_NEW_EGG_PATH));
        soundgameover = Gdx.audio.newSound(Gdx.files
                .internal(SOUND_GAMEOVER_PATH));

        music = Assets.bgmusic;

        manager.load(ELEMENT_PACKATLAS, TextureAtlas.class);

        manager.finishLoading();

        // Only now is the back key allowed to return to the menu.
        isactive = true;
    }

    public void unloadAsset() {
        // The isLoaded guard makes a second call do nothing; newgame and backtomenu call this
        // before replacing the screen.
        if (manager.isLoaded(ELEMENT_PACKATLAS)) {
            manager.unload(ELEMENT_PACKATLAS);
        }
    }

    @Override
    public void setUpScreenElements() {

        // Needs playAtlas, which the constructor sets before calling this method.
        setBackgroundTexture(playAtlas.findRegion("bg"));

    }

    @Override
    public void setUpMenu() {

        // Difficulty picks how many ball ids are in play: for example difficulty 2 gives
        // ball_number 4, so random balls take ids 1 to 4. Any value other than 1, 2 or 3 falls
        // back to 4.
        switch (C.diffcult) {

            case 1:

                ball_number = 3;

                break;

            case 2:

                ball_number = 4;

                break;

            case 3:

                ball_number = 5;

                break;

            default:

                ball_number = 4;

                break;
        }

        // day marks the line: checkGameOver and setupspeed measure every ball's height against its
        // y.
        day = new ButtonLight(100, 100, playAtlas.findRegion("day"), true);
        day.setSize(456f * C.ratioX, 63f * C.ratioY);
        day.setPosition(
                AppSettings.SCREEN_W / 2f - day.getWidth() / 2, 140
                * C.ratioY);
        getStage().addActor(day);

        // blink the line texture while the game-over countdown runs
        day.addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),
                new Action() {
                    // Every 0.4 seconds the first step switches to the warning texture and plays
                    // the miss sound, but only while the countdown runs; the second step restores
                    // the normal texture, so outside the countdown the line looks unchanged.
                    @Override
                    public boolean act(float delta) {
                        if (isgameover) {
                            day.setTextureRegion(
                                    playAtlas.findRegion("day-bao-die"), true);
                            if (soundstatus == 0) {
                                soundnoteat.play();
                            }
                        }
                        return true;
                    }
                }, Actions.delay(0.2f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        day.setTextureRegion(playAtlas.findRegion("day"), true);

                        return true;
                    }
                })));

        bongsau = new ButtonLight(100, 100, playAtlas.findRegion("bong-sau"),
                true);
        bongsau.setSize(480f * C.ratioX, 115f * C.ratioY);
        bongsau.setPosition(
                AppSettings.SCREEN_W / 2f - bongsau.getWidth() / 2, 0);
        getStage().addActor(bongsau);

        // The first two balls get random ids in 1..ball_number, independent of each other.
        int random_current = MathUtils.random(1, ball_number);

        // Row and column -1 keep this ball outside the grid arrays.
        ball_current = new ClassicBall(this, playAtlas, typeball,
                random_current, -1, -1, false);
        ball_current.setPosition(
                AppSettings.SCREEN_W / 2f - ball_current.getBall().getWidth()
                / 2, 36f * C.ratioY);
        getStage().addActor(ball_current);

        int random_next = MathUtils.random(1, ball_number);

        ball_next = new ClassicBall(this, playAtlas, typeball, random_next,
                -1, -1, false);
        ball_next.setPosition(86 * C.ratioX, 49 * C.ratioY);
        getStage().addActor(ball_next);

        // The bullets group is added before the gun and the balls group, so flying bullets are
        // drawn behind both.
        bullets = new Group();
        getStage().addActor(bullets);

        gun = new Gun(playAtlas, AppSettings.SCREEN_W / 2f - 94
                * C.ratioX, 0f * C.ratioY);
        getStage().addActor(gun);

        balls = new Group();
        listball = new ArrayList<ClassicBall>();
        // The first starting row sits 500 scaled pixels above the group origin; each further row
        // is one pitch higher.
        pos_row = balls.getY() + 500 * C.ratioY;

        arrayBalls = new ClassicBall[MAX_ROW][MAX_COLUMN];
        arrayvalue = new int[MAX_ROW][MAX_COLUMN];
        // Starting rows fill the top of the grid: row_array begins at 11 and ends at 17 after six
        // rows.
        row_array = MAX_ROW - row_start;
        continous_row = 0;

        // rows alternate between 10 and 9 balls
        for (int i = 0; i < row_start; i++) {
            // Odd passes build 10-ball rows flagged true and even passes 9-ball rows, so rows 11,
            // 13 and 15 have 9 balls and 12, 14 and 16 have 10. The last pass leaves continous_row
            // at 1, so update adds a 9-ball row next.
            if (i % 2 == 1) {
                for (int j = 0; j < row_no1; j++) {

                    int random = MathUtils.random(1, ball_number);
                    arrayvalue[row_array][j] = random;
                    arrayBalls[row_array][j] = new ClassicBall(this,
                            playAtlas, typeball, random, row_array, j, true);
                    arrayBalls[row_array][j].setPosition(
                            getballposX(j, true), pos_row);

                    balls.addActor(arrayBalls[row_array][j]);

                    listball.add(arrayBalls[row_array][j]);
                }
                continous_row = 1;
            } else {
                for (int j = 0; j < row_no2; j++) {
                    int random = MathUtils.random(1, ball_number);
                    arrayvalue[row_array][j] = random;
                    arrayBalls[row_array][j] = new ClassicBall(this,
                            playAtlas, typeball, random, row_array, j, false);
                    arrayBalls[row_array][j].setPosition(
                            getballposX(j, false), pos_row);

                    balls.addActor(arrayBalls[row_array][j]);

                    listball.add(arrayBalls[row_array][j]);
                }
                // Clears the unused tenth column so a 9-ball row never holds a stale id or actor
                // there.
                arrayvalue[row_array][row_no2] = 0;
                arrayBalls[row_array][row_no2] = null;
                continous_row = 0;
            }
            row_array += 1;
            // The row pitch is ball_height - row_delta, so rows overlap by row_delta vertically,
            // as in a hexagonal layout.
            pos_row += C.ball_height - C.row_delta;
        }

        // dis_creat starts at this same C.balls_pos, so when that value is unchanged the first
        // call to update already finds getY() <= dis_creat and adds a row.
        balls.setPosition(0, C.balls_pos);
        // Sinks the grid by C.balls_speed * delta each frame, only while PLAYING and outside the
        // game-over countdown. setupspeed rewrites that speed every frame according to how close
        // the balls are to the line.
        balls.addAction(Actions.forever(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if (status == GameStatus.PLAYING && !isgameover) {
                    balls.setPosition(
                            0,
                            balls.getY() - C.balls_speed
                            * delta);
                }
                return true;
            }
        })));

        getStage().addActor(balls);

        nam = new ButtonLight(100, 100, playAtlas.findRegion("nam", 1), true);
        nam.setSize(112 * C.ratioX, 168 * C.ratioY);
        nam.setPosition(20 * C.ratioX, 25 * C.ratioY);
        getStage().addActor(nam);

        nu = new ButtonLight(100, 100, playAtlas.findRegion("nu"), true);
        nu.setSize(100 * C.ratioX, 167 * C.ratioY);
        nu.setPosition(345 * C.ratioX, 40 * C.ratioY);
        getStage().addActor(nu);

        xoay = new ButtonLight(100, 100, playAtlas.findRegion("quay"), true);
        xoay.setSize(68 * C.ratioX, 68 * C.ratioY);
        xoay.setPosition(358 * C.ratioX, 50 * C.ratioY);
        // Origin at the centre so the wobble in updateballcurrent turns the actor in place.
        xoay.setOrigin(xoay.getWidth() / 2, xoay.getHeight() / 2);
        getStage().addActor(xoay);

        bongtruoc = new ButtonLight(100, 100, playAtlas.findRegion("bong-truoc"), true);
        bongtruoc.setSize(473 * C.ratioX, 72 * C.ratioY);
        bongtruoc.setPosition(AppSettings.SCREEN_W / 2f
                - bongtruoc.getWidth() / 2 - 0, 0);
        getStage().addActor(bongtruoc);

        star1 = new ButtonLight(100, 100, playAtlas.findRegion("star"),
                true);
        star1.setSize(45 * C.ratioX, 44 * C.ratioY);
        star1.setVisible(false);
        star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        star1.setPosition(bongsau.getX() + 20 * C.ratioX,
                bongsau.getY() + 55 * C.ratioY);
        // Each star loops: after its delay it rolls a random number and is shown only on a 1, so
        // one chance in three here, then fades in, spins a quarter turn over 0.5 seconds and fades
        // out.
        star1.addAction(Actions.forever(Actions.sequence(Actions.delay(2f),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        random1 = MathUtils.random(1, 3);
                        if (random1 == 1)
                            star1.setVisible(true);
                        else
                            star1.setVisible(false);

                        return true;
                    }
                }, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions
                .alpha(0))));
        getStage().addActor(star1);

        star2 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
        star2.setSize(45 * C.ratioX, 44 * C.ratioY);
        star2.setVisible(false);
        star2.setOrigin(star2.getWidth() / 2, star2.getHeight() / 2);
        star2.setPosition(bongtruoc.getX() + 50 * C.ratioX, 30 * C.ratioY);
        // Same loop with a 2.5 second pause and one chance in four of showing.
        star2.addAction(Actions.forever(Actions.sequence(Actions.delay(2.5f),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        random2 = MathUtils.random(1, 4);
                        if (random2 == 1)
                            star2.setVisible(true);
                        else
                            star2.setVisible(false);

                        return true;
                    }
                }, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions
                .alpha(0))));
        getStage().addActor(star2);

        star3 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
        star3.setSize(45 * C.ratioX, 44 * C.ratioY);
        star3.setVisible(false);
        star3.setOrigin(star3.getWidth() / 2, star3.getHeight() / 2);
        star3.setPosition(bongtruoc.getX() + 220 * C.ratioX, 0 * C.ratioY);
        star3.addAction(Actions.forever(Actions.sequence(Actions.delay(2f),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        random3 = MathUtils.random(1, 4);
                        if (random3 == 1)
                            star3.setVisible(true);
                        else
                            star3.setVisible(false);

                        return true;
                    }
                }, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions
                .alpha(0))));
        getStage().addActor(star3);

        star4 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
        star4.setSize(45 * C.ratioX, 44 * C.ratioY);
        star4.setVisible(false);
        star4.setOrigin(star4.getWidth() / 2, star4.getHeight() / 2);
        star4.setPosition(bongtruoc.getX() + 420 * C.ratioX, 40 * C.ratioY);
        star4.addAction(Actions.forever(Actions.sequence(Actions.delay(2f),
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        random4 = MathUtils.random(1, 3);
                        if (random4 == 1)
                            star4.setVisible(true);
                        else
                            star4.setVisible(false);

                        return true;
                    }
                }, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions
                .alpha(0))));

        getStage().addActor(star4);

        birds = new Group();
        getStage().addActor(birds);

        // Parked above the screen at 1.2 times its height; it is exposed through getumbrella and
        // removed in hideother.
        umbrella = new ButtonLight(100, 100, playAtlas.findRegion("chim"), true);
        umbrella.setSize(103 * C.ratioX, 89 * C.ratioY);
        umbrella.setPosition(
                AppSettings.SCREEN_W / 2, AppSettings.SCREEN_H * 1.2f);
        getStage().addActor(umbrella);

        effsgameover = new Group();
        getStage().addActor(effsgameover);

        // Full-screen frame image added after the balls and birds, so it is drawn over them.
        khung = new ButtonLight(100, 100, playAtlas.findRegion("khung"), true);
        khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        khung.setPosition(0, 0);
        getStage().addActor(khung);

        candytex = new ButtonLight(100, 100, playAtlas.findRegion("candy-shoot"), true);
        candytex.setSize(112 * C.ratioX, 88 * C.ratioY);
        candytex.setPosition(0, 690 * C.ratioY);
        getStage().addActor(candytex);

        // cotbao is the empty bird meter. cotbaodo is the red overlay of the same width whose
        // height updatetime grows from 0 to 103 scaled pixels as bird_time reaches BIRD_TIME_MAX.
        cotbao = new ButtonLight(100, 100, playAtlas.findRegion("cot-bao"), true);
        cotbao.setSize(8 * C.ratioX, 103 * C.ratioY);
        cotbao.setPosition(451 * C.ratioX, 195 * C.ratioY);
        getStage().addActor(cotbao);

        cotbaodo = new ButtonLight(100, 100, playAtlas.findRegion("cot-bao"), true);
        cotbaodo.setSize(8 * C.ratioX, 50 * C.ratioY);
        cotbaodo.setPosition(cotbao.getX(), cotbao.getY());
        cotbaodo.setColor(Color.RED);
        getStage().addActor(cotbaodo);

        cot = new ButtonLight(100, 100, playAtlas.findRegion("cot"), true);
        cot.setSize(14 * C.ratioX, 14 * C.ratioY);
        cot.setPosition(448 * C.ratioX, 193 * C.ratioY);
        getStage().addActor(cot);

        // Holds explosion effects. eatItem and the bird hit clear it first, so only the latest
        // burst keeps playing.
        effs1 = new Group();
        getStage().addActor(effs1);

        // Idle position is just above the top edge, hidden; activespecialball flies it to a ball
        // and afterwards puts it back in this state.
        specialball = new ButtonLight(100, 100,
                playAtlas.findRegion("light", 1), true);
        specialball.setSize(97 * C.ratioX, 189 * C.ratioY);
        specialball.setPosition(0, AppSettings.SCREEN_H);
        specialball.setVisible(false);
        getStage().addActor(specialball);

        // periodically give a random ball a special power
        getStage().addAction(Actions.forever(Actions.sequence(
                Actions.delay(TIME_DELAY_SPECIAL), new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Only while PLAYING: idball picks an entry of listball at index 1 to 5,
                        // and the picked ball gets power idspecial only if it has none yet
                        // (getidspecial() == 0). Powers 1 to 4 map to the multipliers and 5 to
                        // pushing the grid up in activespecial.
                        if (status == GameStatus.PLAYING) {
                            idball = MathUtils.random(1, 5);
                            idspecial = MathUtils.random(1, 5);
                            if (listball.get(idball).getidspecial() == 0) {
                                listball.get(idball).addspecial(idspecial);
                            }
                        }
                        return true;
                    }
                })));

        // Origin at the bottom centre so the pulse in updatescore scales the score around that
        // point.
        lblscoregroup = new Group();
        lblscoregroup.setSize(AppSettings.SCREEN_W, 80 * C.ratioY);
        lblscoregroup.setOrigin(lblscoregroup.getWidth() / 2, 0);
        lblscoregroup.setPosition(0, 755 * C.ratioY);
        getStage().addActor(lblscoregroup);

        // The score label is centred on x = 230 scaled pixels by subtracting half its width;
        // updatescore repeats that placement.
        lblscore = new Label(score + "", Assets.style26);
        lblscore.setOrigin(230 * C.ratioX, 0);
        lblscore.setColor(Color.valueOf("fbe0c3"));
        lblscore.setPosition(
                230 * C.ratioX - lblscore.getWidth() / 2,
                4 * C.ratioY);
        lblscoregroup.addActor(lblscore);

        // The three popup labels start fully transparent and appear only when eatItem or a bird
        // hit runs their fade sequence.
        lbladdeat = new Label(eatadd + "", Assets.style35);
        lbladdeat.setColor(Color.valueOf("fee903"));
        lbladdeat.addAction(Actions.alpha(0));
        getStage().addActor(lbladdeat);

        lbladdnoteat = new Label(noteatadd + "", Assets.style35);
        lbladdnoteat.setColor(Color.valueOf("fee903"));
        lbladdnoteat.addAction(Actions.alpha(0));
        getStage().addActor(lbladdnoteat);

        lbladdother = new Label(otheradd + "", Assets.style35);
        lbladdother.setColor(Color.valueOf("fee903"));
        lbladdother.addAction(Actions.alpha(0));
        getStage().addActor(lbladdother);

        // Multiplier indicators stacked 40 scaled pixels apart. Each has a forever action that
        // shows it whenever its timer is above 0, so visibility follows the timer on every frame
        // with no other code involved.
        time2x = new Xtime(this, playAtlas, 2, 480 * C.ratioX,
                570 * C.ratioY);
        time2x.setVisible(false);
        time2x.timexative();
        time2x.addAction(Actions.forever(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if (timex2 > 0) {
                    time2x.setVisible(true);
                } else {
                    time2x.setVisible(false);
                }
                return true;
            }
        })));
        getStage().addActor(time2x);

        time3x = new Xtime(this, playAtlas, 3, 480 * C.ratioX,
                530 * C.ratioY);
        time3x.setVisible(false);
        time3x.timexative();
        time3x.addAction(Actions.forever(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if (timex3 > 0) {
                    time3x.setVisible(true);
                } else {
                    time3x.setVisible(false);
                }
                return true;
            }
        })));
        getStage().addActor(time3x);

        time4x = new Xtime(this, playAtlas, 4, 480 * C.ratioX,
                490 * C.ratioY);
        time4x.setVisible(false);
        time4x.timexative();
        time4x.addAction(Actions.forever(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if (timex4 > 0) {
                    time4x.setVisible(true);
                } else {
                    time4x.setVisible(false);
                }
                return true;
            }
        })));
        getStage().addActor(time4x);

        time5x = new Xtime(this, playAtlas, 5, 480 * C.ratioX,
                450 * C.ratioY);
        time5x.setVisible(false);
        time5x.timexative();
        time5x.addAction(Actions.forever(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if (timex5 > 0) {
                    time5x.setVisible(true);
                } else {
                    time5x.setVisible(false);
                }
                return true;
            }
        })));
        getStage().addActor(time5x);

        // Transparent full-screen touch surface added above the play field, so it receives aiming
        // touches; the pause button is added later and stays above it.
        square2 = new ButtonLight(100, 100, playAtlas.findRegion("shadow"), true);
        square2.setSize(480 * C.ratioX, 800 * C.ratioY);
        square2.setPosition(0, 0);
        square2.setColor(0, 0, 0, 0);
        getStage().addActor(square2);

        square2.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Touching and dragging only turn the gun; the shot is fired on release.
                if (status == GameStatus.PLAYING) {
                    gun.update(x, y);
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y,
                                     int pointer) {
                if (status == GameStatus.PLAYING) {
                    gun.update(x, y);
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {

                if (status == GameStatus.PLAYING) {
                    // Restarts the short two-frame animation on nu for each shot instead of
                    // stacking it on a running one.
                    if (nu.getActions() != null) {
                        nu.clearActions();
                        nu.addAction(Actions.sequence(Actions.delay(0.2f),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        nu.setTextureRegion(
                                                playAtlas.findRegion("nu-2"),
                                                true);

                                        return true;
                                    }
                                }, Actions.delay(0.2f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                nu.setTextureRegion(
                                        playAtlas.findRegion("nu"), true);
                                return true;
                            }
                        }));
                    }
                    // The bullet takes ball_current's id and position before updateballcurrent
                    // replaces that id with the preview's, so this order decides which ball is
                    // fired.
                    ClassicBullet bullet = new ClassicBullet(
                            ScreenClassicCandyShoot.this,
                            playAtlas,
                            typeball,
                            ball_current.getidball(),
                            C.ball_width,
                            C.ball_height,
                            ball_current.getX(),
                            ball_current.getY());

                    updateballcurrent();
                    // The target is the release point offset by one ball width and height.
                    bullet.active(x - C.ball_width,
                            y - C.ball_height);
                    bullets.addActor(bullet);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // Pressing sets PAUSE, which stops render's game loop and the descent, then opens the
        // option dialog. The click sound plays even when the game is not PLAYING.
        btnpause = new ButtonLight(100, 100, playAtlas.findRegion("stop"), true);
        btnpause.setSize(71 * C.ratio, 71 * C.ratio);
        btnpause.setPosition(380 * C.ratioX, 715 * C.ratioY);
        btnpause.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                playsound();
                if (status == GameStatus.PLAYING) {

                    status = GameStatus.PAUSE;

                    ClassicDialogOption dia = new ClassicDialogOption(
                            ScreenClassicCandyShoot.this, playAtlas);
                    getStage().addActor(dia);

                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

            }
        });
        getStage().addActor(btnpause);
    }

    private void updatescore() {

        // Clearing old actions first makes a rapid second score restart the count and the pulse
        // instead of running both.
        if (lblscoregroup.getActions() != null) {
            lblscoregroup.clearActions();
        }

        scoreadd = eatadd + noteatadd + otheradd;
        if (lblscore.getActions() != null) {
            lblscore.clearActions();
        }

        // Spreads the count over about half a second: with scoreadd 10 each step waits 0.05
        // seconds. When scoreadd is 0 the float division gives infinity, but the loop below adds
        // no steps.
        delaytime = 0.5f / scoreadd;

        // count the score label up to the new score
        for (int i = 0; i < scoreadd; i++) {
            final int shown = i + 1;
            lblscore.addAction(Actions.sequence(
                    Actions.delay(delaytime * (i)), new Action() {
                        @Override
                        public boolean act(float delta) {
                            // score already includes the multiplied gain while scoreadd does not:
                            // with score 100, eatadd 10 and x2 active, score becomes 120 and the
                            // label counts 111 to 120.
                            lblscore.setText("" + (score - scoreadd + shown));
                            return true;
                        }
                    }));
        }

        lblscore.setPosition(
                230 * C.ratioX - lblscore.getWidth() / 2,
                4 * C.ratioY);

        // Pulse: shrink to 0.8, swell to 1.5, settle at 1.0, each step taking 0.1 seconds.
        lblscoregroup.addAction(Actions.sequence(
                Actions.scaleTo(0.8f, 0.8f, 0.1f),
                Actions.scaleTo(1.5f, 1.5f, 0.1f),
                Actions.scaleTo(1.0f, 1.0f, 0.1f)

        ));

    }

    /**
     * Runs after each shot: plays the shooter animations, moves the preview id into ball_current,
     * rolls a new preview id in 1..ball_number and fades the preview back in after 0.2 seconds.
     */
    private void updateballcurrent() {
        if (xoay.getActions() != null) {
            xoay.clearActions();
            // Rotation is reset along with the cleared actions so repeated shots never leave xoay
            // tilted by a half-finished wobble.
            xoay.setRotation(0);
        }
        xoay.addAction(Actions.sequence(Actions.rotateBy(20, 0.1f),
                Actions.rotateBy(-20, 0.1f)));

        if (nam.getActions() != null) {
            nam.clearActions();
        }
        // nam switches to frame 2 at a smaller size for 0.2 seconds, then returns to frame 1 at
        // its original size.
        nam.addAction(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                nam.setTextureRegion(playAtlas.findRegion("nam", 2), true);
                nam.setSize(120 * C.ratioX, 135
                        * C.ratioY);

                return true;
            }
        }, Actions.delay(0.2f), new Action() {
            @Override
            public boolean act(float delta) {
                nam.setTextureRegion(playAtlas.findRegion("nam", 1), true);
                nam.setSize(112 * C.ratioX, 168
                        * C.ratioY);

                return true;
            }
        }));

        ball_current.update(typeball, ball_next.getidball());
        ball_next.update(typeball, MathUtils.random(1, ball_number));

        if (ball_next.getActions() != null) {
            ball_next.clearActions();
        }
        ball_next.addAction(Actions.sequence(Actions.alpha(0),
                Actions.delay(0.2f), Actions.alpha(1)));
    }

    @Override
    public void dispose() {
        // Releases the atlas through the manager and disposes each opened sound. The shared music
        // from Assets is left alone.
        super.dispose();

        if (manager != null) {
            manager.dispose();
        }

        if (sound != null) {
            sound.dispose();
        }

        if (soundeat != null) {
            soundeat.dispose();
        }

        if (soundnoteat != null) {
            soundnoteat.dispose();
        }

        if (soundnewegg != null) {
            soundnewegg.dispose();
        }

        if (soundthunder != null) {
            soundthunder.dispose();
        }

        if (soundgameover != null) {
            soundgameover.dispose();
        }

        if (getStage() != null) {
            // Hides the root, clears all actors and detaches the root from the stage, then asks
            // the JVM for a collection.
            getStage().getRoot().setVisible(false);
            getStage().clear();
            getStage().getRoot().remove();

            System.gc();
        }

    }

    /**
     * Click sound used by the buttons, muted when soundstatus is not 0.
     */
    public void playsound() {
        if (soundstatus == 0) {
            sound.play();
        }
    }

    /**
     * Reloads the skin setting and redraws every occupied cell, the current ball and the preview
     * with their same ids, so any change to the stored C.DC_TYPE_EGG value shows before play
     * resumes.
     */
    public void resumeGame() {
        typeball = DataCenter.getInstance()
                .getIntValue(C.DC_TYPE_EGG);

        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayvalue[i][j] != 0) {
                    arrayBalls[i][j].update(typeball, arrayvalue[i][j]);
                }
            }
        }

        ball_next.update(typeball, ball_next.getidball());
        ball_current.update(typeball, ball_current.getidball());

        status = GameStatus.PLAYING;
    }

    public int getscore() {
        return score;
    }

    /**
     * Called for a flying bullet. It scans the grid for the first occupied cell whose ball
     * overlaps the bullet as circles, snaps the bullet into the nearest free neighbour of that
     * ball and scores the result. It returns true when a hit happened and false when nothing was
     * touched.
     */
    public boolean checkCollide(ClassicBullet _bullet) {

        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayvalue[i][j] != 0
                        && CollisionDetector.isActorsCollideCircle(_bullet,
                        arrayBalls[i][j].getBall())) {

                    _bullet.clearActions();

                    ball_point = new Point();
                    // Per-shot totals start at zero here, so the popups and score animation in
                    // eatItem reflect only this shot.
                    eatadd = 0;
                    noteatadd = 0;
                    otheradd = 0;
                    minvalue = 0;
                    newvalue = 0;

                    // pick the free neighbour cell closest to the bullet
                    if (arrayBalls[i][j].getisrow9()) {
                        // 10-1
                        if (i >= 1 && j < row_no1 - 1 && arrayvalue[i - 1][j] == 0) {
                            // The _rowchange argument of 1 targets the row below (index i-1); 0
                            // keeps the same row and -1 targets the row above.
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j, false);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i - 1, j, false);
                                minvalue = newvalue;
                            }
                        }
                        // 10-2
                        if (i >= 1 && j >= 1 && arrayvalue[i - 1][j - 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j - 1, false);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i - 1, j - 1, false);
                                minvalue = newvalue;
                            }
                        }
                        // 10-3
                        if (j >= 1 && arrayvalue[i][j - 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j - 1, true);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i, j - 1, true);
                                minvalue = newvalue;
                            }
                        }
                        // 10-4
                        if (j < row_no1 - 1 && arrayvalue[i][j + 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j + 1, true);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i, j + 1, true);
                                minvalue = newvalue;
                            }
                        }

                        // 10-5
                        if (i < MAX_ROW - 1 && j < row_no1 - 1
                                && ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no1 - 1 && arrayvalue[i][j + 1] == 0))
                                && arrayvalue[i + 1][j] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j, false);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i + 1, j, false);
                                minvalue = newvalue;
                            }
                        }

                        // 10-6
                        if (i < MAX_ROW - 1 && j >= 1
                                && ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no1 - 1 && arrayvalue[i][j + 1] == 0))
                                && arrayvalue[i + 1][j - 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j - 1, false);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i + 1, j - 1, false);
                                minvalue = newvalue;
                            }
                        }

                    } else { // 9

                        // 9 -- 1
                        if (i >= 1 && arrayvalue[i - 1][j] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j, true);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i - 1, j, true);
                                minvalue = newvalue;
                            }
                        }
                        // 9 -- 2
                        if (i >= 1 && arrayvalue[i - 1][j + 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j + 1, true);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i - 1, j + 1, true);
                                minvalue = newvalue;
                            }
                        }
                        // 9 -- 3
                        if (j >= 1 && arrayvalue[i][j - 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j - 1, false);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i, j - 1, false);
                                minvalue = newvalue;
                            }
                        }
                        // 9 -- 4
                        if (j < row_no2 - 1 && arrayvalue[i][j + 1] == 0) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j + 1, false);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i, j + 1, false);
                                minvalue = newvalue;
                            }
                        }

                        // 9 -- 5
                        if (i < MAX_ROW - 1 && arrayvalue[i + 1][j] == 0
                                && ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no2 - 1 && arrayvalue[i][j + 1] == 0))) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j, true);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i + 1, j, true);
                                minvalue = newvalue;
                            }
                        }
                        // 9 -- 6
                        if (i < MAX_ROW - 1 && arrayvalue[i + 1][j + 1] == 0
                                && ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no2 - 1 && arrayvalue[i][j + 1] == 0))) {
                            newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j + 1, true);
                            if (minvalue > newvalue || minvalue <= 0.01f) {
                                ball_point = new Point(i + 1, j + 1, true);
                                minvalue = newvalue;
                            }
                        }

                    }

                    // Placement happens only when both coordinates differ from -1; getX is the row
                    // and getY the column.
                    if (ball_point.getX() != -1 && ball_point.getY() != -1) {
                        arrayvalue[ball_point.getX()][ball_point.getY()] = _bullet
                                .getidbullet();
                        arrayBalls[ball_point.getX()][ball_point.getY()] = new ClassicBall(
                                ScreenClassicCandyShoot.this, playAtlas,
                                typeball, _bullet.getidbullet(),
                                ball_point.getX(), ball_point.getY(),
                                ball_point.getisrow9());

                        // The new ball's group-local y is the hit ball's y plus the row difference
                        // times the pitch: landing one row above adds one pitch and one row below
                        // subtracts one.
                        arrayBalls[ball_point.getX()][ball_point.getY()]
                                .setPosition(
                                        getballposX(ball_point.getY(),
                                                ball_point.getisrow9()),
                                        arrayBalls[i][j].getY()
                                                + (ball_point.getX() - i)
                                                * (C.ball_height - C.row_delta));
                        balls.addActor(arrayBalls[ball_point.getX()][ball_point
                                .getY()]);
                        // The placed ball is checked at once for a match and for balls left
                        // hanging.
                        eatItem(arrayBalls[ball_point.getX()][ball_point.getY()]);
                    }

                    // The bullet is removed whether or not a cell was found, and the true result
                    // tells the caller to stop.
                    bullets.removeActor(_bullet);
                    _bullet.remove();

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called for a flying bird. Only the first bullet found touching it counts, guarded by
     * ischeck: it plays a seven-frame burst, adds 200 times the current multiplier to the score,
     * removes the bird and bullet and makes later birds faster by 50 scaled pixels per second.
     */
    public boolean checkCollide(ClassicBird _bird) {

        boolean value = false;
        boolean ischeck = false;
        if (bullets.getChildren() != null) {
            for (final Actor _bullet : bullets.getChildren()) {

                if (CollisionDetector.isActorsCollideCircle(
                        _bullet, _bird) && !ischeck) {

                    if (effs1.getChildren() != null) {
                        effs1.clearChildren();
                    }
                    final ButtonLight banchim = new ButtonLight(100, 100,
                            playAtlas.findRegion("no", 1), true);
                    banchim.setSize(146 * C.ratioX, 185
                            * C.ratioY);
                    banchim.setPosition(
                            UtilsActor.getStageLocation(_bird).x
                                    + _bird.getWidth() / 2 - banchim.getWidth()
                                    / 2,
                            UtilsActor.getStageLocation(_bird).y
                                    + _bird.getHeight() / 2
                                    - banchim.getHeight() / 2);
                    // The burst steps through frames 2 to 7 every 0.05 seconds, then removes
                    // itself.
                    banchim.addAction(Actions.sequence(Actions.delay(0.05f),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    banchim.setTextureRegion(
                                            playAtlas.findRegion("no", 2),
                                            true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {

                                    banchim.setTextureRegion(
                                            playAtlas.findRegion("no", 3),
                                            true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    banchim.setTextureRegion(
                                            playAtlas.findRegion("no", 4),
                                            true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {

                                @Override
                                public boolean act(float delta) {
                                    banchim.setTextureRegion(
                                            playAtlas.findRegion("no", 5),
                                            true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    banchim.setTextureRegion(
                                            playAtlas.findRegion("no", 6),
                                            true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    banchim.setTextureRegion(
                                            playAtlas.findRegion("no", 7),
                                            true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), Actions.removeActor()));
                    effs1.addActor(banchim);

                    score += timexvalue * 200;

                    // otheradd is summed with the eatadd and noteatadd values still held from the
                    // last shot when updatescore computes scoreadd.
                    otheradd = 200;

                    updatescore();

                    if (timexvalue > 1) {
                        // With a multiplier the popup reads like 200x2; otherwise just 200.
                        lbladdother.setText(otheradd + "x" + timexvalue);
                    } else {
                        lbladdother.setText("" + otheradd);
                    }

                    lbladdother.setPosition(UtilsActor.getStageLocation(_bird).x
                                    + _bird.getWidth() / 2,
                            UtilsActor.getStageLocation(_bird).y
                                    + _bird.getHeight() / 2);

                    if (lbladdother.getActions() != null) {
                        lbladdother.clearActions();
                    }
                    lbladdother.addAction(Actions.sequence(
                            Actions.alpha(1),
                            Actions.moveBy(0,
                                    50 * C.ratioY, 1),
                            Actions.parallel(Actions.moveBy(0,
                                            50 * C.ratioY, 0.5f),
                                    Actions.alpha(0, 0.5f))));

                    birds.removeActor(_bird);
                    bullets.removeActor(_bullet);
                    _bird.remove();
                    _bullet.remove();

                    if (soundstatus == 0) {
                        soundnewegg.stop();
                        soundeat.play();
                    }

                    // updateballnumber resets this speed to 200 scaled pixels per second.
                    C.bird_speed += 50 * C.ratio;

                    value = true;
                    ischeck = true;
                }
            }
        }
        return value;

    }

    /**
     * Adds one row at the top whenever the group has sunk another pitch: the arrays shift down one
     * index, the new row fills index MAX_ROW - 1, and every ball gets its new row number.
     * _continous decides the row kind so rows keep alternating.
     */
    private void update(int _continous) {

        // add a new top row each time the balls move down one row
        if (balls.getY() <= dis_creat) {

            // Lowering the threshold by one pitch makes the next row appear after the group sinks
            // one more pitch.
            dis_creat -= C.ball_height - C.row_delta;

            // Ids are resynced and match marks reset before the shift; updatearray then moves
            // every row down one index, overwriting row 0.
            updateValue();
            updatearray();

            // After a 9-ball row (0) a 10-ball row follows, and the reverse.
            if (_continous == 0) {
                for (int i = 0; i < row_no1; i++) {
                    int random = MathUtils.random(1, ball_number);
                    arrayvalue[MAX_ROW - 1][i] = random;
                    arrayBalls[MAX_ROW - 1][i] = new ClassicBall(this, playAtlas,
                            typeball, random, row_array, i, true);
                    arrayBalls[MAX_ROW - 1][i].setPosition(getballposX(i, true),
                            pos_row);
                    balls.addActor(arrayBalls[MAX_ROW - 1][i]);
                    listball.add(arrayBalls[MAX_ROW - 1][i]);
                }
                continous_row = 1;

            } else {
                for (int i = 0; i < row_no2; i++) {
                    int random = MathUtils.random(1, ball_number);
                    arrayvalue[MAX_ROW - 1][i] = random;
                    arrayBalls[MAX_ROW - 1][i] = new ClassicBall(this, playAtlas,
                            typeball, random, row_array, i, false);
                    arrayBalls[MAX_ROW - 1][i].setPosition(getballposX(i, false),
                            pos_row);

                    balls.addActor(arrayBalls[MAX_ROW - 1][i]);
                    listball.add(arrayBalls[MAX_ROW - 1][i]);
                }
                arrayBalls[MAX_ROW - 1][row_no2] = null;
                arrayvalue[MAX_ROW - 1][row_no2] = 0;
                continous_row = 0;
            }

            // pos_row grows by one pitch while the group has sunk by one, so each new row appears
            // at the same screen height.
            pos_row += C.ball_height - C.row_delta;

            // Renumbers every ball after the shift; this also replaces the row_array value that
            // the new balls were created with.
            for (int i = 0; i < MAX_ROW; i++) {
                for (int j = 0; j < MAX_COLUMN; j++) {
                    if (arrayvalue[i][j] != 0) {
                        arrayBalls[i][j].setRow(i);
                    }
                }
            }
        }
    }

    /**
     * Shifts both arrays one row towards index 0 and empties the top row so update can fill it.
     */
    private void updatearray() {
        for (int i = 0; i < MAX_ROW - 1; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                arrayvalue[i][j] = arrayvalue[i + 1][j];
                arrayBalls[i][j] = arrayBalls[i + 1][j];
            }
        }
        for (int j = 0; j < MAX_COLUMN; j++) {
            arrayvalue[MAX_ROW - 1][j] = 0;
            arrayBalls[MAX_ROW - 1][j] = null;
        }
    }

    /**
     * Centres a row on the screen: column 0 of a 10-ball row starts five ball widths left of
     * centre, and of a 9-ball row four and a half, which gives the half-ball offset between row
     * kinds.
     */
    private float getballposX(int _column, boolean _isrow9) {
        float value;
        if (_isrow9) {
            value = AppSettings.SCREEN_W / 2 - row_no1 * C.ball_width
                    / 2 + _column * C.ball_width;
        } else {
            value = AppSettings.SCREEN_W / 2 - row_no2 * C.ball_width
                    / 2 + _column * C.ball_width;
        }

        return value;
    }

    /**
     * Resolves a placed ball. When checkEat finds a match, every ball marked with value 3 or more
     * is exploded and removed, its power triggered, and balls no longer hanging from the top row
     * are dropped; otherwise the miss sound plays. Popups then show the points and all marks are
     * reset.
     */
    private void eatItem(ClassicBall ball) {

        if (checkEat(ball)) {
            if (soundstatus == 0) {
                soundeat.play();
            }

            if (effs1.getChildren() != null) {
                effs1.clearChildren();
            }

            // Popup positions are read from the placed ball before any removal.
            posAddX = UtilsActor.getStageLocation(ball.getBall()).x + 40
                    * C.ratioX;
            posAddY = UtilsActor.getStageLocation(ball.getBall()).y + 40
                    * C.ratioY;
            posNAddX = UtilsActor.getStageLocation(ball.getBall()).x;

            posNAddY = UtilsActor.getStageLocation(ball.getBall()).y;

            int i = 0;

            for (i = 0; i < MAX_ROW; i++) {
                for (int j = 0; j < MAX_COLUMN; j++) {
                    // Clears every marked ball in the grid, not only those next to the placed one.
                    if (arrayvalue[i][j] != 0
                            && arrayBalls[i][j].getValue() >= 3) {

                        // A power on a cleared ball fires as it is removed.
                        activespecial(arrayBalls[i][j].getidspecial());

                        // Points come from the mark value: a ball with value 3 adds 6 to eatadd
                        // and 6 times the multiplier to score.
                        score += arrayBalls[i][j].getValue() * 2 * timexvalue;
                        eatadd += arrayBalls[i][j].getValue() * 2;

                        final ButtonLight img = new ButtonLight(100, 100,
                                playAtlas.findRegion("no", 1), true);
                        img.setSize(146 * C.ratioX, 185
                                * C.ratioY);
                        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
                        img.setPosition(UtilsActor
                                .getStageLocation(arrayBalls[i][j]).x
                                - img.getWidth() / 2 + C.ball_width / 2,
                                UtilsActor.getStageLocation(arrayBalls[i][j]).y
                                        - img.getHeight() / 2 + C.ball_height / 2);
                        img.addAction(Actions.sequence(Actions.delay(0.05f),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        img.setTextureRegion(
                                                playAtlas.findRegion("no", 2),
                                                true);

                                        return true;
                                    }
                                }, Actions.delay(0.05f), new Action() {
                                    @Override
                                    public boolean act(float delta) {

                                        img.setTextureRegion(
                                                playAtlas.findRegion("no", 3),
                                                true);

                                        return true;
                                    }
                                }, Actions.delay(0.05f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        img.setTextureRegion(
                                                playAtlas.findRegion("no", 4),
                                                true);

                                        return true;
                                    }
                                }, Actions.delay(0.05f), new Action() {

                                    @Override
                                    public boolean act(float delta) {
                                        img.setTextureRegion(
                                                playAtlas.findRegion("no", 5),
                                                true);

                                        return true;
                                    }
                                }, Actions.delay(0.05f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        img.setTextureRegion(
                                                playAtlas.findRegion("no", 6),
                                                true);

                                        return true;
                                    }
                                }, new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        img.setTextureRegion(
                                                playAtlas.findRegion("no", 7),
                                                true);

                                        return true;
                                    }
                                }, Actions.delay(0.05f), Actions.removeActor()));
                        effs1.addActor(img);

                        // The ball leaves listball too, so the special action can no longer pick
                        // it.
                        listball.remove(arrayBalls[i][j]);
                        arrayBalls[i][j].remove();
                        arrayvalue[i][j] = 0;
                        arrayBalls[i][j] = null;
                    }
                }
            }
            // Top-row balls become the anchors; every other ball is checked for a path to them.
            listBalldefault = new ArrayList<Point>();
            listBall = new ArrayList<Point>();
            listEat = new ArrayList<Point>();

            for (i = 0; i < MAX_ROW - 1; i++) {
                for (int j = 0; j < MAX_COLUMN; j++) {
                    if (arrayvalue[i][j] != 0) {
                        listBall.add(new Point(i, j, arrayBalls[i][j]
                                .getisrow9()));
                    }
                }
            }

            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayvalue[MAX_ROW - 1][j] != 0) {
                    listBalldefault.add(new Point(MAX_ROW - 1, j,
                            arrayBalls[MAX_ROW - 1][j].getisrow9()));
                }
            }

            // balls no longer connected to the top row drop off
            listEat = Methods.getlistEat(listBalldefault, listBall);

            // Each drop adds the list size once per ball, so n dropped balls give n * n points
            // times the multiplier: three balls give 9.
            if (listEat != null && listEat.size() >= 1) {
                for (int j = 0; j < listEat.size(); j++) {
                    score += listEat.size() * timexvalue;
                    noteatadd += listEat.size();
                    // The cell test skips a dropped entry whose cell is already empty.
                    if (arrayvalue[listEat.get(j).getX()][listEat.get(j)
                            .getY()] != 0) {
                        arrayBalls[listEat.get(j).getX()][listEat.get(j)
                                .getY()].effactive(false);
                        listball.remove(arrayBalls[listEat.get(j).getX()][listEat
                                .get(j).getY()]);

                        arrayvalue[listEat.get(j).getX()][listEat.get(j)
                                .getY()] = 0;

                        arrayBalls[listEat.get(j).getX()][listEat.get(j)
                                .getY()] = null;
                    }
                }
            }
            updatescore();

        } else {
            if (soundstatus == 0) {
                soundnoteat.play();
            }
        }

        // Each popup is shown only when its part of this shot scored, rising 100 scaled pixels and
        // fading over its last half second.
        if (eatadd > 0) {

            if (timexvalue > 1) {
                lbladdeat.setText(eatadd + "x" + timexvalue);
            } else {
                lbladdeat.setText("" + eatadd);
            }

            lbladdeat.setPosition(posAddX, posAddY);

            if (lbladdeat.getActions() != null) {
                lbladdeat.clearActions();
            }
            lbladdeat.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.moveBy(0, 50
                            * C.ratioY, 0.5f),
                    Actions.parallel(Actions.moveBy(0, 50
                                    * C.ratioY, 0.5f),
                            Actions.alpha(0, 0.5f))));
        }
        if (noteatadd > 0) {

            if (timexvalue > 1) {
                lbladdnoteat.setText(noteatadd + "x" + timexvalue);
            } else {
                lbladdnoteat.setText("" + noteatadd);
            }

            lbladdnoteat.setPosition(posNAddX, posNAddY);

            if (lbladdnoteat.getActions() != null) {
                lbladdnoteat.clearActions();
            }
            lbladdnoteat.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.moveBy(0, 50
                            * C.ratioY, 0.5f),
                    Actions.parallel(Actions.moveBy(0, 50
                                    * C.ratioY, 0.5f),
                            Actions.alpha(0, 0.5f))));
        }

        // Resets all marks to 1 so the next checkEat starts from unmarked balls.
        updateValue();
    }

    /**
     * Counts down the four multiplier timers, then rebuilds timexvalue from those still running:
     * x2 and x5 active give 10.
     */
    private void updatetimexs(float delta) {

        updatetimex(1, delta);
        updatetimex(2, delta);
        updatetimex(3, delta);
        updatetimex(4, delta);

        timexvalue = 1;
        if (timex2 > 0) {
            timexvalue *= 2;
        }
        if (timex3 > 0) {
            timexvalue *= 3;
        }
        if (timex4 > 0) {
            timexvalue *= 4;
        }
        if (timex5 > 0) {
            timexvalue *= 5;
        }
    }

    /**
     * Ids 1 to 4 map to timex2 to timex5, one step off from the multiplier they name. A timer may
     * dip below 0 for one frame before the next call clamps it to 0.
     */
    private void updatetimex(int _idspecial, float delta) {

        switch (_idspecial) {

            case 1:
                if (timex2 > 0) {
                    timex2 -= delta;
                } else {
                    timex2 = 0;
                }
                break;
            case 2:
                if (timex3 > 0) {
                    timex3 -= delta;
                } else {
                    timex3 = 0;
                }
                break;
            case 3:
                if (timex4 > 0) {
                    timex4 -= delta;
                } else {
                    timex4 = 0;
                }
                break;
            case 4:
                if (timex5 > 0) {
                    timex5 -= delta;
                } else {
                    timex5 = 0;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Ids 1 to 4 start or refresh a multiplier to its full 20 seconds; a repeat refreshes rather
     * than stacks. Id 5 slides the grid up 200 scaled pixels over 2 seconds, buying time before
     * the line. Other ids do nothing.
     */
    private void activespecial(int _idspecial) {
        switch (_idspecial) {
            case 1:
                timex2 = max_timex2;
                break;
            case 2:
                timex3 = max_timex3;
                break;
            case 3:
                timex4 = max_timex4;
                break;
            case 4:
                timex5 = max_timex5;
                break;
            case 5:
                balls.addAction(Actions.moveTo(0, balls.getY() + 200
                        * C.ratioY, 2));
                break;

            default:
                break;
        }
    }

    /**
     * This gathers every ball with the same id as the placed ball and lets Methods.setGroupValue
     * mark the connected group. It returns true when any ball reaches a value of 3.
     */
    private boolean checkEat(ClassicBall _ball) {
        // Candidates are filtered by id only; deciding which of them touch the placed ball is left
        // to Methods.setGroupValue.
        listCheck = new ArrayList<ClassicBall>();
        int i = 0;
        for (i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayvalue[i][j] != 0
                        && arrayvalue[i][j] == _ball.getidball()) {
                    listCheck.add(arrayBalls[i][j]);
                }
            }
        }
        Methods.setGroupValue(listCheck, _ball);

        for (i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayvalue[i][j] != 0 && arrayBalls[i][j].getValue() >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies each actor's id back into arrayvalue and resets its mark to 1. Cells without an actor
     * keep whatever arrayvalue holds.
     */
    private void updateValue() {

        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayBalls[i][j] != null) {
                    arrayvalue[i][j] = arrayBalls[i][j].getidball();
                    arrayBalls[i][j].setValue(1);
                }
            }
        }
    }

    /**
     * Drives the bird meter. bird_time grows with delta and the red bar tracks it, at 20 seconds
     * half of 103 scaled pixels; past BIRD_TIME_MAX the bar empties, thunder plays, and two
     * seconds later a bird with a random setting from 1 to 10 enters at the top centre.
     */
    private void updatetime(float _delta) {

        if (bird_time <= BIRD_TIME_MAX) {
            bird_time += _delta;
            cotbaodo.setHeight(103f * C.ratioY * bird_time
                    / BIRD_TIME_MAX);
        } else {

            bird_time = 0;

            cotbaodo.setHeight(103f * C.ratioY * bird_time
                    / BIRD_TIME_MAX);

            if (cotbaodo.getActions() != null) {
                cotbaodo.clearActions();
            }

            cotbaodo.addAction(Actions.sequence(new Action() {
                @Override
                public boolean act(float delta) {
                    if (soundstatus == 0) {
                        soundthunder.play();
                    }

                    return true;
                }
            }, Actions.delay(2), new Action() {
                @Override
                public boolean act(float delta) {
                    if (soundstatus == 0) {
                        soundnewegg.play();
                    }

                    // The bird's type comes from C.TYPE_BALL for the current skin and ball count.
                    ClassicBird bird = new ClassicBird(
                            ScreenClassicCandyShoot.this,
                            playAtlas,
                            C.TYPE_BALL[typeball][ball_number],
                            C.ball_width,
                            C.ball_height,
                            AppSettings.SCREEN_W / 2,
                            AppSettings.SCREEN_H);

                    int randomk = MathUtils.random(1, 10);

                    bird.active(randomk);
                    birds.addActor(bird);

                    return true;
                }
            }));
        }
    }

    /**
     * Also updates the descent speed through setupspeed on each call. It reports true when any
     * ball's stage y lies less than 40 scaled pixels above the line.
     */
    private boolean checkGameOver() {
        setupspeed();
        for (int i = MAX_ROW - 1; i >= 0; i--) {
            for (int j = MAX_COLUMN - 1; j >= 0; j--) {
                if (arrayvalue[i][j] != 0 && UtilsActor
                        .getStageLocation(arrayBalls[i][j]).y
                        - day.getY() - 40 * C.ratioY < 0) {
                    Gdx.app.log("XXXX", "");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets the shared descent speed: 55 scaled pixels per second while every ball is at least 450
     * scaled pixels above the line, and 12 (difficulty 1) or 15 once any ball comes closer, so the
     * grid slows near the line.
     */
    private void setupspeed() {
        C.balls_speed = 55 * C.ratioY;
        for (int i = MAX_ROW - 1; i >= 0; i--) {
            for (int j = MAX_COLUMN - 1; j >= 0; j--) {
                if (arrayvalue[i][j] != 0 && UtilsActor
                        .getStageLocation(arrayBalls[i][j]).y
                        - day.getY() < 450 * C.ratioY) {
                    if (C.diffcult == 1) {
                        C.balls_speed = 12 * C.ratioY;
                    } else {
                        C.balls_speed = 15 * C.ratioY;
                    }

                    return;

                }
            }
        }
    }

    public GameStatus getgamestatus() {
        return status;
    }

    public ButtonLight getumbrella() {
        return umbrella;
    }

    /**
     * Widens the random id range for new balls by one and resets the bird speed raised by bird
     * hits.
     */
    public void updateballnumber() {
        ball_number += 1;
        C.bird_speed = 200 * C.ratio;
    }

    /**
     * Clears and unloads this screen, builds a new one that starts fully faded out, and
     * cross-fades to it over half a second.
     */
    public void newgame() {
        getStage().clear();
        unloadAsset();
        ScreenClassicCandyShoot classicscreen = new ScreenClassicCandyShoot(
                getGame(), "Classic Screen");

        classicscreen.getStage().addAction(Actions.fadeOut(0));

        Action current = Actions.fadeOut(0.5f);
        Action next = Actions.fadeIn(0.5f);

        getGame().setScreenWithTransition(this, current, classicscreen, next,
                true);
    }

    /**
     * Same transition as newgame, but to the menu screen.
     */
    public void backtomenu() {
        getStage().clear();
        unloadAsset();
        ScreenCandyShootMenu menuscreen = new ScreenCandyShootMenu(
                getGame(), "MENU SCREEN");

        menuscreen.getStage().addAction(Actions.fadeOut(0));

        Action current = Actions.fadeOut(0.5f);
        Action next = Actions.fadeIn(0.5f);

        getGame().setScreenWithTransition(this, current, menuscreen, next,
                true);
    }

    /**
     * Plays the light effect on a ball: the light flies to the ball in 0.3 seconds while its
     * frames advance, then shrinks to ball size and steps through frames 4 to 9, re-centred at
     * each frame because the ball keeps moving with the group. It then hides and returns to its
     * idle size, position and frame for the next call.
     */
    public void activespecialball(final ClassicBall _ball) {
        if (specialball.getActions() != null) {
            specialball.clearActions();
        }

        // The two sequences run in parallel: the move and the first two frame changes share the
        // same 0.3 seconds.
        specialball.addAction(Actions.sequence(Actions.parallel(

                        Actions.sequence(new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setVisible(true);

                                return true;
                            }
                        }, Actions.moveTo(UtilsActor.getStageLocation(
                                _ball.getBall()).x - 55 * C.ratioX,
                                UtilsActor.getStageLocation(_ball.getBall()).y
                                        + 10 * C.ratioY, 0.3f)),
                        Actions.sequence(Actions.delay(0.15f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 2), true);

                                return true;
                            }
                        }, Actions.delay(0.15f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 3), true);

                                return true;
                            }
                        }, new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setSize(94 * C.ratioX,
                                        97 * C.ratioY);

                                specialball.setPosition(UtilsActor
                                        .getStageLocation(_ball.getBall()).x
                                        + _ball.getBall().getWidth()
                                        / 2
                                        - specialball.getWidth() / 2,
                                        UtilsActor
                                                .getStageLocation(_ball
                                                        .getBall()).y
                                                + _ball.getBall()
                                                .getHeight()
                                                / 2
                                                - specialball
                                                .getHeight()
                                                / 2);

                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 4), true);

                                return true;
                            }
                        }, Actions.delay(0.1f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 5), true);

                                specialball.setPosition(UtilsActor
                                        .getStageLocation(_ball.getBall()).x
                                        + _ball.getBall().getWidth()
                                        / 2
                                        - specialball.getWidth() / 2,
                                        UtilsActor
                                                .getStageLocation(_ball
                                                        .getBall()).y
                                                + _ball.getBall()
                                                .getHeight()
                                                / 2
                                                - specialball
                                                .getHeight()
                                                / 2);
                                return true;
                            }
                        }, Actions.delay(0.1f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 6), true);

                                specialball.setPosition(UtilsActor
                                        .getStageLocation(_ball.getBall()).x
                                        + _ball.getBall().getWidth()
                                        / 2
                                        - specialball.getWidth() / 2,
                                        UtilsActor
                                                .getStageLocation(_ball
                                                        .getBall()).y
                                                + _ball.getBall()
                                                .getHeight()
                                                / 2
                                                - specialball
                                                .getHeight()
                                                / 2);

                                return true;
                            }
                        }, Actions.delay(0.1f), new Action() {

                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 7), true);

                                specialball.setPosition(UtilsActor
                                        .getStageLocation(_ball.getBall()).x
                                        + _ball.getBall().getWidth()
                                        / 2
                                        - specialball.getWidth() / 2,
                                        UtilsActor
                                                .getStageLocation(_ball
                                                        .getBall()).y
                                                + _ball.getBall()
                                                .getHeight()
                                                / 2
                                                - specialball
                                                .getHeight()
                                                / 2);

                                return true;
                            }
                        }, Actions.delay(0.1f), new Action() {

                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 8), true);

                                specialball.setPosition(UtilsActor
                                        .getStageLocation(_ball.getBall()).x
                                        + _ball.getBall().getWidth()
                                        / 2
                                        - specialball.getWidth() / 2,
                                        UtilsActor
                                                .getStageLocation(_ball
                                                        .getBall()).y
                                                + _ball.getBall()
                                                .getHeight()
                                                / 2
                                                - specialball
                                                .getHeight()
                                                / 2);

                                return true;
                            }
                        }, Actions.delay(0.1f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 9), true);

                                specialball.setPosition(UtilsActor
                                        .getStageLocation(_ball.getBall()).x
                                        + _ball.getBall().getWidth()
                                        / 2
                                        - specialball.getWidth() / 2,
                                        UtilsActor
                                                .getStageLocation(_ball
                                                        .getBall()).y
                                                + _ball.getBall()
                                                .getHeight()
                                                / 2
                                                - specialball
                                                .getHeight()
                                                / 2);

                                return true;
                            }
                        }, Actions.delay(0.1f), new Action() {
                            @Override
                            public boolean act(float delta) {

                                specialball.setVisible(false);
                                specialball.setSize(97 * C.ratioX,
                                        189 * C.ratioY);
                                specialball.setPosition(0,
                                        AppSettings.SCREEN_H);

                                specialball.setTextureRegion(
                                        playAtlas.findRegion("light", 1), true);

                                return true;
                            }
                        }))));
    }

    // squared distance from the bullet to a candidate cell
    private float computerdis(ClassicBullet _bullet, ClassicBall _ball, int _rowchange, int column, boolean _isrow9) {
        // dx² + dy² without a square root, enough for comparing candidates: dx 30 and dy 40 give
        // 2500. x uses getballposX, which matches stage x because the group stays at x 0; y is the
        // hit ball's stage y shifted by _rowchange pitches.
        return (((UtilsActor.getStageLocation(_bullet).x
                - getballposX(column, _isrow9)) *
                (UtilsActor.getStageLocation(_bullet).x - getballposX(column, _isrow9)))
                + ((UtilsActor.getStageLocation(_bullet).y -
                UtilsActor.getStageLocation(_ball.getBall()).y + _rowchange *
                (C.ball_height - C.row_delta)) *
                (UtilsActor.getStageLocation(_bullet).y -
                        UtilsActor.getStageLocation(_ball.getBall()).y + _rowchange *
                        (C.ball_height - C.row_delta))));
    }

    /**
     * Ends the game: each remaining ball bursts in turn, 0.01 seconds apart, so the 50th starts
     * about 0.51 seconds in. The score is sent to the platform listener, and two seconds later the
     * HUD is cleared and the game-over dialog shown.
     */
    private void showGameover() {

        int icount = 0;
        for (int i = 0; i < MAX_ROW; i++) {
            for (int j = 0; j < MAX_COLUMN; j++) {
                if (arrayvalue[i][j] != 0) {
                    icount++;
                    final int row = i;
                    final int column = j;
                    final ButtonLight img = new ButtonLight(100, 100,
                            playAtlas.findRegion("no", 1), true);
                    img.setSize(146 * C.ratioX, 185
                            * C.ratioY);
                    img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
                    img.setPosition(UtilsActor
                            .getStageLocation(arrayBalls[i][j]).x
                            - img.getWidth() / 2 + C.ball_width / 2,
                            UtilsActor.getStageLocation(arrayBalls[i][j]).y
                                    - img.getHeight() / 2
                                    + C.ball_height / 2);
                    img.setVisible(false);
                    img.addAction(Actions.sequence(
                            Actions.delay(0.01f * (icount + 1)), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    img.setVisible(true);
                                    if (soundstatus == 0) {
                                        soundgameover.play();
                                    }

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    // The cell is emptied and the ball removed at the burst's
                                    // second frame, hidden behind the effect.
                                    arrayvalue[row][column] = 0;
                                    img.setTextureRegion(
                                            playAtlas.findRegion("no", 2),
                                            true);
                                    balls.removeActor(arrayBalls[row][column]);
                                    if (arrayBalls[row][column] != null) {
                                        arrayBalls[row][column].remove();
                                    }

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {

                                @Override
                                public boolean act(float delta) {
                                    img.setTextureRegion(playAtlas.findRegion(
                                            "no", 3), true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {

                                    img.setTextureRegion(playAtlas.findRegion(
                                            "no", 4), true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {

                                @Override
                                public boolean act(float delta) {
                                    img.setTextureRegion(playAtlas.findRegion(
                                            "no", 5), true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    img.setTextureRegion(playAtlas.findRegion(
                                            "no", 6), true);

                                    return true;
                                }
                            }, new Action() {
                                @Override
                                public boolean act(float delta) {
                                    img.setTextureRegion(playAtlas.findRegion(
                                            "no", 7), true);

                                    return true;
                                }
                            }, Actions.delay(0.05f), Actions.removeActor()));
                    effsgameover.addActor(img);
                }
            }
        }

        if (MainStarter.getConnectInterfaceListener() != null) {
            MainStarter.getConnectInterfaceListener().upHighScore(
                    String.valueOf(score));
        }

        final ClassicDialogGameOver gameOver = new ClassicDialogGameOver(this,
                playAtlas);
        gameOver.setVisible(false);
        gameOver.addAction(Actions.sequence(Actions.delay(2), new Action() {
            @Override
            public boolean act(float delta) {
                // The flag keeps the dialog and hideother from running twice.
                if (!isgameover_show) {
                    isgameover_show = true;
                    hideother();

                    gameOver.setVisible(true);
                    gameOver.showdialog();
                }
                return true;
            }
        }));

        getStage().addActor(gameOver);

    }

    public void setsoundstatus(int _soundstatus) {
        soundstatus = _soundstatus;
    }

    public void setmusicstatus(int _musicstatus) {
        musicstatus = _musicstatus;
    }

    public int getsoundstatus() {
        return soundstatus;
    }

    public int getmusicstatus() {
        return musicstatus;
    }

    public Music getMusic() {
        return music;
    }

    /**
     * Removes the play-field groups at once, slides the shooter, balls and meters half a screen
     * below the bottom over one second before removing them, and moves the pause button off to the
     * right at once.
     */
    private void hideother() {

        birds.remove();
        umbrella.remove();
        specialball.remove();

        time2x.remove();
        time3x.remove();
        time4x.remove();
        time5x.remove();

        gun.addAction(Actions.sequence(
                Actions.moveTo(gun.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        ball_current.addAction(Actions.sequence(
                Actions.moveTo(ball_current.getX(), -AppSettings.SCREEN_H / 2,
                        1), Actions.removeActor()));

        ball_next.addAction(Actions.sequence(
                Actions.moveTo(ball_next.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        nam.addAction(Actions.sequence(
                Actions.moveTo(nam.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        nu.addAction(Actions.sequence(
                Actions.moveTo(nu.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        xoay.addAction(Actions.sequence(
                Actions.moveTo(xoay.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        day.addAction(Actions.sequence(
                Actions.moveTo(day.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        cot.addAction(Actions.sequence(
                Actions.moveTo(cot.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        cotbao.addAction(Actions.sequence(
                Actions.moveTo(cotbao.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        cotbaodo.addAction(Actions.sequence(
                Actions.moveTo(cotbaodo.getX(), -AppSettings.SCREEN_H / 2, 1),
                Actions.removeActor()));

        balls.remove();

        btnpause.addAction(Actions.sequence(Actions.moveTo(
                AppSettings.SCREEN_W * 1.5f, btnpause.getY()),
                Actions.removeActor()));
    }

    /**
     * Only PLAYING runs the game loop. While any ball is past the line the timers, bird meter and
     * row spawning keep going and isgameover freezes the descent; after five seconds in a row the
     * game ends. Clearing the offending balls earlier resets the countdown.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        switch (status) {
            case PLAYING:
                if (checkGameOver()) {
                    time_gameover += delta;
                    updatetimexs(delta);
                    updatetime(delta);

                    update(continous_row);
                    isgameover = true;

                    if (time_gameover >= MAX_TIME_GAMEOVER) {
                        // isgameover is cleared before showGameover so the line stops blinking
                        // during the end sequence.
                        isgameover = false;
                        showGameover();
                        status = GameStatus.GAMEOVER;
                    }
                } else {
                    time_gameover = 0;
                    isgameover = false;
                    updatetimexs(delta);
                    updatetime(delta);

                    update(continous_row);
                }
                break;
            case PAUSE:
                break;
            case COMPLETE:
                break;
            default:
                break;
        }
    }
}
