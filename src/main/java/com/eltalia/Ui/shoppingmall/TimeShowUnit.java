/*
 * Pairs an ImageView and a TextView with a count of seconds left until a date given as text. The
 * count is computed once in the constructor and afterwards changes only through setTimeRemain.
 */
package com.eltalia.ui.shoppingmall;

import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeShowUnit {
    
    private long time_remain;
    private ImageView time_logo;
    private TextView goods_time;
    
    public TimeShowUnit(ImageView time_logo, TextView goods_time, String shel_date) {
        this.time_logo = time_logo;
        this.goods_time = goods_time;

        calculateTimeRemain(shel_date);
    }

    // shel_date格式：yy-MM-dd HH:mm:ss
    private void calculateTimeRemain(String shel_date) {
        // The two-digit year is resolved with SimpleDateFormat's century window, and the time is
        // read in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(shel_date);
            // Integer division truncates toward zero: a date 90.5 s ahead gives 90, and a past
            // date gives a negative count. On a ParseException time_remain stays 0.
            time_remain = (d1.getTime() - System.currentTimeMillis()) / 1000;
        } catch (ParseException e) {
            System.out.println(e);
        }

    }

    public ImageView getTime_logo() {
        return time_logo;
    }

    public TextView getGoods_time() {
        return goods_time;
    }

    public long getTimeRemain() {
        return time_remain;
    }

    public void setTimeRemain(long time_remain) {
        this.time_remain = time_remain;
    }


}
