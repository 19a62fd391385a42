package com.eltalia.lichenqi_activity.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成毫秒，解析不了时返回 0
     */
    public static long getDateTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 毫秒转成 "MM-dd HH:mm"
     */
    public static String getTimeHour(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 毫秒转成 "yyyy-MM-dd HH:mm"
     */
    public static String getTimeType(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
