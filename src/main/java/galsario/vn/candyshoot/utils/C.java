/*
 * Holds shared game constants and mutable global state: speeds and ball sizes scaled by the world
 * ratios, ball type orderings grouped per theme, preference keys and font asset paths.
 */
package galsario.vn.candyshoot.utils;

import com.moribitotech.mtx.settings.AppSettings;

public class C {

	/**
	 * These ratios are read once when C is initialized, so they and every value scaled from them
	 * below keep what AppSettings returned at that moment.
	 */
	public static float ratioX = AppSettings.getWorldPositionXRatio();
	public static float ratioY = AppSettings.getWorldPositionYRatio();
	public static float ratio = AppSettings.getWorldSizeRatio();

	/**
	 * Scaled by the size ratio, so at ratio 0.5 the ball speed is 750 instead of 1500.
	 */
	public static float ball_speed = 1500 * ratio;
	public static float bird_speed = 200 * ratio;
	public static float balls_speed = 20 * ratio;
	public static int count_add = 0;
	public static int diffcult = 0;
	public static float balls_pos = 0;

	public static float row_delta = 5 * ratioY;
	public static float ball_width = 45 * ratioX;
	public static float ball_height = 45 * ratioY;
	public static int count_gameover = 0;

	/**
	 * Each of the three orderings holds the values 1 to 18 exactly once, only in a different
	 * order.
	 */
	public static int TYPE_STANDARD[] = { 6, 5, 15, 4, 1, 3, 7, 9, 11, 14, 12,
			13, 16, 17, 18, 2, 8, 10 };
	public static int TYPE_JUNGLE[] = { 3, 7, 9, 5, 11, 12, 14, 16, 17, 18, 1,
			2, 6, 10, 8, 4, 13, 15 };
	public static int TYPE_BLINK[] = { 14, 9, 1, 8, 4, 15, 13, 16, 17, 18, 2,
			3, 5, 7, 10, 11, 12, 6 };

	/**
	 * Indexed by theme: row 0 is standard, 1 jungle, 2 blink.
	 */
	public static int[][] TYPE_BALL = { TYPE_STANDARD, TYPE_JUNGLE, TYPE_BLINK };

	public static String DC_MUSIC = "music";
	public static String DC_SOUND = "sound";
	public static String DC_TYPE_EGG = "type";
	public static String DC_RATE = "rate";

	public static String FONT24_PATH = "font/UTMCookies24";
	public static String FONT35_PATH = "font/HLTMotionPicture35";
	public static String FONT18_PATH = "font/ariaboild18";
	public static String FONT26_PATH = "font/UTMCookies26";

}
