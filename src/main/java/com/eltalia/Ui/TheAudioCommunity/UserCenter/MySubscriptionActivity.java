/*
 * Shows the user's subscriptions in two tabs, channels and tribes, and drives their manage mode
 * through EventBus string messages. Tapping the title bar's right button posts a message that
 * names the selected tab index, which is tracked by the page-change listener. The fragment for
 * that tab can answer by posting "管理按钮不可点击" or "管理按钮可点击", and onEventMainThread then toggles
 * whether the button is clickable. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so it only receives these messages while it exists.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订阅
 */

public class MySubscriptionActivity extends JsonActivity {

    private XTabLayout xTabLayout;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentList=new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    /**
     * Tab 0 in fragmentList; its handler reacts to the manage message that carries index 0.
     */
    private UserCenterChannelFragment userCenterChannelFragment;
    private UserCenterTribeFragment userCenterTribeFragment;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribtion);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Index of the selected tab, starting at 0 before any page change; it is embedded in the
     * manage message text.
     */
    private int pagePosition;
    private void initView() {
        setTitleText("我的订阅");
        // The right-hand title button doubles as the manage button for whichever tab is showing.
        getTvBaseRight().setText("管理");
        getTvBaseRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text depends on the tab, e.g. with the second tab selected it reads
                // "我的订阅第1个被选中并且点击管理按钮", which the channel fragment's switch does not match.
                EventBus.getDefault().post("我的订阅第"+pagePosition+"个被选中并且点击管理按钮");
            }
        });
        xTabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        //添加fragment
        userCenterChannelFragment = new UserCenterChannelFragment();
        userCenterTribeFragment = new UserCenterTribeFragment();
        fragmentList.add(userCenterChannelFragment);
        fragmentList.add(userCenterTribeFragment);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myPagerAdapter);

        //固定显示两个tab
        xTabLayout.setxTabDisplayNum(2);
        xTabLayout.setupWithViewPager(viewpager);
        // The listener is added after the adapter is set; it is removed again in onDestroy.
        viewpager.addOnPageChangeListener(onPageChangeListener);
    }
    /**
     * 监听当前Tab的位置
     */
    ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected position is kept; scroll callbacks are left empty because the
            // message needs nothing else.
            pagePosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Both fragments come from fragmentList; the titles give the tab labels in the same order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("频道");
            titles.add("部落");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }
    }

    /**
     * Receives every String posted on the default bus, including this activity's own manage
     * message, which reaches the default branch and is ignored.
     */
    @Subscribe
    public void onEventMainThread(String string){
        switch (string) {
            case "管理按钮可点击":
                // Sent by a fragment after it leaves selection mode, letting the user open manage
                // again.
                getTvBaseRight().setClickable(true);
                break;
            case "管理按钮不可点击":
                // Sent by a fragment once it enters selection mode, so a second press cannot
                // restart it while the bottom bar is showing.
                getTvBaseRight().setClickable(false);
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewpager is set in initView, so this relies on onCreate having run to completion.
        viewpager.removeOnPageChangeListener(onPageChangeListener);
        // The registration check keeps unregister from running on an instance that is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
