/*
 * Holds two mutable static counters shared across the program, both starting at zero.
 */
package galsario.vn.candyshoot.utils;

public class CommonUtils {

	public static int countAd = 0;
	public static int countShowMenu = 0;

}
