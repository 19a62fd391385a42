/*
 * Shows a common-questions page in a JavaScript-enabled WebView under a titled screen, and closes
 * the screen on a quick rightward swipe. onCreate registers the activity with ExitUtil, sets the
 * title, calls setRightVisibity(false) while still wiring the right title view to open
 * OnlineServiceActivity, then loads the page. Every touch passes through dispatchTouchEvent, which
 * keeps gesture state across events before normal dispatch.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 说    明：常见问题H5
 */

public class SetProblemAvtivity extends JsonActivity {

    //常见问题
    public static final String PROBLEM_URL = "http://service-host.example/cztC/common/problem.html";

    /**
     * xDown/yDown hold the raw screen position from ACTION_DOWN; xMove/yMove hold the latest
     * ACTION_MOVE position.
     */
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;
    // 跨事件保留，用于计算滑动速度
    private VelocityTracker mVelocityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        ExitUtil.getInstance().addActivity(SetProblemAvtivity.this);
        setTitleText("常见问题");
        setRightVisibity(false);
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetProblemAvtivity.this, OnlineServiceActivity.class));
            }
        });
        initView();
    }

    private void initView() {
        WebView webView = (WebView) findViewById(R.id.webview_problem);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(PROBLEM_URL);
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    // 向右快速滑动时关闭页面
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Created lazily because ACTION_UP recycles and nulls the tracker, so each new gesture
        // obtains a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();

                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                //获取顺时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                // Example: a finger 320 px right and 100 px down of its start, moving at 250 px/s,
                // finishes the screen. A leftward drag gives a negative distanceX and never
                // matches, but xSpeed is absolute, so velocity direction is not checked.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // The event is always forwarded, so the WebView still scrolls and receives taps.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageEnd in onPause for the pair to match.
        MobclickAgent.onPageStart("InfoPushSettingViewController");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoPushSettingViewController");
        MobclickAgent.onPause(this);
    }
}
