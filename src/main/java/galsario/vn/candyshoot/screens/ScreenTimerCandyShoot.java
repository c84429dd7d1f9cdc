/*
 * Runs one timed round of a bubble-shooter. A grid of coloured balls scrolls down, the player aims
 * and fires, and score builds up until the countdown from MAX_TIME seconds runs out or a ball
 * stays below the danger line for MAX_TIME_GAMEOVER seconds. The constructor loads sounds and the
 * atlas, then setUpMenu builds the actors, fills the six starting rows into arrayvalue and
 * arrayBalls, and attaches the stage actions that run forever. On each PLAYING frame, render
 * checks the danger line, ticks the multipliers and the clock, and calls update to add a new top
 * row once the grid has scrolled one row pitch. The public checkCollide overloads test a bullet
 * against the grid or a bird against the live bullets; a bullet that lands is snapped into the
 * nearest free neighbour cell and scored by eatItem.
 */
package galsario.vn.candyshoot.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import galsario.vn.candyshoot.models.timer.TimerBall;
import galsario.vn.candyshoot.models.timer.TimerBird;
import galsario.vn.candyshoot.models.timer.TimerBullet;
import galsario.vn.candyshoot.models.timer.TimerDialogGameOver;
import galsario.vn.candyshoot.models.timer.TimerDialogOption;
import galsario.vn.candyshoot.utils.C;
import galsario.vn.candyshoot.utils.Methods;

/**
 * Implements IScreen, whose setUpScreenElements and setUpMenu hooks the constructor calls in that
 * order, after the atlas has loaded. State is shared through fields that render, stage actions and
 * input listeners all read and write.
 */
public class ScreenTimerCandyShoot extends AbstractScreen implements IScreen {
	private TextureAtlas playAtlas;
	/**
	 * Atlas path handed to the AssetManager. loadAsset blocks until it is loaded, and every region
	 * lookup in this class reads from that atlas.
	 */
	private String ELEMENT_PACKATLAS = "candyshoot/candyplay.txt";
	private String SOUND_PATH = "candyshoot/click.wav";
	private String SOUND_EAT_PATH = "sound/1normal_break.wav";
	private String SOUND_NOTE_PATH = "sound/1egg_land.wav";
	private String SOUND_THUNDER_PATH = "sound/sound_thunder.mp3";
	private String SOUND_NEW_EGG_PATH = "sound/new_egg.wav";
	private String SOUND_GAMEOVER_PATH = "sound/gameover.wav";
	/**
	 * Owned by this screen: created in the constructor, its atlas unloaded by unloadAsset before a
	 * screen switch, and the manager itself disposed in dispose.
	 */
	private AssetManager manager;
	/**
	 * These sounds are created directly with Gdx.audio rather than through manager, so dispose has
	 * to release each one separately.
	 */
	private Sound sound, soundeat, soundnoteat, soundthunder, soundnewegg, soundgameover;
	/**
	 * Shared background track taken from Assets. This screen only hands it out through getMusic
	 * and does not dispose it.
	 */
	private Music music;
	// timer
	private ButtonLight timerimg, cot, cotbao, cotbaodo;
	private Group timer;
	private Label lbltimer;
	/**
	 * maxtimes holds the whole seconds left; timem and times split it into minutes and seconds.
	 * For example, 125 gives 2 and 5, shown as 2:05.
	 */
	private int maxtimes, timem, times;
	/**
	 * Round length in seconds; 180 shows as 3:00 at the start.
	 */
	private int MAX_TIME = 180;// sửa thời gian thi đấu
	/**
	 * Seconds of PLAYING time added up by updatetime. Paused frames add nothing, because render
	 * calls updatetime only in PLAYING.
	 */
	private float timecount = 0;
	private Xtime time2x, time3x, time4x, time5x;
	/**
	 * Last minute text and zero-padded second text shown on the clock, also returned by getTimer.
	 */
	private String stringm, strings;
	// ball
	private TimerBall ball_current, ball_next;
	private int ball_number;
	/**
	 * Dice rolls that decide each star's visibility for one blink cycle.
	 */
	private int random1, random2, random3, random4;
	/**
	 * Drives render and guards input. Only PLAYING advances time, scrolling and shooting; the
	 * pause button sets PAUSE and resumeGame sets PLAYING again.
	 */
	private GameStatus status;
	// ball array
	private int typeball;
	/**
	 * Row index grows upward on screen. Row MAX_ROW-1 is the newest top row, and every row moves
	 * down one index each time a new row is added.
	 */
	private TimerBall[][] arrayBalls;
	/**
	 * Colour id per cell, from 1 to ball_number, with 0 meaning empty. Most loops test this array
	 * rather than checking arrayBalls for null.
	 */
	private int[][] arrayvalue;
	/**
	 * Flat list of grid balls. The special-ball timer picks a target from it by index, and balls
	 * are taken out of it when they are eaten or dropped.
	 */
	private ArrayList<TimerBall> listball;
	/**
	 * Rows alternate between 10 balls and 9 offset balls. row_array is the next grid row filled
	 * during setup, and row_start is how many rows the round starts with.
	 */
	private int row_no1 = 10, row_no2 = 9, row_array, row_start = 6;
	/**
	 * pos_row is the group-local y for the next row to add. dis_creat is the group y at or below
	 * which the next row is added; it drops by one row pitch each time a row is added.
	 */
	private float pos_row, dis_creat = C.balls_pos;
	/**
	 * Kind of the row added most recently: 1 after a 10-ball row and 0 after a 9-ball row, so
	 * update alternates between the two.
	 */
	private int continous_row;
	private int MAX_ROW = 17, MAX_COLUMN = 10;
	// shoot
	private Gun gun;
	private Group bullets;
	private Group balls;
	// add score
	private int eatadd,  noteatadd, otheradd, scoreadd;
	/**
	 * Stage positions for the floating point labels, taken from the placed ball before any balls
	 * are removed.
	 */
	private float posAddX, posAddY, posNAddX, posNAddY, delaytime;
	private Label lbladdeat, lbladdnoteat, lbladdother;
	// score
	private int score;
	private Group lblscoregroup;
	private Label lblscore;
	// score multipliers
	private int timexvalue;
	/**
	 * Seconds left on the 2x, 3x, 4x and 5x multipliers; a positive value means that multiplier is
	 * active.
	 */
	private float timex2, timex3, timex4, timex5;
	private float max_timex2 = 20, max_timex3 = 20,max_timex4 = 20,max_timex5 = 20;
	// buttom
	private ButtonLight btnpause;
	private ButtonLight nam, nu, xoay, bongsau, bongtruoc, day, umbrella;
	private Group effsgameover;
	private ButtonLight square2;
	private ButtonLight star1, star2, star3, star4;
	// active special ball
	private ButtonLight specialball, khung;
	private Group effs1, birds;
	/**
	 * Seconds counted toward the next bird, shown by the height of the cotbaodo bar. Once the
	 * count passes BIRD_TIME_MAX it starts again from 0 and a bird is launched.
	 */
	private float bird_time, BIRD_TIME_MAX = 40;
	/**
	 * Seconds between attempts to make a grid ball special.
	 */
	private int TIME_DELAY_SPECIAL = 44;
	private int idball, idspecial;
	/**
	 * Seconds spent without a break below the danger line. Any frame above the line resets it to
	 * 0, and reaching MAX_TIME_GAMEOVER ends the round.
	 */
	private float time_gameover = 0;
	private int MAX_TIME_GAMEOVER = 5;
	/**
	 * True while the danger line is crossed. It stops the scrolling and makes the day strip blink
	 * with a warning sound.
	 */
	private boolean isgameover=false;
	/**
	 * istimer_active makes the clock wobble start only once, and isgameover_show makes the
	 * game-over dialog appear only once. ispass is set by checkispass when any ball is within 250
	 * units of day, which stops the scrolling.
	 */
	private boolean istimer_active = false, isgameover_show = false, ispass;

	/**
	 * 0 means sound is on; every play call in this class checks soundstatus == 0. musicstatus is
	 * only stored and returned here.
	 */
	private int soundstatus;
	private int musicstatus;

	/**
	 * Only PLAYING advances the game. In the other states render does nothing beyond super.render.
	 */
	public enum GameStatus {
		PLAYING, PAUSE, GAMEOVER, COMPLETE
	}

