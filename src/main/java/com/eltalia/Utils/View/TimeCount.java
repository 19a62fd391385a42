/*
 * Countdown widget that shows hours, minutes and seconds as two-digit text in the
 * view_countdowntimer layout. setTimeEnd splits a remaining time in milliseconds into those fields
 * and logs the result. start runs a Timer whose task posts a message every second to a Handler on
 * the thread that created the view. The Handler counts down one second, redraws, and at zero shows
 * 00:00:00 and stops the timer.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 毫秒单位倒计时
 *
 */
public class TimeCount extends LinearLayout {

    private final TextView tv_time01;
    private final TextView tv_time02;
    private final TextView tv_time03;
    private String LOG = "TimeCount";

    /**
     * Used only during conversion; setTimeEnd adds the days into hours.
     */
    private long days;
    private long hours;// 小时
    private long mins;// 分钟
    private long secs;// 秒

    private Timer timer;// 计时器
    public TimeCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer, this);

        tv_time01 = (TextView) view.findViewById(R.id.tv_time01);
        tv_time02 = (TextView) view.findViewById(R.id.tv_time02);
        tv_time03 = (TextView) view.findViewById(R.id.tv_time03);

    }
    // 开始计时
    public void start() {
        if (timer == null) {
            timer = new Timer();
            // The remaining time is shown at once and the first tick fires after one second, so a
            // resume keeps the remaining time. The background timer only posts messages, and the
            // Handler updates the TextViews.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            }, 1000, 1000);
            timeHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Borrow chain: 2:00:00 becomes 1:59:59, because secs going below zero takes one from mins and
     * mins going below zero takes one from hours. It stops changing once every field is zero or
     * less.
     */
    private void computeTime() {
        if (hours <= 0 && mins <= 0 && secs <= 0) return;
        secs--;
        if (secs < 0) {
            mins--;
            secs = 59;
            if (mins < 0) {
                mins = 59;
                hours--;
            }

        }
    }

    // 每秒在主线程刷新一次显示
    private Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2) {
                // 2 only shows the remaining time when start is called; 1 is a tick.
                if (msg.what == 1) {
                    computeTime();
                }
                // Reached straight from message 2 if there was no time left, so starting at zero
                // just shows zeros and cancels the new timer.
                if (0 >= hours && 0 >= mins && 0 >= secs) {
                    tv_time01.setText("00");
                    tv_time02.setText("00");
                    tv_time03.setText("00");
                    stop();
                } else {
                    // Leading zero only below 10, so 7 shows as "07" and 120 hours shows as "120".
                    if (hours < 10) {
                        tv_time01.setText("0" + (hours));
                    } else {
                        tv_time01.setText((hours) + "");
                    }
                    if (mins < 10) {
                        tv_time02.setText("0" + (mins));
                    } else {
                        tv_time02.setText((mins) + "");
                    }
                    if (secs < 10) {
                        tv_time03.setText("0" + (secs));
                    } else {
                        tv_time03.setText((secs) + "");
                    }

                }
            }
        }

        ;
    };

    // 设置到时时间
    public void setTimeEnd(long time) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        // Example: 3,723,000 ms gives days 0, hours 1 (leaving 123,000), mins 2, secs 3, so
        // 01:02:03. Partial seconds are cut off.
        days = time / dd;
        hours = (time - days * dd) / hh;
        mins = (time - days * dd - hours * hh) / mi;
        secs = (time - days * dd - hours * hh - mins * mi) / ss;
        // 这里天数如何显示在此未处理
        hours = days*24+hours;
        // Logs the raw input and the converted parts; by this point hours already includes the
        // days.
        Alog.e(LOG,"毫秒值为:"+time);
        Alog.e(LOG, "毫秒值转换成为:"+days+"天"+hours+"小时"+mins+"分钟"+secs+"秒");
    }

    /**
     * Only cancels the timer, so the remaining fields stay as they are and a later start carries
     * on from them.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();// 退出计时器
            timer = null;
        }
    }
}
