/*
 * Pickers write a date and the start and end times into int fields; commit() then checks these and
 * the coin amount and posts them to SET_URL. The reply comes back through Response, which shows
 * the server's message and closes the screen when the code is "1". The initial -1 values mark a
 * date or time that has not been picked yet.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 部落活动设置（部落主）：选活动日期、开始和结束时间，填投入的信币数，提交后在"查看活动"里可见。
 * 时间格式与活动记录一致：yyyy-MM-dd HH:mm:ss，开始和结束在同一天。
 */
public class ActivitiesSetActivity extends JsonActivity implements View.OnClickListener {
    private static final String SET_URL = "/tribe/app/saveTribeXbAndPrize.shtml";
    private TextView tvDate, tvStartTime, tvEndTime;
    private EditText etXbje;
    private Button btCommit;
    private String blid;
    private int year = -1, month, day;
    private int startHour = -1, startMinute, endHour = -1, endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_set);
        setTitleText("活动设置");
        setRightVisibity(false);
        // blid from the launching intent is sent unchanged with the commit, or null if the extra
        // is absent.
        blid = getIntent().getStringExtra("blid");
        tvDate = (TextView) findViewById(R.id.tv_activity_date);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        etXbje = (EditText) findViewById(R.id.et_xbje);
        btCommit = (Button) findViewById(R.id.bt_commit);
        tvDate.setHint("活动日期");
        tvStartTime.setHint("开始时间");
        tvEndTime.setHint("结束时间");
        etXbje.setHint("活动信币数");
        btCommit.setText("提交");
        tvDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.tv_activity_date:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;
                        // DatePicker months run from 0 to 11, so one is added for display: m 0 is
                        // shown as 01. The field keeps the 0-based value, and commit() adds one
                        // again when it builds the date.
                        tvDate.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", y, m + 1, d));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_start_time:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        startHour = h;
                        startMinute = m;
                        tvStartTime.setText(String.format(Locale.CHINA, "%02d:%02d", h, m));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), 0, true).show();
                break;
            case R.id.tv_end_time:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        endHour = h;
                        endMinute = m;
                        tvEndTime.setText(String.format(Locale.CHINA, "%02d:%02d", h, m));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), 0, true).show();
                break;
            case R.id.bt_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Any picker still at -1 stops the commit. Minutes need no check, because each is set
        // together with its hour.
        if (year < 0 || startHour < 0 || endHour < 0) {
            UiUtils.getSingleToast(this, "请选择活动日期和时间");
            return;
        }
        // Times are compared as minutes since midnight on the same day. A start of 09:30 (570) and
        // an end of 09:15 (555) are rejected, and so are equal times. An end past midnight, such
        // as 23:00 to 01:00, cannot be entered.
        if (endHour * 60 + endMinute <= startHour * 60 + startMinute) {
            UiUtils.getSingleToast(this, "结束时间要晚于开始时间");
            return;
        }
        String xbje = etXbje.getText().toString().trim();
        // The amount must be digits only, at most 9 of them, and above 0. Nine digits at most
        // keeps Integer.parseInt within int range, since 999999999 fits. isDigitsOnly runs before
        // parseInt, so non-digit text never reaches it. The trimmed text is posted as typed, so
        // 007 is sent as 007.
        if (TextUtils.isEmpty(xbje) || !TextUtils.isDigitsOnly(xbje) || xbje.length() > 9 || Integer.parseInt(xbje) <= 0) {
            UiUtils.getSingleToast(this, "请输入活动信币数");
            return;
        }
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("blid", blid);
        // Start and end share the picked date and get seconds of 00, so a start of 9:05 becomes
        // the date followed by " 09:05:00".
        map.put("kssj", date + String.format(Locale.CHINA, " %02d:%02d:00", startHour, startMinute));
        map.put("jssj", date + String.format(Locale.CHINA, " %02d:%02d:00", endHour, endMinute));
        map.put("xbje", xbje);
        getJsonUtil().PostJson(this, SET_URL, map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only replies for SET_URL are handled; replies for any other URL are ignored.
        switch (url) {
            case SET_URL:
                UiUtils.getSingleToast(this, msg);
                // The message is shown whatever the code. Only "1" closes the screen, so for any
                // other code the form stays filled for another try.
                if ("1".equals(code)) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
