/*
 * Shows the user center screen: two tab pages in a ViewPager, one for the user's own recordings
 * and one for play history, above three clickable header rows. initView creates the two tab
 * fragments once and stores them in fragments, and the inner adapter reads them back by index. The
 * fans and follows rows both open MyAttentionActivity and tell it which list to show through the
 * "type" extra. The subscribe row has a click listener that does nothing.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenterOld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

import java.util.ArrayList;
import java.util.List;

//我的留声（用户中心）
public class AudioUserCenterActivity_old extends JsonActivity {


    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    /**
     * Shared with VPAdapter.getItem: index 0 is MyLeaveSoundFragment and index 1 is
     * HistoryPlayFragment, so this order must match the order of the adapter's titles.
     */
    private List<Fragment> fragments=new ArrayList<>();//存放fragment
    private MyLeaveSoundFragment myLeaveSoundFragment;
    private HistoryPlayFragment historyPlayFragment;
    private VPAdapter vpAdapter;
    private LinearLayout ll_fans,ll_attention,ll_subscribe;



    @Override
    protected BaseFragment getFirstFragment() {
        // Returns no starting fragment, because this screen builds its own content in onCreate.
        return null;
    }

    @Override
    protected void Response(String Action, Object result, String idcode, String Resultcode) {

    }

    @Override
    public boolean hasTitle(){
        // Tells the base activity that this screen has no title.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById call there reads
        // from it.
        setContentView(R.layout.activity_audio_user_center_old);
        initView();
    }


    private void initView() {

        //fragment
        myLeaveSoundFragment=new MyLeaveSoundFragment();
        historyPlayFragment=new HistoryPlayFragment();
        fragments.add(myLeaveSoundFragment);
        fragments.add(historyPlayFragment);

        //viewpager、适配器
        viewPager= (ViewPager) findViewById(R.id.viewpager);
        xTabLayout= (XTabLayout) findViewById(R.id.tl_title);
        vpAdapter=new VPAdapter(getSupportFragmentManager());
        // The adapter is attached before setupWithViewPager so that the tab layout can read the
        // two page titles from it.
        viewPager.setAdapter(vpAdapter);
        xTabLayout.setxTabDisplayNum(2);//设置TabLayout文字等分
        xTabLayout.setupWithViewPager(viewPager);


        //粉丝点击事件
        ll_fans= (LinearLayout) findViewById(R.id.ll_fans);
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AudioUserCenterActivity_old.this,MyAttentionActivity.class);
                // "0" makes MyAttentionActivity title itself as the fans list.
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });

        //关注点击事件
        ll_attention= (LinearLayout) findViewById(R.id.ll_attention);
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AudioUserCenterActivity_old.this,MyAttentionActivity.class);
                // "1" makes MyAttentionActivity title itself as the follows list.
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        //订阅点击事件
        ll_subscribe= (LinearLayout) findViewById(R.id.ll_subscribe);
        ll_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    //tabLayout适配器
    private class VPAdapter extends FragmentPagerAdapter {
        /**
         * Entry i labels fragments.get(i), so both lists must keep the same length and order.
         */
        List<String> titles=new ArrayList<>();

        public VPAdapter(FragmentManager fm) {
            super(fm);
            titles.add("我的留声");
            titles.add("历史播放");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instances built in initView instead of creating a new fragment on
            // each call.
            return fragments.get(position);

        }

        @Override
        public int getCount() {
            // This is always 2 here, because titles is filled in the constructor and is never
            // reassigned.
            return titles==null?0:titles.size();

        }
    }
}
