/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: it fetches and shows no
 * ads and reaches no network, so that the app's ad calls run.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * This stand-in has no advertising id: the id it gives is null.
 */
public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) {
		return new Info();
	}

	public static class Info {
		public String getId() {
			return null;
		}
	}
}
