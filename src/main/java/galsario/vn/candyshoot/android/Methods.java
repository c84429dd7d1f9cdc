/*
 * Keeps a device id in the app's private shared preferences, builds request ids from the clock and
 * a process-wide counter, hashes text to MD5 hex for the server checksums, and reads the
 * advertising id through Google Play services.
 */
package galsario.vn.candyshoot.android;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device and request ids, and the checksums that the score server checks.
 */
public class Methods {
	private static final String PREFS = "candyshoot";
	private static final String KEY_DEVICE_ID = "device_id";
	/**
	 * Counts requests since the class loaded and starts again at zero in a new process; only the
	 * synchronized getRequestID changes it.
	 */
	private static int requestCount = 0;

	public static String getDeviceID(Context context) {
		// Falls back to an empty string when saveDeviceID has not stored an id under this file and
		// key.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, "");
	}

	public static void saveDeviceID(String deviceID, Context context) {
		// apply writes to disk in the background, but the in-memory preferences hold the new id at
		// once, so the next getDeviceID sees it.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DEVICE_ID, deviceID).apply();
	}

	/**
	 * The time in milliseconds with a running count, so every request has its own id.
	 */
	public static synchronized String getRequestID(Context context) {
		requestCount++;
		// Joins the milliseconds and the count as decimal text: at 1000 ms with count 12, the id
		// is "100012".
		return System.currentTimeMillis() + "" + requestCount;
	}

	public static String getMD5EncryptedStrings(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			// Signum 1 reads the 16 digest bytes as a non-negative number, and %032x pads with
			// zeros, so a digest whose first byte is zero still gives 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must support MD5 and UTF-8, so neither exception is expected
			// here.
			throw new IllegalStateException(e);
		}
	}

	public static String getAdvertisementID(Context context) {
		return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	}
}
