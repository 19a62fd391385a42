/*
 * Shows a vehicle's yearly violation summaries in a list, opens one year's details on tap, and
 * runs an auto-rotating ad pager. onCreate binds the views, then posts two JSON requests: the
 * yearly summary for the plate from the launching intent, and the ad list. Every reply comes back
 * through Response, which picks its branch by request path. A tapped row posts a per-year query
 * whose reply starts ViolationV35ListActivity. The ad reply fills the ViewPager, which advances
 * every five seconds through ScrollTipsHandler while the activity is resumed.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.main.ADSyfragment;
import com.eltalia.Ui.Main.adapter.viov35hisAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class violationv35hisActivity extends JsonActivity  implements AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener,Serializable {

    /**
     * Request paths double as message ids: Response compares msgId against them, so each constant
     * must stay distinct.
     */
    private static final String url = "/wzcx/app/querylswzhz.shtml";
    private static final String url1 = "/wzcx/app/querySurveilHis.shtml";
    private static final String url2 = "/wzcx/app/cxwzgg.shtml";//请求广告消息url

    private Intent intent;
    private ListView list_view;
    private RelativeLayout his_v35_rl, his_v35_rl1;
    private ImageView nodata_tip;
    private FrameLayout current_adview;//广告图片

    private View bottomView;

    private String hpzl;
    private String hphm;
    List surveilList;
    private List<Map> list;
    /**
     * Summary values of the tapped row, saved by queryTreatedWfList so the per-year reply can pass
     * them on as extras.
     */
    private String fkje;
    private String wfjfs;
    private String wfsl;
    private String year;

    /**
     * Set once ads are loaded; it keeps each rotation step re-posting itself and lets onResume
     * restart rotation.
     */
    private boolean toScrollTips;
    private final int scrollTips = 2;
    private final long delayMillis = 5000;

    /**
     * Shared reply callback: code "1" means success and object carries the parsed payload; any
     * other code shows msg as a toast.
     */
    @Override
    protected void Response(String msg, Object object, String code, String msgId) {

        switch (msgId) {

            case url:
                if (code.equals("1")) {
                    // An empty or null summary hides the list area and its footer and shows the
                    // no-data image instead.
                    list = (ArrayList<Map>) object;
                    //如果违章为空显示无违章页面
                    if (list == null || list.size() == 0) {
                        bottomView.setVisibility(View.GONE);
                        his_v35_rl.setVisibility(View.GONE);
                        nodata_tip.setVisibility(View.VISIBLE);
                    } else {

                        // A new adapter is built on each reply, and the row click listener is
                        // attached only once there is data.
                        viov35hisAdapter viov35hisAdapter = new viov35hisAdapter(violationv35hisActivity.this, list);
                        list_view.setAdapter(viov35hisAdapter);
                        bottomView.setVisibility(View.VISIBLE);
                        his_v35_rl.setVisibility(View.VISIBLE);
                        nodata_tip.setVisibility(View.GONE);
                        //设置点击事件
                        list_view.setOnItemClickListener(this);

                    }

                } else {
                    Toast.makeText(violationv35hisActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                break;
            // The line after the if/else runs on success and failure alike: message 666 is posted
            // after 1000 ms to reopen listFlag, so taps stay blocked until one second after the
            // reply.
            case url1:
                if (code.equals("1")) {
                    // The reply map's "surveilList" entry holds that year's rows; the summary
                    // figures saved at tap time travel with it.
                    HashMap<String, ArrayList> map = (HashMap<String, ArrayList>) object;
                    surveilList = map.get("surveilList");
                    Intent intent = new Intent(violationv35hisActivity.this, ViolationV35ListActivity.class);
                    intent.putExtra("fkje",fkje);
                    intent.putExtra("wfjfs",wfjfs);
                    intent.putExtra("wfsl",wfsl);
                    intent.putExtra("year",year);
                    intent.putExtra("hphm","鄂A"+hphm);
                    intent.putExtra("list", (Serializable) surveilList);
                    startActivity(intent);
                } else
                    Toast.makeText(violationv35hisActivity.this, msg, Toast.LENGTH_SHORT).show();

                   //1秒后允许再次点击列表
                   handler.sendEmptyMessageDelayed(666, 1000);
                break;
            case url2://请求广告消息
                if (code.equals("1")) {
                    // A non-empty ad list shows the ad frame and rebuilds the pager; an empty one
                    // hides it.
                    List<HashMap> syGgwList= (List<HashMap>) object;
                    if(syGgwList==null || syGgwList.isEmpty()){
                        current_adview.setVisibility(View.GONE);
                    }else{
                        current_adview.setVisibility(View.VISIBLE);
                        loadSYAds(syGgwList);

                    }
                } else {
                    Toast.makeText(violationv35hisActivity.this, msg, Toast.LENGTH_SHORT).show();

                }
                break;

        }

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }



    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.his_v35violation);

        ExitUtil.getInstance().addActivity(this);

        // initview binds every view that the replies to initdata and initGg later touch, so it
        // runs first.
        initview();
        initdata();
        initGg();

    }

    private void initview() {
        current_adview = (FrameLayout) findViewById(R.id.current_adview);
        // The ad frame, list area and no-data image all start hidden until the matching reply
        // decides which to show.
        current_adview.setVisibility(View.GONE);
        list_view = (ListView) findViewById(R.id.list_view);
        mViewPager=(ViewPager)findViewById(R.id.tips_pager);
        pointsView=(ImageView)findViewById(R.id.pointView);
        his_v35_rl = (RelativeLayout) findViewById(R.id.his_v35_rl);
        his_v35_rl.setVisibility(View.GONE);
        nodata_tip = (ImageView) findViewById(R.id.nodata_tip);
        nodata_tip.setVisibility(View.GONE);



        // The footer is inflated without a parent and added to the list, hidden until a non-empty
        // summary arrives. Its row records an analytics event and opens the statistics screen with
        // the plate number and type.
        bottomView = LayoutInflater.from(this).inflate(R.layout.violationv35his, null);
        his_v35_rl1 = (RelativeLayout) bottomView.findViewById(R.id.his_v35_rl1);
        bottomView.setVisibility(View.GONE);
        list_view.addFooterView(bottomView);
        his_v35_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(violationv35hisActivity.this, "jsz_wzhistory");
                Intent intent = new Intent(violationv35hisActivity.this, ViolationStastistcalActivity.class);
                intent.putExtra("hphm", hphm);
                intent.putExtra("hpzl", hpzl);
                startActivity(intent);
            }
        });

    }

    private void initGg(){
        Map<String,Object> map=new HashMap<>();
        // The position key selects which ads the server returns; the reply arrives under url2.
        map.put("ggwz", "WZCX_GG");
        getJsonUtil().PostJson(this, url2, map);
    }

    /**
     * 读取车牌信息并查询历年违法
     */
    private void initdata() {

        intent = getIntent();
        hpzl = intent.getStringExtra("hpzl");
        hphm = intent.getStringExtra("carNumber");
        // The title and both queries use the fixed prefix joined to the "carNumber" extra; the
        // statistics screen gets the number without it.
        tvBasetitleTitle.setText("鄂A"+hphm);

        initList();
    }

    private void initList() {
        queryYearWfList();
    }

    /**
     * 查询车辆历年违法汇总
     */
    private void queryYearWfList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(this, "userid"));
        map.put("hphm", "鄂A"+hphm);
        map.put("hpzl", hpzl);
        getJsonUtil().PostJson(violationv35hisActivity.this, url, map);

    }

    /**
     * 查询所选年份的历史违法
     */
    private void queryTreatedWfList(int position) {

        // Reads the tapped row's fields as strings and keeps them, because the url1 reply handler
        // needs them after the request returns.
        fkje = (String) list.get(position).get("fkje");
        wfjfs = (String) list.get(position).get("wfjfs");
        wfsl = (String) list.get(position).get("wfsl");
        year = (String) list.get(position).get("year");

        Map<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("hphm", "鄂A"+hphm);
        map.put("hpzl", hpzl);
        map.put("year", year);
        getJsonUtil().PostJson(violationv35hisActivity.this, url1, map);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 666) {
                listFlag = true;
            }
        }
    };
    private boolean listFlag = true;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Double-tap gate: the first tap closes it and starts a query; further taps do nothing
        // until it reopens.
        if (listFlag) {
            listFlag = false;
            queryTreatedWfList(i);
        }
    }
    public List<Fragment> mFragmentPage=new ArrayList<>();
    private MyFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ImageView pointsView;
    private boolean flag=true;
    /**
     * Rebuilds the pages from scratch: a new fragment list and adapter replace the old ones, and
     * the adapter reads mFragmentPage live. Dots are drawn only for two or more pages. flag is
     * true only on the first call, so the first five-second step is scheduled once; later calls
     * just keep toScrollTips set.
     */
    public void loadSYAds(List<HashMap> adList){
        if(mViewPager!=null){
            mFragmentPage=new ArrayList<>();
            mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
            for(HashMap ads:adList) {
                ADSyfragment fragment = ADSyfragment.newInstance(ads);
                mFragmentPage.add(fragment);
            }
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
        }
        if(mFragmentPage.size() > 1){
            //设置小圆点
            Bitmap localBitmap = ImageUtil.drawPoints(0, mFragmentPage.size(), dip2px(4), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        }

        if(flag){
            flag=!flag?true:false;
            mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
        }
        toScrollTips = true;
    }
    /**
     * Converts dp to pixels for this screen; at density 2.0, dip2px(4) gives 8 and dip2px(20)
     * gives 40.
     */
    public int dip2px(int dip) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }
    /**
     * Serves pages from whatever list mFragmentPage holds when asked.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentPage.size();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentPage.get(position);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Bitmap localBitmap= ImageUtil.drawPoints(position, mFragmentPage.size(),dip2px(4) , dip2px(20));
        pointsView.setImageBitmap(localBitmap);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * 定时轮播
     */
    @SuppressLint("HandlerLeak")
    class ScrollTipsHandler extends Handler{
        @Override
        public void handleMessage(android.os.Message msg) {
            // Advances one page and wraps: with 3 pages, item 2 becomes 3, which is >= 3, so it
            // goes back to 0. It re-posts itself while toScrollTips is set, giving one step every
            // 5000 ms.
            if(msg.what == scrollTips){
                int currentItem = mViewPager.getCurrentItem();
                currentItem++;
                int count = mFragmentPage.size();
                if(currentItem >= count){
                    currentItem = 0;
                }

                if(mViewPager !=null)
                    mViewPager.setCurrentItem(currentItem);
                if(toScrollTips)
                    mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
            }
        }
    }

    private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();
    @Override
    public void onResume(){
        super.onResume();
        // Clears any pending step before posting a new one, so only one rotation chain runs after
        // resuming.
        if(toScrollTips){
            mScrollTipsHandler.removeMessages(scrollTips);
            mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
        }

    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops rotation while the activity is paused; onResume restarts it.
        mScrollTipsHandler.removeMessages(scrollTips);

    }
}
