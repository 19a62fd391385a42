/*
 * Turns date-time strings into short relative display labels. Both format overloads parse the
 * string, count whole calendar days back with daysBefore, and then pick a label. Today within four
 * hours gives just now, minutes or hours ago; later today gives an am/pm clock time; one to four
 * days back gives a string resource; anything else gives a month-day or year-month-day form.
 * formatTalk keeps only the same-day clock time and returns any other input untouched. Localised
 * words come from CarApp's resources, so that instance must exist before any call.
 */
package com.eltalia.util;

import com.eltalia.CarApp;
import com.eltalia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 负责时间格式化
 */
public class DateFormatUtil {

	/** Whole calendar days from c back to now, both counted from midnight. */
	private static int daysBefore(Calendar c, Calendar now)
	{
		// Clones the calendars so that zeroing their time fields leaves the caller's calendars
		// untouched.
		Calendar from = (Calendar) c.clone();
		Calendar to = (Calendar) now.clone();
		from.set(Calendar.HOUR_OF_DAY, 0); from.set(Calendar.MINUTE, 0); from.set(Calendar.SECOND, 0); from.set(Calendar.MILLISECOND, 0);
		to.set(Calendar.HOUR_OF_DAY, 0); to.set(Calendar.MINUTE, 0); to.set(Calendar.SECOND, 0); to.set(Calendar.MILLISECOND, 0);
		// Rounding absorbs days of 23 or 25 hours: a 23-hour gap gives 0.958, which rounds to 1. A
		// date after now gives a negative count.
		return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
	}
	
