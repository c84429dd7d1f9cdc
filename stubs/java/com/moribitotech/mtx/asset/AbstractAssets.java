/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.asset;

import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Holds the game's AssetManager.
 */
public abstract class AbstractAssets implements AssetErrorListener {
	private final AssetManager assetManager = new AssetManager();

	public AssetManager getAssetManager() {
		return assetManager;
	}
}
