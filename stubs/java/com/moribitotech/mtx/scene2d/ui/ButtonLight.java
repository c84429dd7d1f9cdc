/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.moribitotech.mtx.scene2d.AbstractActor;

/**
 * A touchable image: the game adds its own click listeners.
 */
public class ButtonLight extends AbstractActor {
	public ButtonLight(float width, float height, TextureRegion textureRegion, boolean isTextureRegionActive) {
		super(width, height, isTextureRegionActive);
		setTextureRegion(textureRegion, isTextureRegionActive);
	}
}
