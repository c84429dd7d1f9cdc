/*
 * Shows a splash background with a loading caption and a spinning gear while the game's asset
 * manager loads, then switches once to the menu screen with a cross-fade. setUpLoading creates the
 * three textures and actors, render drives both loading and the gear's rotation each frame, and
 * dispose releases the textures.
 */
package galsario.vn.candyshoot.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.scene2d.models.EmptyActorLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.screen.AbstractScreenLoading;
import com.moribitotech.mtx.utils.UtilsAssets;
import com.moribitotech.mtx.utils.UtilsOrigin;

import galsario.vn.candyshoot.utils.EffectUtils;

public class LoadingScreen extends AbstractScreenLoading {
    private static final float MOVE_SPEED = 0.9f;

    private Texture splashTexture;
    private EmptyActorLight loadingText;
    private EmptyActorLight loadingGear;
    private Texture textureLoadingText;
    private Texture textureLoadingGear;
    /**
     * Guards the switch so the menu screen and its transition are created only once, even though
     * the switch conditions stay true on later frames.
     */
    private boolean isNextScreenSet = false;

    public LoadingScreen(AbstractGame game, String screenName) {
        super(game, screenName);
    }

    @Override
    public void setUpLoading() {
        this.setOpenGLClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.textureLoadingText = UtilsAssets.loadTexture("img_loading_text.png", UtilsAssets.Filter.Linear_Linear);
        this.textureLoadingGear = UtilsAssets.loadTexture("img_loading_gear.png", UtilsAssets.Filter.Linear_Linear);
        this.splashTexture = UtilsAssets.loadTexture("splashscreen.png", UtilsAssets.Filter.Linear_Linear);

        final TextureRegion trLoadingText = new TextureRegion(this.textureLoadingText);
        final TextureRegion trLoadingGear = new TextureRegion(this.textureLoadingGear);
        final TextureRegion splashRegion = new TextureRegion(this.splashTexture);

        this.setBackgroundTexture(splashRegion);

        this.loadingText = new EmptyActorLight(120, 30, true);
        this.loadingText.setTextureRegion(trLoadingText, true);
        this.loadingGear = new EmptyActorLight(30, 30, true);
        this.loadingGear.setTextureRegion(trLoadingGear, true);
        // A centred origin makes the gear spin in place when render rotates it.
        UtilsOrigin.setActorOrigin(this.loadingGear, UtilsOrigin.Origin.CENTER);

        this.getStage().addActor(this.loadingText);
        this.getStage().addActor(this.loadingGear);
        EffectUtils.runLoadingIntroEffect(this.getStage(), this.loadingText, this.loadingGear, MOVE_SPEED);

        // Render compares this value with getSecondsTime, so the menu appears only after this much
        // time, even if loading finishes sooner.
        this.setLoadingTime(2f);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // update() comes first so loading advances every frame; the time and flag checks run only
        // once it reports completion.
        if (this.getGame().getAssets().getAssetManager().update() && this.getSecondsTime() > this.getLoadingTime() && !this.isNextScreenSet) {
            final AbstractScreen mainMenuScreen = new ScreenCandyShootMenu(this.getGame(), "Menu Screen");
            // A zero-length fade hides the menu stage at once, so its 0.5 fade-in starts from
            // invisible.
            mainMenuScreen.getStage().addAction(Actions.fadeOut(0.0f));
            final Action current = Actions.fadeOut(0.5f);
            final Action next = Actions.fadeIn(0.5f);

            this.getGame().setScreenWithTransition(this, current, mainMenuScreen, next, true);
            this.isNextScreenSet = true;
        }
        // The rotation is per frame, not per second: at 60 fps the gear turns 120 degrees each
        // second clockwise.
        this.loadingGear.rotateBy(-2);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the three textures created in setUpLoading.
        this.textureLoadingText.dispose();
        this.textureLoadingGear.dispose();
        this.splashTexture.dispose();
    }
}
