/*
 * Main page of the audio community: a tab strip over a ViewPager with five child pages. Changing
 * pages turns the host MainActivity's sliding-menu swipe on for the first page only. Header taps
 * either toggle that menu or open search. After setup, the pager is handed to an optional listener
 * so a caller can move it to a page. Four of the pages receive the shared iv_sao image view.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeFragment;
import com.eltalia.Ui.TheAudioCommunity.DS.TASUNFragment;
import com.eltalia.Ui.TheAudioCommunity.JR.TodayFragment;
import com.eltalia.Ui.TheAudioCommunity.PD.ChannelFragments;
import com.eltalia.Ui.TheAudioCommunity.Search.AudioSearchActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendFragment;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.View.CategoryTabStripCommunity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音说主页面
 */

public class TheAudioCommunityFragment extends BaseFragment implements View.OnClickListener {

    private CategoryTabStripCommunity categoryTabStrip; //滑动条
    private ViewPager viewPager;//viewpager
    private MyPagerAdapter myPagerAdapter;
    /**
     * Only used inside initView, so it must be set before the view is created to take effect.
     */
    private AudioFinishRecorderListener listener;
    private LinearLayout ll_iv_me, iv_sao_music_player, audio_search;
    private ImageView iv_sao;
    /**
     * The root view is kept so getRVoiceView() can look iv_sao up again.
     */
    private View view;
    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;


    @Override
    protected int getLayoutId() {
        return R.layout.the_audio_community_fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.view = view;
        categoryTabStrip = (CategoryTabStripCommunity) view.findViewById(R.id.category_strip);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ll_iv_me = (LinearLayout) view.findViewById(R.id.ll_iv_me);
        iv_sao_music_player = (LinearLayout) view.findViewById(R.id.iv_sao_music_player);
        iv_sao = (ImageView) view.findViewById(R.id.iv_sao);
        audio_search = (LinearLayout) view.findViewById(R.id.audio_search);
        // The pages are kept by this fragment's child FragmentManager, not by the activity's
        // manager.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        // The adapter must be on the pager before the tab strip is bound to it, since the strip is
        // driven by that pager.
        viewPager.setAdapter(myPagerAdapter);
        categoryTabStrip.setViewPager(viewPager);
        ll_iv_me.setOnClickListener(this);
        iv_sao_music_player.setOnClickListener(this);
        audio_search.setOnClickListener(this);
        simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 allows the full-screen swipe that opens the menu. Pages 1–4 turn it off,
                // so a swipe there does not open the menu. Indices outside 0–4 change nothing.
                switch (position) {
                    case 0:
                        setSlidingMenuEnable(true);
                        break;
                    case 1:
                        setSlidingMenuEnable(false);
                        break;
                    case 2:
                        setSlidingMenuEnable(false);
                        break;
                    case 3:
                        setSlidingMenuEnable(false);
                        break;
                    case 4:
                        setSlidingMenuEnable(false);
                        break;
                }
            }
        };
        viewPager.addOnPageChangeListener(simpleOnPageChangeListener);
        // ViewPager does not fire onPageSelected for the page shown first, so the state for page 0
        // is set explicitly here.
        setSlidingMenuEnable(true);
        // Runs after the adapter and listeners are attached, so a page the listener selects also
        // updates the sliding menu.
        if (listener != null) {
            listener.onTheJumpPage(viewPager);
        }
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    //完成跳转到对应的页面的接口
    public interface AudioFinishRecorderListener {
        void onTheJumpPage(ViewPager viewPager);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener
                                                       listener) {
        this.listener = listener;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    /**
     * As a FragmentStatePagerAdapter it drops off-screen page fragments and keeps only their saved
     * state. getItem therefore builds a new instance whenever a page is recreated.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> catalogs = new ArrayList<String>();
        /**
         * Last index whose title was requested, not necessarily the page being shown.
         */
        private int position;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            catalogs.add("推荐");
            catalogs.add("今日");
            catalogs.add("频道");
            catalogs.add("达声");
            catalogs.add("部落");
        }

        public int getCurrentPosition() {
            return position;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            this.position = position;
            return catalogs.get(position);
        }

        @Override
        public int getCount() {
            // catalogs is final and filled in the constructor, so this is always 5.
            return catalogs != null ? catalogs.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Any index outside 0–4 returns null.
            Fragment fragment = null;
            if (position == 0) {
                //推荐布局
                fragment = new RecommendFragment(iv_sao);
            } else if (position == 1) {
                //今日布局
                fragment = new TodayFragment(iv_sao);
            } else if (position == 2) {
                //频道布局
                fragment = new ChannelFragments(iv_sao);
            } else if (position == 3) {
                //达声布局
                fragment = new TASUNFragment(iv_sao);
            } else if (position == 4) {
                //部落
                fragment = new TribeFragment();
            }
            return fragment;
        }
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the host is MainActivity; any other host throws a ClassCastException.
        // toggle() still works while touch mode is NONE.
        switch (view.getId()) {
            case R.id.ll_iv_me:
                MainActivity mainUI = (MainActivity) getHoldingActivity();
                SlidingMenu slidingMenu = mainUI.getSlidingMenu();
                slidingMenu.toggle();// 切换状态 显示--隐藏 隐藏--显示
                break;
            case R.id.audio_search:
                startActivity(new Intent(getHoldingActivity(), AudioSearchActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Returns the cached iv_sao, or looks it up in the root view. If initView has not run,
     * this.view is null and the lookup throws.
     */
    public View getRVoiceView() {
        final View view;
        if (iv_sao == null) {
            Alog.e("视图---1--", "" + this.view.findViewById(R.id.iv_sao));
            view = this.view.findViewById(R.id.iv_sao);
        } else {
            Alog.e("视图-----", "" + iv_sao);
            view = iv_sao;
        }
        return view;

    }

    /**
     * 设置 侧滑菜单显示或隐藏
     *
     * @param isEnable true:滑动打开菜单 false：禁用菜单
     */
    private void setSlidingMenuEnable(boolean isEnable) {
        // TOUCHMODE_FULLSCREEN lets a swipe anywhere open the menu; TOUCHMODE_NONE blocks opening
        // it by touch.
        MainActivity mainUI = (MainActivity) getHoldingActivity();
        SlidingMenu slidingMenu = mainUI.getSlidingMenu();
        if (isEnable) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }
}
