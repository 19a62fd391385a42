/*
 * Turns a "yyyy-MM-dd HH:mm:ss" post time into a relative label measured against the current
 * clock. At 12 hours and beyond, it instead returns a month-day-time slice of the input.
 */
package com.eltalia.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 描述:时间转换
 * 
 */
public class DateParserUtil {

	public static String parser(String time) {
		// Both null input and a parse failure leave this as "".
		String resultTime = "";
		if (time != null) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = dateFormat.parse(time);
				long postingTimeLong = date.getTime();
				long remoteTime = System.currentTimeMillis();// 当前时间
				long l = remoteTime - postingTimeLong;
				if (l < 5 * 60 * 1000) {
					resultTime = "刚刚";
				} else if (l >= 5 * 60 * 1000 && l < 60 * 60 * 1000) {
					long minutes = l / (60 * 1000);
					resultTime = minutes + "分钟前";
				} else if (l >= 60 * 60 * 1000 && l < 12 * 60 * 60 * 1000) {
					long hours = l / (60 * 60 * 1000);
					resultTime = hours + "小时前";
				} else if (l >= 12 * 60 * 60 * 1000) {
					// Takes characters 5 to 15 of the input, so 2016-04-19 15:30:31 gives 04-19
					// 15:30.
					resultTime = time.substring(5, 16);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return resultTime;
	}

}