	/**
	 * 格式化String为时间
	 * @param date
	 * 时间格式为"yyyy-MM-dd HH:mm"
	 * @return
	 */
	public static String format(String date)
	{
		/**
		 * 1分钟以内的时间，刚刚
		 * 1分钟以上1个小时以内的时间，N分钟前
		 * 1~4小时的时间，N小时前
		 * 超过4小时的 上午
		 * 昨天
		 * 2天前
		 * 3天前
		 * 小于1年，超过3天的，N月N日
		 * 1年以上，yyyy-MM-dd
		 */
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Null or empty input gives null, not an empty label.
		if(date == null || "".equals(date))
			return null;
		try {
			// Parses with the fixed pattern; text that does not match throws and reaches the
			// catch, which returns the input unchanged.
			java.util.Date d = format.parse(date);
			Calendar cNow = Calendar.getInstance();
			int nowYear = cNow.get(Calendar.YEAR);
			int nowMonth = cNow.get(Calendar.MONTH);
			int nowDate = cNow.get(Calendar.DATE);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Lets a date one to four days back keep its day label across a month or year
			// boundary, e.g. the 31st of last month seen on the 1st gives 1.
			int daysAgo = daysBefore(c, cNow);
			// A different year gives an unpadded year-month-day, for example month 3, day 5
			// becomes "…-3-5", unless it lies one to four days back.
			if(c.get(Calendar.YEAR) != nowYear && (daysAgo < 1 || daysAgo > 4))
				return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
			else
			{
				// Reached for the current year, or for one to four days back in any year.
				if(c.get(Calendar.MONTH) == nowMonth || (daysAgo >= 1 && daysAgo <= 4))
				{
					// With the month also matching, an equal day of month can only be today.
					if(c.get(Calendar.DATE) == nowDate)
					{
						int hour = c.get(Calendar.HOUR_OF_DAY);
						// Elapsed milliseconds; a moment later today is negative and so falls into
						// the first branch.
						long out = System.currentTimeMillis() - d.getTime();
						if(out < 1000*60)
						{
							return "刚刚";
						}
						else if(out >= 1000*60 && out < 1000*60*60)
						{
							// Integer division floors: 150 seconds gives 2 minutes.
							return out/(1000*60) + "分钟前";
						}
						else if(out >= 1000*60*60 && out <= 1000*60*60*4)
						{
							// Floored, with four hours inclusive: 90 minutes gives 1, exactly 4
							// hours gives 4; anything later today shows the clock time.
							return out/(1000*60*60) + "小时前";
						}
						else
						{
							// Midnight shows as hour 0, and minutes below 10 get a leading zero,
							// so 9:05 rather than 9:5.
							if(hour < 12)
							{
								return	CarApp.getInstance().getResources().getString(R.string.am)
										+" "+ 
										hour+":"+
										(c.get(Calendar.MINUTE)>9?c.get(Calendar.MINUTE):("0"+c.get(Calendar.MINUTE)));
							}
							else
							{
								// Noon stays 12 and later hours drop by 12, so 13:07 becomes 1:07.
								return CarApp.getInstance().getResources().getString(R.string.pm)
										+" "+
										(hour == 12?hour:hour-12)+
										":"+
										(c.get(Calendar.MINUTE)>9?c.get(Calendar.MINUTE):("0"+c.get(Calendar.MINUTE)));
							}
						}
					}
					else if(daysAgo == 1)
					{
						// Each of one to four days back maps to its own string resource.
						return CarApp.getInstance().getResources().getString(R.string.yesterday);
					}
					else if(daysAgo == 2)
					{
						return CarApp.getInstance().getResources().getString(R.string.a_day_earlier);
					}
					else if(daysAgo == 3)
					{
						return CarApp.getInstance().getResources().getString(R.string.two_days_ago);
					}
					else if(daysAgo == 4)
					{
						return CarApp.getInstance().getResources().getString(R.string.three_days_ago);
					}
					else
						return (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
				}
				else
				{
					// Unpadded month-day, e.g. "3-5"; the same form is used for same-month dates
					// more than four days back or after today.
					return (c.get(Calendar.MONTH) + 1) + "-" +  c.get(Calendar.DATE);
				}
			}
		} catch (ParseException e) {
			return date;
		}
	}
	
	
	/**
	 * Applies the same rules with the caller's formatter, except that both date fallbacks include
	 * the year.
	 */
	public static String format(String date,SimpleDateFormat format)
	{
		/**
		 * 1分钟以内的时间，刚刚
		 * 1分钟以上1个小时以内的时间，N分钟前
		 * 1~4小时的时间，N小时前
		 * 超过4小时的 上午
		 * 昨天
		 * 2天前
		 * 3天前
		 * 小于1年，超过3天的，N月N日
		 * 1年以上，yyyy-MM-dd
		 */
		if(date == null || "".equals(date))
			return null;
		try {
			java.util.Date d = format.parse(date);
			Calendar cNow = Calendar.getInstance();
			int nowYear = cNow.get(Calendar.YEAR);
			int nowMonth = cNow.get(Calendar.MONTH);
			int nowDate = cNow.get(Calendar.DATE);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			int daysAgo = daysBefore(c, cNow);
			if(c.get(Calendar.YEAR) != nowYear && (daysAgo < 1 || daysAgo > 4))
				return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
			else
			{
				if(c.get(Calendar.MONTH) == nowMonth || (daysAgo >= 1 && daysAgo <= 4))
				{
					if(c.get(Calendar.DATE) == nowDate)
					{
						int hour = c.get(Calendar.HOUR_OF_DAY);
						long out = System.currentTimeMillis() - d.getTime();
						if(out < 1000*60)
						{
							return "刚刚";
						}
						else if(out >= 1000*60 && out < 1000*60*60)
						{
							return out/(1000*60) + "分钟前";
						}
						else if(out >= 1000*60*60 && out <= 1000*60*60*4)
						{
							return out/(1000*60*60) + "小时前";
						}
						else
						{
							if(hour < 12)
							{
								return	CarApp.getInstance().getResources().getString(R.string.am)
										+" "+ 
										hour+":"+
										(c.get(Calendar.MINUTE)>9?c.get(Calendar.MINUTE):("0"+c.get(Calendar.MINUTE)));
							}
							else
							{
								return CarApp.getInstance().getResources().getString(R.string.pm)
										+" "+
										(hour == 12?hour:hour-12)+
										":"+
										(c.get(Calendar.MINUTE)>9?c.get(Calendar.MINUTE):("0"+c.get(Calendar.MINUTE)));
							}
						}
					}
					else if(daysAgo == 1)
					{
						return CarApp.getInstance().getResources().getString(R.string.yesterday);
					}
					else if(daysAgo == 2)
					{
						return CarApp.getInstance().getResources().getString(R.string.a_day_earlier);
					}
					else if(daysAgo == 3)
					{
						return CarApp.getInstance().getResources().getString(R.string.two_days_ago);
					}
					else if(daysAgo == 4)
					{
						return CarApp.getInstance().getResources().getString(R.string.three_days_ago);
					}
					else
					{
						// Same month, more than four days back or after today: zero-padded
						// year-month-day, e.g. month 3, day 5 gives "…-03-05".
						int monthI = c.get(Calendar.MONTH) + 1;
						int dateI = c.get(Calendar.DATE);
						String month = monthI + "";
						String date_s = dateI +"";
						if(monthI<10)
						{
							month = "0" + monthI;
						}
						if(dateI<10)
						{
							date_s = "0"+dateI;
						}
						
						return c.get(Calendar.YEAR) + "-"+month + "-" + date_s;
					}
						
				}
				else
				{
					// Other months of the year keep the unpadded year-month-day form.
					return c.get(Calendar.YEAR) + "-"+(c.get(Calendar.MONTH) + 1) + "-" +  c.get(Calendar.DATE);
				}
			}
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * 格式化String为时间
	 * @param date
	 * 时间格式为"yyyy-MM-dd HH:mm"
	 * @return
	 */
	public static String formatTalk(String date) {
		/**
		 * 当天的时间显示为 上午/下午 H:mm
		 * 其余返回原字符串
		 */
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if(date == null || "".equals(date))
			return null;
		try {
			java.util.Date d = format.parse(date);
			Calendar cNow = Calendar.getInstance();
			int nowYear = cNow.get(Calendar.YEAR);
			int nowMonth = cNow.get(Calendar.MONTH);
			int nowDate = cNow.get(Calendar.DATE);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Only a time on today's date is rewritten to the am/pm form; any other day returns
			// the input string itself.
			if(c.get(Calendar.YEAR) != nowYear) {
				return date;
			} else {
				if(c.get(Calendar.MONTH) == nowMonth)
				{
					if(c.get(Calendar.DATE) == nowDate)
					{
						int hour = c.get(Calendar.HOUR_OF_DAY);
						if(hour < 12)
						{
							return	CarApp.getInstance().getResources().getString(R.string.am)
									+" "+ 
									hour+":"+
									(c.get(Calendar.MINUTE)>9?c.get(Calendar.MINUTE):("0"+c.get(Calendar.MINUTE)));
						}
						else
						{
							return CarApp.getInstance().getResources().getString(R.string.pm)
									+" "+
									(hour == 12?hour:hour-12)+
									":"+
									(c.get(Calendar.MINUTE)>9?c.get(Calendar.MINUTE):("0"+c.get(Calendar.MINUTE)));
						}
					}
					else
						return date;
				}
				else
					return date;
			}
		} catch (ParseException e) {
			return date;
		}
	}
	
}
