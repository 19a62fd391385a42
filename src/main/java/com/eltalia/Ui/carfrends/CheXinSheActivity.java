/*
 * Shows the car-friend post list, first from the last cached JSON saved in SharedPreferences and
 * then from network responses that CarFriendLogic delivers to the handler as message 1003.
 * Pull-to-refresh and load-more on the MListView both go through queryData, and operType records
 * which one is pending so the handler knows whether to clear and re-cache the list or append to
 * it. The handler, the adapter and onResume all work on the same list field. A fast horizontal
 * swipe to the right anywhere on the screen closes the activity.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqListApapter;
import com.eltalia.ui.common.MListView;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 芯车社首页
 */

public class CheXinSheActivity extends Activity implements MListView.IMListViewListener {
    /**
     * Lives for one gesture only: obtained on the first touch event and recycled and nulled on up
     * or cancel, so each swipe measures its own speed.
     */
    private VelocityTracker mVelocityTracker;

    private MListView mListView;
    private CarFriendLogic carFriendLogic;
    private CyqListApapter adapter;
    private List<Cyq> list;
    private Cyq cyq;
    /**
     * Read by the handler when a response arrives, so it must be set for the request that response
     * answers.
     */
    private int operType = 0;// 0 表示查询，1表示下拉刷新，2表示加载更多
    private SharedPreferences preferences;

    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;
    private String username;
    /**
     * True until the first response is handled; the scroll listener only acts while it is true.
     */
    private boolean isFirst = true;
    /**
     * cyqsno of the last item loaded so far, passed by onLoadMore as the next request's parameter;
     * it stays empty until a response adds items.
     */
    private String lastCyqSno = "";
    private ProgressBar loading;
    private TextView nodata_tip;
    private CyqData cyqShaiData;
    private View selectView;

    /**
     * Parallel to sResNames: entry i in each refers to the same view, seven entries each.
     */
    private static int[] sResIds = new int[]{
            R.id.cxs_list_item_title, R.id.cxs_list_item_second_title,
            R.id.cxs_list_item_image, R.id.fx_text, R.id.pl_text, R.id.dz_text,
            R.id.sc_text,};
    private static String[] sResNames = new String[]{
            "cxs_list_item_title", "cxs_list_item_second_title",
            "cxs_list_item_image", "fx_text", "pl_text", "dz_text", "sc_text"};


