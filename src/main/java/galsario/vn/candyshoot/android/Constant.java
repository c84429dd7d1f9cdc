package galsario.vn.candyshoot.android;

/**
 * The score server's addresses, and the page OpenUrl shows next.
 */
public class Constant {
	/**
	 * The score server; it listens on this machine unless the "candyshoot.server" property names
	 * another.
	 */
	public static final String SERVER = System.getProperty("candyshoot.server", "http://127.0.0.1:8765");

	public static final String GAME_ID = "candyshoot";
	public static final String SECRET_KEY = "candyshoot-secret";

	public static final String URL_POST = SERVER + "/api";
	public static final String URL_SHOW = SERVER + "/highscore";
	public static final String URL_GET_INFOR = SERVER + "/infor";

	private static String urlString;

	public static void seturlString(String _urlString) {
		urlString = _urlString;
	}

	public static String geturlString() {
		return urlString;
	}
}
