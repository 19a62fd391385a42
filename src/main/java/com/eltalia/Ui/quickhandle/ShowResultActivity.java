/*
 * Confirmation screen for submitting accident information. Pressing confirm sends the accident id
 * from the ACCIDENT_ID extra through QuickHandleLogic. When the COMMIT_ACCIDENT reply arrives, it
 * opens QuickHandleActivity and finishes itself. A fast rightward swipe also closes the screen.
 */
package com.eltalia.ui.quickhandle;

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

import com.eltalia.R;
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.quickhandle.QuickHandleLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;

/**
 * Description:调查结果说明界面
 */
public class ShowResultActivity extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;

    /**
     * The extra key under which callers pass the id of the accident to submit.
     */
    public static final String ACCIDENT_ID = "accident_id";
    private TitleView mTitleView;
    private Button mConfirmButton;

    QuickHandleLogic quickHandleLogic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_result);
        // The handler is passed in, so the commit reply comes back to handleMessage.
        quickHandleLogic = new QuickHandleLogic(handler);
        initView();

    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.textTitle.setText("上传信息");
        mConfirmButton = (Button) findViewById(R.id.upload_information_confirm);
        mConfirmButton.setOnClickListener(this);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the message id is checked; msg.obj is not read before moving on.
            if (msg.what == Constants.HandlerMsgId.COMMIT_ACCIDENT) {
                // Starts a new QuickHandleActivity and then finishes this one, removing it from
                // the back stack.
                startActivity(new Intent(ShowResultActivity.this, QuickHandleActivity.class));
                finish();
            }

        }
    };

    /**
     * Only the confirm button is registered, so every click here sends a commit, and repeated taps
     * send repeated requests.
     */
    @Override
    public void onClick(View v) {
        Accident accident = new Accident();
        // The Accident carries only its id, which is null if the extra was not supplied.
        accident.AC_ID = getIntent().getStringExtra(ACCIDENT_ID);
        quickHandleLogic.commitAccidentInformation(Constants.HandlerMsgId.COMMIT_ACCIDENT, accident);

    }
    private float xDown, yDown, xMove, yMove;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The tracker is obtained lazily per gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
// 布置tracker
        mVelocityTracker.addMovement(ev);

// 得到动作
        int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();

                // 活动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取顺时速度
                mVelocityTracker.computeCurrentVelocity(1000);//参数为单位
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // The same swipe-to-close rule applies: more than 300 px right, faster than 200
                // px/s, and less than 150 px of vertical drift.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;


        }
        // Events still reach the normal dispatch, so the confirm button keeps receiving taps.
        return super.dispatchTouchEvent(ev);

    }
}
