/*
 * Shows a paged list of themed posts and opens a detail screen for the tapped post. Each page
 * request goes through CarFriendLogic as a Cyq bean asking for 10 rows. Every reply comes back to
 * MyHandler as a JSON string, which it parses and merges into cyqThemeList, the same list the
 * adapter renders. isLoadMore is set by onRefresh or onLoadMore before a request, and it decides
 * whether a reply replaces or extends the list and which pull indicator is stopped. A loading
 * layout covers the list until a reply arrives, and a fast rightward swipe closes the screen.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqThemeList;
import com.eltalia.logic.bean.carfrends.data.CyqThemeListData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqThemeListAdapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.Constants;
import com.eltalia.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 信车市列表页面
 */
public class XcsListActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Created lazily on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so it
     * exists only during a gesture.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Backing list handed to CyqThemeListAdapter in initViews; MyHandler edits it in place and
     * then calls notifyDataSetChanged, so it must stay the same object.
     */
    private LinkedList<CyqThemeList.CyqListEntity> cyqThemeList;

    private XListView lv_xcs_list;

    private CyqThemeListAdapter cyqThemeListAdapter;

    /**
     * Never assigned in this class, so every first-page request sends it as null; onLoadMore uses
     * a local variable of the same name instead.
     */
    private String cyqsno = null;

    private CarFriendLogic carFriendLogic;

    private LinearLayout ll_xcs_loading;

    /**
     * 当前是否是加载更多
     */
    private boolean isLoadMore = false;

    /**
     * Built during field initialization, before onCreate passes it to CarFriendLogic, so it is
     * ready when the first reply is delivered.
     */
    private final MyHandler mHandler = new MyHandler();

    private String username;

    private String cyqType;

    /**
     * Static, so it outlives this activity instance: only the first onResume in the process sends
     * the extra request and sets startTime, and later instances keep startTime at 0, so their
     * replies show the list at once.
     */
    private static boolean FLAG = true;

    /**
     * Reference point for the 1.5 second minimum loading time enforced in MyHandler.
     */
    private long startTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xcs_list);

        // Must exist before initDatas, which reads the stored user name and sends the first
        // request through it.
        this.carFriendLogic = new CarFriendLogic(mHandler);

        // initViews runs before initDatas and setListener because both use the list view and the
        // adapter it creates.
        initViews();
        initDatas();

        setListener();
    }


    private void initViews() {
        TitleView titleView = findView(TitleView.class, R.id.title_view);
        titleView.textTitle.setText("芯芯之家");
        ll_xcs_loading = findView(LinearLayout.class, R.id.ll_xcs_loading);
        lv_xcs_list = findView(XListView.class, R.id.lv_xcs_list);

        cyqThemeList = new LinkedList<CyqThemeList.CyqListEntity>();
        cyqThemeListAdapter = new CyqThemeListAdapter(cyqThemeList, this);
        lv_xcs_list.setAdapter(cyqThemeListAdapter);
    }

    private void initDatas() {
        cyqType = getIntent().getStringExtra("cyqType");

        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        username = carFriendLogic.getUsernameByLocal(preferences);

        Cyq cyq = new Cyq();
        cyq.username = username;
        // cyqnum is the page size; MyHandler treats a reply of exactly 10 rows as a sign that more
        // pages may exist.
        cyq.cyqnum = 10;
        cyq.cyqsno = cyqsno;
        Log.i("dsh", "themelist" + carFriendLogic.gson.toJson(cyq));
        // Requests the first page. The reply arrives on mHandler as message QUERY_THEME_LIST.
        carFriendLogic.QueryThemeList(cyq);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 仅首次进入时再次请求列表并记录开始时间
        if (FLAG) {
            FLAG = !FLAG;
            Cyq cyq = new Cyq();
            cyq.username = username;
            cyq.cyqnum = 10;
            cyq.cyqsno = cyqsno;
            Log.i("dsh", "themelist" + carFriendLogic.gson.toJson(cyq));
            carFriendLogic.QueryThemeList(cyq);
            // startTime is taken after this request is sent, so the first reply's loading time is
            // measured from here rather than from onCreate.
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void setListener() {
        // The list stays hidden behind the loading layout until the first QUERY_THEME_LIST reply
        // arrives.
        lv_xcs_list.setVisibility(View.GONE);
        ll_xcs_loading.setVisibility(View.VISIBLE);

        // 设置监听器
        lv_xcs_list.setXListViewListener(this);
        lv_xcs_list.setPullRefreshEnable(true);
        lv_xcs_list.setPullLoadEnable(true);

        lv_xcs_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MobclickAgent.onEvent(XcsListActivity.this, "xcs_list");
                // The adapter index is one less than position, e.g. tapping the row at position 3
                // reads item 2; a row without a cyqsno opens nothing.
                CyqThemeList.CyqListEntity cyqthemeitem = (CyqThemeList.CyqListEntity) cyqThemeListAdapter.getItem(position - 1);
                if (null != cyqthemeitem && null != cyqthemeitem.getCyqsno()) {
                    // The post's id and share fields travel as extras to XinCheSheDetailsActivity.
                    Intent intent1 = new Intent(XcsListActivity.this, XinCheSheDetailsActivity.class);
                    intent1.putExtra("cyqsno", cyqthemeitem.getCyqsno());
                    intent1.putExtra("shareTitle", cyqthemeitem.getTitle());
                    intent1.putExtra("shareContent", cyqthemeitem.getText());
                    intent1.putExtra("shareImageUrl", cyqthemeitem.getPhotourl());
                    intent1.putExtra("agree", cyqthemeitem.getAgree());
                    intent1.putExtra("share", cyqthemeitem.getShare());
                    startActivity(intent1);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

        // Clearing isLoadMore makes MyHandler replace the whole list with the reply and stop the
        // refresh indicator.
        isLoadMore = false;

        Cyq cyq = new Cyq();
        cyq.username = username;
        cyq.cyqnum = 10;
        cyq.cyqsno = cyqsno;
        Log.i("dsh", "themelist" + carFriendLogic.gson.toJson(cyq));
        carFriendLogic.QueryThemeList(cyq);
    }

    @Override
    public void onLoadMore() {

        // With an empty list no request is sent and the load-more indicator is stopped.
        isLoadMore = true;

        if (null != cyqThemeList && cyqThemeList.size() != 0) {
            // The last loaded post's cyqsno is sent as the cursor for the next page of 10.
            CyqThemeList.CyqListEntity cyqthemeitem = cyqThemeList.getLast();
            String cyqsno = cyqthemeitem.getCyqsno();

            Cyq cyq = new Cyq();
            cyq.username = username;
            cyq.cyqnum = 10;
            cyq.cyqsno = cyqsno;
            Log.i("dsh", "themelist onLoadMore" + carFriendLogic.gson.toJson(cyq));
            carFriendLogic.QueryThemeList(cyq);
        } else {
            lv_xcs_list.stopLoadMore();
        }
    }

    /**
     * The class argument only fixes T and is never checked, so a wrong class fails with
     * ClassCastException where the result is assigned.
     */
    private <T extends View> T findView(Class<T> clazz, int id) {
        return (T) findViewById(id);
    }

    /**
     * Raw screen coordinates of the gesture start and of the latest move, kept between calls to
     * dispatchTouchEvent.
     */
    private float xDown, yDown, xMove, yMove;

    /**
     * Every touch passes through here before the views get it and is still passed on through
     * super, so scrolling and clicks keep working while a swipe is measured.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // Units of 1000 give the velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                final int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                // Closes the screen on a rightward drag of more than 300 px, faster than 200 px/s,
                // drifting less than 150 px vertically; e.g. down at x 100, y 500 and a move at x
                // 450, y 540 gives 350 and 40, and finishes once the speed exceeds 200.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    this.finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recycling returns the tracker to the pool; nulling it makes the next touch
                // obtain a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Inner Handler created during field initialization on the activity's thread, so its callbacks
     * may touch the views directly.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HandlerMsgId.QUERY_THEME_LIST:// 车友圈
                    if (msg.obj != null) {
                        LogUtils.i(msg.obj.toString());
                        String result = msg.obj.toString();
                        // A reply that is not valid JSON for CyqThemeListData makes Gson throw
                        // here.
                        CyqThemeListData carcyqthemedata = carFriendLogic.gson.fromJson(result, CyqThemeListData.class);
                        // 加载界面至少显示1.5秒后再显示列表
                        long endTime = System.currentTimeMillis();
                        // E.g. a reply 600 ms after startTime posts the swap 900 ms later, while
                        // one at 2000 ms swaps at once; the swap happens for any non-null reply,
                        // whatever its code.
                        long desTime = endTime - startTime;
                        if (desTime >= 1500) {
                            lv_xcs_list.setVisibility(View.VISIBLE);
                            ll_xcs_loading.setVisibility(View.GONE);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv_xcs_list.setVisibility(View.VISIBLE);
                                    ll_xcs_loading.setVisibility(View.GONE);
                                }
                            }, 1500 - desTime);
                        }
                        if (null != carcyqthemedata && null != carcyqthemedata.result) {
                            // Only code "1" counts as success; any other code shows the server
                            // message as a toast.
                            if ("1".equals(carcyqthemedata.code)) {
                                CyqThemeList list = carcyqthemedata.result;
                                if (list.getCyqList().size() > 0) {
                                    Log.i("dsh", "themelist  " + list.getCyqList().size());
                                    // The cast requires getCyqList to return a LinkedList.
                                    LinkedList<CyqThemeList.CyqListEntity> partList = (LinkedList<CyqThemeList.CyqListEntity>) list.getCyqList();
                                    if (null != partList && partList.size() > 0) {
                                        if (isLoadMore) {
                                            for (int i = 0; i < partList.size(); i++) {
                                                // contains uses equals, so rows already present,
                                                // such as ones repeated at a page boundary, are not
                                                // added twice.
                                                if (cyqThemeList != null && !cyqThemeList.contains(partList.get(i))) {
                                                    cyqThemeList.addLast(partList.get(i));
                                                }
                                            }

                                        } else {
                                            // A refresh replaces all rows with the new page.
                                            cyqThemeList.clear();
                                            cyqThemeList.addAll(partList);
                                        }
                                        cyqThemeListAdapter.notifyDataSetChanged();

                                        // Exactly 10 rows, the requested page size, keeps
                                        // pull-to-load enabled; fewer, e.g. 7, turns it off until
                                        // a later reply of 10 comes back.
                                        if (10 == partList.size()) {
                                            lv_xcs_list.setPullLoadEnable(true);
                                        } else {
                                            lv_xcs_list.setPullLoadEnable(false);
                                        }
                                    }
                                } else {
                                    Toast.makeText(XcsListActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(XcsListActivity.this, carcyqthemedata.message, Toast.LENGTH_SHORT).show();
                            }
                            Log.i("dsh", "themelist  " + carcyqthemedata.message);
                        }
                    }

                    // This runs for every QUERY_THEME_LIST message, including a null or failed
                    // reply, so the pull indicator always stops.
                    if (isLoadMore) {
                        lv_xcs_list.stopLoadMore();
                    } else {
                        lv_xcs_list.stopRefresh();
                    }
                    lv_xcs_list.setRefreshTime(getString(R.string.just_now));
                    break;

                default:
                    break;

            }
        }
    }

}
