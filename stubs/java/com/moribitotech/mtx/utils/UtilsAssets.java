/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class UtilsAssets {

	public enum Filter {
		Linear_Linear(TextureFilter.Linear, TextureFilter.Linear);

		private final TextureFilter min, mag;

		Filter(TextureFilter min, TextureFilter mag) {
			this.min = min;
			this.mag = mag;
		}
	}

	public static Texture loadTexture(String path, Filter filter) {
		Texture texture = new Texture(Gdx.files.internal(path));
		texture.setFilter(filter.min, filter.mag);
		return texture;
	}

	/**
	 * Loads the BitmapFont at path + ".fnt" and filters each of its pages.
	 */
	public static BitmapFont loadFont(String path, boolean flip, Filter filter) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(path + ".fnt"), flip);
		for (TextureRegion region : font.getRegions()) {
			region.getTexture().setFilter(filter.min, filter.mag);
		}
		return font;
	}
}