    /**
     * Handles the list-query response; msg.obj holds the raw JSON text, which is parsed and, on
     * refresh, also stored as-is.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:// 查询成功
                    isFirst = false;
                    loading.setVisibility(View.GONE);
                    cyqShaiData = carFriendLogic.gson.fromJson(msg.obj.toString(), CyqData.class);
                    if (cyqShaiData.code.equals("1")) {
                        // A refresh replaces the list, so the raw JSON is saved as the new cache
                        // and the old items are cleared before the fresh page is added.
                        if (operType == 1) {// 1表示下拉刷新，2表示加载更多
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("cyq_list_lxs", msg.obj.toString());
                            edit.commit();
                            list.clear();
                        }
                        if (cyqShaiData.result.cyqList != null) {
                            list.addAll(cyqShaiData.result.cyqList);
                            if (!list.isEmpty()) {
                                lastCyqSno = list.get(list.size() - 1).cyqsno;
                            }
                            // A full page of 10 means more may exist, so load-more is offered; for
                            // example, 7 items turns it off because the server had no more.
                            if (cyqShaiData.result.cyqList.size() == 10) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            // With no items, the first query shows the empty-state tip, while a
                            // refresh or load-more shows a toast instead.
                            if (operType == 0) {
                                nodata_tip.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(CheXinSheActivity.this, R.string.no_more_info, Toast.LENGTH_SHORT).show();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CheXinSheActivity.this, cyqShaiData.message, Toast.LENGTH_SHORT).show();
                    }
                    // Runs on both success and error codes, so the refresh and load-more
                    // indicators always stop.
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
        setContentView(R.layout.cxs_activity);
        ExitUtil.getInstance().addActivity(this);
        carFriendLogic = new CarFriendLogic(handler);
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String username = preferences.getString("username", null);
        System.out.print("----------------------");
        System.out.print("username==" + username);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText("芯车社");

        nodata_tip = (TextView) findViewById(R.id.nodata_tip);
        mListView = (MListView) findViewById(R.id.cxs_list);
        mListView.setPullLoadEnable(false);
        list = new ArrayList<Cyq>();

        // -----------------设置缓存
        String cyqListJson = preferences.getString("cyq_list_lxs", "");
        // Restores the last refreshed page so the list has content before any network response; an
        // empty or absent cache leaves the new empty list in place.
        if (cyqListJson != null && !"".equals(cyqListJson)) {
            cyqShaiData = carFriendLogic.gson.fromJson(cyqListJson, CyqData.class);
            if (cyqShaiData.result.cyqList != null && cyqShaiData.result.cyqList.size() > 0) {
                list = cyqShaiData.result.cyqList;
            }
        }
        // Built after the cache step so the adapter gets the same list object that the handler
        // later clears and appends to.
        adapter = new CyqListApapter(list, this, R.layout.cxs_list_item, "lxs", CyqListApapter.TYPE.CQY);
        mListView.setAdapter(adapter);
        mListView.setMListViewListener(this);
        mListView.setDivider(null);

        loading = (ProgressBar) findViewById(R.id.loading);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While no response has arrived, scrolling past the first row hides the loading
                // spinner.
                if (isFirst) {
                    if (firstVisibleItem > 0 && loading.isShown()) {
                        loading.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 网络请求专区
     */
    private void queryData(String username) {
        Cyq params = new Cyq();
        params.username = username;
        carFriendLogic.queryCyqList(params);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Marks the refresh time as just now.
        mListView.setRefreshTime(getString(R.string.just_now));
    }

    private List<Map<String, Object>> getList() {
        return null;
    }

    @Override
    public void onRefresh() {
        // A refresh starts from the top, so an empty value is sent rather than lastCyqSno.
        operType = 1;
        queryData("");
    }

    @Override
    public void onLoadMore() {
        operType = 2;
        queryData(lastCyqSno);
    }

    /**
     * Row position of the opened item; list.get(currentIndex - 1) maps it to a list index, so
     * position 3 means list item 2.
     */
    private int currentIndex = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // When the static Constants.mark flag is set, the whole list is reloaded as a refresh;
        // otherwise only a pending reply count is applied to the opened row.
        if (Constants.mark) {
            queryData("");
            operType = 1;
        } else {
            if (Constants.replyCount > 0 && selectView != null) {
                // A null replycount counts as 0; for example, stored 4 plus Constants.replyCount 2
                // shows 6 in that row's comment_num view.
                Integer count = list.get(currentIndex - 1).replycount;
                if (count == null) {
                    count = 0;
                }
                count = count + Constants.replyCount;
                TextView tvNum = (TextView) selectView.findViewById(R.id.comment_num);
                tvNum.setText(String.valueOf(count));
                tvNum.postInvalidate();
                // Reset so the same replies are not added again on the next resume.
                Constants.replyCount = 0;
            }
        }
        // Set after either branch, so the next resume reloads unless something clears the flag in
        // between.
        Constants.mark = true;
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Closes the screen on a quick rightward swipe while still passing every event on to the
        // views.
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

                // Distances are measured from the ACTION_DOWN point in raw screen pixels; a
                // rightward move gives a positive distanceX.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取手指移动的X速度
                mVelocityTracker.computeCurrentVelocity(1000);
                // computeCurrentVelocity(1000) gives pixels per second, and only the horizontal
                // speed's size is used.
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // Example: down at x=100, move to x=450 with 40 px of vertical drift at 800 px/s
                // closes the screen; a leftward swipe has a negative distanceX and never does.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;

            default:
                break;
        }
        // The super call still runs, so list scrolling and clicks keep working during the gesture.
        return super.dispatchTouchEvent(event);
    }

}
