/*
 * Lets the user replace their mobile number by requesting a verification code for a new
 * 11-character number and returning that number to the caller once the code matches. Tapping the
 * code label posts a request. Response stores the server's code and hands control to the countdown
 * handler, which reposts itself once a second through a short-lived sleeping thread until the
 * 60-second countdown ends. The reset button checks that the typed number is the one the code was
 * requested for, and that the typed code matches the stored one, before finishing with RESULT_OK.
 * A fast rightward swipe anywhere on the screen also closes it.
 */
package com.eltalia.Ui.Lawyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Info.UserInfoData;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ResetMobileActivity extends JsonActivity implements View.OnClickListener {
    private UserInfoData userInfoData = null;
    private EditText editCode;
    private EditText editMoblie;
    private Button btnReset;
    private TextView tvCode;
    /**
     * Set while a code request is in flight, so repeated taps show a wait toast instead of posting
     * again; only a successful reply clears it.
     */
    private boolean loading;
    /**
     * Request path; Response also uses it as the switch key to recognise this reply.
     */
    private static final String GETCODE = "/login/app_getRadnomNum.shtml";
    /**
     * Number the last code was requested for, taken untrimmed from the field; the reset step
     * requires the field to still hold exactly this text.
     */
    private String moblie;
    /**
     * Code returned by the server for that request, compared as text with what the user types.
     */
    private String codenum;
    private Intent intent = null;
    /**
     * Countdown seconds; 60 means no countdown is running, and checkResetMobile refuses a reset
     * while it is 60 or below 1.
     */
    private int second = 60;
    private String encryCode;
    private Thread thread = null;
    private CustomDialog dialog;
    private Message timeMsg;
    private float xDown;
    private float xMove;
    private float yMove;
    private float yDown;
    private VelocityTracker mVelocityTracker;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Any code other than "1" is treated as a failure and the server message is shown.
        if (code.equals("1")) {
            switch (url) {
                case GETCODE:
                    Map map = (HashMap) obj;
                    // String.valueOf turns a missing entry into the text "null", so codenum is
                    // never null after a successful reply.
                    codenum = String.valueOf(map.get("randomNum"));
                    tvCode.setText(getString(R.string.code_time) + second + getString(R.string.miao));
                    // Removing the listener stops the label from requesting again until the
                    // handler restores it at the end of the countdown.
                    tvCode.setOnClickListener(null);
                    Message mssg = new Message();
                    mssg.what = Constants.HandlerMsgId.MSG_VALIDATE_UPDATE;
                    // the handler starts the countdown thread itself
                    handler.sendMessage(mssg);
                    loading = false;
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mobile);
        initViews();
        ExitUtil.getInstance().addActivity(this);
        setRightText("");
        setTitleText("修改手机号");
        tvCode.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        // The launch intent is kept because the new number is returned to the caller in this same
        // intent.
        intent = getIntent();
        encryCode = intent.getStringExtra("encryCode");
    }


    /**
     * 初始化Views
     */
    public void initViews() {
        btnReset = (Button) findViewById(R.id.btn_reset_mobile);
        tvCode = (TextView) findViewById(R.id.text_verification_code);
        editCode = (EditText) findViewById(R.id.edit_verification_code);
        editMoblie = (EditText) findViewById(R.id.edit_mobile);
    }

    @Override
    public void onClick(View v) {
        Map map = null;
        switch (v.getId()) {
            case R.id.text_verification_code:
                map = checkGetCode();
                // A null map means the number failed validation and the field has already been
                // cleared.
                if (map != null) {
                    if (!loading) {
                        loading = true;
                        tvCode.setText(getString(R.string.geting));
                        this.getJsonUtil().PostJson(ResetMobileActivity.this, GETCODE, map);
                    } else {
                        Toast.makeText(ResetMobileActivity.this, R.string.request_validate_code_waiting, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_reset_mobile:
                map = checkResetMobile();
                if (map != null) {
                    // The number must equal the one the code was sent to, so editing the field
                    // after requesting a code forces a new request.
                    if (moblie.equals(String.valueOf(map.get("mobile")))) {
                        // map holds the Editable from the code field under randomNum;
                        // String.valueOf turns it into its text for this comparison.
                        if (codenum.equals(String.valueOf(map.get("randomNum")))) {
                            intent.putExtra("mobile", moblie);
                            setResult(Activity.RESULT_OK, intent);
                            this.finish();
                        } else {
                            Toast.makeText(ResetMobileActivity.this, "验证码输入有误！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "两次输入手机号不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * 检测账号的方法
     */
    public Map checkGetCode() {
        Map paraMap = null;
        if (editMoblie.getText() != null) {
            // Only the length is checked, after trimming; for example "12345678901 " passes, but
            // moblie keeps the trailing space.
            if (editMoblie.getText().toString().trim().length() != 11) {
                editMoblie.setText("");
                editMoblie.setHint(R.string.mobile_error);
            } else {
                moblie = editMoblie.getText().toString();
                paraMap = new HashMap();
                // encryCode is read again from the launch intent, giving the same value as the
                // field set in onCreate.
                paraMap.put("encryCode", intent.getStringExtra("encryCode"));
                paraMap.put("mobile", moblie);
                paraMap.put("type", "4");
            }
        }
        return paraMap;
    }

    /**
     * 检测账号的方法
     */
    public Map checkResetMobile() {
        Map userInfo = null;
        if (editCode.getText() == null) {
            editCode.setHint(R.string.hint_validate_code);
        } else {
            // A code is accepted only while the countdown runs: second is 60 before any successful
            // request and again after a reset, and 0 once time has run out.
            if (second == 60 || second <= 0) {
                Toast.makeText(this, R.string.toast_request_validate_code_retry, Toast.LENGTH_SHORT).show();
            } else {
                if (editMoblie.getText() != null) {
                    if (editMoblie.getText().toString().trim().length() != 11) {
                        editMoblie.setText("");
                        editMoblie.setHint(R.string.mobile_error);
                    } else {
                        userInfo = new HashMap();
                        userInfo.put("mobile", editMoblie.getText().toString());
                        // The Editable itself is stored, not a String; onClick compares it through
                        // String.valueOf.
                        userInfo.put("randomNum", editCode.getText());
                    }
                }
            }
        }
        return userInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dropping queued messages and interrupting the sleeping thread stops the countdown from
        // updating a destroyed screen; an interrupted thread catches the exception and posts
        // nothing.
        handler.removeCallbacksAndMessages(null);
        if (thread != null) {
            thread.interrupt();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        private Message timeMsg;

        @Override
        public void handleMessage(Message msg) {
            // A new one-second thread is built for every message but started only while the
            // countdown is above zero; the field keeps the latest one so onDestroy can interrupt
            // it.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        timeMsg = new Message();
                        timeMsg.what = Constants.HandlerMsgId.MSG_VALIDATE_UPDATE;
                        handler.sendMessage(timeMsg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            if (msg.what == Constants.HandlerMsgId.MSG_VALIDATE_UPDATE) {
                // Trace: the first message turns 60 into 59 at once, then one message per second
                // shows 58 down to 0; the message after 0 resets second to 60 and restores the
                // label and its listener.
                if (second > 0) {
                    tvCode.setText(getString(R.string.code_time) + --second + getString(R.string.miao));
                    thread.start();
                } else {
                    second = 60;
                    tvCode.setText(R.string.reset_get_code);
                    tvCode.setOnClickListener(ResetMobileActivity.this);
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with
        // fresh velocity data.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:   //手指落到屏幕上的那一下
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                mVelocityTracker.computeCurrentVelocity(1000);  //速度单位：像素/秒
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());  //获取手指在View上的移动速度  向右>0  向左<0
                // Example: a touch down at x=100 that moves to x=450 gives 350 px; with horizontal
                // speed above 200 px/s and vertical drift under 150 px the screen closes. A
                // leftward move gives a negative distance and never matches.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {    //右滑
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // The event is always passed on, so swipe detection does not block normal taps or
        // scrolling.
        return super.dispatchTouchEvent(ev);
    }
}
