/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.interfaces;

public interface IAssets {
	public void loadAll();

	public void loadSkin();

	public void loadTextureAtlas();

	public void loadImages();

	public void loadFonts();

	public void loadAnimations();

	public void loadSoundsAndMusics();
}
