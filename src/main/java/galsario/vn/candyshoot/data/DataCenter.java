/*
 * Wraps one libGDX Preferences store, named CandyShoot, behind a lazily created singleton. Each
 * setter flushes at once so every write is persisted, and the getters return the library defaults
 * for missing keys.
 */
package galsario.vn.candyshoot.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataCenter {

	private static DataCenter INSTANCE;

	private Preferences mPref;

	private DataCenter() {
		mPref = Gdx.app.getPreferences("CandyShoot"); // CandyShoot is the
														// name of preferences
	}

	public static DataCenter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DataCenter();
		}
		return INSTANCE;
	}

	public void setStringValue(String key, String value) {
		mPref.putString(key, value);
		mPref.flush();
	}

	public void setIntValue(String key, int value) {
		mPref.putInteger(key, value);
		mPref.flush();
	}


	public String getStringValue(String key) {
		return mPref.getString(key);
	}

	public int getIntValue(String key) {
		return mPref.getInteger(key);
	}

}
