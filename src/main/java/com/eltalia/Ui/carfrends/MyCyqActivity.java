/*
 * Lists the user's own circle posts of one type, taken from the cyqType extra. The first screen
 * shows cached JSON, and later pages are fetched through CarFriendLogic using the last item's
 * cyqsno as a cursor. operType tells the handler how to merge a reply: a refresh caches the raw
 * JSON and clears the list, while a load-more appends. onResume either refreshes or adds
 * Constants.replyCount to the reply count of the item at currentIndex. The title button opens
 * CyqAboutMeActivity, and a fast swipe to the right finishes the activity.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.MyCyqListApapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车友圈列表
 */
public class MyCyqActivity extends Activity implements View.OnClickListener,
        XListView.IXListViewListener {
    private VelocityTracker mVelocityTracker;
    private XListView listView;
    private List<Cyq> list;
    private MyCyqListApapter adapter;

    private Cyq cyq;
    private CyqData cyqData;
    private CarFriendLogic carFriendLogic;
    /**
     * lastCyqSno is the cyqsno of the last loaded item, sent as the paging cursor; an empty string
     * asks for the newest page.
     */
    private String username, lastCyqSno = "", cyqType;
    private TitleView titleView;
    private ProgressBar loading;
    /**
     * While this stays true, onScroll shows or hides the loading bar by scroll position; the first
     * reply clears it.
     */
    private boolean isFirst = true;// 第一次加载数据标识
    private TextView nodata_tip;
    private SharedPreferences preferences;
    private int operType = 0;// 操作类型 0:默认查询；1：下拉刷新；2：上拉加载

    private float xMove, xDown, yDown, yMove;

    /**
     * A 1-based position: onResume updates list item currentIndex - 1 and scrolls to currentIndex.
     */
    public int currentIndex = 1;// 记录当前界面选中说说的索引

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HandlerMsgId.MSG_QUERY_MY_CYQ_LIST:
                    // Any reply ends the first-load state and hides the loading bar, even one
                    // whose code is not "1".
                    isFirst = false;
                    loading.setVisibility(View.GONE);
                    cyqData = carFriendLogic.gson.fromJson(
                            msg.obj.toString(), CyqData.class);
                    if (cyqData.code.equals("1")) {
                        // A refresh saves the raw JSON under "cyq_my_" plus the type before
                        // clearing, so the next launch starts from it; the cursor is reset with
                        // the list.
                        if (operType == 1) {
                            SharedPreferences.Editor editor = preferences
                                    .edit();
                            editor.putString("cyq_my_" + cyqType,
                                    msg.obj.toString());
                            editor.commit();
                            list.clear();// 下拉刷新的情况把数据清空
                            lastCyqSno = "";
                        }
                        if (cyqData.result.cyqList != null) {
                            nodata_tip.setVisibility(View.GONE);
                            list.addAll(cyqData.result.cyqList);
                            if (!list.isEmpty()) {
                                // The cursor moves to the last item, so the next load-more
                                // continues after it.
                                lastCyqSno = list.get(list.size() - 1).cyqsno;
                            }
                            // Matches the cyqnum of 10 sent in queryData; for example, a reply
                            // with 7 rows is taken as the last page and turns load-more off.
                            if (cyqData.result.cyqList.size() == 10) { // 每页10条记录，取满10条才显示加载更多
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            // With no rows, a default query or a refresh shows the empty tip,
                            // while a load-more only shows a toast and keeps the rows already
                            // loaded.
                            if (operType == 0 || operType == 1) {
                                nodata_tip.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(MyCyqActivity.this,
                                        R.string.no_more_info, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for every reply, so the refresh and load-more indicators stop even when
                    // the code is not "1".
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
        setContentView(R.layout.activity_my_shai);
        ExitUtil.getInstance().addActivity(this);
        carFriendLogic = new CarFriendLogic(handler);
        // The preferences are needed before initViews, which reads the cached list from them.
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        username = carFriendLogic.getUsernameByLocal(preferences);
        cyqType = getIntent().getStringExtra("cyqType");

        initViews();
    }

    public void initViews() {
        nodata_tip = (TextView) findViewById(R.id.nodata_tip);
        loading = (ProgressBar) findViewById(R.id.loading);
        titleView = (TitleView) findViewById(R.id.title_view);
        // cyqType picks the title and the label of the title's extra button; any value other than
        // "swz" or "slk" gets the help/answer texts.
        if (cyqType.equals("swz")) {
            titleView.textTitle.setText(R.string.my_show);
            titleView.textOther.setText("@与我相关");
        } else if (cyqType.equals("slk")) {
            titleView.textTitle.setText("我播");
            titleView.textOther.setText("@与我相关");
        } else {
            titleView.textTitle.setText(R.string.my_help);
            titleView.textOther.setText(R.string.my_answer);
        }
        titleView.layoutOther.setVisibility(View.VISIBLE);
        titleView.layoutOther.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.xListView);
        // Load-more stays off until a reply returns a full page of 10.
        listView.setPullLoadEnable(false);

        // 第一屏加载缓存数据
        list = new ArrayList<Cyq>();
        // A cached non-empty list replaces the empty one before the adapter is built, so the
        // adapter and the handler share that list object.
        String json = preferences.getString("cyq_my_" + cyqType, "");
        if (json != null && !"".equals(json)) {
            cyqData = carFriendLogic.gson.fromJson(json,
                    CyqData.class);
            if (cyqData.result.cyqList != null
                    && cyqData.result.cyqList.size() > 0) {
                list = cyqData.result.cyqList;
            }
        }

        adapter = new MyCyqListApapter(list, this, R.layout.item_my_shai,
                listView);
        listView.setAdapter(adapter);

        listView.setXListViewListener(this);
        listView.setDivider(null);
        // 首次加载时，滑出第一屏隐藏loading，回到第一屏时显示loading
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (isFirst && firstVisibleItem > 0
                        && loading.isShown()) {
                    loading.setVisibility(View.GONE);
                }
                if (isFirst && firstVisibleItem == 0
                        && !loading.isShown()) {
                    loading.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 查询数据
     * 
     * @param lastCyqSno
     */
    private void queryData(String lastCyqSno) {
        // A fresh Cyq is built per request with a page size of 10; the cursor is an empty string
        // for the first page.
        cyq = new Cyq();
        cyq.username = username;
        cyq.cyqsno = lastCyqSno;
        cyq.cyqtype = cyqType;
        cyq.cyqnum = 10;
        carFriendLogic.queryMyCyqList(cyq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_other:
                Intent intent = new Intent(this, CyqAboutMeActivity.class);
                intent.putExtra("cyqType", cyqType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Stops both indicators and stamps the refresh time with the "just now" string.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView
                .setRefreshTime(getString(R.string.just_now));
    }

    @Override
    public void onRefresh() {
        // A refresh sends an empty cursor, and operType 1 makes the handler cache the reply and
        // replace the list.
        operType = 1;
        queryData("");
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the current cursor, and operType 2 makes an empty reply show a toast
        // instead of the empty tip.
        operType = 2;
        queryData(lastCyqSno);
    }

    @Override
    protected void onResume() {
        // Constants.mark is set true at the end of every onResume, so a refresh is skipped only
        // when other code clears it before this screen resumes.
        if (Constants.mark) {
            operType = 1;
            queryData("");
        } else if (Constants.replyCount > 0) {
            // A null reply count counts as 0; for example, 3 stored plus 2 new gives 5.
            // Constants.replyCount is then zeroed so the same replies are not added twice.
            Integer count = list.get(currentIndex - 1).replycount;
            if (count == null) {
                count = 0;
            }
            count = count + Constants.replyCount;
            list.get(currentIndex - 1).replycount = count;
            adapter.notifyDataSetChanged();
            listView.setSelection(currentIndex);
            Constants.replyCount = 0;
        }
        Constants.mark = true;
        super.onResume();
        // TCAgent.onResume here is paired with TCAgent.onPause in onPause.
        TCAgent.onResume(this) ;
    }

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this); 
	};
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 右滑返回
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int xSpeed;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取手按下时的坐标
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // Uses the same swipe limits as the other screens: more than 300 px to the right,
                // faster than 200 px/s, and less than 150 px of vertical drift.
                mVelocityTracker.computeCurrentVelocity(1000);
                xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Events are always passed on, so list scrolling and clicks keep working while the swipe
        // is tracked.
        return super.dispatchTouchEvent(ev);
    }
}
