/*
 * Builds a game-over overlay as a Group that holds a full-screen khung layer, the "game" and
 * "over" title images, a spinning star and three buttons (high score, new game, exit to menu). The
 * constructor places every element off-screen, and showdialog() must be called afterwards to slide
 * them into view. Each button shows its "-press" region on touchDown and restores it on touchUp.
 * The new-game and menu buttons request an interstitial on press; on release they call the
 * screen's newgame() or backtomenu() and detach this whole dialog. Building the dialog also
 * advances C.count_gameover, which may add a RateDialog on top.
 */
package galsario.vn.candyshoot.models.classic;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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
import galsario.vn.candyshoot.data.DataCenter;
import galsario.vn.candyshoot.models.RateDialog;
import galsario.vn.candyshoot.screens.ScreenClassicCandyShoot;
import galsario.vn.candyshoot.utils.C;

public class ClassicDialogGameOver extends Group {

    private ButtonLight overtex;
    private ButtonLight gametex;
    private ButtonLight btnnewgame;
    private ButtonLight btnmenu;
    private ButtonLight btnhighscore;
    private ButtonLight star;
    private ButtonLight khung;

    private TextureAtlas dialogAtlas;
    private AbstractScreen screen;
    /**
     * Every touchUp casts screen to ScreenClassicCandyShoot, so any other AbstractScreen subclass
     * throws ClassCastException on the first button release.
     */
    public ClassicDialogGameOver(AbstractScreen _screen, TextureAtlas _dialogAtlas) {
        this.screen=_screen;
        this.dialogAtlas = _dialogAtlas;
        setupDialog();

    }

