/*
 * Shows the signed-in user's points log as date groups in a pull-to-refresh list, paging through
 * one server endpoint. onCreate wires the views, then PostList sends the request for pageNum.
 * Refresh resets pageNum to 1 and load-more increments it, while isRequesting blocks a second
 * request until Response arrives. Response replaces the list for page 1, merges or appends groups
 * for later pages, and rolls pageNum back when a later page is empty or fails. A rightward swipe
 * across the screen closes the activity, and onStop posts a string event to the default EventBus.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.NewJifenRuleActivity;
import com.eltalia.Ui.Main.adapter.IntegralLogActivityBean;
import com.eltalia.Ui.Main.adapter.IntegralLogAdapters;
import com.eltalia.Ui.Main.me.adaper.IntegralLogLevelAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ExpandAnimation;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IntegralLogActivity extends JsonActivity {
    private TextView timelog;
    private IntegralLogAdapters adapter;
    private float xDown, xMove;
    private float yDown, yMove;
    private Car mCar;
    private int operType = 0; //操作类型


    private RelativeLayout rl_log;
    private FrameLayout fram;

    /**
     * Created on the UI thread, so its messages run there. The only message handled is the one
     * onCreate schedules, which starts the expand animation on rl_log.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 52220:

                    ExpandAnimation animation = new ExpandAnimation(fram, rl_log, 500);
                    rl_log.startAnimation(animation);
                    break;
            }
        }
    };
    private XRecyclerView rcvLevelDetail;
    private ArrayList<IntegralLogActivityBean> mArrayList;
    private ProgressBar loading;
    private boolean isLoadMore;
    private IntegralLogLevelAdapter levelAdapter;
    /**
     * Date groups backing levelAdapter. Each map carries a "creditsdate" string and a
     * "creditsDetailList" list of entries, and Response edits this list in place before notifying
     * the adapter.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private HashMap<String, Object> mMap;
    private String lastNo = "";
    /**
     * 1-based page sent with each request. It is moved before the request and moved back by
     * Response when a later page brings nothing or fails.
     */
    private int pageNum = 1;
    /**
     * True from PostList until Response handles the reply, so refresh and load-more gestures made
     * meanwhile are dismissed instead of starting an overlapping request.
     */
    private boolean isRequesting;
    /**
     * Obtained on the first touch event of a gesture and recycled at its end; see
     * dispatchTouchEvent.
     */
    private VelocityTracker mVelocityTracker;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_log);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("积分日志");
        setRightText("积分规则");
        setRightVisibity(true);

        Boolean istosy = getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;

        mArrayList = new ArrayList<>();


        // Schedules the expand animation to begin two seconds after creation; the handler runs it.
        handler.sendEmptyMessageDelayed(52220, 2000);
        pageNum = 1;
        initViews();

        initData();
        // The first load asks for page 1.
        PostList();
    }

    private void PostList() {
        // A new request body is built on every call, so pageNum is read at send time. userId comes
        // from shared preferences and types is fixed to "jf".
        mCar = new Car();
        mCar.userId = ShareUtil.getString(this, "userid");
        mCar.types = "jf";
        mCar.pageNum = "" + pageNum;
        // Set before posting, so listener callbacks that fire before the reply see a request in
        // flight.
        isRequesting = true;
        getJsonUtil().PostJson(this, "/userInfo/app/listUserJfInfo.shtml", mCar);
    }

    private void initData() {

        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(IntegralLogActivity.this, "jfgz_click");
                Intent mIntent = new Intent(IntegralLogActivity.this, NewJifenRuleActivity.class);
                mIntent.putExtra("tiaozhuan", "1");
                startActivity(mIntent);
            }
        });

    }

    private void initViews() {
        timelog = (TextView) findViewById(R.id.timelog);
        adapter = new IntegralLogAdapters(IntegralLogActivity.this, mArrayList);
        rl_log = (RelativeLayout) findViewById(R.id.rl_log);
        rcvLevelDetail = (XRecyclerView) findViewById(R.id.rcv_level_detail);
        View headerView1 = View.inflate(this, R.layout.header_placeholder_null, null);
        View headerView2 = View.inflate(this, R.layout.header_placeholder_null, null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcvLevelDetail.setLayoutManager(manager);
        levelAdapter = new IntegralLogLevelAdapter(this, dataList);
        rcvLevelDetail.setAdapter(levelAdapter);
        rcvLevelDetail.setPullRefreshEnabled(true);
        rcvLevelDetail.setLoadingMoreEnabled(true);
        rcvLevelDetail.addHeaderView(headerView1);
        rcvLevelDetail.addHeaderView(headerView2);
        // When a request is already running, both callbacks stop the list's spinner themselves,
        // since no Response will come for that gesture.
        rcvLevelDetail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (isRequesting) {
                    rcvLevelDetail.refreshComplete();
                    return;
                }
                // A refresh always restarts at page 1, and Response then replaces dataList
                // wholesale.
                pageNum = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                if (isRequesting) {
                    rcvLevelDetail.loadMoreComplete();
                    return;
                }
                // The page is advanced before the request. Response undoes this if the page is
                // empty or the call fails, so the next load-more asks for the same page again.
                pageNum++;
                isLoadMore = true;
                PostList();
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the points-list endpoint is handled; replies for other urls are ignored.
        switch (url) {
            case "/userInfo/app/listUserJfInfo.shtml":
                // Cleared first, on both success and failure, so the next gesture can request
                // again.
                isRequesting = false;
                // "1" marks success; obj is then read as a map holding "creditsDateList".
                if (code.equals("1")) {
                    mMap = (HashMap<String, Object>) obj;
                    if (pageNum == 1) {
                        ArrayList<HashMap<String, Object>> creditsDateList = (ArrayList<HashMap<String, Object>>) mMap.get("creditsDateList");
                        // An empty first page leaves whatever is shown untouched.
                        if (creditsDateList == null || creditsDateList.size() == 0) {
                        } else {
                            dataList.clear();
                            dataList.addAll(creditsDateList);
                            levelAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ArrayList<HashMap<String, Object>> creditsDateList = (ArrayList<HashMap<String, Object>>) mMap.get("creditsDateList");
                        if (creditsDateList == null || creditsDateList.size() == 0) {
                            // Rolls back the increment from onLoadMore. Example: pages 1 and 2 are
                            // loaded and pageNum becomes 3; page 3 comes back empty, so pageNum
                            // returns to 2 and a toast reports there is no more data.
                            pageNum--;
                            UiUtils.getSingleToast(IntegralLogActivity.this, "没有更多的数据了");
                            rcvLevelDetail.loadMoreComplete();
                        } else {
                            // A date group can be split across two pages. The last group shown is
                            // read for the merge; with none shown the new groups are appended.
                            HashMap<String, Object> newDataHashMap = creditsDateList.get(0);
                            HashMap<String, Object> dataHashMap = dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
                            String newCreditsdate = (String) newDataHashMap.get("creditsdate");
                            String creditsdate = dataHashMap == null ? null : (String) dataHashMap.get("creditsdate");
                            Log.i("creditsDateList", "   newCreditsdate    " + newCreditsdate + "   creditsdate    " + creditsdate);
                            // Merges only when both dates are non-empty and equal. Example: the
                            // last shown group is date D with 3 entries and the new page starts
                            // with D and 2 entries. The shown group then gets all 5, D is removed
                            // from the new page, and the remaining groups are appended after it.
                            if (newCreditsdate != null && newCreditsdate.length() > 0 && creditsdate != null && creditsdate.length() > 0 && newCreditsdate.equals(creditsdate)) {
                                ArrayList<HashMap<String, Object>> newCreditsDetailList = (ArrayList<HashMap<String, Object>>) newDataHashMap.get("creditsDetailList");
                                ArrayList<HashMap<String, Object>> creditsDetailList = (ArrayList<HashMap<String, Object>>) dataHashMap.get("creditsDetailList");
                                Log.i("creditsDateList", "      " + creditsDetailList);
                                // Appends into the list object held by the shown map, so the later
                                // put and set store the same objects back.
                                creditsDetailList.addAll(newCreditsDetailList);
                                dataHashMap.put("creditsDetailList", creditsDetailList);
                                dataList.set(dataList.size() - 1, dataHashMap);
                                creditsDateList.remove(0);
                                Log.i("creditsDateList", "      " + creditsDetailList);
                                dataList.addAll(creditsDateList);
                            } else {
                                dataList.addAll(creditsDateList);
                            }
                            levelAdapter.notifyDataSetChanged();
                            rcvLevelDetail.loadMoreComplete();
                            UiUtils.getSingleToast(IntegralLogActivity.this, "加载成功");
                        }
                    }
                } else {
                    // On failure a load-more page rolls back as in the empty case, while a failed
                    // page-1 request keeps pageNum at 1.
                    if (pageNum > 1) {
                        pageNum--;
                        rcvLevelDetail.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(IntegralLogActivity.this, msg);
                }
                // Called on every reply, so a pull-to-refresh spinner always stops, even after a
                // load-more.
                rcvLevelDetail.refreshComplete();
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event of the gesture feeds the tracker, so the velocity below covers the whole
        // movement.
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();

                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                //获取瞬时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                //当滑动的距离大于我们设定的最小距离且滑动的瞬间速度大于我们设定的速度时，返回到上一个activity
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //回收资源
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Fires whenever the screen stops, including after finish, and reaches any subscriber on
        // the default bus registered for String events.
        EventBus.getDefault().post("刷新MeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }


}
