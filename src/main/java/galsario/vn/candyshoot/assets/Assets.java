/*
 * Loads and holds the game's shared UI resources in static fields: a scene2d skin, four label
 * styles whose bitmap fonts are scaled by the world size ratio, and the background music.
 * getInstance lazily builds the single Assets object, and loadAll runs every loader in a fixed
 * order, several of which do nothing yet. The skin and music loaders skip work once loaded, but
 * fonts are created anew on each loadFonts call. dispose expects loadFonts to have run, frees
 * fonts and music, and clears the instance so the next getInstance builds a fresh one.
 */
package galsario.vn.candyshoot.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.interfaces.IAssets;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsAssets;

import galsario.vn.candyshoot.utils.C;

public class Assets extends AbstractAssets implements IAssets {

	private static Assets instance;

	public static Music bgmusic;

	/**
	 * Static and left untouched by dispose, so a later loadSkin keeps the existing skin.
	 */
	public static Skin skin;

	public static LabelStyle style24;
	public static LabelStyle style35;
	public static LabelStyle style18;
	public static LabelStyle style26;

	/**
	 * Creates the object on first use, or again after dispose has set instance back to null.
	 */
	public static Assets getInstance() {
		if(instance == null)
			instance = new Assets();
		return instance;
	}

	@Override
	public void loadAll() {
		loadSkin();
		loadTextureAtlas();
		loadFonts();
		loadAnimations();
		loadSoundsAndMusics();
		loadImages();
		loadParticleEffect();

	}

	@Override
	public void loadSkin() {
		// The null guard stops repeat calls from building a second skin and atlas.
		if(skin == null) {
			// Creates the skin form where we can take styles for various elements
			skin = new Skin(Gdx.files.internal("skin/uiskin.json"),
					new TextureAtlas("skin/uiskin.atlas"));
		}
	}


	@Override
	public void loadTextureAtlas() {
	}

	@Override
	public void loadImages() {
	}

	@Override
	public void loadFonts() {

		// ===========
		// =========== FONT 24
		// ===========
		style24 = new LabelStyle();
		style24.font = UtilsAssets.loadFont(C.FONT24_PATH, false, UtilsAssets.Filter.Linear_Linear);
		// Scaling by the world size ratio keeps text proportional to the screen; the same two
		// steps repeat for each of the four styles.
		style24.font.getData().setScale(AppSettings.getWorldSizeRatio());

		style35 = new LabelStyle();
		style35.font = UtilsAssets.loadFont(C.FONT35_PATH, false, UtilsAssets.Filter.Linear_Linear);
		style35.font.getData().setScale(AppSettings.getWorldSizeRatio());

		style18 = new LabelStyle();
		style18.font = UtilsAssets.loadFont(C.FONT18_PATH, false, UtilsAssets.Filter.Linear_Linear);
		style18.font.getData().setScale(AppSettings.getWorldSizeRatio());

		style26 = new LabelStyle();
		style26.font = UtilsAssets.loadFont(C.FONT26_PATH, false, UtilsAssets.Filter.Linear_Linear);
		style26.font.getData().setScale(AppSettings.getWorldSizeRatio());

	}

	@Override
	public void loadAnimations() {

	}

	@Override
	public void loadSoundsAndMusics() {
		// Guarded like the skin; dispose nulls bgmusic, so a later call loads it again.
		if(bgmusic==null)	bgmusic=Gdx.audio.newMusic(Gdx.files.internal("candyshoot/halo.mp3"));
	}

	public void loadParticleEffect() {

	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
	}




	public void dispose() {
		style24.font.dispose();
		style35.font.dispose();
		style18.font.dispose();
		style26.font.dispose();
		if(bgmusic!=null){
			bgmusic.dispose();
			bgmusic=null;
		}
		

		// Clearing instance makes getInstance construct a new Assets object next time.
		instance=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();


	}
}
