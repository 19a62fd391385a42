/*
 * Converts message send times to milliseconds, decides whether two messages are close enough to
 * share one shown timestamp, and formats a time for the chat page. Parsing and formatting use the
 * China locale and the device's default time zone.
 */
package com.eltalia.Ui.imchart.commonmethod;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间的换算与显示。
 */
public class IMDateUtil {
    /**
     * 两条消息相隔不超过 5 分钟时只显示一次时间。
     */
    private static final long INTERVAL_IN_MILLISECONDS = 5 * 60 * 1000;
    private static final String SEND_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 把消息的发送时间（"yyyy-MM-dd HH:mm:ss" 或毫秒数字串）转成毫秒；为空或无法解析时返回 0。
     */
    public static long convertTimeToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // A new formatter is built on each call. Text that does not match the pattern throws
            // ParseException and falls through to the number parse below.
            return new SimpleDateFormat(SEND_TIME_PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            try {
                // The text is trimmed first so a millisecond string with surrounding spaces still
                // parses. Text that is neither form yields 0.
                return Long.parseLong(time.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 两个时间相差不超过 5 分钟。
     */
    public static boolean isCloseEnough(long time1, long time2) {
        long delta = time1 - time2;
        if (delta < 0) {
            delta = -delta;
        }
        // The limit is inclusive: times exactly 300000 ms (5 minutes) apart count as close, and
        // 300001 ms apart do not.
        return delta <= INTERVAL_IN_MILLISECONDS;
    }

    /**
     * 聊天页的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "M月d日 HH:mm"，更早 "yyyy年M月d日 HH:mm"。
     */
    public static String getNewChatTime(long timesamp) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timesamp);
        Date date = then.getTime();
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // Yesterday is checked first, by year plus day-of-year. So a message from the last day of
        // the previous year, viewed on the first day of a new year, shows as "昨天" rather than with
        // its year.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy年M月d日 ", Locale.CHINA).format(date) + hm;
        }
        // Inside the same year, a zero difference means today. Any other difference, including a
        // later day this year, gets the month-day form.
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (dayDiff == 0) {
            return hm;
        }
        return new SimpleDateFormat("M月d日 ", Locale.CHINA).format(date) + hm;
    }
}
