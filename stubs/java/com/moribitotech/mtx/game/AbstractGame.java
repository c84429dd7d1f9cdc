/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.screen.AbstractScreen;

/**
 * A Game that holds the game's assets and switches screens with an action on each stage.
 */
public abstract class AbstractGame extends Game {
	private AbstractAssets assets;
	private AbstractScreen current, next;
	private Action nextAction;
	private boolean disposeCurrent;

	public AbstractAssets getAssets() {
		return assets;
	}

	public void setAssets(AbstractAssets assets) {
		this.assets = assets;
	}

	/**
	 * Plays currentAction on the current screen's stage; once it ends, shows next, plays
	 * nextAction on its stage and, when asked, disposes the current screen.
	 */
	public void setScreenWithTransition(final AbstractScreen current, Action currentAction,
			final AbstractScreen next, final Action nextAction, final boolean disposeCurrent) {
		current.getStage().addAction(Actions.sequence(currentAction, Actions.run(new Runnable() {
			@Override
			public void run() {
				AbstractGame.this.current = current;
				AbstractGame.this.next = next;
				AbstractGame.this.nextAction = nextAction;
				AbstractGame.this.disposeCurrent = disposeCurrent;
			}
		})));
	}

	/**
	 * The switch waits until the current screen has finished its frame, so it never draws
	 * after it is disposed.
	 */
	@Override
	public void render() {
		super.render();
		if (next != null) {
			AbstractScreen old = current, shown = next;
			next = null;
			setScreen(shown);
			shown.getStage().addAction(nextAction);
			if (disposeCurrent) {
				old.dispose();
			}
		}
	}
}
