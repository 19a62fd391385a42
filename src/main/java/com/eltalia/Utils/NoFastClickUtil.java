/*
 * Debounces clicks with one static timestamp shared by all callers: a call within 5000 ms of the
 * last accepted one returns true and does not move the window.
 */
package com.eltalia.Utils;

public class NoFastClickUtil {

	private static long lastClickTime = 0;
	private static long clickSpaceTime = 5000;

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		long space = currentTime - lastClickTime;
		if (0 < space && space < clickSpaceTime) {
			return true;
		} else {
			lastClickTime = currentTime;
		}
		return false;
	}
}
