/*
 * Loads the common-problems page into a WebView with JavaScript enabled, and the title bar's extra
 * button opens OnlineServiceActivity. dispatchTouchEvent runs the same swipe-right-to-close check
 * as the introduction screen, using a VelocityTracker that is obtained lazily and released at the
 * end of each gesture.
 */
package com.eltalia.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 常见问题
 */
public class SetProblemAvtivity extends Activity implements View.OnClickListener{
    private VelocityTracker mVelocityTracker;
    private TitleView titleView=null;
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//设置无标题栏
        setContentView(R.layout.activity_problem);
        ExitUtil.getInstance().addActivity(this);
        this.initView();
    }

    /**
     * Suppresses the lint warning caused by enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){
        titleView= (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.problem);
        // The title's right-hand text and its layout become a button, and clicks on the layout go
        // to onClick.
        titleView.textOther.setText(R.string.problem_return);
        titleView.layoutOther.setOnClickListener(this);
        WebView webView= (WebView) findViewById(R.id.webview_problem);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page is fetched from a fixed remote address each time the screen is created, so
        // showing it needs network access.
        webView.loadUrl("http://203.0.113.10:8088/czt/config/problem/problem.html");
    }

    @Override
    public void onClick(View view) {
        // The title layout is the only view that registers this listener, so the view argument is
        // not checked.
        startActivity(new Intent(this,OnlineServiceActivity.class));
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
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Created on demand and recycled on up or cancel, so velocity reflects only the current
        // gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();//得到x值
                yDown=event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();//得到x值
                yMove=event.getRawY();
                int distanceX = (int)(xMove - xDown);
                int distancey=(int)(yMove-yDown);
                mVelocityTracker.computeCurrentVelocity(1000);//设置units的值为1000，意思为一秒时间内运动了多少个像素
                int xSpeed = Math.abs((int)mVelocityTracker.getXVelocity());//表示手指在水平方向的滑动速度
                // Finishes once the finger is more than 300 px right of the down point, moving
                // faster than 200 px/s horizontally, and within 150 px vertically; for example, dx
                // 320, speed 500 and dy -40 close the screen.
                if(distanceX>300 && xSpeed>200 && Math.abs(distancey)<150){
                    finish();
                }
                break;
        }
        // The event is always passed on, so the title bar and web page still receive touches.
        return super.dispatchTouchEvent(event);
    }
}
