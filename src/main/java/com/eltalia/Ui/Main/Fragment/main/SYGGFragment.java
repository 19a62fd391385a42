/*
 * Hosts a horizontally paged carousel with one SYGGDATAFragment for each map in the list given to
 * the constructor, plus a tappable area that switches the holding MainActivity to its
 * XinYouQuanFragment tab. Page changes turn the activity's sliding menu on or off, so it can be
 * dragged open only from the first page. The holding activity must be a MainActivity, because both
 * the menu toggle and the tab switch cast to it.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.fragment.XinYouQuanFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SYGGFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager rmtj_vp;
    private List<Fragment> fragments;
    private GGAdapter ggAdapter;
    FragmentTransaction ft;
    /**
     * Set only by the one-argument constructor. After recreation through the no-argument
     * constructor it is null and initView builds no pages.
     */
    private List<HashMap> ggList;
    private RelativeLayout rmtj_rl;


    public SYGGFragment() {}

    public SYGGFragment(List<HashMap> ggList) {
        this.ggList = ggList;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rmtj_vp = (ViewPager) view.findViewById(R.id.rmtj_vp);
        rmtj_rl = (RelativeLayout) view.findViewById(R.id.rmtj_rl);
        fragments = new ArrayList<>();
        // With a null or empty list the pager gets no adapter, but the tappable area below is
        // still wired.
        if(ggList!=null&&ggList.size()>0) {
            for (int i = 0; i < ggList.size(); i++) {
                HashMap map =ggList.get(i);
                SYGGDATAFragment ggdata = SYGGDATAFragment.newInstance(map);
                fragments.add(ggdata);
            }
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity.
            ggAdapter = new GGAdapter(getChildFragmentManager(), fragments);
            //设置ViewPager间距
            rmtj_vp.setPageMargin(getResources().getDimensionPixelSize(R.dimen._10dp));
            //设置缓存数量
            rmtj_vp.setOffscreenPageLimit(ggList.size() + 1);
            rmtj_vp.addOnPageChangeListener(this);
            rmtj_vp.setAdapter(ggAdapter);
        }
        rmtj_rl.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    // All fragments are hidden first. XinYouQuanFragment is then added into
                    // main_lin on first use or shown if it already exists. Setting type to 2 and
                    // calling clearSelection(2) keeps the activity's tab state in step.
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state.
                    ft = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                    ((MainActivity)getActivity()).type=2;
                    ((MainActivity)getActivity()).clearSelection(2);
                    // 隐藏所有fragment
                    ((MainActivity)getActivity()).hideFragment(ft);
                    if (((MainActivity)getActivity()).xinquanFragment == null) {
                        ((MainActivity)getActivity()).xinquanFragment = new XinYouQuanFragment();
                        ft.add(R.id.main_lin, ((MainActivity)getActivity()).xinquanFragment);
                    } else {
                        ft.show(((MainActivity)getActivity()).xinquanFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_sygg;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 uses TOUCHMODE_FULLSCREEN so a drag anywhere can open the menu. Every other page
        // uses TOUCHMODE_NONE so the swipe turns the pager instead.
        if (position == 0) {
            //开启侧滑
            setSlidingMenuEnable(true);
        } else {
            //关闭侧滑
            setSlidingMenuEnable(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //当切换到第一页时允许滑动打开侧滑栏
    private void setSlidingMenuEnable(boolean enable) {
        MainActivity mainUI = (MainActivity) getHoldingActivity();
        SlidingMenu slidingMenu = mainUI.getSlidingMenu();
        if (enable) {
            //设置可以滑动
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            //设置不能滑动
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }


    /**
     * Returns the prebuilt fragments in list order, so page positions match the order of ggList.
     */
    public class GGAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        public GGAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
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
}
