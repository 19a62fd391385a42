/*
 * Shows the details of one insured record that the launching Intent carries under "info". onCreate
 * reads that extra before initViews fills the text views from it, so the extra must be present
 * before any view is filled. The amount shown is bxfs times 50, and the end date is the start date
 * moved forward one year. The screen registers itself with ExitUtil and reports resume and pause
 * to TCAgent. A fast rightward swipe anywhere in the window closes the screen, detected in
 * dispatchTouchEvent.
 */
package com.eltalia.ui.insured;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

public class InsuredInfoActivity extends Activity implements View.OnClickListener {
    /**
     * Obtained lazily on the first event of a gesture and recycled on up or cancel, so each touch
     * sequence gets its own tracker.
     */
    private VelocityTracker mVelocityTracker;


    private TextView tvBxdh;
    private TextView tvBxfs;
    private TextView tvBxje;
    private TextView startTime;
    private TextView endTime;
    private TextView tvName;
    private TextView tvSfzhm;
    private TextView tvMobile;

    private InsuredInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insured_info);
        // initViews reads this object's fields straight away, so the extra has to be set before
        // this screen starts.
        info = (InsuredInfo) getIntent().getSerializableExtra("info");
        initViews();
        ExitUtil.getInstance().addActivity(this);
    }

    private void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.policy_info);
        tvBxdh = (TextView) findViewById(R.id.tv_bxdh);
        tvBxfs = (TextView) findViewById(R.id.tv_bxfs);
        tvBxje = (TextView) findViewById(R.id.tv_bxje);
        startTime = (TextView) findViewById(R.id.text_start_date_time);
        endTime = (TextView) findViewById(R.id.end_time);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvSfzhm = (TextView) findViewById(R.id.tv_sfzhm);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvBxdh.setText(info.bxdh);
        tvBxfs.setText(String.valueOf(info.bxfs));
        // Amount is bxfs multiplied by 50, e.g. a bxfs of 3 shows 150.
        tvBxje.setText(String.valueOf(info.bxfs * 50));
        String to = getString(R.string.to);
        // The start text ends with the "to" string so that it reads as a range together with the
        // end text.
        startTime.setText(info.sxrq + to);
        // sxrq must split on hyphens into at least three parts; the end date adds one to the first
        // part and copies the other two unchanged, so leading zeros in month and day survive.
        String[] arr = info.sxrq.split("-");
        int endYear = Integer.parseInt(arr[0]) + 1;
        endTime.setText(endYear + "-" + arr[1] + "-" + arr[2]);
        tvName.setText(info.bbrxm);
        // Keeps characters 0 to 5 and 12 to 17 and puts six stars in place of 6 to 11; the value
        // needs at least 18 characters or substring throws.
        tvSfzhm.setText(info.bbrsfzmhm.substring(0, 6) + "******" + info.bbrsfzmhm.substring(12, 18));
        // Keeps characters 0 to 2 and 7 to 10 and masks 3 to 6 with four stars, so an 11-character
        // number stays 11 characters long.
        tvMobile.setText(info.tbrmobile.substring(0, 3) + "****" + info.tbrmobile.substring(7, 11));
    }


    @Override
    public void onClick(View v) {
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

    private float xDown, yDown, xMove, yMove;

    /**
     * Overriding dispatch rather than onTouchEvent lets the swipe be seen even when a child view
     * consumes the touch.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain(); // 获取当前滑动的速度计算对象
        }
        mVelocityTracker.addMovement(event); // 将当前事件加入到计算速度中
        switch (event.getAction()) { // 判断动作
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX(); // 按下的时候初始化位置
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                // Distances are in raw screen pixels, measured from where the finger went down.
                int distanceX = (int) (xMove - xDown); // 计算x方向的滑动距离
                int distancey = (int) (yMove - yDown); // 计算y方向的滑动距离
                mVelocityTracker.computeCurrentVelocity(1000);// 控制速度时间单元为s
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity()); // 格式化获取到的速度值
                // Closes when the finger is more than 300 px right of the start, moving faster
                // than 200 px/s sideways, and has drifted under 150 px vertically; e.g. 320 px
                // right, 40 px down at 500 px/s closes, 320 px right and 200 px down does not.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) { // 判断时候向右滑动
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning the tracker to the pool and clearing the field makes the next down
                // event obtain a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(event); // 这一句必须加，不然滑动事件将无法传递，事件序列将被截断
    }
}