	/**
	 * Both branches tick the multipliers, the clock and row insertion the same way. The danger
	 * branch also adds to time_gameover and keeps isgameover set, which pauses the scroll. For
	 * example, if the balls below the line are cleared after 3 seconds, the else branch resets the
	 * count to 0 and the next crossing starts again from zero.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);
		switch (status) {
		case PLAYING:
			if (checkGameOver()) {
				time_gameover +=delta;
				updatetimexs(delta);
				updatetime(delta);
				update(continous_row);
				isgameover=true;
				// Once five seconds have built up, status leaves PLAYING, so this branch does not
				// run again. The clock path in updatetime can also reach showGameover, which
				// guards its dialog with isgameover_show.
				if(time_gameover >= MAX_TIME_GAMEOVER){
					status = GameStatus.GAMEOVER;
					isgameover=false;
					showGameover();
				}
			}else{
				time_gameover = 0;
				isgameover=false;
				updatetimexs(delta);
				updatetime(delta);
				update(continous_row);
			}
			break;
		case PAUSE:
			break;
		case GAMEOVER:
			break;
		case COMPLETE:
			break;
		}
	}

// constructor
	public ScreenTimerCandyShoot(AbstractGame game, String screenName) {
		// Order matters here. loadAsset must finish before manager.get fetches the atlas, and
		// setUpMenu reads the typeball and soundstatus values set just above it.
		super(game, screenName);
		status = GameStatus.PLAYING;
		this.setOpenGLClearColor(1.0f, 1.0f, 1.0f, 0.0f);
		manager = new AssetManager();
		loadAsset();
		bird_time = 0;
		playAtlas = manager.get(ELEMENT_PACKATLAS, TextureAtlas.class);
		// volume
		soundstatus = DataCenter.getInstance().getIntValue(C.DC_SOUND);
		musicstatus = DataCenter.getInstance().getIntValue(C.DC_MUSIC);
		// type of ball
		typeball = DataCenter.getInstance().getIntValue(C.DC_TYPE_EGG);
		setUpScreenElements();
		setUpMenu();
		// Hides the banner ad on this screen when a platform listener has been registered.
		if(MainStarter.getConnectInterfaceListener() != null){
			MainStarter.getConnectInterfaceListener().showAdmobAd(false);
		}
		InputProcessor backProcess = new InputAdapter() {
			// Escape always goes back to the menu. The back key only does so once getSecondsTime
			// exceeds half a second and loadAsset has set isactive, so a press that arrives right
			// after the screen opens does not leave it.
			public boolean keyDown(int k) {
				if (k == Keys.ESCAPE || (k == Keys.BACK && getSecondsTime() > 0.5f && isactive == true)) {
						playsound();
						backtomenu();
				}
				// Returns true for every key. The multiplexer lists the stage before this
				// processor, so the stage sees each key first.
				return true;
			}
		};
		InputMultiplexer im = new InputMultiplexer(this.getStage(), backProcess);
		Gdx.input.setInputProcessor(im);
		// Without catching the back key, Android's back key would close the app instead of
		// reaching keyDown.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * finishLoading blocks until the atlas is ready, so the constructor can call manager.get
	 * straight afterwards. Setting isactive turns on the back key.
	 */
	public void loadAsset() {
		sound = Gdx.audio.newSound(Gdx.files.internal(SOUND_PATH));
		soundeat = Gdx.audio.newSound(Gdx.files.internal(SOUND_EAT_PATH));
		soundnoteat = Gdx.audio.newSound(Gdx.files.internal(SOUND_NOTE_PATH));
		soundthunder = Gdx.audio.newSound(Gdx.files.internal(SOUND_THUNDER_PATH));
		soundnewegg = Gdx.audio.newSound(Gdx.files.internal(SOUND_NEW_EGG_PATH));
		soundgameover = Gdx.audio.newSound(Gdx.files.internal(SOUND_GAMEOVER_PATH));
		music = Assets.bgmusic;
		manager.load(ELEMENT_PACKATLAS, TextureAtlas.class);
		manager.finishLoading();
		isactive = true;
	}

	/**
	 * Called before every screen switch. The isLoaded check makes a second call do nothing.
	 */
	public void unloadAsset() {
		if (manager.isLoaded(ELEMENT_PACKATLAS)) {
			manager.unload(ELEMENT_PACKATLAS);
		}
	}

	@Override
	public void setUpScreenElements() {
		setBackgroundTexture(playAtlas.findRegion("bg"));
	}

