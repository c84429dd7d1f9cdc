/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: it fetches and shows no
 * ads and reaches no network, so that the app's ad calls run.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loading makes the ad ready at once; showing displays nothing and uses the loaded ad up.
 */
public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
