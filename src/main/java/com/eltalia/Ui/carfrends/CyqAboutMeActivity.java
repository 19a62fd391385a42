/*
 * Lists posts tied to the current user, either the "about me" feed or the user's replies, chosen
 * by the cyqType intent extra that also selects the title and the cache key. The last refreshed
 * page for that type is loaded from SharedPreferences first, and CarFriendLogic requests pages of
 * 10 whose responses arrive in the handler. operType tells the handler whether a response replaces
 * the list or extends it, and lastCyqSno carries the paging position. Tapping a row opens
 * CyqCommentActivity, and on return onResume either reloads everything or adds the new reply count
 * to that row. A fast rightward swipe closes the activity.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqListApapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我的车友圈 / 我的回复
 */

public class CyqAboutMeActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Obtained on the first touch event and recycled on up or cancel, so each gesture gets a fresh
     * tracker.
     */
    private VelocityTracker mVelocityTracker;

    private XListView listView;
    private CarFriendLogic carFriendLogic;
    private CyqListApapter adapter;
    private List<Cyq> list;
    private Cyq cyq;
    private TitleView titleView;
    private CyqData cyqData;
    /**
     * Set by onRefresh, onLoadMore and onResume before each request and read when the response
     * arrives.
     */
    private int operType = 0;// 0 表示查询，1表示下拉刷新，2表示加载更多
    private SharedPreferences preferences;
    /**
     * Also part of the cache key and sent as cyqtype, so each type keeps its own cached page.
     */
    private String cyqType;// swz、slk 为关于我的，其他为我的回复
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;
    private String username;
    /**
     * cyqsno of the last loaded item, sent as the paging position for load-more; empty until a
     * response adds items.
     */
    private String lastCyqSno = "";
    private boolean isFirst = true;
    private ProgressBar loading;
    private TextView nodata_tip;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Response to queryMyCyqReplyList; msg.obj is the raw JSON string, parsed here
                // and, on refresh, cached unchanged.
                case Constants.HandlerMsgId.MSG_QUERY_MY_CYQ_REPLY_LIST://我的回复 关于我
                    isFirst = false;
                    loading.setVisibility(View.GONE);
                    cyqData = carFriendLogic.gson.fromJson(msg.obj.toString(),
                            CyqData.class);
                    if (cyqData.code.equals("1")) {
                        // A refresh replaces the list, so the raw response becomes the cache for
                        // this cyqType and old items are cleared first.
                        if (operType == 1) {// 1表示下拉刷新，2表示加载更多
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("cyq_aboutme_" + cyqType, msg.obj.toString());
                            edit.commit();
                            list.clear();
                        }
                        if (cyqData.result.cyqList != null) {
                            list.addAll(cyqData.result.cyqList);
                            if (!list.isEmpty()) {
                                lastCyqSno = list.get(list.size() - 1).cyqsno;
                            }
                            // A full page of 10 turns load-more on; a shorter page leaves the
                            // setting as it was.
                            if (cyqData.result.cyqList.size() == 10) {
                                listView.setPullLoadEnable(true);
                            }
                        } else if (operType == 0 || operType == 1) {
                            nodata_tip.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(CyqAboutMeActivity.this, R.string.no_more_info, Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for every response, including a code other than "1", which shows no
                    // message but still stops the indicators.
                    onLoad();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cyq_list);
        ExitUtil.getInstance().addActivity(this);
        carFriendLogic = new CarFriendLogic(handler);
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        username = carFriendLogic.getUsernameByLocal(preferences);
        cyqType = getIntent().getStringExtra("cyqType");
        initViews();
    }

    public void initViews() {
        nodata_tip = (TextView) findViewById(R.id.nodata_tip);
        loading = (ProgressBar) findViewById(R.id.loading);
        titleView = (TitleView) findViewById(R.id.title_view);
        // "swz" and "slk" both get the about-me title and any other value gets the my-replies
        // title; cyqType must be present in the intent.
        if (cyqType.equals("swz")) {
            titleView.textTitle.setText(R.string.about_me);
        } else if (cyqType.equals("slk")) {
            titleView.textTitle.setText(R.string.about_me);
        } else {
            titleView.textTitle.setText(R.string.my_answer);
        }

        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullLoadEnable(false);
        list = new ArrayList<Cyq>();
        //---------------------------------缓存
        String cyqListJson = preferences.getString("cyq_aboutme_" + cyqType, "");
        // Shows the cached page for this cyqType immediately; with no cache the list starts empty.
        if (cyqListJson != null && !"".equals(cyqListJson)) {
            cyqData = carFriendLogic.gson.fromJson(cyqListJson, CyqData.class);
            if (cyqData.result.cyqList != null && cyqData.result.cyqList.size() > 0) {
                list = cyqData.result.cyqList;
            }
        }
        // Created after the cache step so the adapter and the handler share one list object.
        adapter = new CyqListApapter(list, this, R.layout.item_cyq, cyqType, CyqListApapter.TYPE.CQY);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Until the first response, the spinner hides once the first row scrolls away and
                // shows again at the top.
                if (isFirst) {
                    if (firstVisibleItem > 0 && loading.isShown()) {
                        loading.setVisibility(View.GONE);
                    }
                    if (firstVisibleItem == 0 && !loading.isShown()) {
                        loading.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poistion, long itemID) {
                // Row positions are one ahead of list indexes, so position 1 maps to the first
                // item; the raw position is kept so onResume can find this row again.
                Cyq cyq = list.get(poistion - 1);
                currentIndex = poistion;
                Intent intent = new Intent(CyqAboutMeActivity.this, CyqCommentActivity.class);
                intent.putExtra("cyqsno", cyq.cyqsno);
                // The current replycount, cyqsno, author and type are passed so the comment screen
                // can load this post.
                intent.putExtra("replycount", cyq.replycount);
                intent.putExtra("username", cyq.username);
                intent.putExtra("cyqType", cyqType);
                startActivity(intent);
            }
        });
    }

    private void queryData(String sno) {
        cyq = new Cyq();
        cyq.username = username;
        cyq.cyqsno = sno;
        cyq.cyqtype = cyqType;
        // Page size of 10, which is why the handler treats exactly 10 items as a full page.
        cyq.cyqnum = 10;
        carFriendLogic.queryMyCyqReplyList(cyq);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getString(R.string.just_now));
    }

    @Override
    public void onRefresh() {
        // Refresh starts from the top with an empty position, replacing the list.
        operType = 1;
        queryData("");
    }

    @Override
    public void onLoadMore() {
        // Load-more continues after the last item already shown.
        operType = 2;
        queryData(lastCyqSno);
    }

    private int currentIndex = 1;

    @Override
    protected void onResume() {
        // When Constants.mark is set, the list is reloaded; otherwise a pending
        // Constants.replyCount is added to the opened row's model.
        if (Constants.mark) {
            operType = 1;
            queryData("");
        } else {
            if (Constants.replyCount > 0) {
                // Example: returning to position 2 uses list item 1; a stored replycount of 5 plus
                // 3 new replies stores 8, redraws the list and scrolls to that row.
                Integer count = list.get(currentIndex - 1).replycount;
                if (count == null) {
                    count = 0;
                }
                count = count + Constants.replyCount;
                list.get(currentIndex - 1).replycount = count;
                adapter.notifyDataSetChanged();
                listView.setSelection(currentIndex);
                // Cleared so the same replies are not counted twice.
                Constants.replyCount = 0;
            }
        }
        // Cleared after either branch, so a later resume reloads only if the flag is set again.
        Constants.mark = false;
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;

            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                // Measured from the touch-down point in raw screen pixels; moving right makes
                // distanceX positive.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // 获取手指移动的X速度
                mVelocityTracker.computeCurrentVelocity(1000);
                // Horizontal speed in pixels per second, ignoring direction.
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                // Example: 350 px right, 60 px vertical drift at 900 px/s closes the screen; 120
                // px of drift at 150 px/s does not.
                if (distanceX > 300 && xSpeed > 200
                        && Math.abs(distancey) < 150) {
                    finish();
                }
                break;

            default:
                break;
        }
        // The super call keeps list scrolling and row clicks working alongside the swipe check.
        return super.dispatchTouchEvent(event);
    }

}
