/*
 * Shows the about-us page, with three TextViews whose web, email, phone and map text becomes
 * tappable. It closes itself on a quick rightward swipe. It registers with ExitUtil on create and
 * ignores network replies.
 */
package com.eltalia.Ui.Main;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

/**
 * 关于我们
 */
public class SetAboutMeActivity extends JsonActivity {

    private TextView tvWeibo, tvWangzhi, tvPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("关于我们");
        setRightVisibity(false);
        initView();
    }

    private void initView() {
        tvWeibo = (TextView) findViewById(R.id.tvWeibo);
        tvWangzhi = (TextView) findViewById(R.id.tvWangzhi);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        // The auto-link mask turns matching text into link spans; LinkMovementMethod is what makes
        // those spans respond to taps.
        tvWeibo.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES);
        tvWeibo.setMovementMethod(LinkMovementMethod.getInstance());
        tvWangzhi.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES);
        tvWangzhi.setMovementMethod(LinkMovementMethod.getInstance());
        tvPhone.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES);
        tvPhone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }
    /*滑动事件*/
    private float xDown, yDown, xMove, yMove;
    private VelocityTracker mVelocityTracker;

    /**
     * Sees every touch before the child views do and always passes it on through super, so links
     * keep working while the gesture is measured.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // Velocity is in pixels per second, because the units argument is 1000 ms. For
                // example, a drag of 350 px right and 40 px vertical at 600 px/s passes all three
                // checks (>300, >200, <150) and finishes the activity. A leftward drag gives a
                // negative distanceX and never matches.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = (int) mVelocityTracker
                        .getXVelocity();
                xSpeed = Math.abs(xSpeed);
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    SetAboutMeActivity.this.finish();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
