/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws its texture region with its position, size, origin, scale, rotation and
 * colour. A null region draws nothing.
 */
public class AbstractActor extends Actor {
	private TextureRegion textureRegion;
	private boolean isTextureRegionActive;

	public AbstractActor() {
	}

	public AbstractActor(float width, float height, boolean isTextureRegionActive) {
		setSize(width, height);
		this.isTextureRegionActive = isTextureRegionActive;
	}

	/**
	 * The region is drawn while isTextureRegionActive is true.
	 */
	public void setTextureRegion(TextureRegion textureRegion, boolean isTextureRegionActive) {
		this.textureRegion = textureRegion;
		this.isTextureRegionActive = isTextureRegionActive;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (textureRegion == null || !isTextureRegionActive) {
			return;
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
