/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.settings;

import com.badlogic.gdx.Gdx;

/**
 * The real screen size, and its ratios against the 480 x 800 world the game is laid out for.
 */
public class AppSettings {
	private static final float WORLD_WIDTH = 480;
	private static final float WORLD_HEIGHT = 800;

	public static float SCREEN_W, SCREEN_H;
	private static float positionXRatio, positionYRatio, sizeRatio;

	public static void setUp() {
		SCREEN_W = Gdx.graphics.getWidth();
		SCREEN_H = Gdx.graphics.getHeight();
		positionXRatio = SCREEN_W / WORLD_WIDTH;
		positionYRatio = SCREEN_H / WORLD_HEIGHT;
		sizeRatio = Math.min(positionXRatio, positionYRatio);
	}

	public static float getWorldPositionXRatio() {
		return positionXRatio;
	}

	public static float getWorldPositionYRatio() {
		return positionYRatio;
	}

	public static float getWorldSizeRatio() {
		return sizeRatio;
	}
}