	/**
	 * Set by loadAsset; it gates the back key in the constructor's key handler.
	 */
	private boolean isactive=false;
	/**
	 * Builds the actors in stage order, so later additions draw on top. The playfield, characters
	 * and grid come first, then overlays, the clock and score, the multiplier badges, the
	 * transparent touch catcher square2, and finally the pause button above it.
	 */
	@Override
	public void setUpMenu() {
		// C.diffcult sets the number of colours: 1 gives 3, 2 gives 4, 3 gives 5, and any other
		// value falls back to 4.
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
		day = new ButtonLight(100, 100, playAtlas.findRegion("day"), true);
		day.setSize(456 * C.ratioX, 63 * C.ratioY);
		day.setPosition(AppSettings.SCREEN_W / 2 - day.getWidth() / 2, 140 * C.ratioY);
		getStage().addActor(day);
		// Repeats every 0.4 s. While isgameover is set, it swaps in the warning frame and plays
		// the miss sound, then restores the normal frame 0.2 s later; outside danger it just keeps
		// restoring the normal frame.
		day.addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f), new Action() {
			public boolean act(float delta) {
				if(isgameover){
					day.setTextureRegion(playAtlas.findRegion("day-bao-die"), true);
					if(soundstatus == 0){
						soundnoteat.play();
					}
				}
				return true;
			}
		}, Actions.delay(0.2f), new Action() {
			public boolean act(float delta) {
				day.setTextureRegion(playAtlas.findRegion("day"), true);
				return true;
			}
		})));
		bongsau = new ButtonLight(100, 100, playAtlas.findRegion("bong-sau"), true);
		bongsau.setSize(480 * C.ratioX, 115 * C.ratioY);
		bongsau.setPosition(AppSettings.SCREEN_W / 2 - bongsau.getWidth() / 2, 0);
		getStage().addActor(bongsau);
		// Colours run from 1 to ball_number inclusive, because 0 is kept for empty cells.
		int random_current = MathUtils.random(1, ball_number);
		// Row and column -1 with false mark a ball that is not in the grid, such as the current
		// ball and the next ball.
		ball_current = new TimerBall(this, playAtlas, typeball, random_current, -1, -1, false);
		ball_current.setPosition(AppSettings.SCREEN_W / 2 - ball_current.getBall().getWidth() / 2, 36 * C.ratioY);
		getStage().addActor(ball_current);
		int random_next = MathUtils.random(1, ball_number);
		ball_next = new TimerBall(this, playAtlas, typeball, random_next, -1, -1, false);
		ball_next.setPosition(86 * C.ratioX, 49 * C.ratioY);
		getStage().addActor(ball_next);
		// shoot
		bullets = new Group();
		getStage().addActor(bullets);

		gun = new Gun(playAtlas, AppSettings.SCREEN_W / 2 - 94 * C.ratioX, 0 * C.ratioY);
		getStage().addActor(gun);
		// ball frame
		balls = new Group();
		listball = new ArrayList<TimerBall>();
		// The first row sits 500 units above the group origin, in group-local coordinates; moving
		// balls moves the whole grid.
		pos_row = balls.getY() + 500 * C.ratioY;
		arrayBalls = new TimerBall[MAX_ROW][MAX_COLUMN];
		arrayvalue = new int[MAX_ROW][MAX_COLUMN];
		// The starting rows fill the top row_start grid rows. With MAX_ROW 17 and row_start 6,
		// that is rows 11 through 16.
		row_array = MAX_ROW - row_start;
		continous_row = 0;
		// Odd i gives a 10-ball row and even i gives a 9-ball row. So row 11 holds 9, row 12 holds
		// 10, and so on, ending with row 16 at 10 balls and continous_row at 1, which makes
		// update's first new row a 9-ball row.
		for (int i = 0; i < row_start; i++) {
			if (i % 2 == 1) {
				for (int icount = 0; icount < row_no1; icount++) {
					int _random = MathUtils.random(1, ball_number);
					arrayvalue[row_array][icount] = _random;
					arrayBalls[row_array][icount] = new TimerBall(this, playAtlas, typeball, _random, row_array, icount, true);
					arrayBalls[row_array][icount].setPosition(getballposX(icount, true), pos_row);
					balls.addActor(arrayBalls[row_array][icount]);
					listball.add(arrayBalls[row_array][icount]);
				}
				continous_row = 1;
			} else {
				for (int icount = 0; icount < row_no2; icount++) {
					int _random = MathUtils.random(1, ball_number);
					arrayvalue[row_array][icount] = _random;
					arrayBalls[row_array][icount] = new TimerBall(this, playAtlas, typeball, _random, row_array, icount, false);
					arrayBalls[row_array][icount].setPosition(getballposX(icount, false), pos_row);
					balls.addActor(arrayBalls[row_array][icount]);
					listball.add(arrayBalls[row_array][icount]);
				}
				// Column 9 of a 9-ball row is cleared so that neighbour searches read it as empty.
				arrayvalue[row_array][row_no2] = 0;
				arrayBalls[row_array][row_no2] = null;
				continous_row = 0;

			}
			// After the loop row_array is 17, and update keeps passing that value to each new
			// TimerBall until setRow corrects it.
			row_array++;
			// The row pitch is ball_height minus row_delta, so rows overlap by row_delta.
			pos_row += C.ball_height - C.row_delta;
		}
		// dis_creat starts equal to this y and update tests with <=, so the first PLAYING frame
		// already adds a row. After that, one row is added per row pitch scrolled.
		balls.setPosition(0, C.balls_pos);
		// Moves the grid down by C.balls_speed units per second, a speed setupspeed sets on each
		// PLAYING frame. The move stops while paused, in danger, or while ispass is set.
		balls.addAction(Actions.forever(Actions.sequence(new Action() {
			public boolean act(float delta) {
				if (status == GameStatus.PLAYING && isgameover==false && ispass==false) {
					balls.setPosition(0, balls.getY() - C.balls_speed * delta);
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
		// Centred origin, so updateballcurrent's rotateBy spins xoay in place.
		xoay.setOrigin(xoay.getWidth() / 2, xoay.getHeight() / 2);
		getStage().addActor(xoay);
		bongtruoc = new ButtonLight(100, 100, playAtlas.findRegion("bong-truoc"), true);
		bongtruoc.setSize(473 * C.ratioX, 72 * C.ratioY);
		bongtruoc.setPosition(AppSettings.SCREEN_W / 2 - bongtruoc.getWidth() / 2, 0);
		getStage().addActor(bongtruoc);
		star1 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
		star1.setSize(45 * C.ratioX, 44 * C.ratioY);
		star1.setVisible(false);
		star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
		star1.setPosition(bongsau.getX() + 20 * C.ratioX, bongsau.getY() + 55 * C.ratioY);
		// Each star cycle waits, rolls to become visible, then fades in, turns a quarter turn in
		// 0.5 s and fades out. star1 and star4 show on 1 roll in 3; star2 and star3 on 1 in 4.
		star1.addAction(Actions.forever(Actions.sequence(Actions.delay(2), new Action() {
			public boolean act(float delta) {
				random1 = MathUtils.random(1, 3);
				if (random1 == 1) {
					star1.setVisible(true);
				} else {
					star1.setVisible(false);
				}
				return true;
			}
		}, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions.alpha(0))));
		getStage().addActor(star1);
		star2 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
		star2.setSize(45 * C.ratioX, 44 * C.ratioY);
		star2.setVisible(false);
		star2.setOrigin(star2.getWidth() / 2, star2.getHeight() / 2);
		star2.setPosition(bongtruoc.getX() + 50 * C.ratioX, 30 * C.ratioY);
		star2.addAction(Actions.forever(Actions.sequence(Actions.delay(2.5f), new Action() {
			public boolean act(float delta) {
				random2 = MathUtils.random(1, 4);
				if (random2 == 1) {
					star2.setVisible(true);
				} else {
					star2.setVisible(false);
				}
				return true;
			}
		}, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions.alpha(0))));
		getStage().addActor(star2);
		star3 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
		star3.setSize(45 * C.ratioX, 44 * C.ratioY);
		star3.setVisible(false);
		star3.setOrigin(star3.getWidth() / 2, star3.getHeight() / 2);
		star3.setPosition(bongtruoc.getX() + 220 * C.ratioX, 0);
		star3.addAction(Actions.forever(Actions.sequence(Actions.delay(2), new Action() {
			public boolean act(float delta) {
				random3 = MathUtils.random(1, 4);
				if (random3 == 1) {
					star3.setVisible(true);
				} else {
					star3.setVisible(false);
				}
				return true;
			}
		}, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions.alpha(0))));
		getStage().addActor(star3);
		star4 = new ButtonLight(100, 100, playAtlas.findRegion("star"), true);
		star4.setSize(45 * C.ratioX, 44 * C.ratioY);
		star4.setVisible(false);
		star4.setOrigin(star4.getWidth() / 2, star4.getHeight() / 2);
		star4.setPosition(bongtruoc.getX() + 420 * C.ratioX, 40 * C.ratioY);
		star4.addAction(Actions.forever(Actions.sequence(Actions.delay(2), new Action() {
			public boolean act(float delta) {
				random4 = MathUtils.random(1, 3);
				if (random4 == 1) {
					star4.setVisible(true);
				} else {
					star4.setVisible(false);
				}
				return true;
			}
		}, Actions.alpha(1), Actions.rotateBy(-90, 0.5f), Actions.alpha(0))));
		getStage().addActor(star4);
		birds = new Group();
		getStage().addActor(birds);
		// Starts above the top of the screen; other code reaches it through getumbrella.
		umbrella = new ButtonLight(100, 100, playAtlas.findRegion("chim"), true);
		umbrella.setSize(103 * C.ratioX, 89 * C.ratioY);
		umbrella.setPosition(AppSettings.SCREEN_W / 2, AppSettings.SCREEN_H * 1.2f);
		getStage().addActor(umbrella);
		effsgameover = new Group();
		getStage().addActor(effsgameover);
		// Full-screen frame drawn above the grid and birds but below the clock, score and
		// controls.
		khung = new ButtonLight(100, 100, playAtlas.findRegion("khung"), true);
		khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
		khung.setPosition(0, 0);
		getStage().addActor(khung);
		timer = new Group();
		getStage().addActor(timer);
		timerimg = new ButtonLight(100, 100, playAtlas.findRegion("timer"), true);
		timerimg.setSize(77 * C.ratio, 82 * C.ratio);
		timerimg.setPosition(5 * C.ratioX, 710 * C.ratioY);
		timerimg.setOrigin(timerimg.getWidth() / 2, 0);
		// The group turns around the bottom centre of the clock image, so the wobble below swings
		// it like a pendulum.
		timer.setOrigin(timerimg.getX() + timerimg.getWidth() / 2, timerimg.getY());
		// Checked every frame. Once 40 or fewer seconds remain, it starts a permanent wobble of
		// plus and minus 5 degrees, and istimer_active keeps the wobble from being added again.
		timer.addAction(Actions.forever(new Action() {
			public boolean act(float delta) {
				if (istimer_active != true && maxtimes <= 40) {
					istimer_active = true;
					timer.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(5, 0.1f), Actions.rotateTo(-5, 0.2f))));
				}
				return true;
			}
		}));
		timer.addActor(timerimg);
		// cotbao is the full bar, 103 units high. cotbaodo is the red fill drawn over it, and
		// updatetime sets its height in proportion to bird_time.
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
		effs1 = new Group();
		getStage().addActor(effs1);
		specialball = new ButtonLight(100, 100, playAtlas.findRegion("light", 1), true);
		specialball.setSize(97 * C.ratioX, 189 * C.ratioY);
		specialball.setPosition(0, AppSettings.SCREEN_H);
		specialball.setVisible(false);
		getStage().addActor(specialball);
		// Every 44 s during PLAYING, picks listball index 1 to 5 and gives that ball a special id
		// from 1 to 5 unless it already has one. When that ball is later eaten, eatItem passes the
		// id to activespecial.
		getStage().addAction(Actions.forever(Actions.sequence(Actions.delay(TIME_DELAY_SPECIAL), new Action() {
			public boolean act(float delta) {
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
		// score
		lblscoregroup = new Group();
		lblscoregroup.setSize(AppSettings.SCREEN_W, 80 * C.ratioY);
		// Origin at the bottom centre, so the scale punch in updatescore grows the score evenly to
		// both sides.
		lblscoregroup.setOrigin(lblscoregroup.getWidth() / 2, 0);
		lblscoregroup.setPosition(0, 755 * C.ratioY);
		getStage().addActor(lblscoregroup);
		lblscore = new Label("" + score, Assets.style26);
		lblscore.setOrigin(230 * C.ratioX, 0);
		lblscore.setColor(Color.valueOf("fbe0c3"));
		lblscore.setPosition(230 * C.ratioX - lblscore.getWidth() / 2, 4 * C.ratioY);
		lblscoregroup.addActor(lblscore);
		// timer
		maxtimes = MAX_TIME;
		timem = maxtimes / 60;
		times = maxtimes % 60;
		stringm = timem + "";
		if (times < 10) {
			strings = "0" + times;
		} else {
			strings = times + "";
		}
		lbltimer = new Label(stringm + ":" + strings, Assets.style18);
		lbltimer.setPosition(45 * C.ratioX - lbltimer.getWidth() / 2, 735 * C.ratioY);
		lbltimer.setColor(Color.valueOf("582c01"));
		timer.addActor(lbltimer);
		// add score
		lbladdeat = new Label("" + eatadd, Assets.style35);
		lbladdeat.setColor(Color.valueOf("fee903"));
		lbladdeat.addAction(Actions.alpha(0));
		getStage().addActor(lbladdeat);
		lbladdnoteat = new Label("" + noteatadd, Assets.style35);
		lbladdnoteat.setColor(Color.valueOf("fee903"));
		lbladdnoteat.addAction(Actions.alpha(0));
		getStage().addActor(lbladdnoteat);
		lbladdother = new Label("" + otheradd, Assets.style35);
		lbladdother.setColor(Color.valueOf("fee903"));
		lbladdother.addAction(Actions.alpha(0));
		getStage().addActor(lbladdother);
		time2x = new Xtime(this, playAtlas, 2, 480 * C.ratioX, 570 * C.ratioY);
		time2x.setVisible(false);
		time2x.timexative();
		// Each badge checks its own timer every frame and shows only while that multiplier has
		// seconds left.
		time2x.addAction(Actions.forever(Actions.sequence(new Action() {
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
		time3x = new Xtime(this, playAtlas, 3, 480 * C.ratioX, 530 * C.ratioY);
		time3x.setVisible(false);
		time3x.timexative();
		time3x.addAction(Actions.forever(Actions.sequence(new Action() {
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
		time4x = new Xtime(this, playAtlas, 4, 480 * C.ratioX, 490 * C.ratioY);
		time4x.setVisible(false);
		time4x.timexative();
		time4x.addAction(Actions.forever(Actions.sequence(new Action() {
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
		time5x = new Xtime(this, playAtlas, 5, 480 * C.ratioX, 450 * C.ratioY);
		time5x.setVisible(false);
		time5x.timexative();
		time5x.addAction(Actions.forever(Actions.sequence(new Action() {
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
		// throw
		square2 = new ButtonLight(100, 100, playAtlas.findRegion("shadow"), true);
		square2.setSize(480 * C.ratioX, 800 * C.ratioY);
		square2.setPosition(0, 0);
		square2.setColor(0, 0, 0, 0);
		getStage().addActor(square2);
		square2.addListener(new ClickListener() {
			// square2 sits at the origin, so its local x and y equal stage coordinates when they
			// are passed to the gun.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (status == GameStatus.PLAYING) {
					gun.update(x, y);
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (status == GameStatus.PLAYING) {
					gun.update(x, y);
				}
				super.touchDragged(event, x, y, pointer);
			}

			// A shot fires on release. The bullet takes the current ball's colour and position
			// before updateballcurrent moves the queue on; building it afterwards would give it
			// the next ball's colour.
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (status == GameStatus.PLAYING) {
					// Restarting nu's action sequence on each shot plays its two-frame flick again
					// from the start.
					if (nu.getActions() != null) {
						nu.clearActions();
						nu.addAction(Actions.sequence(Actions.delay(0.2f), new Action() {
							public boolean act(float delta) {
								nu.setTextureRegion(playAtlas.findRegion("nu-2"), true);
								return true;
							}
						}, Actions.delay(0.2f), new Action() {
							public boolean act(float delta) {
								nu.setTextureRegion(playAtlas.findRegion("nu"), true);
								return true;
							}
						}));
					}
					TimerBullet bullet = new TimerBullet(ScreenTimerCandyShoot.this, playAtlas, typeball, ball_current.getidball(), C.ball_width,
							C.ball_height, ball_current.getX(), ball_current.getY());
					updateballcurrent();
					// Aims at the release point shifted down and left by one ball width and one
					// ball height.
					bullet.active(x - C.ball_width, y - C.ball_height);
					bullets.addActor(bullet);
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// btn
		btnpause = new ButtonLight(100, 100, playAtlas.findRegion("stop"), true);
		btnpause.setSize(71 * C.ratio, 71 * C.ratio);
		btnpause.setPosition(380 * C.ratioX, 715 * C.ratioY);
		// Pauses on press, not on release. resumeGame is the public way back to PLAYING.
		btnpause.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				playsound();
				if (status == GameStatus.PLAYING) {
					status = GameStatus.PAUSE;
					TimerDialogOption dl = new TimerDialogOption(ScreenTimerCandyShoot.this, playAtlas);
					getStage().addActor(dl);
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				super.touchUp(event, x, y, pointer, button);
			}
		});
		getStage().addActor(btnpause);
	}

	/**
	 * Counts the score label up over about 0.5 s. The raw total scoreadd is split into steps of
	 * 0.5/scoreadd seconds, and step k shows score - scoreadd + k. For example, with no
	 * multiplier, an old score of 124 and eatadd 6 give a score of 130, and the label shows 125
	 * through 130. score must already include the new points before this runs.
	 */
	private void updatescore() {
		if (lblscoregroup.getActions() != null) {
			lblscoregroup.clearActions();
		}
		scoreadd=eatadd+noteatadd+otheradd;
		if (lblscore.getActions() != null) {
			lblscore.clearActions();
		}
		delaytime = 0.5f/scoreadd;
		for (int i = 0; i < scoreadd; i++) {
			final int i2=i+1;
			lblscore.addAction(Actions.sequence(Actions.delay(delaytime*i), new Action() {
				public boolean act(float delta) {
					lblscore.setText(""+String.valueOf(score-scoreadd+i2));
					return true;
				}
			}));
		}
		lblscore.setPosition(230 * C.ratioX - lblscore.getWidth() / 2, 4 * C.ratioY);
		// Quick shrink, overshoot and settle on the whole score group, about 0.3 s in total.
		lblscoregroup.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1.5f, 1.5f, 0.1f),
				Actions.scaleTo(1.0f, 1.0f, 0.1f)));
	}

	/**
	 * Moves the queue on: the current ball takes the next ball's colour, and the next ball gets a
	 * new random colour and blinks back in after 0.2 s. The nam and xoay actions are only
	 * animation.
	 */
	private void updateballcurrent() {
		// Clearing the actions and zeroing the rotation first stops rapid shots from leaving xoay
		// tilted by rotateBy actions that had not finished.
		if (xoay.getActions() != null) {
			xoay.clearActions();
			xoay.setRotation(0);
		}
		xoay.addAction(Actions.sequence(Actions.rotateBy(20, 0.1f), Actions.rotateBy(-20, 0.1f)));
		if (nam.getActions() != null) {
			nam.clearActions();
		}
		nam.addAction(Actions.sequence(new Action() {
			public boolean act(float delta) {
				nam.setTextureRegion(playAtlas.findRegion("nam", 2), true);
				nam.setSize(120 * C.ratioX, 135 * C.ratioY);
				return true;
			}
		}, Actions.delay(0.2f), new Action() {
			public boolean act(float delta) {
				nam.setTextureRegion(playAtlas.findRegion("nam", 1), true);
				nam.setSize(112 * C.ratioX, 168 * C.ratioY);
				return true;
			}
		}));
		ball_current.update(typeball, ball_next.getidball());
		ball_next.update(typeball, MathUtils.random(1, ball_number));
		if (ball_next.getActions() != null) {
			ball_next.clearActions();
		}
		ball_next.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.2f), Actions.alpha(1)));
	}

// dispose
	@Override
	public void dispose() {
		// Disposing the manager also releases the atlas it loaded, and then each Sound is
		// released. music belongs to Assets and is left alone. The stage is emptied and hidden
		// last.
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
			getStage().getRoot().setVisible(false);
			getStage().clear();
			getStage().getRoot().remove();
			System.gc();
		}
	}

// methods
	public void playsound() {
		// Click sound, played only when sound is on.
		if (soundstatus == 0) {
			sound.play();
		}
	}

	/**
	 * Re-skins every occupied cell, plus the current and next balls, with the typeball saved in
	 * DataCenter, then returns to PLAYING so render starts ticking the clock again.
	 */
	public void resumeGame() {
		typeball = DataCenter.getInstance().getIntValue(C.DC_TYPE_EGG);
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
	 * Scans the occupied cells for a circle overlap with the bullet, and the first hit ends the
	 * scan. For the hit ball it tries up to six neighbour cells and keeps the empty one nearest
	 * the bullet by computerdis. It then places a ball of the bullet's colour there, scores it
	 * through eatItem, removes the bullet and returns true; it returns false while the bullet
	 * touches nothing.
	 */
	public boolean checkCollide(TimerBullet _bullet) {
		for (int i = 0; i < MAX_ROW; i++) {
			for (int j = 0; j < MAX_COLUMN; j++) {
				if (arrayvalue[i][j] != 0) {
					if (CollisionDetector.isActorsCollideCircle(_bullet, arrayBalls[i][j].getBall())) {
						_bullet.clearActions();
						// pick the free neighbour cell closest to the bullet
						ball_point = new Point();
						// The per-shot counters are reset here, so eatItem and updatescore see
						// only this shot's points.
						eatadd = 0;
						noteatadd = 0;
						otheradd = 0;
						// minvalue starts at 0, and the test minvalue <= 0.01f treats that as
						// nothing chosen yet. So the first free neighbour always wins, and a later
						// one wins only if it is nearer.
						minvalue = 0;
						newvalue = 0;
						// Neighbours of a 10-ball row cell lie in the 9-ball rows above and below,
						// at columns j-1 and j, because those rows are shifted half a ball right.
						// For a 9-ball row cell they are columns j and j+1. Row i-1 is the row
						// below and i+1 the row above, and above-cells are offered only when a
						// side neighbour of the hit ball is empty.
						if (arrayBalls[i][j].getisrow9()) {
							// j < row_no1 - 1 leaves out column 9, which does not exist in the
							// 9-ball row below.
							if (i >= 1 && j < row_no1 - 1) {
								if (arrayvalue[i - 1][j] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j, false);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i - 1, j, false);
										minvalue = newvalue;
									}
								}
							}
							if (i >= 1 && j >= 1) {
								if (arrayvalue[i - 1][j - 1] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j - 1, false);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i - 1, j - 1, false);
										minvalue = newvalue;
									}
								}
							}
							if (j >= 1) {
								if (arrayvalue[i][j - 1] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j - 1, true);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i, j - 1, true);
										minvalue = newvalue;
									}
								}
							}
							if (j < row_no1 - 1) {
								if (arrayvalue[i][j + 1] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j + 1, true);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i, j + 1, true);
										minvalue = newvalue;
									}
								}
							}
							if (i < MAX_ROW - 1 && j < row_no1 - 1) {
								if ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no1 - 1 && arrayvalue[i][j + 1] == 0)) {
									if (arrayvalue[i + 1][j] == 0) {
										newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j, false);
										if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
											ball_point = new Point(i + 1, j, false);
											minvalue = newvalue;
										}
									}
								}
							}
							if (i < MAX_ROW - 1 && j >= 1) {
								if ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no1 - 1 && arrayvalue[i][j + 1] == 0)) {
									if (arrayvalue[i + 1][j - 1] == 0) {
										newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j - 1, false);
										if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
											ball_point = new Point(i + 1, j - 1, false);
											minvalue = newvalue;
										}
									}
								}
							}
						} else {
							if (i >= 1) {
								if (arrayvalue[i - 1][j] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j, true);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i - 1, j, true);
										minvalue = newvalue;
									}
								}
							}
							if (i >= 1) {
								if (arrayvalue[i - 1][j + 1] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 1, j + 1, true);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i - 1, j + 1, true);
										minvalue = newvalue;
									}
								}
							}
							if (j >= 1) {
								if (arrayvalue[i][j - 1] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j - 1, false);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i, j - 1, false);
										minvalue = newvalue;
									}
								}
							}
							if (j < row_no2 - 1) {
								if (arrayvalue[i][j + 1] == 0) {
									newvalue = computerdis(_bullet, arrayBalls[i][j], 0, j + 1, false);
									if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
										ball_point = new Point(i, j + 1, false);
										minvalue = newvalue;
									}
								}
							}
							if (i < MAX_ROW - 1) {
								if (arrayvalue[i + 1][j] == 0) {
									if ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no2 - 1 && arrayvalue[i][j + 1] == 0)) {
										newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j, true);
										if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
											ball_point = new Point(i + 1, j, true);
											minvalue = newvalue;
										}
									}
								}
							}
							if (i < MAX_ROW - 1) {
								if (arrayvalue[i + 1][j + 1] == 0) {
									if ((j >= 1 && arrayvalue[i][j - 1] == 0) || (j < row_no2 - 1 && arrayvalue[i][j + 1] == 0)) {
										newvalue = computerdis(_bullet, arrayBalls[i][j], -1, j + 1, true);
										if ((minvalue > newvalue) || (minvalue <= 0.01f)) {
											ball_point = new Point(i + 1, j + 1, true);
											minvalue = newvalue;
										}
									}
								}
							}
						}
						// The new ball's x comes from getballposX for the chosen column and row
						// kind. Its group-local y is the hit ball's y plus one pitch per row of
						// difference, so placing it at i-1 puts it one pitch lower.
						if (ball_point.getX() != -1 && ball_point.getY() != -1) {
							arrayvalue[ball_point.getX()][ball_point.getY()] = _bullet.getidbullet();
							arrayBalls[ball_point.getX()][ball_point.getY()] = new TimerBall(ScreenTimerCandyShoot.this, playAtlas, typeball,
									_bullet.getidbullet(), ball_point.getX(), ball_point.getY(), ball_point.getisrow9());
							arrayBalls[ball_point.getX()][ball_point.getY()]
									.setPosition(getballposX(ball_point.getY(), ball_point.getisrow9()),
											arrayBalls[i][j].getY() + (ball_point.getX() - i) * (C.ball_height - C.row_delta));
							balls.addActor(arrayBalls[ball_point.getX()][ball_point.getY()]);
							eatItem(arrayBalls[ball_point.getX()][ball_point.getY()]);
						}

						bullets.removeActor(_bullet);
						_bullet.remove();
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Scratch state for checkCollide's neighbour search, kept between calls as fields.
	 */
	float newvalue = 0;
	float minvalue = 0;
	private Point ball_point;

	/**
	 * Tests every live bullet against one bird. On the first overlap it plays an explosion at the
	 * bird, adds 200 times the multiplier to score, floats the raw 200 label, removes both the
	 * bird and the bullet, and raises C.bird_speed. ischeck limits these effects to one bullet per
	 * call while the loop keeps scanning. The return value says whether the bird was hit.
	 */
	public boolean checkCollide(TimerBird _bird) {
		boolean value = false;
		boolean ischeck = false;
		if (bullets.getChildren() != null){
			for (Actor _bullet : bullets.getChildren()) {
				if (CollisionDetector.isActorsCollideCircle(_bullet, _bird)) {
					if(ischeck == false){
					// Only one explosion lives in effs1 at a time, so a new hit cuts off any
					// explosion still playing.
					if (effs1.getChildren() != null) {
						effs1.clearChildren();
					}
					final ButtonLight banchim = new ButtonLight(100, 100, playAtlas.findRegion("no", 1), true);
					banchim.setSize(146 * C.ratioX, 185 * C.ratioY);
					banchim.setPosition(UtilsActor.getStageLocation(_bird).x + _bird.getWidth() / 2 - banchim.getWidth() / 2,
							UtilsActor.getStageLocation(_bird).y + _bird.getHeight() / 2 - banchim.getHeight() / 2);
					banchim.addAction(Actions.sequence(Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							banchim.setTextureRegion(playAtlas.findRegion("no", 2), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							banchim.setTextureRegion(playAtlas.findRegion("no", 3), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							banchim.setTextureRegion(playAtlas.findRegion("no", 4), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							banchim.setTextureRegion(playAtlas.findRegion("no", 5), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							banchim.setTextureRegion(playAtlas.findRegion("no", 6), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							banchim.setTextureRegion(playAtlas.findRegion("no", 7), true);
							return true;
						}
					}, Actions.delay(0.05f), Actions.removeActor()));
					effs1.addActor(banchim);
					// score
					score += 200*timexvalue;
					otheradd = 200;
					updatescore();
					if (timexvalue > 1) {
						lbladdother.setText("" + otheradd + "x" + timexvalue);
					} else {
						lbladdother.setText("" + otheradd);
					}
					lbladdother.setPosition(UtilsActor.getStageLocation(_bird).x+_bird.getWidth()/2, UtilsActor.getStageLocation(_bird).y+_bird.getHeight()/2);
					if (lbladdother.getActions() != null) {
						lbladdother.clearActions();
					}
					lbladdother.addAction(Actions.sequence(Actions.alpha(1),Actions.moveBy(0, 50*C.ratioY, 1), Actions.parallel(Actions.moveBy(0, 50*C.ratioY, 0.5f), Actions.alpha(0, 0.5f))));
				
					birds.removeActor(_bird);
					bullets.removeActor(_bullet);
					_bird.remove();
					_bullet.remove();
					if (soundstatus == 0) {
						// Cuts off the bird-arrival sound so the hit sound plays alone.
						soundnewegg.stop();
						soundeat.play();
					}
					// Each bird hit makes later birds faster by 50 × ratio; updateballnumber puts
					// the speed back to 200 × ratio.
					C.bird_speed += 50 * C.ratio;
						value = true;
						ischeck=true;
					}}
			}
		}
		return value;
	}

	/**
	 * Adds a new top row each time the grid has scrolled down past dis_creat. Colours are
	 * refreshed, every row moves down one index, the top row is refilled with the other row kind,
	 * and every ball gets its new row number. pos_row grows by one pitch as well, so in group
	 * coordinates each new row sits one pitch above the previous top row.
	 */
	private void update(int _continous) {
		// Example with pitch p: after the first new row, dis_creat is balls_pos - p, so the next
		// row arrives once the group has moved a further p down.
		if (balls.getY() <= dis_creat) {
			dis_creat -= (C.ball_height - C.row_delta);
			// Syncs arrayvalue with the ball objects and resets the match counts before the rows
			// are copied down.
			updateValue();
			updatearray();
			if (_continous == 0) {
				for (int icount = 0; icount < row_no1; icount++) {
					int _random = MathUtils.random(1, ball_number);
					arrayvalue[MAX_ROW - 1][icount] = _random;
					// Built with row_array, which is 17 after setup. The renumbering loop below
					// then sets the real row through setRow.
					arrayBalls[MAX_ROW - 1][icount] = new TimerBall(this, playAtlas, typeball, _random, row_array, icount, true);
					arrayBalls[MAX_ROW - 1][icount].setPosition(getballposX(icount, true), pos_row);
					balls.addActor(arrayBalls[MAX_ROW - 1][icount]);
					listball.add(arrayBalls[MAX_ROW - 1][icount]);
				}
				continous_row = 1;
			} else {
				for (int icount = 0; icount < row_no2; icount++) {
					int _random = MathUtils.random(1, ball_number);
					arrayvalue[MAX_ROW - 1][icount] = _random;
					arrayBalls[MAX_ROW - 1][icount] = new TimerBall(this, playAtlas, typeball, _random, row_array, icount, false);
					arrayBalls[MAX_ROW - 1][icount].setPosition(getballposX(icount, false), pos_row);
					balls.addActor(arrayBalls[MAX_ROW - 1][icount]);
					listball.add(arrayBalls[MAX_ROW - 1][icount]);
				}
				// Column 9 is emptied so that the new 9-ball row reads as 9 wide.
				arrayBalls[MAX_ROW - 1][row_no2] = null;
				arrayvalue[MAX_ROW - 1][row_no2] = 0;
				continous_row = 0;
			}
			pos_row += C.ball_height - C.row_delta;
			// Every occupied ball gets setRow(i), because the shift changed each ball's index.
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
	 * Copies each row down one index, which overwrites row 0's entries, then empties the top row
	 * so update can refill it.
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
	 * Centres a row on the screen: x = W/2 - n·bw/2 + column·bw, where n is 10 or 9. For example,
	 * with a width of 480 and a ball width of 48, a 10-ball row starts at 0 and a 9-ball row at
	 * 24, half a ball to the right.
	 */
	private float getballposX(int _column, boolean _isrow9) {
		float value = 0;
		if (_isrow9 == true) {
			value = AppSettings.SCREEN_W / 2 - row_no1 * C.ball_width / 2 + _column * C.ball_width;
		} else {
			value = AppSettings.SCREEN_W / 2 - row_no2 * C.ball_width / 2 + _column * C.ball_width;
		}
		return value;
	}

	/**
	 * Scores a placed ball. checkEat marks its same-coloured group. If three or more are marked,
	 * each marked ball explodes, is removed, scores getValue() × 2 raw points and fires any
	 * special it carried; then every ball Methods.getlistEat reports is dropped. If nothing
	 * matches, only the miss sound plays. Floating labels then show whichever counters are
	 * positive, and updateValue clears the marks.
	 */
	private void eatItem(final TimerBall ball) {

		if (checkEat(ball)) {
			if (soundstatus == 0){
				soundeat.play();
			}
			if (effs1.getChildren() != null) {
				effs1.clearChildren();
			}
			// Label positions are read from the placed ball now, because the loop below may remove
			// it.
			posAddX = UtilsActor.getStageLocation(ball.getBall()).x+40*C.ratioX;
			posAddY = UtilsActor.getStageLocation(ball.getBall()).y+40*C.ratioY;
			posNAddX = UtilsActor.getStageLocation(ball.getBall()).x;
			posNAddY = UtilsActor.getStageLocation(ball.getBall()).y;
			for (int i = 0; i < MAX_ROW; i++) {
				for (int j = 0; j < MAX_COLUMN; j++) {
					if (arrayvalue[i][j] != 0) {
						// A value of 3 or more is the mark setGroupValue leaves on a ball that
						// belongs to a group big enough to eat.
						if (arrayBalls[i][j].getValue() >= 3) {
							activespecial(arrayBalls[i][j].getidspecial());
							//add score
							score +=arrayBalls[i][j].getValue()*2*timexvalue;
							eatadd = eatadd + arrayBalls[i][j].getValue()*2;
							final ButtonLight img = new ButtonLight(100, 100, playAtlas.findRegion("no", 1), true);
							img.setSize(146 * C.ratioX, 185 * C.ratioY);
							img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
							img.setPosition(UtilsActor.getStageLocation(arrayBalls[i][j]).x - img.getWidth() / 2 + C.ball_width / 2,
									UtilsActor.getStageLocation(arrayBalls[i][j]).y - img.getHeight() / 2 + C.ball_height / 2);
							img.addAction(Actions.sequence(Actions.delay(0.05f), new Action() {
								public boolean act(float delta) {
									img.setTextureRegion(playAtlas.findRegion("no", 2), true);
									return true;
								}
							}, Actions.delay(0.05f), new Action() {
								public boolean act(float delta) {
									img.setTextureRegion(playAtlas.findRegion("no", 3), true);
									return true;
								}
							}, Actions.delay(0.05f), new Action() {
								public boolean act(float delta) {
									img.setTextureRegion(playAtlas.findRegion("no", 4), true);
									return true;
								}
							}, Actions.delay(0.05f), new Action() {
								public boolean act(float delta) {
									img.setTextureRegion(playAtlas.findRegion("no", 5), true);
									return true;
								}
							}, Actions.delay(0.05f), new Action() {
								public boolean act(float delta) {
									img.setTextureRegion(playAtlas.findRegion("no", 6), true);
									return true;
								}
							}, new Action() {
								public boolean act(float delta) {
									img.setTextureRegion(playAtlas.findRegion("no", 7), true);
									return true;
								}
							} , Actions.delay(0.05f), Actions.removeActor()));
							effs1.addActor(img);
							listball.remove(arrayBalls[i][j]);
							arrayBalls[i][j].remove();
							arrayvalue[i][j] = 0;
							arrayBalls[i][j] = null;
						}
					}
				}
			}
			listBalldefault = new ArrayList<Point>();
			listBall = new ArrayList<Point>();
			listEat = new ArrayList<Point>();
			// getlistEat receives the occupied top-row cells as anchors and every other occupied
			// cell, and its result is taken as the cells to drop.
			for (int i = 0; i < MAX_ROW - 1; i++) {
				for (int j = 0; j < MAX_COLUMN; j++) {
					if (arrayvalue[i][j] != 0) {
						listBall.add(new Point(i, j, arrayBalls[i][j].getisrow9()));
					}
				}
			}
			for (int j = 0; j < MAX_COLUMN; j++) {
				if (arrayvalue[MAX_ROW - 1][j] != 0) {
					listBalldefault.add(new Point(MAX_ROW - 1, j, arrayBalls[MAX_ROW - 1][j].getisrow9()));
				}
			}
			listEat = Methods.getlistEat(listBalldefault, listBall);
			if (listEat != null) {
				if (listEat.size() >= 1) {
					for (int icount = 0; icount < listEat.size(); icount++) {
						// The size is added once per dropped ball, so n drops score n² raw points.
						// For example, 3 dropped balls give 9, times timexvalue on the score.
						score += listEat.size()*timexvalue;
						noteatadd = noteatadd + listEat.size();
						// Skips a listed cell that is already empty.
						if (arrayvalue[listEat.get(icount).getX()][listEat.get(icount).getY()] != 0) {
						arrayBalls[listEat.get(icount).getX()][listEat.get(icount).getY()].effactive(false);
						listball.remove(arrayBalls[listEat.get(icount).getX()][listEat.get(icount).getY()]);
						arrayvalue[listEat.get(icount).getX()][listEat.get(icount).getY()] = 0;
						arrayBalls[listEat.get(icount).getX()][listEat.get(icount).getY()] = null;
						}

					}
				}
			}
			updatescore();
		} else {
			if (soundstatus == 0)
				soundnoteat.play();
		}
		// On a miss both counters are still 0 from the reset in checkCollide, so neither label
		// shows.
		if (eatadd > 0) {
			if (timexvalue > 1) {
				lbladdeat.setText("" + eatadd + "x" + timexvalue);
			} else {
				lbladdeat.setText("" + eatadd);
			}
			lbladdeat.setPosition(posAddX, posAddY);
			if (lbladdeat.getActions() != null) {
				lbladdeat.clearActions();
			}
			lbladdeat.addAction(Actions.sequence(Actions.alpha(1),Actions.moveBy(0, 50*C.ratioY, 0.5f), Actions.parallel(Actions.moveBy(0, 50*C.ratioY, 0.5f), Actions.alpha(0, 0.5f))));
		}
		if (noteatadd > 0) {
			if (timexvalue > 1) {
				lbladdnoteat.setText("" + noteatadd + "x" + timexvalue);
			} else {
				lbladdnoteat.setText("" + noteatadd);
			}
			lbladdnoteat.setPosition(posNAddX, posNAddY);
			if (lbladdnoteat.getActions() != null) {
				lbladdnoteat.clearActions();
			}
			lbladdnoteat.addAction(Actions.sequence(Actions.alpha(1),Actions.moveBy(0, 50*C.ratioY, 0.5f), Actions.parallel(Actions.moveBy(0, 50*C.ratioY, 0.5f), Actions.alpha(0, 0.5f))));
		}
		updateValue();
	}

	private ArrayList<Point> listBalldefault, listBall, listEat;

	/**
	 * Counts each multiplier down, then multiplies the active ones together: all four active gives
	 * 2×3×4×5 = 120.
	 */
	private void updatetimexs(float _delta) {
		updatetimex(1, _delta);
		updatetimex(2, _delta);
		updatetimex(3, _delta);
		updatetimex(4, _delta);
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
	 * Index 1 to 4 maps to the 2x to 5x timers. A timer can go slightly below zero on its last
	 * tick, and the next frame clamps it to 0; the > 0 tests elsewhere treat both values as
	 * inactive.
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
	 * Special ids 1 to 4 restart the matching 2x to 5x timer at its full 20 s rather than adding
	 * to the time left. Id 5 lifts the grid 200 units over 2 s. 0 and any other id do nothing.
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
			balls.addAction(Actions.moveTo(0, balls.getY() + 200 * C.ratioY, 2));
			break;
		default:
			break;
		}
	}

	private ArrayList<TimerBall> listCheck;

	/**
	 * Returns true when any ball has getValue() of 3 or more after Methods.setGroupValue runs over
	 * all balls of the shot ball's colour. updateValue resets every value to 1 after each shot and
	 * each row insertion, so earlier shots leave no stale counts.
	 */
	private boolean checkEat(TimerBall _ball) {
		listCheck = new ArrayList<TimerBall>();
		for (int i = 0; i < MAX_ROW; i++) {
			for (int j = 0; j < MAX_COLUMN; j++) {
				if (arrayvalue[i][j] != 0) {
					if (arrayvalue[i][j] == _ball.getidball()) {
						listCheck.add(arrayBalls[i][j]);
					}
				}
			}
		}
		Methods.setGroupValue(listCheck, _ball);
		for (int i = 0; i < MAX_ROW; i++) {
			for (int j = 0; j < MAX_COLUMN; j++) {
				if (arrayvalue[i][j] != 0) {
					if (arrayBalls[i][j].getValue() >= 3) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Rebuilds arrayvalue from arrayBalls wherever a ball object exists, keeping the two grids in
	 * step; null cells keep their current value. Every ball's match count goes back to 1.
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
	 * Ticks the clock. Seconds left are MAX_TIME minus elapsed time, truncated, so 179.4 s left
	 * shows 2:59. The cast truncates toward zero, so anything between -1 and 0 still gives 0, and
	 * the round ends here only once timecount reaches 181, after 0:00 has shown for about a
	 * second.
	 */
	private void updatetime(float _delta) {
		timecount = timecount + _delta;
		maxtimes = (int) (MAX_TIME - timecount);
		if (maxtimes >= 0) {
			timem = maxtimes / 60;
			times = maxtimes - timem * 60;
			stringm = timem + "";
			if (times < 10) {
				strings = "0" + times;
			} else {
				strings = times + "";
			}
			lbltimer.setText(stringm + ":" + strings);
			lbltimer.setPosition(45 * C.ratioX - lbltimer.getWidth() / 2, 735 * C.ratioY);
		} else {
			status = GameStatus.GAMEOVER;
			isgameover=false;
			showGameover();
		}

		// The bar fills over 40 s. On the frame after it passes BIRD_TIME_MAX it empties and
		// thunder plays, and 2 s later a bird spawns at the top centre. Its texture is picked from
		// C.TYPE_BALL by skin and colour count, and it is given a random value from 1 to 10
		// through active.
		if (bird_time <= BIRD_TIME_MAX) {
			bird_time += _delta;
			cotbaodo.setHeight(103 * C.ratioY * bird_time / BIRD_TIME_MAX);
		} else {
			bird_time = 0;
			cotbaodo.setHeight(103 * C.ratioY * bird_time / BIRD_TIME_MAX);
			if (cotbaodo.getActions() != null) {
				cotbaodo.clearActions();
			}
			cotbaodo.addAction(Actions.sequence(new Action() {
				public boolean act(float delta) {
					if (soundstatus == 0 ) {
						soundthunder.play();
					}
					return true;
				}
			}, Actions.delay(2), new Action() {
				public boolean act(float delta) {
					if (soundstatus == 0 ) {
						soundnewegg.play();
					}
					TimerBird bird = new TimerBird(ScreenTimerCandyShoot.this, playAtlas, C.TYPE_BALL[typeball][ball_number], C.ball_width,
							C.ball_height, AppSettings.SCREEN_W / 2, AppSettings.SCREEN_H);
					int randomk = MathUtils.random(1, 10);
					bird.active(randomk);
					birds.addActor(bird);
					return true;
				}
			}));
		}

	}

	/**
	 * Runs setupspeed first, so each PLAYING frame also sets the scroll speed and ispass. Returns
	 * true when any occupied ball's stage y is less than 40 × ratioY above day's y.
	 */
	private boolean checkGameOver() {
		setupspeed();
		for (int i = MAX_ROW-1; i >=0; i--) {
			for (int j = MAX_COLUMN-1; j >=0 ; j--) {
				if (arrayvalue[i][j] != 0) {
					if(UtilsActor.getStageLocation(arrayBalls[i][j]).y - day.getY()-40*C.ratioY<0){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Sets ispass when any ball is within 250 × ratioY above day. The scroll then stops, so no new
	 * rows arrive until balls are cleared or special id 5 lifts the grid.
	 */
	private void checkispass() {
		ispass = false;
		for (int i = MAX_ROW-1; i >=0; i--) {
			for (int j = MAX_COLUMN-1; j >=0 ; j--) {
				if (arrayvalue[i][j] != 0) {
					if(UtilsActor.getStageLocation(arrayBalls[i][j]).y - day.getY()<250*C.ratioY){
						ispass= true;
						return;
				}
			}
		}
	}}

	/**
	 * The speed is 55 × ratioY units per second, dropping to 15 × ratioY once any ball is within
	 * 450 × ratioY above day. C.balls_speed is written through the class, so the value stays after
	 * this screen closes. Taken together, the thresholds are 450 to slow down, 250 to stop
	 * scrolling and 40 for danger.
	 */
	private void setupspeed() {
		C.balls_speed = 55 * C.ratioY;
		checkispass();
		for (int i = MAX_ROW-1; i >=0; i--) {
			for (int j = MAX_COLUMN-1; j >=0 ; j--) {
				if (arrayvalue[i][j] != 0) {
					if(UtilsActor.getStageLocation(arrayBalls[i][j]).y - day.getY()<450*C.ratioY){
						C.balls_speed = 15 * C.ratioY;
						return;
				}
			}
		}
	}}

	public GameStatus getgamestatus() {
		return status;
	}

	public ButtonLight getumbrella() {
		return umbrella;
	}

	/**
	 * Adds one more colour to later random picks and puts the bird speed back to its base of 200 ×
	 * ratio.
	 */
	public void updateballnumber() {
		ball_number++;
		C.bird_speed = 200 * C.ratio;
	}

	/**
	 * Clears this stage and unloads the atlas before building a fresh screen, which loads the
	 * atlas again in its constructor. The new stage starts faded out and fades in over 0.5 s while
	 * this one fades out.
	 */
	public void newgame() {
		getStage().clear();
		unloadAsset();
		ScreenTimerCandyShoot timerscreen = new ScreenTimerCandyShoot(getGame(), "Classic Screen");
		timerscreen.getStage().addAction(Actions.fadeOut(0));
		Action current = Actions.fadeOut(0.5f);
		Action next = Actions.fadeIn(0.5f);
		getGame().setScreenWithTransition(this, current, timerscreen, next, true);
	}

	/**
	 * Same switch as newgame, but to the menu screen.
	 */
	public void backtomenu() {
		getStage().clear();
		unloadAsset();
		ScreenCandyShootMenu menuscreen = new ScreenCandyShootMenu(getGame(), "MENU SCREEN");
		menuscreen.getStage().addAction(Actions.fadeOut(0));
		Action current = Actions.fadeOut(0.5f);
		Action next = Actions.fadeIn(0.5f);
		getGame().setScreenWithTransition(this, current, menuscreen, next, true);
	}

	/**
	 * Plays a lightning strike on a ball. The tall bolt slides from its parked spot to just above
	 * the ball in 0.3 s while frames 2 and 3 switch at the same time. It then shrinks to a burst
	 * and steps through frames 4 to 9 at 0.1 s each, centring on the ball again each frame because
	 * the grid keeps scrolling. Finally it hides and returns to its parked size, position and
	 * first frame for the next call.
	 */
	public void activespecialball(final TimerBall _ball) {
		if (specialball.getActions() != null) {
			specialball.clearActions();
		}
		specialball.addAction(Actions.sequence(Actions.parallel(Actions.sequence(new Action() {
			public boolean act(float delta) {
				specialball.setVisible(true);
				return true;
			}
		}, Actions.moveTo(UtilsActor.getStageLocation(_ball.getBall()).x - 55 * C.ratioX, UtilsActor.getStageLocation(_ball.getBall()).y + 10
				* C.ratioY, 0.3f)), Actions.sequence(Actions.delay(0.15f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 2), true);
				return true;
			}
		}, Actions.delay(0.15f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 3), true);
				return true;
			}
		}, new Action() {
			public boolean act(float delta) {
				specialball.setSize(94 * C.ratioX, 97 * C.ratioY);
				specialball.setPosition(UtilsActor.getStageLocation(_ball.getBall()).x + _ball.getBall().getWidth() / 2 - specialball.getWidth() / 2,
						UtilsActor.getStageLocation(_ball.getBall()).y + _ball.getBall().getHeight() / 2 - specialball.getHeight() / 2);
				specialball.setTextureRegion(playAtlas.findRegion("light", 4), true);
				return true;
			}
		}, Actions.delay(0.1f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 5), true);
				specialball.setPosition(UtilsActor.getStageLocation(_ball.getBall()).x + _ball.getBall().getWidth() / 2 - specialball.getWidth() / 2,
						UtilsActor.getStageLocation(_ball.getBall()).y + _ball.getBall().getHeight() / 2 - specialball.getHeight() / 2);
				return true;
			}
		}, Actions.delay(0.1f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 6), true);
				specialball.setPosition(UtilsActor.getStageLocation(_ball.getBall()).x + _ball.getBall().getWidth() / 2 - specialball.getWidth() / 2,
						UtilsActor.getStageLocation(_ball.getBall()).y + _ball.getBall().getHeight() / 2 - specialball.getHeight() / 2);
				return true;
			}
		}, Actions.delay(0.1f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 7), true);
				specialball.setPosition(UtilsActor.getStageLocation(_ball.getBall()).x + _ball.getBall().getWidth() / 2 - specialball.getWidth() / 2,
						UtilsActor.getStageLocation(_ball.getBall()).y + _ball.getBall().getHeight() / 2 - specialball.getHeight() / 2);
				return true;
			}
		}, Actions.delay(0.1f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 8), true);
				specialball.setPosition(UtilsActor.getStageLocation(_ball.getBall()).x + _ball.getBall().getWidth() / 2 - specialball.getWidth() / 2,
						UtilsActor.getStageLocation(_ball.getBall()).y + _ball.getBall().getHeight() / 2 - specialball.getHeight() / 2);
				return true;
			}
		}, Actions.delay(0.1f), new Action() {
			public boolean act(float delta) {
				specialball.setTextureRegion(playAtlas.findRegion("light", 9), true);
				specialball.setPosition(UtilsActor.getStageLocation(_ball.getBall()).x + _ball.getBall().getWidth() / 2 - specialball.getWidth() / 2,
						UtilsActor.getStageLocation(_ball.getBall()).y + _ball.getBall().getHeight() / 2 - specialball.getHeight() / 2);
				return true;
			}
		}, Actions.delay(0.1f), new Action() {
			public boolean act(float delta) {
				specialball.setVisible(false);
				specialball.setSize(97 * C.ratioX, 189 * C.ratioY);
				specialball.setPosition(0, AppSettings.SCREEN_H);
				specialball.setTextureRegion(playAtlas.findRegion("light", 1), true);
				return true;
			}
		}))));
	}

	/**
	 * Squared distance from the bullet to a candidate cell; it is only compared, never
	 * square-rooted. getballposX is group-local but matches stage x, because balls always stays at
	 * x 0. The y target is the hit ball's stage y shifted by rowchange pitches. Example with pitch
	 * 40: a bullet at (100, 300), a candidate at x 120 and a ball at y 310 one row below give 20²
	 * + 30² = 1300.
	 */
	private float computerdis(TimerBullet _bullet, TimerBall _ball, int _rowchange, int column, boolean _isrow9) {
		return (UtilsActor.getStageLocation(_bullet).x - getballposX(column, _isrow9)) * (UtilsActor.getStageLocation(_bullet).x - getballposX(column, _isrow9))
				+ (UtilsActor.getStageLocation(_bullet).y - UtilsActor.getStageLocation(_ball.getBall()).y + _rowchange
						* (C.ball_height - C.row_delta))
				* (UtilsActor.getStageLocation(_bullet).y - UtilsActor.getStageLocation(_ball.getBall()).y + _rowchange
						* (C.ball_height - C.row_delta));
	}

	/**
	 * Explodes every remaining ball in a chain, clears each cell as its second frame shows, and
	 * shows the game-over dialog 2 s later. Both end paths can call this, so isgameover_show lets
	 * only the first dialog to fire hide the board and show itself.
	 */
	private void showGameover() {
		int icount = 0;
		TimerDialogGameOver dl;
		for (int i = 0; i < MAX_ROW; i++) {
			for (int j = 0; j < MAX_COLUMN; j++) {
				if (arrayvalue[i][j] != 0) {
					icount++;
					final int i2 = i;
					final int j2 = j;
					final ButtonLight img = new ButtonLight(100, 100, playAtlas.findRegion("no", 1), true);
					img.setSize(146 * C.ratioX, 185 * C.ratioY);
					img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
					img.setPosition(UtilsActor.getStageLocation(arrayBalls[i][j]).x - img.getWidth() / 2 + C.ball_width / 2,
							UtilsActor.getStageLocation(arrayBalls[i][j]).y - img.getHeight() / 2 + C.ball_height / 2);
					img.setVisible(false);
					// The delays are staggered in scan order; for example, the 10th ball found
					// waits 0.01 × 11 = 0.11 s before appearing.
					img.addAction(Actions.sequence(Actions.delay(0.01f * (icount + 1)), new Action() {
						public boolean act(float delta) {
							img.setVisible(true);
							if (soundstatus == 0) {
								soundgameover.play();
							}
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							arrayvalue[i2][j2] = 0;
							img.setTextureRegion(playAtlas.findRegion("no", 2), true);
							balls.removeActor(arrayBalls[i2][j2]);
							if (arrayBalls[i2][j2] != null) {
								arrayBalls[i2][j2].remove();
							}
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							img.setTextureRegion(playAtlas.findRegion("no", 3), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							img.setTextureRegion(playAtlas.findRegion("no", 4), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							img.setTextureRegion(playAtlas.findRegion("no", 5), true);
							return true;
						}
					}, Actions.delay(0.05f), new Action() {
						public boolean act(float delta) {
							img.setTextureRegion(playAtlas.findRegion("no", 6), true);
							return true;
						}
					}, new Action() {
						public boolean act(float delta) {
							img.setTextureRegion(playAtlas.findRegion("no", 7), true);
							return true;
						}
					} , Actions.delay(0.05f), Actions.removeActor()));
					effsgameover.addActor(img);
				}
			}
		}
		dl = new TimerDialogGameOver(this, playAtlas);
		dl.setVisible(false);
		dl.addAction(Actions.sequence(Actions.delay(2), new Action() {
			public boolean act(float delta) {
				if (isgameover_show == false) {
					isgameover_show = true;
					hideother();
					dl.setVisible(true);
					dl.showdialog();
				}
				return true;
			}
		}));
		getStage().addActor(dl);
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
	 * Clears the playfield before the dialog. Overlay actors are removed at once, while the
	 * shooter, characters, day strip and bird bar slide half a screen below the bottom in 1 s and
	 * then remove themselves. The pause button jumps straight off to the right.
	 */
	private void hideother() {
		birds.remove();
		umbrella.remove();
		specialball.remove();
		time2x.remove();
		time3x.remove();
		time4x.remove();
		time5x.remove();
		if (timer.getActions() != null) {
			timer.clearActions();
		}
		gun.addAction(Actions.sequence(Actions.moveTo(gun.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		ball_current.addAction(Actions.sequence(Actions.moveTo(ball_current.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		ball_next.addAction(Actions.sequence(Actions.moveTo(ball_next.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		nam.addAction(Actions.sequence(Actions.moveTo(nam.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		nu.addAction(Actions.sequence(Actions.moveTo(nu.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		xoay.addAction(Actions.sequence(Actions.moveTo(xoay.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		day.addAction(Actions.sequence(Actions.moveTo(day.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		cot.addAction(Actions.sequence(Actions.moveTo(cot.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		cotbao.addAction(Actions.sequence(Actions.moveTo(cotbao.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		cotbaodo.addAction(Actions.sequence(Actions.moveTo(cotbaodo.getX(), -AppSettings.SCREEN_H / 2, 1), Actions.removeActor()));
		balls.remove();
		btnpause.addAction(Actions.sequence(Actions.moveTo(AppSettings.SCREEN_W *1.5f, btnpause.getY()), Actions.removeActor()));
	}
	/**
	 * Returns the clock text as last shown, for example 2:05.
	 */
	public String getTimer() {
		return ""+stringm + ":" + strings;
	}
}
