/*
 * Turns a timestamp string into a relative label: whole minutes from 5 minutes up to an hour,
 * whole hours from 1 to 12 hours, and DateUtils.getTimeHour beyond 12 hours.
 */
package com.eltalia.lichenqi_activity.util;

public class TimeShowUtil {
    public static String getTimeShow(String dataTime, long systemTime) {
        long dateTime = DateUtils.getDateTime(dataTime);
        long distanceTime = systemTime - dateTime;
        String distance = "";
        // The four ranges together cover every difference, so some label is always chosen. For
        // example, a 90-minute gap is 5,400,000 ms, which gives 1 hour; anything under 5 minutes,
        // including future times, gives the fixed text.
        if (distanceTime > 1000 * 60 * 60 * 12) {
            distance = DateUtils.getTimeHour(dateTime);
        } else if (distanceTime <= 1000 * 60 * 60 * 12 && distanceTime >= 1000 * 60 * 60) {
            distance = distanceTime / 1000 / 60 / 60 + "小时前";
        } else if (distanceTime < 1000 * 60 * 60 && distanceTime >= 1000 * 60 * 5) {
            distance = distanceTime / 1000 / 60 + "分钟前";
        } else if (distanceTime < 1000 * 60 * 5) {
            distance = "刚刚";
        }
        return distance;
    }

}