    private void setupDialog() {
        //dialog khung xam
        khung = new ButtonLight(100,100,dialogAtlas.findRegion("game"),true);
        // khung spans the whole screen and is tinted black with zero alpha; it is added first, so
        // every later actor draws above it.
        khung.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        khung.setColor(0,0,0,0);
        addActor(khung);

        gametex=new ButtonLight(100,100,dialogAtlas.findRegion("game"),true);
        gametex.setSize(294*C.ratioX,147*C.ratioY);
        // x = -SCREEN_W/2 - width puts it wholly past the left edge; showdialog keeps y at
        // 515*C.ratioY, so it slides in horizontally to 65*C.ratioX.
        gametex.setPosition(-AppSettings.SCREEN_W/2-gametex.getWidth(),515*C.ratioY);
        addActor( gametex);

        overtex=new ButtonLight(100,100,dialogAtlas.findRegion("over"),true);
        overtex.setSize(282*C.ratioX,148*C.ratioY);
        // Starts at 1.5 screen widths, past the right edge, and slides left to 145*C.ratioX at the
        // same height.
        overtex.setPosition(AppSettings.SCREEN_W*1.5f,370*C.ratioY);
        addActor( overtex);

        btnhighscore=new ButtonLight(100,100,dialogAtlas.findRegion("highscore"),true);
        btnhighscore.setSize(91*C.ratio,91*C.ratio);
        btnhighscore.setOrigin(btnhighscore.getWidth()/2,btnhighscore.getHeight()/2);
        // Centered horizontally but below the bottom edge; showdialog raises it to 230*C.ratioY
        // without changing x, a vertical slide.
        btnhighscore.setPosition(AppSettings.SCREEN_W/2-btnhighscore.getWidth()/2,-283*C.ratioY);
        btnhighscore.addListener(new ClickListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                btnhighscore.setTextureRegion(dialogAtlas.findRegion("highscore-press"), true);
                // ClickListener only delivers touchUp if this returns true, so the super call's
                // result must be passed on or the texture would never be restored.
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                // The high-score view opens only when a listener exists and reports a connection;
                // the sound and texture reset happen either way.
                if (MainStarter.getConnectInterfaceListener()!= null && MainStarter.getConnectInterfaceListener().checkconnectinternet()) {
                    MainStarter.getConnectInterfaceListener().showHightScore();
                }
                btnhighscore.setTextureRegion(dialogAtlas.findRegion("highscore"), true);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor( btnhighscore);

        star=new ButtonLight(100,100,dialogAtlas.findRegion("star"),true);
        star.setSize(45*C.ratioX,44*C.ratioY);
        star.setOrigin(star.getWidth()/2,star.getHeight()/2);
        // rotateBy(-360, 3) turns the star one full clockwise turn every 3 seconds, and this keeps
        // running alongside the actions showdialog adds later.
        star. addAction(forever(sequence(Actions.rotateBy(-360,3))));
        // Placed 50*C.ratioY above the high-score button's start, so the star also begins
        // off-screen.
        star.setPosition(btnhighscore.getX(), btnhighscore.getY()+ 50 * C.ratioY);
        addActor( star);
        btnnewgame=new ButtonLight(100,100,dialogAtlas.findRegion("newgame"),true);
        btnnewgame.setSize(184*C.ratioX,57*C.ratioY);
        btnnewgame.setOrigin(btnnewgame.getWidth()/2,btnnewgame.getHeight()/2);
        btnnewgame.setPosition(AppSettings.SCREEN_W*1.5f,145*C.ratioY);
        btnnewgame.addListener(new ClickListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                btnnewgame.setTextureRegion(dialogAtlas.findRegion("newgame-press"), true);
                if(MainStarter.getConnectInterfaceListener()!=null) {
                    // The interstitial is requested on press, before the new game starts on
                    // release.
                    MainStarter.getConnectInterfaceListener().showAdInters();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                ((ScreenClassicCandyShoot) screen).playsound();

                ((ScreenClassicCandyShoot) screen).newgame();
                // ClickListener has no remove(), so this resolves to the enclosing Group and
                // detaches the whole dialog from its parent.
                remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor( btnnewgame);

        btnmenu=new ButtonLight(100,100,dialogAtlas.findRegion("exit-to-menu"),true);
        btnmenu.setSize(184*C.ratioX,57*C.ratioY);
        btnmenu.setOrigin(btnmenu.getWidth()/2,btnmenu.getHeight()/2);
        // Ends at SCREEN_W/2 - width - 20*C.ratioX, while the new-game button ends at SCREEN_W/2 +
        // 20*C.ratioX, leaving a 40*C.ratioX gap across the center.
        btnmenu.setPosition(-AppSettings.SCREEN_W/2-btnmenu.getWidth(),145*C.ratioY);
        btnmenu.addListener(new ClickListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                btnmenu.setTextureRegion(dialogAtlas.findRegion("exit-to-menu-press"), true);
                if(MainStarter.getConnectInterfaceListener()!=null) {
                    MainStarter.getConnectInterfaceListener().showAdInters();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                ((ScreenClassicCandyShoot) screen).playsound();
                ((ScreenClassicCandyShoot) screen).backtomenu();
                remove();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor( btnmenu);

        //rate
        C.count_gameover++;
        // The prompt appears only when the incremented count leaves remainder 3 modulo 4 (counts
        // 3, 7, 11, and so on) and the stored DC_RATE value is still 0.
        if (C.count_gameover%4==3 && DataCenter.getInstance().getIntValue(C.DC_RATE)==0) {

            RateDialog rate = new RateDialog(screen, 0, dialogAtlas);
            // Added last, so the rate dialog draws above every other element of this group.
            addActor(rate);
        }
    }
    public void showdialog(){
        // Every element waits 1 second; the two titles slide in over 0.75 s and the rest over 1 s,
        // all with circle easing.
        gametex.addAction(sequence(delay(1f),moveTo(65*C.ratioX,515*C.ratioY,0.75f,Interpolation.circle)));
        overtex.addAction(sequence(delay(1f),moveTo(145*C.ratioX,370*C.ratioY,0.75f,Interpolation.circle)));
        btnhighscore.addAction(sequence(delay(1f),moveTo(AppSettings.SCREEN_W/2-btnhighscore.getWidth()/2, 230*C.ratioY,1,Interpolation.circle)));
        // After arriving, the star fades and shrinks to zero over 1 s, stays hidden 2 s, then
        // returns over 1 s, a 4-second loop.
        star.addAction(sequence(delay(1f),moveTo(AppSettings.SCREEN_W/2,  230*C.ratioY,1,Interpolation.circle),forever(sequence(parallel(alpha(0,1),scaleTo(0,0,1)),delay(2f),parallel(alpha(1,1),scaleTo(1,1,1   )   )   )   )));
        // Once in place, the button pulses by swapping x and y scale between 0.99 and 1.03 every
        // 0.65 s around its centered origin.
        btnmenu.addAction(sequence(delay(1f),moveTo(AppSettings.SCREEN_W/2- btnmenu.getWidth()-20* C.ratioX, 145*C.ratioY,1,Interpolation.circle),   forever(sequence(scaleTo   (0.99f,1.03f,0.65f),   scaleTo   (1.03f,0.99f,0.65f   )    )    )    ));
        btnnewgame.addAction(sequence(delay(1f),moveTo(AppSettings.SCREEN_W/2+20* C.ratioX, 145*C.ratioY,1,Interpolation.circle),forever(sequence(scaleTo(0.99f,1.03f,0.65f),   scaleTo   (1.03f,0.99f,0.65f)    )    )    ));
    }
}
