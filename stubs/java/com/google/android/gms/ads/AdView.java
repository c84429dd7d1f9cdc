/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: it fetches and shows no
 * ads and reaches no network, so that the app's ad calls run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view where the banner would be.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
