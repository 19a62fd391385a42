/*
 * Shows the insurance landing page: a ViewPager of advertising images, a title bar with an extra
 * link, and two buttons that open the policy form. Each button starts InsuredActivity with a "who"
 * extra of "me" or "friends", which that form reads to choose its layout. The title link logs a
 * Umeng event and opens InsuredListActivity. The activity registers itself with ExitUtil, reports
 * Umeng sessions in onResume and onPause, and closes itself on a quick rightward swipe detected in
 * dispatchTouchEvent.
 */
package com.eltalia.ui.insured;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.insured.adapter.ImageAdapter;
import com.eltalia.util.ExitUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 投保中心
 */
public class InsuredAccidentActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Created lazily on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so each
     * gesture gets its own tracker.
     */
    private VelocityTracker mVelocityTracker;
    private TitleView titleView;
    private ImageAdapter imageAdapter;
    private ViewPager viewPager;
    private Button btn_insured, btn_insuredt_firends;

    // 布局的图片ID
    int resIds[] = {R.drawable.ad};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insurance_accident);
        // initViews must run before the adapter is set below, because it is what assigns
        // viewPager.
        initViews();
        ExitUtil.getInstance().addActivity(this);

        // 设置viewpage图片的高度
        int h = (int) this.getResources().getDimension(R.dimen.layout_height_insurance_accident_view_pager);
        // The adapter gets the image IDs, a width taken from CarApp.deviceWidth, and the height
        // read from the dimension resource, cut to whole pixels by the int cast.
        imageAdapter = new ImageAdapter(this, resIds, CarApp.deviceWidth, h);
        viewPager.setAdapter(imageAdapter);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.insurend);
        titleView.textOther.setVisibility(View.VISIBLE);
        titleView.textOther.setText(R.string.query_policy);
        btn_insured = (Button) findViewById(R.id.btn_insured);
        btn_insuredt_firends = (Button) findViewById(R.id.btn_insuredt_firends);
        btn_insured.setOnClickListener(this);
        btn_insuredt_firends.setOnClickListener(this);
        titleView.layoutOther.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_insured:
                intent = new Intent(this, InsuredActivity.class);
                intent.putExtra("who", "me");
                break;
            case R.id.btn_insuredt_firends:
                intent = new Intent(this, InsuredActivity.class);
                intent.putExtra("who", "friends");
                break;
            case R.id.layout_other:
                MobclickAgent.onEvent(this, "Insurance_search");
                intent = new Intent(this, InsuredListActivity.class);
                break;
            default:
                break;
        }
        // intent stays null for any other view ID, so an unmatched click starts nothing.
        if (intent != null) this.startActivity(intent);
    }


    /**
     * The three page-change callbacks are empty; they satisfy the listener registered in
     * initViews, and paging triggers no action here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // ////////////////左滑退出代码实现/////////////////
    private float xDown, yDown, xMove, yMove;

    /**
     * Sees every touch before the views do and finishes the activity on a swipe that moves more
     * than 300 pixels right, faster than 200 pixels per second horizontally, with under 150 pixels
     * of vertical drift. For example, a drag from raw x 100 to 450 with y staying within 40 pixels
     * passes the distance and drift tests. Every event is still passed to super, so the pager and
     * buttons keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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
                // Units of 1000 make getXVelocity return pixels per second; its absolute value is
                // used, so the rightward direction comes only from distanceX being positive.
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
