/*
 * Shows a two-tab pager for a user's circle. The first tab is a MyPublishFragment built from the
 * viewed user id and the signed-in user id, and the second is a UserCenterMyPowderVoiceFragment.
 * handleIntent takes the viewed id from the "djuserid" extra and falls back to the stored
 * "userid", so the screen shows the current user's own content when no id is passed. initView
 * reads both ids, fills fragmentList in the same order as the adapter's titles, and binds the
 * pager to the tab strip. The activity hands itself out through getMyPowderCircleActivity to meet
 * FragmentCallBackPowder.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.eltalia.R;
import com.eltalia.Ui.community.userdata.MyPublishFragment;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;

/**
 * 我的芯圈
 */

public class MyPowderCircleActivity extends JsonActivity implements FragmentCallBackPowder{

    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    /**
     * Shared with MyPowderPagerAdapter: entry i is the page shown under tab i, so its order must
     * match the titles list.
     */
    private ArrayList<Fragment> fragmentList=new ArrayList<>();
    private MyPowderPagerAdapter myPowderPagerAdapter;
    //车友圈
    private MyPublishFragment myPublishFragment;
    //有声
    private UserCenterMyPowderVoiceFragment userCenterMyPowderVoiceFragment;
    /**
     * Id of the user whose circle is shown; it can differ from userid when another user's page is
     * opened.
     */
    private String djuserid;
    private String userid;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The extra is read only while the field is still null, so a later call keeps the first id
        // it found.
        if (djuserid==null){
            djuserid=intent.getStringExtra("djuserid");
        }
        userid= ShareUtil.getString(this,"userid");
        // With no extra, the stored login id is used, e.g. a stored "12" with no extra makes
        // djuserid "12" as well.
        if (djuserid==null){
            djuserid=userid;
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_powder_circle);
        initView();
    }

    private void initView() {
        setTitleText("芯圈");
        xTabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //添加fragment
        myPublishFragment =  MyPublishFragment.newInstance(djuserid,userid);
        userCenterMyPowderVoiceFragment =  new UserCenterMyPowderVoiceFragment();
        fragmentList.add(myPublishFragment);
        fragmentList.add(userCenterMyPowderVoiceFragment);

        myPowderPagerAdapter = new MyPowderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPowderPagerAdapter);

        //固定显示两个tab
        xTabLayout.setxTabDisplayNum(2);
        xTabLayout.setupWithViewPager(viewPager);

    }

    /**
     * getItem returns the instances already built in initView rather than creating new fragments
     * for each position.
     */
    private class MyPowderPagerAdapter extends FragmentPagerAdapter {


        private ArrayList<String> titles = new ArrayList<>();

        public MyPowderPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("车友圈");
            titles.add("有声");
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
            // The page count comes from titles, not fragmentList; both hold two entries, so
            // positions 0 and 1 each resolve to a fragment.
            return titles == null ? 0 : titles.size();
        }
    }
    /**
     * Exposes this activity through the FragmentCallBackPowder interface it implements.
     */
    @Override
    public MyPowderCircleActivity getMyPowderCircleActivity(){
        return MyPowderCircleActivity.this;
    }
}
