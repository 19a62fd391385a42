/*
 * Splits a count of seconds into single minute and second digits for an MM:SS display; e.g. 754
 * gives min 12 and sec 34, so the digits are "1", "2", "3", "4".
 */
package com.eltalia.Utils;

public class TimerUtils {

	int time, min, sec;

	public TimerUtils(int time) {
		this.time = time;
		min = time / 60;
		sec = time % 60;
	}

	public String tenmin() {
		return String.valueOf(min/10);
	}

	public String onemin() {
		return String.valueOf(min%10);
	}

	public String tensec() {
		return String.valueOf(sec/10);
	}

	public String onesec() {
		return String.valueOf(sec%10);
	}
}
