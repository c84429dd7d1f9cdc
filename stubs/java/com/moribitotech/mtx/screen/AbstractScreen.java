/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.moribitotech.mtx.game.AbstractGame;

/**
 * A screen with its own stage. Each frame clears to the clear colour, draws the background over
 * the whole screen, then acts and draws the stage.
 */
public abstract class AbstractScreen implements Screen {
	private final AbstractGame game;
	private final Stage stage = new Stage();
	private final float[] clearColor = { 0, 0, 0, 1 };
	private TextureRegion background;
	private float secondsTime;

	public AbstractScreen(AbstractGame game, String screenName) {
		this.game = game;
	}

	public AbstractGame getGame() {
		return game;
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * Seconds this screen has rendered.
	 */
	public float getSecondsTime() {
		return secondsTime;
	}

	public void setOpenGLClearColor(float r, float g, float b, float a) {
		clearColor[0] = r;
		clearColor[1] = g;
		clearColor[2] = b;
		clearColor[3] = a;
	}

	public void setBackgroundTexture(TextureRegion background) {
		this.background = background;
	}

	@Override
	public void render(float delta) {
		secondsTime += delta;
		Gdx.gl.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (background != null) {
			Batch batch = stage.getBatch();
			batch.setProjectionMatrix(stage.getCamera().combined);
			batch.begin();
			batch.setColor(1, 1, 1, 1);
			batch.draw(background, 0, 0, stage.getWidth(), stage.getHeight());
			batch.end();
		}
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
