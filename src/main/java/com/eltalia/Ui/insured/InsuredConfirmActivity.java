/*
 * Shows the policy summary built from the InsuredInfo passed by InsuredActivity and starts
 * payment. Pressing pay shows a processing dialog and calls InsuredLogic.buyInsured, which was
 * given the handler. When a MSG_BUY_INSURED reply arrives with a success code, the handler
 * launches the UnionPay plugin with the returned serial number, and the plugin's result comes back
 * through onActivityResult as a toast. The agreement link opens InsuredAgreementActivity.
 */
package com.eltalia.ui.insured;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.logic.bean.insured.data.InsuredInfoData;
import com.eltalia.logic.insured.InsuredLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 确认保单页面
 */
public class InsuredConfirmActivity extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;
    private InsuredInfo info;
    // 投保份数
    private TextView tvCount;
    // 保费
    private TextView tvInsurenMoney;
    private TextView tvName;
    // 被保人证件号码
    private TextView tvCard;
    private TextView tvMobile;
    // 生效时间
    private TextView startDate;
    // 结束时间
    private TextView endDate;
    /**
     * Created on each pay press and cancelled by the handler once the MSG_BUY_INSURED reply
     * arrives.
     */
    private CustomDialog dialog;
    private InsuredInfoData infoData;
    private float xDown, yDown, xMove, yMove;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // MSG_BUY_INSURED marks the reply to buyInsured. A code of "1" means result carries
            // the UnionPay serial number; any other code shows the server message. The dialog
            // closes either way.
            if (msg.what == Constants.HandlerMsgId.MSG_BUY_INSURED) {
                // msg.obj is turned into a string and parsed into InsuredInfoData with the Gson
                // instance held by insuredLogic.
                infoData = insuredLogic.gson.fromJson(msg.obj.toString(),
                        InsuredInfoData.class);
                if (infoData.code.equals("1")) {
                    pay(infoData.result.unionpaysno);
                } else {
                    Toast.makeText(InsuredConfirmActivity.this, infoData.message, Toast.LENGTH_LONG)
                            .show();
                }
                dialog.cancel();
            }
        }
    };

    /**
     * Declared after handler so that handler is already set when this initializer passes it in;
     * the handler reads insuredLogic only when a message arrives, after both fields exist.
     */
    private InsuredLogic insuredLogic = new InsuredLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insured_confirm);
        // info must be read before initViews, which fills every summary field from it.
        info = (InsuredInfo) getIntent().getSerializableExtra("insuredInfo");
        initViews();
        ExitUtil.getInstance().addActivity(this);
    }

    /**
     * 启动银联支付
     *
     * @param tn 银联交易流水号
     */
    private void pay(String tn) {
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00");
    }

    private void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.insure_policy);
        TextView textAgree = (TextView) findViewById(R.id.text_agree);
        textAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.text_agree).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.insured_count);
        tvInsurenMoney = (TextView) findViewById(R.id.insuren_money);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        startDate = (TextView) findViewById(R.id.text_start_date_time);
        endDate = (TextView) findViewById(R.id.text_end_date_time);
        tvCount.setText(String.valueOf(info.bxfs));
        String rmb = getString(R.string.rmb);
        // The premium is 50 per copy: for bxfs 2 the text is 100 followed by the rmb string.
        tvInsurenMoney.setText(info.bxfs * 50 + rmb);
        tvName.setText(info.bbrxm);
        // Masking keeps characters 0 to 5 and 12 to 17 of the card number and the first three and
        // last four digits of the mobile, so it needs at least 18 and 11 characters; checkInsured
        // checks those lengths on the typed fields.
        tvCard.setText(info.bbrsfzmhm.substring(0, 6) + "******"
                + info.bbrsfzmhm.substring(12, 18));
        tvMobile.setText(info.tbrmobile.substring(0, 3) + "****" + info.tbrmobile.substring(7, 11));
        // 保险开始时间
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Cover starts tomorrow at 00:00 and ends at 00:00 on the same month and day one year
        // later. Calendar months start at zero, hence the +1, and a single-digit month or day gets
        // a leading zero, so month 3 becomes 03.
        calendar.add(Calendar.DATE, 1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String m, d;
        if (month < 10) m = "0" + month;
        else m = "" + month;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) d = "0" + day;
        else d = "" + day;
        String to = getString(R.string.to);
        startDate.setText(year + "-" + m + "-" + d + " 00:00 " + to);
        endDate.setText((year + 1) + "-" + m + "-" + d + " 00:00");
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.text_agree:
                intent = new Intent(this, InsuredAgreementActivity.class);
                this.startActivity(intent);
                break;
            case R.id.btn_pay:
                // The dialog stays on screen until the handler cancels it after the reply.
                dialog = new CustomDialog(this, false);
                dialog.setText(this.getString(R.string.in_the_processing)).show();
                insuredLogic.buyInsured(info);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. Otherwise the trimmed pay_result picks the toast, and
        // any value other than success or cancel, fail included, shows the failure message.
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        if ("success".equals(str.trim())) {
            Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();
        } else if ("cancel".equals(str.trim())) {
            Toast.makeText(this, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    // ////////////////左滑退出代码实现/////////////////

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same swipe rule as the other screens: more than 300 pixels right, over 200 pixels per
        // second horizontally and under 150 pixels vertical drift finishes the page. The tracker
        // covers one gesture, and every event still goes to super.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    this.finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
