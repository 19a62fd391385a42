/*
 * Shows violation statistics for one plate. onCreate reads the plate number and plate type from
 * the intent, binds two list adapters to the field lists, and fires two POST requests through
 * getJsonUtil. Response dispatches on the request path. The ad reply builds a fragment pager with
 * a dot indicator and starts the auto-scroll handler. The statistics reply refills the location
 * and behaviour lists in place. ScrollTipsHandler re-posts itself every delayMillis while
 * toScrollTips is true, and onDestroy clears both the flag and any pending message.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.main.ADSyfragment;
import com.eltalia.Ui.Main.adapter.StatisticalAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.HeightListView;
import com.eltalia.logic.BaseLogic;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章统计
 */
public class ViolationStastistcalActivity extends JsonActivity implements ViewPager.OnPageChangeListener, Serializable {
    public ProgressBar loading1;
    public ProgressBar loading2;
    private String hphm;
    private String hpzl;
    /**
     * The request path doubles as the response type key, so the switch in Response matches on
     * these constants.
     */
    private static final String url = "/wzcx/app/cxwzgg.shtml";
    private static final String url1 = "/wzcx/app/querySurveilTj.shtml";
    private HeightListView mListViewAddress;
    private HeightListView mListViewBehavior;
    /**
     * These two lists are the backing data given to the adapters in onCreate; updateData mutates
     * them in place so the adapters pick up the new rows.
     */
    List<Map> addressList = new ArrayList<Map>();
    List<Map> behaviorList = new ArrayList<Map>();
    StatisticalAdapter mAddressAdapter;
    StatisticalAdapter mBehaviorAdapter;
    private FrameLayout current_adview;
    private ViewPager mViewPager;
    private ImageView pointsView;
    /**
     * Decides whether ScrollTipsHandler schedules another step; loadSYAds sets it true and
     * onDestroy sets it false.
     */
    private boolean toScrollTips;
    private final int scrollTips = 2;
    private final long delayMillis = 5000;
    /**
     * Makes only the first loadSYAds call post the initial delayed message, so a repeated ad reply
     * does not start a second auto-scroll chain.
     */
    private boolean flag = true;
    /**
     * loadSYAds replaces this list wholesale; MyFragmentPagerAdapter reads the field on every
     * call, so it always sees the current list.
     */
    public List<Fragment> mFragmentPage = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter mAdapter;
    BaseLogic logic = new BaseLogic();

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String val, Object obj, String code, String type) {
        // type carries the path that was passed to PostJson, so each case handles the reply to its
        // own request.
        switch (type) {
            case url:
                // Code "1" means success; on any other code the server message in val is shown as
                // a toast.
                if (code.equals("1")) {
                    List<HashMap> syGgwList = new ArrayList<HashMap>();
                    // The ad payload is a list of maps; a null or empty list keeps the ad frame
                    // hidden.
                    syGgwList = (ArrayList<HashMap>) obj;
                    if (syGgwList == null || syGgwList.isEmpty()) {
                        current_adview.setVisibility(View.GONE);
                    } else {
                        current_adview.setVisibility(View.VISIBLE);
                        loadSYAds(syGgwList);
                    }
                } else {
                    Toast.makeText(ViolationStastistcalActivity.this, val, Toast.LENGTH_SHORT).show();
                }
                break;
            case url1:
                try {
                    if (code.equals("1")) {// wfdfldList和wfdfxwList是先获取再更新UI
                        HashMap mHashMap = (HashMap) obj;
                        // Either key may be absent and give null; the early return only fires when
                        // both are missing, which leaves the old rows on screen.
                        List<Map> wfdfldList = (List<Map>) mHashMap.get("wfdfldList");
                        List<Map> wfdfxwList = (List<Map>) mHashMap.get("wfdfxwList");
                        // 如果全都是空的，当然是什么都不干
                        if (wfdfldList == null && wfdfxwList == null)
                            return;
                        // With one list null, updateData still clears both lists and refills only
                        // the one that is present.
                        updateData(wfdfldList, wfdfxwList);// 更新数据
                    }
                } catch (Exception e) {
                    // Any cast or lookup failure in the reply is printed and otherwise ignored, so
                    // the lists stay as they were.
                    e.printStackTrace();
                }
                break;
        }
    }

    private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();

    @SuppressLint("HandlerLeak")
    class ScrollTipsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The next page wraps to the start: with 3 pages and current item 2, nextItem is 3,
            // which is not below 3, so it becomes 0.
            if (msg.what == scrollTips) {
                int currentItem = mViewPager.getCurrentItem();
                int nextItem = currentItem + 1;
                int maxPage = mFragmentPage.size();
                if (nextItem >= maxPage) {
                    nextItem = 0;
                }
                if (null != mViewPager) {
                    mViewPager.setCurrentItem(nextItem);
                }

                // Re-scheduling here forms a self-repeating chain, one step every 5000 ms, until
                // toScrollTips is cleared.
                if (toScrollTips) {
                    mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_statistical);
        ExitUtil.getInstance().addActivity(this);
        current_adview = (FrameLayout) findViewById(R.id.current_adview);
        current_adview.setVisibility(View.GONE);
        mListViewAddress = (HeightListView) findViewById(R.id.list_view_address);// 违法地点列表
        mListViewBehavior = (HeightListView) findViewById(R.id.list_view_behavior);// 违法行为列表
        loading1 = (ProgressBar) findViewById(R.id.loading_1);
        loading2 = (ProgressBar) findViewById(R.id.loading_2);
        mViewPager = (ViewPager) findViewById(R.id.tips_pager);
        pointsView = (ImageView) findViewById(R.id.pointView);
        // The adapters are created over the field lists before any request goes out, so a reply
        // can simply notify them.
        mAddressAdapter = new StatisticalAdapter(ViolationStastistcalActivity.this, addressList);
        mListViewAddress.setAdapter(mAddressAdapter);// 设置适配器
        mBehaviorAdapter = new StatisticalAdapter(ViolationStastistcalActivity.this, behaviorList);
        mListViewBehavior.setAdapter(mBehaviorAdapter);// 设置适配器
        // hphm and hpzl must be read before queryStatistical, which sends them as request
        // parameters.
        hphm = getIntent().getStringExtra("hphm");// 车牌号码
        hpzl = getIntent().getStringExtra("hpzl");// 号牌种类
        queryStatistical();
        // The title shows the plate with the same fixed prefix that is sent to the server.
        tvBasetitleTitle.setText("鄂A" + hphm);
    }

    /**
     * 更新数据
     */
    private void updateData(List<Map> wfdfldList, List<Map> wfdfxwList) {
        // Both lists are cleared first; notifyDataSetChanged is then called only for a list that
        // received at least one row.
        addressList.clear();
        behaviorList.clear();
        if (wfdfldList != null && wfdfldList.size() > 0) {
            addressList.addAll(wfdfldList);// 违法地点列表
            mAddressAdapter.notifyDataSetChanged();
        }
        if (wfdfxwList != null && wfdfxwList.size() > 0) {
            behaviorList.addAll(wfdfxwList);// 违法行为列表
            mBehaviorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求广告和违章统计数据
     */
    private void queryStatistical() {
        // Clears the stored processing entry before the new queries are issued.
        cleanChuliWeizhang();
        Map<String, String> map = new HashMap<String, String>();
        map.put("ggwz", "WZCX_SA");
        // The ad slot request is sent first; the statistics request follows without waiting for
        // it, so the replies may arrive in either order.
        getJsonUtil().PostJson(ViolationStastistcalActivity.this, url, map);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", ShareUtil.getString(ViolationStastistcalActivity.this, "userid"));
        params.put("hphm", "鄂A" + hphm);
        params.put("hpzl", hpzl);
        getJsonUtil().PostJson(ViolationStastistcalActivity.this, url1, params);
        // Both progress bars are hidden as soon as the requests are issued, not when their replies
        // arrive.
        loading1.setVisibility(View.GONE);
        loading2.setVisibility(View.GONE);
    }

    /*
     * 清楚在处理页面留下的信息
     */
    private void cleanChuliWeizhang() {
        // Overwrites the chuli_weizhang key in the private user_info preferences with an empty
        // string; commit writes synchronously.
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.putString("chuli_weizhang", "");
        mEditor.commit();
    }

    public void loadSYAds(List<HashMap> mlist) {
        if (mViewPager != null) {
            // Each call builds a new page list and a new adapter, so the pager is fully reset to
            // the ads in mlist.
            mFragmentPage = new ArrayList<Fragment>();
            mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
            for (HashMap ads : mlist) {
                ADSyfragment mfragment = ADSyfragment.newInstance(ads);
                mFragmentPage.add(mfragment);
            }
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
        }
        // The dot indicator is drawn only for two or more pages, with index 0 shown as selected.
        if (mFragmentPage.size() > 1) {
            Bitmap localBitmap = ImageUtil
                    .drawPoints(0, mFragmentPage.size(), dip2px(4), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        }
        // flag flips to false here, so later calls skip the initial post.
        if (flag) {
            flag = !flag;
            mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
        }
        // Set after the first post is scheduled; the handler reads it 5 s later, when the message
        // fires.
        toScrollTips = true;
    }

    public int dip2px(int dip) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales by display density and truncates; for example, at density 2.0, 4 dp gives 8 px
        // and 20 dp gives 40 px.
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, metrics);
        return distance;
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        public int getCount() {
            return mFragmentPage.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragmentPage.get(arg0);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        // Redraws the dots with the newly selected page index, which keeps the indicator in step
        // with manual and automatic paging.
        Bitmap localBitmap = ImageUtil
                .drawPoints(arg0, mFragmentPage.size(), dip2px(4), dip2px(20));

        pointsView.setImageBitmap(localBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("IllegaStatisticsViewController");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IllegaStatisticsViewController");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the flag and removing queued messages together end the auto-scroll chain before
        // the activity goes away.
        toScrollTips = false;
        mScrollTipsHandler.removeMessages(scrollTips);
        super.onDestroy();
    }

}
