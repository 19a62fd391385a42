/*
 * Date picker screen. onCreate computes today's midnight, uses it as the calendar's minimum date,
 * and uses it again to reject earlier picks in the listener. A valid pick is formatted and
 * returned to the caller with result code 200, then the screen closes. It sends no requests, so
 * Response and getFirstFragment hold no logic.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择出发日期：点选日历上的一天后以结果码200返回，日期（yyyy-MM-dd）放在"date"里。
 * 不能选今天之前的日期。
 */
public class CalendarActivity extends JsonActivity {
    /**
     * 自驾游发帖页以200判断选择成功
     */
    public static final int RESULT_DATE = 200;
    private CalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("选择出发日期");
        setRightVisibity(false);
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        // Cleared to midnight so that setMinDate still allows today and the before() check accepts
        // a pick of today.
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        calendarView.setMinDate(today.getTimeInMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // CalendarView reports months from 0, the same as Calendar, so the value passes
                // through unchanged; zeroing the time makes a pick of today equal to today.
                picked.set(year, month, dayOfMonth, 0, 0, 0);
                picked.set(Calendar.MILLISECOND, 0);
                // An earlier day shows a toast and the screen stays open.
                if (picked.before(today)) {
                    UiUtils.getSingleToast(CalendarActivity.this, "出发日期不能早于今天");
                    return;
                }
                Intent data = new Intent();
                // A fixed locale keeps the digits and pattern independent of the device language;
                // month index 2 is written as 03.
                data.putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(picked.getTime()));
                // The caller must check for 200, not RESULT_OK.
                setResult(RESULT_DATE, data);
                finish();
            }
        });
    }

    /**
     * 本界面不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null: this screen hosts no fragment.
        return null;
    }
}
