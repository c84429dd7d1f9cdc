/*
 * Runs the Android launcher activity under Robolectric and checks its side of the game's bridge:
 * layout and banner, the device id, the storage permission loop, ads, store and web links,
 * sharing, and the calls to a local score server. Activities are built with start. Each intent the
 * launcher fires is read with nextStarted, and the OpenUrl and ListGames intents are started in
 * turn to see what they load. Server replies arrive off the main thread, so await polls, sleeping
 * and idling the main looper, until the expected values appear. A test that starts a server keeps
 * it in server, and stopServer shuts it after each test.
 */
package galsario.vn.candyshoot.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * The exact pair and order the launcher must request, compared as an array.
	 */
	private static final String[] STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * setup runs create, start and resume, so the activity is laid out and has made its permission
	 * request before the test reads it.
	 */
	private AndroidLauncher start() {
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/**
	 * Indexes 0 and 1 are children of the first view in the content frame, which the first test
	 * shows to be the game surface and the banner, in that order.
	 */
	private static View view(AndroidLauncher activity, int index) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	private static boolean await(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds of 50 ms give the five-second limit; the condition is checked once more at
		// the end, so success in the last round still counts.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/**
	 * Each call takes the intent it returns off the shadow's queue, so successive calls see
	 * successive starts.
	 */
	private Intent nextStarted(AndroidLauncher activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startLaysOutTheGameAndAHiddenBannerKeepsOneDeviceIdAndAsksForStorage() {
		AndroidLauncher activity = start();
		assertTrue(view(activity, 0) instanceof GLSurfaceView);
		assertTrue(view(activity, 1) instanceof AdView);
		assertEquals(View.GONE, view(activity, 1).getVisibility());
		String id = Methods.getDeviceID(activity);
		// The id must carry the AND_ prefix and have something after it.
		assertTrue(id, id.startsWith("AND_") && id.length() > 4);
		// Request code 1 is the one that refuse later passes back.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// A second launcher instance must see the same id, so the id outlives one activity.
		start();
		assertEquals(id, Methods.getDeviceID(activity));
	}

	@Test
	public void grantedStorageGoesOnAndEachRefusalAsksAgainUntilTheActivityCloses() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(STORAGE);
		AndroidLauncher granted = start();
		// With both permissions already granted, no request is made and the activity carries on.
		assertNull(shadowOf(granted).getLastRequestedPermission());
		assertFalse(granted.isFinishing());

		shadowOf(application).denyPermissions(STORAGE);
		AndroidLauncher refused = start();
		int[] no = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };
		// Four refusals each bring a new request object while the activity stays open; the fifth
		// refusal finishes it.
		for (int i = 1; i < 5; i++) {
			Object asked = shadowOf(refused).getLastRequestedPermission();
			refuse(refused, no);
			assertNotSame(asked, shadowOf(refused).getLastRequestedPermission());
			assertFalse(refused.isFinishing());
		}
		refuse(refused, no);
		assertTrue(refused.isFinishing());
	}

	/** Hands the activity the refusal as the system does, which ends the pending request. */
	private static void refuse(AndroidLauncher activity, int[] results) {
		// Activity turns away a new request while this flag says one is pending, so without the
		// reset the launcher's request after a refusal would not be recorded and assertNotSame
		// would fail.
		ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
		activity.onRequestPermissionsResult(1, STORAGE, results);
	}

	@Test
	public void bannerShowsAndHidesAndTheInterstitialIsShown() throws Exception {
		AndroidLauncher activity = start();
		activity.showAdmobAd(true);
		assertEquals(View.VISIBLE, view(activity, 1).getVisibility());
		activity.showAdmobAd(false);
		assertEquals(View.GONE, view(activity, 1).getVisibility());

		// The interstitial is private, so it is read by reflection to see its loaded flag.
		java.lang.reflect.Field field = AndroidLauncher.class.getDeclaredField("admobInterstitialAd");
		field.setAccessible(true);
		InterstitialAd interstitial = (InterstitialAd) field.get(activity);
		// Loading marks the ad ready at once, so it is loaded right after start; showing uses it
		// up, and after the second call it is still not loaded.
		assertTrue(interstitial.isLoaded());
		activity.showAdInters();
		assertFalse(interstitial.isLoaded());
		activity.showAdInters();
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void storeLinksOpenTheMarketAndPagesOpenInOpenUrl() {
		AndroidLauncher activity = start();
		activity.rateApp();
		// rateApp points the market at the launcher's own package, while updatepack opens the
		// address it is given.
		assertEquals(Uri.parse("market://details?id=galsario.vn.candyshoot.android"), nextStarted(activity).getData());
		activity.updatepack("market://details?id=galsario.vn.candyshoot.android.v2");
		assertEquals(Uri.parse("market://details?id=galsario.vn.candyshoot.android.v2"), nextStarted(activity).getData());
		// With true the argument is a package name and becomes a market details link; with false
		// it is a page address handed to OpenUrl.
		activity.showurl("example.other", true);
		Intent market = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=example.other"), market.getData());

		activity.showurl("http://127.0.0.1:8765/infor", false);
		assertEquals("http://127.0.0.1:8765/infor", loadedPage(activity));

		String device = Methods.getDeviceID(activity);
		// The score page address carries the device id, the game id, a numeric request id and a
		// checksum of 32 lowercase hex digits, the length of an MD5 digest in hex.
		activity.showHightScore();
		assertTrue(loadedPage(activity).matches(
				"http://127\\.0\\.0\\.1:8765/highscore\\?device_id=" + device + "&game_id=candyshoot&request_id=\\d+&checksum=[0-9a-f]{32}"));
		activity.showInfor();
		String infor = loadedPage(activity);
		assertTrue(infor.startsWith("http://127.0.0.1:8765/infor?device_id=" + device + "&game_id=candyshoot&request_id="));
		Uri uri = Uri.parse(infor);
		// The checksum is the MD5 of the game id, the request id, the device id and a fixed key,
		// joined in that order; recomputing it from the parsed request id checks that order.
		assertEquals(Methods.getMD5EncryptedStrings("candyshoot" + uri.getQueryParameter("request_id") + device + "candyshoot-secret"),
				uri.getQueryParameter("checksum"));
	}

	/** Starts the OpenUrl activity that the launcher asked for, and gives the page its WebView loaded. */
	private String loadedPage(AndroidLauncher activity) {
		Intent intent = nextStarted(activity);
		// The intent must name OpenUrl; building that activity from it runs its setup, and its
		// first content child is the WebView whose last loaded address is returned.
		assertEquals(OpenUrl.class.getName(), intent.getComponent().getClassName());
		OpenUrl page = Robolectric.buildActivity(OpenUrl.class, intent).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void shareSendsTheSavedImageOrTheStoreLink() {
		AndroidLauncher activity = start();
		activity.shareImg(true);
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
		// inner intent is unpacked.
		Intent image = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", image.getType());
		Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is the PNG saved in the app's folder on external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Candy Shoot/Candy Shoot.png").getPath(), stream.getPath());

		// Without an image, plain text with the store link is shared instead.
		activity.shareImg(false);
		Intent text = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", text.getType());
		assertEquals("Candy Shoot: https://play.google.com/store/apps/details?id=galsario.vn.candyshoot.android",
				text.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreGamesListsTheServersGamesAndATapOpensOne() throws Exception {
		// The server here gets Constant.SECRET_KEY; with any other key, the last tests expect
		// every value to stay as it was.
		server = ScoreServer.start(Constant.SECRET_KEY);
		AndroidLauncher activity = start();
		activity.showMoregames();
		Intent intent = nextStarted(activity);
		assertEquals(ListGames.class.getName(), intent.getComponent().getClassName());
		ListGames games = Robolectric.buildActivity(ListGames.class, intent).setup().get();
		ListView list = (ListView) ((ViewGroup) games.findViewById(android.R.id.content)).getChildAt(0);
		// The list fills only after the server answers, so await waits for both entries before
		// they are read.
		assertTrue(await(() -> list.getAdapter().getCount() == 2));
		assertEquals("Fruit Drop", list.getAdapter().getItem(0));
		assertEquals("Marble Line", list.getAdapter().getItem(1));
		// Tapping the second entry makes ListGames itself open that game's market link.
		shadowOf(list).performItemClick(1);
		assertEquals(Uri.parse("market://details?id=example.marbleline"), shadowOf(games).getNextStartedActivity().getData());
	}

	@Test
	public void serverCallsFillTheBridgesValues() throws Exception {
		server = ScoreServer.start(Constant.SECRET_KEY);
		AndroidLauncher activity = start();
		activity.upHighScore("1234");
		// getHightScore is asked again on each poll until the uploaded 1234 comes back as the best
		// score.
		assertTrue(await(() -> {
			activity.getHightScore();
			return activity.getbestScore() == 1234f;
		}));
		// A lower score of 900 is then sent; after fixed pauses the best must still be 1234, so
		// this lower upload does not replace it.
		activity.upHighScore("900");
		Thread.sleep(300);
		activity.getHightScore();
		Thread.sleep(300);
		assertEquals(1234f, activity.getbestScore(), 0);

		activity.initInfor();
		// The info array has five slots, and the last one being set marks the reply as fully read.
		assertTrue(await(() -> activity.getGameInfor()[4] != null));
		assertArrayEquals(new String[] { "1.1", "1", "0", "market://details?id=galsario.vn.candyshoot.android",
				"New candies every week" }, activity.getGameInfor());
		activity.initEvent();
		assertTrue(await(() -> activity.geteventlinks() != null));
		assertEquals("Double score weekend", activity.geteventcontent());
		assertEquals("http://127.0.0.1:8765/infor", activity.geteventlinks());
		activity.checkupdatequestion();
		assertTrue(await(activity::getcheckupdatequestion));
		activity.initloadgetcoinsinfor();
		assertTrue(await(() -> activity.loadgetcoinsinfor() != null));
		// Row 0 of the coins info holds the game names and row 2 their store links, both in the
		// server's order.
		assertArrayEquals(new String[] { "Fruit Drop", "Marble Line" }, activity.loadgetcoinsinfor()[0]);
		assertArrayEquals(new String[] { "market://details?id=example.fruitdrop", "market://details?id=example.marbleline" },
				activity.loadgetcoinsinfor()[2]);
	}

	@Test
	public void aDownServerOrARefusedChecksumLeavesTheValuesAsTheyWere() throws Exception {
		AndroidLauncher activity = start();
		callServerAndExpectNothing(activity);
		// No server runs on the first pass; the second pass uses a server with a different key.
		server = ScoreServer.start("another-secret");
		callServerAndExpectNothing(activity);
	}

	private static void callServerAndExpectNothing(AndroidLauncher activity) throws InterruptedException {
		activity.upHighScore("500");
		activity.getHightScore();
		activity.initInfor();
		activity.initEvent();
		activity.checkupdatequestion();
		activity.initloadgetcoinsinfor();
		// A fixed one-second wait stands in for await, since the expected result is that nothing
		// changes and there is no condition to wait for.
		Thread.sleep(1000);
		// These are the values a new launcher starts with: best score 0, five empty info slots, no
		// event, no update question and no coins info.
		assertEquals(0f, activity.getbestScore(), 0);
		assertArrayEquals(new String[5], activity.getGameInfor());
		assertNull(activity.geteventcontent());
		assertFalse(activity.getcheckupdatequestion());
		assertNull(activity.loadgetcoinsinfor());
	}

	@Test
	public void versionNetworkPackagesAndTheAppFolder() {
		AndroidLauncher activity = start();
		assertEquals("1.0", activity.getcurrentVersion());
		assertTrue(activity.getAllpackageInfo().contains("galsario.vn.candyshoot.android"));
		assertTrue(activity.checkconnectinternet());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing every network and the active one makes the check report no connection.
		shadowOf(connectivity).clearAllNetworks();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(activity.checkconnectinternet());

		// creatPath and createDir both return the folder name; createDir also makes the folder
		// when storage is mounted and still returns the name when it is not.
		assertEquals("Candy Shoot", activity.creatPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("Candy Shoot", activity.createDir());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Candy Shoot").isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("Candy Shoot", activity.createDir());
	}
}
