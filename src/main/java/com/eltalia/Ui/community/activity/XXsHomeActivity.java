/*
 * Hosts the community home: a ViewPager of five section fragments with a CategoryTabStrip bound to
 * it, a search button and a button that opens the current user's profile. onCreate inflates the
 * layout, registers with ExitUtil and EventBus, then wires the views. onDestroy unregisters from
 * EventBus. String events "隐藏" and "显示" hide or show the ll_cate bar. Network responses from
 * JsonActivity are only logged.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.bbm.BBMFragment_gp;
import com.eltalia.Ui.community.ddd.DDDFragment_gp;
import com.eltalia.Ui.community.swz.ShaiFragment;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Ui.community.xxzj.XXZJHomeFragment;
import com.eltalia.Ui.community.zsk.KnowledgeFragment;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页的芯芯
 */
public class XXsHomeActivity extends JsonActivity {

    /**
     * Tag for the Alog debug lines in onEventMainThread.
     */
    private String LOG = "XXsHomeActivity";

    private CategoryTabStrip categoryTabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private TextView tvTitle;

    private MyPagerAdapter myPagerAdapter;
    private View ivSao; // the search button: a LinearLayout in the layout the community tab shares
    private ImageView ivMe;
    private LinearLayout ll_cate;

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxs_home);
        ExitUtil.getInstance().addActivity(this);
        // Registering here lets events arrive from this point on. The registration must be paired
        // with the unregister in onDestroy, because EventBus keeps a reference to each registered
        // subscriber.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ll_cate = (LinearLayout) findViewById(R.id.ll_cate);
        tvTitle = (TextView) findViewById(R.id.xxshome_tv_title);
        categoryTabStrip = (CategoryTabStrip) findViewById(R.id.category_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);

        // Called after setAdapter, so the pager already has its five pages when the strip is
        // attached.
        categoryTabStrip.setViewPager(viewPager, tvTitle);

        ivMe = (ImageView) findViewById(R.id.iv_me);
        ivSao = findViewById(R.id.iv_sao);

        //搜索按钮
        ivSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XXsHomeActivity.this, SeekActivity.class);
                startActivity(intent);
            }
        });
        //我的信息按钮
        ivMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XXsHomeActivity.this, UserDataInXXActivity.class);
                // The stored "userid" is passed as "djuserid", so the profile screen opens on the
                // signed-in user.
                intent.putExtra("djuserid", ShareUtil.getString(getApplicationContext(),"userid"));
                startActivity(intent);
            }
        });

    }

    @Subscribe
    public void onEventMainThread(String Message) {
        Alog.d(LOG, "onEventMainThread收到了消息：" + Message);

        if (Message.equals("隐藏")){
            ll_cate.setVisibility(View.GONE);
        }
        if (Message.equals("显示")){
            ll_cate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FragmentStatePagerAdapter creates pages on demand and may destroy off-screen ones while
     * saving their state, so getItem can run again for the same position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The order of these titles must match the position order in getItem, because the tab at
         * index n names the fragment built for position n.
         */
        private final List<String> catalogs = new ArrayList<String>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            catalogs.add("芯芯之家");
            catalogs.add("知识库");
            catalogs.add("帮帮忙");
            catalogs.add("晒违章");
            catalogs.add("滴滴哒");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position);
        }

        @Override
        public int getCount() {
            return catalogs != null ? catalogs.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns a new fragment. getCount is 5, so only positions 0 to 4 are
            // requested and the null is not reached.
            return position == 0 ? new XXZJHomeFragment() :
                    position == 1 ? new KnowledgeFragment() :
                            position == 2 ? new BBMFragment_gp() :
                                    position == 3 ? new ShaiFragment() :
                                            position == 4 ? DDDFragment_gp.newInstance()
                                                            : null;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Logs the response object under the tag "zhi".
        Log.e("zhi",obj.toString());
    }

    @Override
    protected int getFragmentContentId() {
        // Id of the container that JsonActivity uses for fragment content.
        return R.id.activity_xxs_home;
    }

}
