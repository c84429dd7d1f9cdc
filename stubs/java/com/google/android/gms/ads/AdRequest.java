/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: it fetches and shows no
 * ads and reaches no network, so that the app's ad calls run.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
