/*
 * Shows a violation-handling order for confirmation and hands its payment to the UnionPay plugin.
 * onCreate fills the labels from intent extras and the serialized VChuli. The pay button sends
 * that VChuli through MobileIntegralLogic, and the reply reaches the handler, which parses it as
 * VChuliData and, on code "1", starts payment with the returned transaction number. The plugin's
 * outcome comes back in onActivityResult, where success offers a dialog leading to
 * ViolationMyInfoActivity. A fast rightward swipe, tracked in dispatchTouchEvent, closes the
 * screen.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VChuli;
import com.eltalia.logic.bean.violation.data.VChuliData;
import com.eltalia.logic.mobileintegral.MobileIntegralLogic;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.RequestDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;

public class ViolationChuliConfirmActivity extends Activity {
    /**
     * Raw screen coordinates of the press and of the latest move, compared in dispatchTouchEvent
     * to measure the swipe.
     */
    private float xDown, xMove, yDown, yMove;
    /**
     * Obtained on the first touch event and recycled and nulled on ACTION_UP, so each gesture
     * starts with fresh velocity data.
     */
    private VelocityTracker mVelocityTracker;
    private Button pay;
    private TextView tvCarLicense, tvTip, tvCarNumber, tvKfs, tvFks, card_num, czt_ydyhq, jfjs, sjyj;
    /**
     * Order passed in by the caller; it is the request body for the pay button and the source of
     * dzjcxhList after payment.
     */
    private VChuli vChuli;
    private VChuliData chuliData;
    private ProgressBar progressBar;

    /**
     * Built without a handler and used here only for its gson instance to parse replies.
     */
    private ViolationLogic violationLogic = new ViolationLogic();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only WF_CHULI messages are handled. The reply is parsed as VChuliData, and code
            // "1" means a transaction number is ready to pay.
            if (msg.what == Constants.HandlerMsgId.WF_CHULI) {
                progressBar.setVisibility(View.GONE);
                // Re-enabled before parsing, so after an error toast the user can tap pay again.
                pay.setEnabled(true);
                chuliData = violationLogic.gson.fromJson(msg.obj.toString(), VChuliData.class);
                if (chuliData.code.equals("1")) {
                    // unionpaytn is the transaction number that pay() gives to the plugin.
                    pay(chuliData.result.unionpaytn);
                } else {
                    Toast.makeText(ViolationChuliConfirmActivity.this, chuliData.message, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    };

    /**
     * Must stay below the handler field it takes, since a field initializer may not refer to a
     * field declared after it.
     */
    private MobileIntegralLogic mobileIntegralLogic = new MobileIntegralLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_chuli_confirm);
        initView();
        Intent intent = getIntent();
        // The extras must carry "vChuli", because its deductamount and cardno fill labels right
        // below; a deductamount of "50" shows "50" in jfjs and "50抵扣券1张" in czt_ydyhq.
        vChuli = (VChuli) intent.getExtras().getSerializable("vChuli");
        tvCarLicense.setText(intent.getExtras().getString("CarLicense"));
        tvTip.setText(intent.getExtras().getString("Tip"));
        tvKfs.setText(intent.getExtras().getString("Kfs"));
        tvFks.setText(intent.getExtras().getString("Fks"));
        tvCarNumber.setText(intent.getExtras().getString("CarNumber"));
        sjyj.setText(intent.getExtras().getString("sjyj"));
        jfjs.setText(vChuli.deductamount);
        card_num.setText(vChuli.cardno);
        czt_ydyhq.setText(vChuli.deductamount + "抵扣券1张");
    }

    // 初始化界面控件
    private void initView() {
        tvCarLicense = (TextView) findViewById(R.id.car_license);
        tvTip = (TextView) findViewById(R.id.tip);
        tvCarNumber = (TextView) findViewById(R.id.car_num);
        tvKfs = (TextView) findViewById(R.id.kfs);
        tvFks = (TextView) findViewById(R.id.fks);
        card_num = (TextView) findViewById(R.id.ka_number);
        czt_ydyhq = (TextView) findViewById(R.id.czt_ydyhq);
        jfjs = (TextView) findViewById(R.id.tv_jsjf);
        sjyj = (TextView) findViewById(R.id.tv_sjyj);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText("订单确认");
        pay = (Button) findViewById(R.id.pay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap sends one request; the button stays disabled and the progress bar stays
                // visible until a WF_CHULI message arrives.
                pay.setEnabled(false);
                mobileIntegralLogic.WfChuliJf(vChuli);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the UnionPay plugin for the given transaction number; the plugin reports back through
     * onActivityResult with a "pay_result" extra.
     */
    private void pay(String unionpaysno) {
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, unionpaysno, "00");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("requestCode", requestCode + "");
        // A null result intent is ignored without any message.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            // The value is trimmed before comparison; anything other than "success" or "cancel" is
            // reported as a failure.
            if ("success".equals(str.trim())) {
                String message = getString(R.string.pay_message);
                RequestDialog.show(ViolationChuliConfirmActivity.this, message, null, null,
                        new RequestDialog.RequestDialogListener() {
                            @Override
                            public void accept(boolean bool) {
                                if (bool) {
                                    Intent intent = new Intent(ViolationChuliConfirmActivity.this, ViolationMyInfoActivity.class);
                                    // Passes on the plate data from this screen's own launching
                                    // intent and the violation list held by vChuli.
                                    intent.putExtra("carNumber", getIntent().getStringExtra("carNumber"));
                                    intent.putExtra("hpzl", getIntent().getStringExtra("hpzl"));
                                    intent.putExtra("dzjcxhList", (Serializable) vChuli.dzjcxhList);
                                    startActivity(intent);
                                }
                            }
                        });
                // Runs after show, so the dialog offers only its accept action.
                RequestDialog.cancel.setVisibility(View.GONE);
            } else if ("cancel".equals(str.trim())) {
                Toast.makeText(this, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Swipe thresholds in pixels: more than 300 to the right, while drifting less than 150
        // vertically.
        int slop = 300;
        int yslop = 150;

        /*******************************************/
        /******* 右滑关闭界面 ************************/
        /*******************************************/
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        // getAction is not masked, so pointer-down and pointer-up events of extra fingers match no
        // case.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();

                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // A unit of 1000 ms gives pixels per second; with the move above, a vertical drift
                // of 60 and a speed of 800, every test passes and the activity finishes.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                if (distanceX > slop && xSpeed > 200 && Math.abs(distancey) < yslop) {
                    finish();
                }

                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }

        // The event is always dispatched on, so child views still receive it whether or not the
        // swipe closed the screen.
        return super.dispatchTouchEvent(motionEvent);
    }
}
