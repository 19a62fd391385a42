/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamp strings into display texts, durations and epoch
 * milliseconds. Each method builds its own SimpleDateFormat with the device's default locale and
 * time zone and parses the input. It then either reformats fields read through Calendar or
 * compares them with the current clock from Calendar.getInstance() or System.currentTimeMillis().
 * Each method handles a parse failure in its own way: some return the input unchanged, and others
 * return "", 0, "00:00:00" or null. The only state shared between calls is the set of static
 * padded-string fields that format() writes before joining them.
 */
package com.eltalia.Utils;

import android.text.TextUtils;

import com.eltalia.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class DateFormatUtil {
    private static String LOG = "DateFormatUtil";
    /**
     * Padded month, day, hour and minute strings filled by format(). The single-s fields serve its
     * afternoon branch and the double-s fields its morning branch. Being static, they keep the
     * last call's values between calls.
     */
    private static String yues;
    private static String yuess;
    private static String xiaoshis;
    private static String xiaoshiss;
    private static String fens;
    private static String fenss;
    private static String tians;
    private static String tianss;
    private static String yues1;

    /**
     *
     * @param dateString 2016-04-19 15:30:31
     * @return 2016/4/19，当天则为"今天"
     */

    public static String formatMsg(String dateString) {
        // Stays "" for a null or empty input, because the branch below is then skipped.
        String result = "";
        // 获取当前时间
        // 消息内时间
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (dateString != null && !"".equals(dateString)) {
                Date date = dateFormat.parse(dateString);
                // Today's year, month and day come from the device clock in the default time zone.
                // The message date is compared field by field rather than by elapsed time, so
                // anything from 00:00 on counts as today.
                Calendar cal = Calendar.getInstance();
                int currentYear = cal.get(Calendar.YEAR);
                int currentMonth = cal.get(Calendar.MONTH);
                int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date);
                // Calendar months are zero-based, hence the +1. No field is padded, so 2016-04-09
                // becomes 2016/4/9.
                result = cal2.get(Calendar.YEAR) + "/" + (cal2.get(Calendar.MONTH) + 1) + "/" + cal2.get(Calendar.DAY_OF_MONTH);
                if (cal2.get(Calendar.YEAR) == currentYear && cal2.get(Calendar.MONTH) == currentMonth
                        && cal2.get(Calendar.DAY_OF_MONTH) == currentDay) {
                    result = "今天";
                }
            }
        } catch (ParseException e) {
            // An unparseable input is returned as given.
            result = dateString;
        }
        return result;
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"类型的日期字符串转换成年月日
     * @param strDate 2016-04-19 15:30:31
     * @return 2016年04月19日
     */
    public static String strToDate(String strDate) {
        // parse reads the leading date-time and ignores any trailing text. Input that does not
        // match throws ParseException, and the original string is then returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = strDate;
        try {
            Date d = sdf.parse(time);
            // 型变long
            long starttime = d.getTime();
            //long转成时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String format2 = format.format(new Date(starttime));
            // The yyyy-MM-dd text is split on "-" into year, month and day, keeping the zero
            // padding: 2016-04-09 10:00:00 gives 2016年04月09日.
            time = format2.split("-")[0] + "年" + format2.split("-")[1] + "月" + format2.split("-")[2] + "日";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a parse failure this is still the input string.
        return time;
    }



    /**
     * 将"yyyy-MM-dd HH:mm:ss"类型的日期字符串转换成"yyyy-MM-dd"
     * @param strDate 2016-04-19 15:30:31
     * @return  2016-04-19
     */
    public static String strToDate2(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = strDate;
        try {
            Date d = sdf.parse(time);
            // 型变long
            long starttime = d.getTime();
            //long转成时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Drops the time part; unparseable input comes back unchanged.
            time = format.format(new Date(starttime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 计算两个日期之间相差的天数
     *
     @param date1 较小的时间
     @param date2 较大的时间
     @return 相差天数
     */
    public static int differentDaysByMillisecond(Date date1, Date date2)
    {
        // Divides the millisecond gap by 86,400,000 and truncates toward zero, so 36 hours gives 1
        // and 23 hours gives 0. If date1 is the later date, the result is negative.
        return (int) ((date2.getTime() - date1.getTime()) / (1000*3600*24));
    }



    /**
     * 计算两个时间的差值，格式化为HH:mm:ss
     *
     @param strDate 开始时间
     @param enddete 结束时间
     @return 差值，解析失败为"00:00:00"
     */
    public static String strTohour(String strDate,String enddete) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = strDate;
        try {
            Date d = sdf.parse(time);
            // 型变long
            long starttime = d.getTime();

            // If either string fails to parse, control falls through to the "00:00:00" return.
            Date endDate = sdf.parse(enddete);
            // 型变long
            long endtime = endDate.getTime();

            long timet = endtime-starttime;

            //long转成时间
            long seconds = timet / 1000;
            // Hours are not capped at 24 and widen past two digits. For example, 3725 seconds
            // gives 01:02:05 (3725/3600=1, 3725/60%60=2, 3725%60=5). Locale.US keeps ASCII digits
            // whatever the device locale.
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }


    /**
     * 计算结束时间距当前时间的毫秒数
     *
     @param strDate 开始时间
     @param enddete 结束时间
     @return 剩余毫秒数，已过期或出错时为0
     */
    public static long strTohour2(String strDate,String enddete) {
        long l = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = strDate;
        try {
            // strDate only has to parse; if it does not, the result stays 0.
            Date d = sdf.parse(time);
            // 型变long
            long starttime = d.getTime();
            long endtime=0;

            // An empty end time means there is nothing to count down, so the result is 0.
            if (TextUtils.isEmpty(enddete)){
                l=0;
            }else {
                Date endDate = sdf.parse(enddete);
                // 型变long
                endtime = endDate.getTime();

                // Counts from the current clock, not from strDate. An end one minute ahead gives
                // about 60000, and an end already passed is clamped to 0 below.
                l = endtime - System.currentTimeMillis();
                if (l<=0){
                    l=0;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }
    /**
     * 时间字符串转毫秒数
     *
     @param time 时间字符串
     @return 毫秒数，为空或出错时为0
     */
    public static long strhaomiao(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long endtime=0;
            // Null or empty input yields 0 without parsing.
            if (TextUtils.isEmpty(time)){
                endtime=0;
            }else {
                // Gives the epoch milliseconds of the local-time string in the device time zone; a
                // ParseException also ends in 0.
                Date endDate = sdf.parse(time);
                // 型变long
                endtime = endDate.getTime();
            }

            return endtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"类型的日期字符串转换成Date
     * @param strDate 2016-04-19 15:30:31
     * @return
     */
    public static Date strToDateLong(String strDate) {

        SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // With a ParsePosition, parse reports failure by returning null instead of throwing, so
        // callers get null for input that does not match.
        ParsePosition pos = new ParsePosition(0);

        Date strtodate = formatter.parse(strDate, pos);

        return strtodate;

    }

    /**
     * 消息列表页面返回时间
     *
     * @param dateString 2013-04-19 15:30:31
     * @return
     */
    @SuppressWarnings("unused")
    public static String format(String dateString) {
        String result = "";
        // 获取当前时间
        // 消息内时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            // Elapsed milliseconds since the message time. A time in the future gives a negative
            // value and lands in the first branch.
            long l = System.currentTimeMillis() - date.getTime();
            // The bands are: under 5 minutes; 5 to under 60 minutes; 1 to 12 hours inclusive;
            // otherwise a calendar date. Because the division floors, 17.5 minutes gives 17分钟前,
            // and exactly 12 hours still gives 12小时前.
            if (l < 5 * 60 * 1000) {
                result = "刚刚";
            } else if (l >= 5 * 60 * 1000 && l < 60 * 60 * 1000) {
                long minutes = l / (60 * 1000);
                result = minutes + "分钟前";
            } else if (l >= 60 * 60 * 1000 && l <= 12 * 60 * 60 * 1000) {
                long hours = l / (60 * 60 * 1000);
                result = hours + "小时前";
            } else {
                // currentHour is the message's own hour of day, not the present hour. It only
                // chooses which set of static fields is filled.
                if (currentHour >= 12) {
                    int mon = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // Calendar.HOUR runs from 0 to 11, so adding 12 restores the 24-hour value:
                    // 15:30 gives 3+12=15.
                    int hour = cal.get(Calendar.HOUR) + 12;
                    int minute = cal.get(Calendar.MINUTE);
                    if (mon >= 10) {
                        yues = mon + "";
                    } else {
                        yues = "0" + mon;
                    }
                    if (day >= 10) {
                        tians = day + "";
                    } else {
                        tians = "0" + day;
                    }
                    if (hour >= 10) {
                        xiaoshis = hour + "";
                    } else {
                        xiaoshis = "0" + hour;
                    }
                    if (minute >= 10) {
                        fens = minute + "";
                    } else {
                        fens = "0" + minute;
                    }
                    // The result has the form MM-dd HH:mm, for example 04-09 15:05.
                    result = yues + "-" + tians + " " + xiaoshis + ":" + fens;
                } else {// 上午
                    int mon = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // Before noon HOUR equals HOUR_OF_DAY, so 09:05 gives hour 9, padded to 09
                    // below.
                    int hour = cal.get(Calendar.HOUR);
                    int minute = cal.get(Calendar.MINUTE);
                    if (mon >= 10) {
                        yuess = mon + "";
                    } else {
                        yuess = "0" + mon;
                    }
                    if (day >= 10) {
                        tianss = day + "";
                    } else {
                        tianss = "0" + day;
                    }
                    if (hour >= 10) {
                        xiaoshiss = hour + "";
                    } else {
                        xiaoshiss = "0" + hour;
                    }
                    if (minute >= 10) {
                        fenss = minute + "";
                    } else {
                        fenss = "0" + minute;
                    }
                    result = yuess + "-" + tianss + " " + xiaoshiss + ":" + fenss;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // The exception is logged and the unparseable input is returned as given.
            result = dateString;
        }
        return result;
    }

    /**
     * 问话页面时间转换 提示下线的时间
     *
     * @param dateString 2016-04-01 15:30:31
     * @return
     */
    public static String RolledOffTheProductionLineToRemind(String dateString) {
        String result = "";
        // 获取当前时间
        // 消息内时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The hour of the message time selects the branch below; both branches end with the
            // same 24-hour value.
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);

            long l = System.currentTimeMillis() - date.getTime();
            /**
             * 分为AM and PM  
             * 小于12为AM  
             * 大于12为PM
             */
            if (currentHour >= 12) {// 下午
                int mon = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR) + 12;
                int minute = cal.get(Calendar.MINUTE);
                // Elapsed time, not calendar days, decides the prefix: none under 24 hours, 昨天
                // from 24 to 48 hours, and 以前 beyond that. The separator is a full-width colon and
                // the hour is not padded, so a 09:05 message from three hours ago gives 9：05.
                if (l < 24 * 60 * 60 * 1000) {// 一天内
                    if (minute >= 10) {
                        result = hour + "：" + minute;
                    } else {
                        result = hour + "：" + "0" + minute;
                    }
                } else if (l >= 24 * 60 * 60 * 1000 && l < 48 * 60 * 60
                        * 1000) {// 两天内
                    if (minute >= 10) {
                        result = "昨天" + hour + "：" + minute;
                    } else {
                        result = "昨天" + hour + "：" + "0" + minute;
                    }
                } else {
                    if (minute >= 10) {
                        result = "以前" + hour + "：" + minute;
                    } else {
                        result = "以前" + hour + "：" + "0" + minute;
                    }
                }
            } else {// 上午
                int mon = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR);
                int minute = cal.get(Calendar.MINUTE);
                if (l < 24 * 60 * 60 * 1000) {// 一天内
                    if (minute >= 10) {
                        result = hour + "：" + minute;
                    } else {
                        result = hour + "：" + "0" + minute;
                    }
                } else if (l >= 24 * 60 * 60 * 1000 && l < 48 * 60 * 60
                        * 1000) {// 两天内
                    if (minute >= 10) {
                        result = "昨天" + hour + "：" + minute;
                    } else {
                        result = "昨天" + hour + "：" + "0" + minute;
                    }
                } else {
                    if (minute >= 10) {
                        result = "以前" + hour + "：" + minute;
                    } else {
                        result = "以前" + hour + "：" + "0" + minute;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input comes back unchanged.
            result = dateString;
        }
        return result;
    }

    /**
     * 话题页面时间转换 提示下线的时间
     *
     * @param dateString 2016-04-01 15:30:31
     * @return
     */
    public static String RolledOffTheProductionLineToRemindHuati(String dateString) {
        String result = "";
        // 获取当前时间
        // 消息内时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Selects one of two branches, both of which build the same MM-dd  H:mm text with two
            // spaces after the date.
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);

            long l = System.currentTimeMillis() - date.getTime();
            /**
             * 分为AM and PM
             * 小于12为AM
             * 大于12为PM
             */
            if (currentHour >= 12) {// 下午
                int mon = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // HOUR plus 12 gives back the 24-hour value, so 15:05 shows the hour as 15.
                int hour = cal.get(Calendar.HOUR) + 12;
                int minute = cal.get(Calendar.MINUTE);

                // Month, day and minute get a leading zero below 10, but the hour does not:
                // 2016-04-01 09:05:00 gives 04-01  9:05.
                if (mon < 10) {
                    if (day < 10) {
                        if (minute >= 10) {
                            result = "0" + mon + "-0" + day + "  " + hour + ":" + minute;
                        } else {
                            result = "0" + mon + "-0" + day + "  " + hour + ":" + "0" + minute;
                        }
                    } else {
                        if (minute >= 10) {
                            result = "0" + mon + "-" + day + "  " + hour + ":" + minute;
                        } else {
                            result = "0" + mon + "-" + day + "  " + hour + ":" + "0" + minute;
                        }
                    }
                } else {
                    if (day < 10) {
                        if (minute >= 10) {
                            result = mon + "-0" + day + "  " + hour + ":" + minute;
                        } else {
                            result = mon + "-0" + day + "  " + hour + ":" + "0" + minute;
                        }
                    } else {
                        if (minute >= 10) {
                            result = mon + "-" +day+"  " +hour+":" + minute;
                        } else {
                            result = mon + "-" + day + "  " + hour + ":" + "0" + minute;
                        }
                    }
                }
            } else {// 上午
                int mon = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR);
                int minute = cal.get(Calendar.MINUTE);

                if (mon < 10) {
                    if (day < 10) {
                        if (minute >= 10) {
                            result = "0" + mon + "-0" + day + "  " + hour + ":" + minute;
                        } else {
                            result = "0" + mon + "-0" + day + "  " + hour + ":" + "0" + minute;
                        }
                    } else {
                        if (minute >= 10) {
                            result = "0" + mon + "-" + day + "  " + hour + ":" + minute;
                        } else {
                            result = "0" + mon + "-" + day + "  " + hour + ":" + "0" + minute;
                        }
                    }
                } else {
                    if (day < 10) {
                        if (minute >= 10) {
                            result = mon + "-0" + day + "  " + hour + ":" + minute;
                        } else {
                            result = mon + "-0" + day + "  " + hour + ":" + "0" + minute;
                        }
                    } else {
                        if (minute >= 10) {
                            result = mon + "-" +day+"  " +hour+":" + minute;
                        } else {
                            result = mon + "-" + day + "  " + hour + ":" + "0" + minute;
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input comes back unchanged.
            result = dateString;
        }
        return result;
    }

    /**
     * 消息列表页面返回时间
     *
     * @param dateString 2016-04-19 15:30:31
     * @return
     */
    @SuppressWarnings("unused")
    public static String formatTalk(String dateString) {
        // Starts as the input, so any case that is not reformatted, including a ParseException,
        // returns the input unchanged.
        String result = dateString;
        // 获取当前时间
        // 消息内时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (dateString != null && !"".equals(dateString)) {
                Date date = dateFormat.parse(dateString);
                Calendar cal = Calendar.getInstance();
                int currentYear = cal.get(Calendar.YEAR);
                int currentMonth = cal.get(Calendar.MONTH);
                int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date);
                // Only a time falling on today's year, month and day in the default time zone is
                // shortened; any other date is returned as given.
                if (cal2.get(Calendar.YEAR) != currentYear) {
                    result = dateString;
                } else {
                    if (cal2.get(Calendar.MONTH) == currentMonth) {
                        if (cal2.get(Calendar.DAY_OF_MONTH) == currentDay) {
                            int hourOfDay = cal2.get(Calendar.HOUR_OF_DAY);
                            if (hourOfDay >= 12) {
                                // Afternoon uses the pm string resource with a 12-hour value:
                                // 12:30 keeps 12 and 15:05 becomes 3. Minutes under 10 get a
                                // leading zero, so 15:05 gives the pm text followed by " 3:05".
                                result = APP.getContext().getResources().getString(R.string.pm) +" "+ (hourOfDay == 12 ? hourOfDay : hourOfDay - 12 )+ ":" + (cal2.get(Calendar.MINUTE)>9?cal2.get(Calendar.MINUTE):"0"+cal2.get(Calendar.MINUTE));
                            }else{
                                // Before noon the hour is HOUR_OF_DAY as it is, so 00:07 shows as
                                // 0:07 after the am string.
                                result = APP.getContext().getResources().getString(R.string.am) +" "+ hourOfDay + ":" + (cal2.get(Calendar.MINUTE)>9?cal2.get(Calendar.MINUTE):"0"+cal2.get(Calendar.MINUTE));
                            }
                        } else {
                            result = dateString;
                        }
                    } else {
                        result = dateString;
                    }
                }
            } else {
                // Null or empty input gives null here, unlike formatMsg, which gives "".
                result = null;
            }
        } catch (ParseException e) {
            return result;
        }
        return result;
    }
}
