/*
 * A full-screen image viewer. It reads a serializable list of media entries, or a single URL, from
 * the launching intent and wraps each entry in a PictureFragment with the username and post id. A
 * ViewPager pages through them, starting at the requested position. Every touch is inspected
 * before dispatch, and a fast rightward swipe closes the activity while events still reach the
 * pager. Analytics are told of each resume and pause.
 */
package com.eltalia.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.Window;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.util.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageDialogActivity extends FragmentActivity {
    /**
     * Obtained lazily on the first event while null, then recycled and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;


    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for swipe distances.
     */
    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;
    private List<Cyq.MediumListEntity> list;
    private ArrayList<PictureFragment> fragments;
    private DialogAdapter dAdapter;
    private ViewPager viewPager;
    private int position;
    private String username;
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dialog);
        list = (List<Cyq.MediumListEntity>) getIntent().getSerializableExtra("list");
        fragments = new ArrayList<>();
        // With no list extra, a one-entry list is built from the "url" extra; that entry keeps its
        // default id.
        if (list == null) {
            list = new ArrayList<Cyq.MediumListEntity>();
            Cyq.MediumListEntity md = new Cyq.MediumListEntity();
            md.content = getIntent().getStringExtra("url");
            list.add(md);
        }
        for (int i = 0; i < list.size(); i++) {
            System.out.println("list的数据:" + i + list.get(i).content);
        }
        username = getIntent().getStringExtra("username");
        cid = getIntent().getStringExtra("cid");
        // Defaults to 0 when absent; ViewPager clamps an out-of-range index to its page count.
        position = getIntent().getIntExtra("position", 0);
        // One fragment per entry in list order, so a pager index equals the list index.
        for (int i = 0; i < list.size(); i++) {
            PictureFragment pfFragment = new PictureFragment();
            pfFragment.initPicture(list.get(i), list.get(i).id, username, cid);
            LogUtils.i("list 条目 " + i + ", 帖子流水号 = " + cid + " , 图片id = " + list.get(i).id + " 图片地址 : " + list.get(i).content);
            fragments.add(pfFragment);
        }

        viewPager = (ViewPager) findViewById(R.id.dialogPager);
        dAdapter = new DialogAdapter(getSupportFragmentManager());
        viewPager.setAdapter(dAdapter);
        viewPager.setCurrentItem(position);
        System.out.println("图片位置： " + position);
    }

    @Override
    public void onBackPressed() {

        finish();
        // Called after finish() so the custom exit animations replace the default transition.
        overridePendingTransition(R.anim.ap2, R.anim.ap1);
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

    /**
     * Serves the prebuilt fragments by index; the count tracks the fragments list built in
     * onCreate.
     */
    class DialogAdapter extends FragmentPagerAdapter {

        public DialogAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

    }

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
                // 滑动距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // Computes velocity in pixels per second (units per 1000 ms).
                mVelocityTracker.computeCurrentVelocity(1000);

                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                // The check runs on every move, so the activity can close mid-drag. Example: a
                // drag from x=100 to x=450 (350 px) with 40 px vertical drift at 800 px/s closes
                // it. A leftward drag gives a negative distanceX and never closes it.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recycling returns the tracker to the pool; nulling it makes the next gesture
                // obtain a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // The event is always passed on, so the pager still scrolls during a closing swipe.
        return super.dispatchTouchEvent(event);
    }
}
