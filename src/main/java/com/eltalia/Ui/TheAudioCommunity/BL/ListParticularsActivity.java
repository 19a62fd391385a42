/*
 * Shows a tabbed detail page for one ranking list, with an XTabLayout above a ViewPager whose
 * pages are list fragments built from the intent's blqid and type extras. initView reads those two
 * fields when it constructs the fragments, so they are null unless handleIntent has already stored
 * them. The pager adapter takes its pages from the activity's fragmentList and its titles from its
 * own list, so the two lists must stay the same length and in the same order. Network responses
 * are received but not acted on.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

import java.util.ArrayList;

public class ListParticularsActivity extends JsonActivity {

    private String blqid;
    private String type;
    private XTabLayout xTabLayout;
    private ViewPager viewpager;
    private TribeWeekListFragment tribeWeekListFragment;
    private TribeTotalListFragment tribeTotalListFragment;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Pages in display order; the pager adapter indexes this list directly by position.
     */
    private ArrayList<Fragment> fragmentList=new ArrayList<>();

    @Override
    protected void Response(String tag, Object o, String url, String msg) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent data) {
        blqid=data.getStringExtra("blqid");
        type=data.getStringExtra("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_particulars);
        initView();
    }

    private void initView() {
        setTitleText("榜单详情");
        xTabLayout= (XTabLayout) findViewById(R.id.xTabLayout);
        viewpager= (ViewPager) findViewById(R.id.viewpager);
        tribeWeekListFragment=new TribeWeekListFragment(blqid,type);
        tribeTotalListFragment=new TribeTotalListFragment(blqid,type);
        // Only the total-list fragment enters the pager, at index 0, matching the single title
        // added in the adapter.
        fragmentList.add(tribeTotalListFragment);
        myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myPagerAdapter);
        xTabLayout.setxTabDisplayNum(2);
        // Tab titles come from the adapter's getPageTitle, so this must run after setAdapter.
        xTabLayout.setupWithViewPager(viewpager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<String> titles=new ArrayList<>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // One title per entry in fragmentList, at the same index.
            titles.add("总榜");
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
            // The page count follows titles, not fragmentList, so getItem throws
            // IndexOutOfBoundsException if titles ever holds more entries than fragmentList.
            return titles==null?0:titles.size();
        }
    }
}
