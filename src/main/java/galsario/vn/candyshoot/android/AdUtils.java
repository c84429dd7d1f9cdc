package galsario.vn.candyshoot.android;

/**
 * Ad unit ids for the banner and the interstitial.
 */
public class AdUtils {
	public static final String ADMOB_BANNER = "candyshoot-banner";
	public static final String ADMOB_INTERS = "candyshoot-interstitial";
}
