/*
 * Top-level screen made of a title bar, a TabLayout and a ViewPager of five child pages. The tab
 * labels, the page count and the title text all come from the titles array. Selecting a page
 * updates the title and sets the touch mode of the SlidingMenu owned by the holding MainActivity.
 * One button toggles that menu and the other opens SeekActivity. Both paths cast the holding
 * activity to MainActivity.
 */
package com.eltalia.Ui.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.topic.TopicActivity;
import com.eltalia.Ui.community.activity.SeekActivity;
import com.eltalia.Ui.community.bbm.BBMFragment_gp;
import com.eltalia.Ui.community.xxzj.XXZJHomeFragment;
import com.eltalia.Ui.find.PKTableActivity;
import com.eltalia.Utils.Base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * xx 的首页
 */
public class XXsHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The two clickable containers handled in onClick.
     */
    private LinearLayout ll_cehua,iv_sao;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private List<Fragment> fragments;
    TextView xxshome_tv_title;
    /**
     * Each index must match the fragment at the same index in fragments, because the adapter takes
     * its count from this array while getItem reads the list.
     */
    private String[] titles = {"芯芯之家", "有问必答 ", "晒违章","pk台","话题"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_xxs_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    TabTitleAdapter adapter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xxshome_tv_title = (TextView) view.findViewById(R.id.xxshome_tv_title);


        ll_cehua = (LinearLayout) view.findViewById(R.id.ll_cehua);
        iv_sao = (LinearLayout) view.findViewById(R.id.iv_sao);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        ll_cehua.setOnClickListener(this);
        iv_sao.setOnClickListener(this);
        // The order here sets the tab order and must follow titles.
        fragments = new ArrayList<>();
        fragments.add(new XXZJHomeFragment());
         fragments.add(new BBMFragment_gp());
        fragments.add(new com.eltalia.Ui.community.swz.ShaiFragment());
        fragments.add(new PKTableActivity ());
        fragments.add(new TopicActivity());



        // The child FragmentManager keeps the pages nested under this fragment rather than under
        // the activity.
        adapter = new TabTitleAdapter(fragments,getChildFragmentManager(),getContext());
        viewpager.setAdapter(adapter);
        // The tabs take their labels from TabTitleAdapter.getPageTitle.
        tablayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                xxshome_tv_title.setText(titles[position]);

                // With five titles this is 4.
                int lastPostion = adapter.getCount()-1;
                // The cast throws ClassCastException if the holding activity is not a
                // MainActivity.
                MainActivity mainUI = (MainActivity) getHoldingActivity();

                SlidingMenu slidingMenu = mainUI.getSlidingMenu();
                // Page 0 allows the menu to be dragged from anywhere on the screen. Every other
                // page limits dragging to the margin, so horizontal swipes go to the pager
                // instead. The menu mode is set only on page 0.
                if (position==0) {
                    slidingMenu.setMode(SlidingMenu.LEFT);
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

                } else if (position==lastPostion){
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                } else {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //侧滑
            case R.id.ll_cehua:

                MainActivity mMainActivity = (MainActivity) getHoldingActivity();

                SlidingMenu slidingMenu = mMainActivity.getSlidingMenu();
                slidingMenu.toggle();

                break;
            case R.id.iv_sao:
                Intent intent = new Intent(getActivity(),SeekActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Declared as an inner class so that getCount and getPageTitle can read titles.
     */
    public class TabTitleAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private Context context;

        public TabTitleAdapter(List<Fragment> fragments, FragmentManager fm, Context context) {
            super(fm);
            this.fragments = fragments;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances built in initView, not new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
