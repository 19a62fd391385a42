/*
 * Lists the user's points history in a pull-to-refresh XListView, fetched page by page through
 * IntegralLogic. queryData sends a request keyed by the stored username and a cursor serial
 * number. The reply comes back to the Handler, which parses it, fills or replaces the shared list,
 * and records the last serial number in lastNo for the next load-more. operType, set by onRefresh
 * or onLoadMore before each query, tells the handler whether to clear the list first. A banner
 * slides in at start and out after ten seconds, and a rightward swipe closes the screen.
 */
package com.eltalia.ui.integral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.integral.LogRecord;
import com.eltalia.logic.bean.integral.data.LogData;
import com.eltalia.logic.integral.IntegralLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.ui.integral.adapter.IntegralLogAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录（日志）
 *
 */

public class IntegralLogActivity extends Activity implements XListView.IXListViewListener {
    private VelocityTracker mVelocityTracker;

    private TitleView titleView;// 标题栏
    private XListView listView;// 数据展示列表视图
    /**
     * Stays 0 for the first query from onCreate, so that result is appended to the still-empty
     * list without clearing.
     */
    private int operType = 0;// 操作类型，1表示刷新操作，2操作加载更多

    private ProgressBar loading;// 加载小圆圈
    /**
     * Cursor sent by onLoadMore. The handler replaces it with the serial number of the last detail
     * entry of the last record received.
     */
    private String lastNo = "";// 最后一笔记录的流水号

    private TextView timelog;
    private Animation animShow, animDis;

    private List<LogRecord> list;// 日志数据集合
    private IntegralLogAdapter adapter;

    private LogData logData;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // QUERY_INTEGRAL_LOG carries the queryIntegralLog reply as text in msg.obj, parsed
                // with the logic's Gson.
                case Constants.HandlerMsgId.QUERY_INTEGRAL_LOG:

                    // 获取json对象
                    logData = integralLogic.gson.fromJson(msg.obj.toString(), LogData.class);
                    loading.setVisibility(View.GONE);
                    // On any code other than "1", the list and lastNo stay as they were. onLoad
                    // below still runs and stops the list's indicators.
                    if (logData.code.equals("1")) {
                        // 此处解析结果

                        if (operType == 1)
                            list.clear();
                        // A refresh that returns an empty page has already cleared list here, but
                        // the adapter is not updated in that case.
                        if (logData.result.creditsDateList != null
                                && logData.result.creditsDateList.size() > 0) {
                            System.out.println("" + logData.result.creditsDateList.size());
                            list.addAll(logData.result.creditsDateList);
                            // The next cursor comes from the last detail entry of the last record,
                            // so each record is expected to carry at least one detail.
                            LogRecord lastLogRecord = list.get(list.size() - 1);
                            lastNo = lastLogRecord.creditsDetailList.get(
                                    lastLogRecord.creditsDetailList.size() - 1).creditssno;

                            adapter.updateData(list);

                            // Load-more is enabled only once data has arrived; before that there
                            // is no lastNo to page from.
                            listView.setPullLoadEnable(true);

                        } else {
                            // An empty page leaves lastNo and the pull-load setting unchanged.
                            Toast.makeText(IntegralLogActivity.this, R.string.no_more_log, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                    onLoad();

                    break;
                // Sent once from onCreate. It shows timelog and slides it down over 1000 ms from
                // one view height above its place.
                case 52220:
                    timelog.setVisibility(View.VISIBLE);

                    animShow = new TranslateAnimation(0, 0, -(timelog.getHeight()), 0);
                    animShow.setDuration(1000);
                    timelog.startAnimation(animShow);

                    break;
            }
        }

        ;
    };

    /**
     * Declared after handler because field initializers run in textual order; placed earlier, it
     * would receive a null handler.
     */
    private IntegralLogic integralLogic = new IntegralLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_integral_log);
        ExitUtil.getInstance().addActivity(this);

        initViews();

        // 查询积分记录
        queryData("");
        // Queued rather than run now, so the slide-in happens only after onCreate returns.
        handler.sendEmptyMessage(52220);

        // Timing: the banner slides in at start, slides up out of view at 10000 ms over 1000 ms,
        // and is set GONE at 10900 ms, 100 ms before that slide would end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animDis = new TranslateAnimation(0, 0, 0, -(timelog.getHeight()));
                animDis.setDuration(1000);
                timelog.startAnimation(animDis);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timelog.setVisibility(View.GONE);
                    }
                }, 900);
            }
        }, 10000);
    }

    /**
     * 查询用户的历史积分记录
     *
     * @param lastNo 最后一笔记录的流水号
     */
    private void queryData(String lastNo) {

        LogRecord logRecord = new LogRecord();

        // IntegralLogic reads the username from the private user_info preferences.
        logRecord.username = integralLogic.getUsernameByLocal(getSharedPreferences(
                "user_info", MODE_PRIVATE));

        // Empty when called from onCreate and onRefresh, and lastNo when called from onLoadMore.
        logRecord.creditssno = lastNo;
        logRecord.creditsnum = 20;
        integralLogic.queryIntegralLog(logRecord);

    }

    private void initViews() {

        timelog = (TextView) findViewById(R.id.timelog);

        loading = (ProgressBar) findViewById(R.id.loading);

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.integral_log);
        listView = (XListView) findViewById(R.id.list);

        list = new ArrayList<LogRecord>();
        adapter = new IntegralLogAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        listView.setDivider(null);
        // Stays off until the first non-empty result arrives.
        listView.setPullLoadEnable(false);


        // Shows the title's extra action, labels it 积分规则, and makes a tap open JifenRuleActivity.
        titleView.layoutOther.setVisibility(View.VISIBLE);
        ((TextView) titleView.findViewById(R.id.text_other)).setText("积分规则");
        titleView.layoutOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralLogActivity.this,JifenRuleActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    private void onLoad() {
        // Both indicators are stopped whatever operType was, and the refresh time is shown as
        // just_now.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getString(R.string.just_now));
    }

    @Override
    public void onRefresh() {
        // Operation type 1 makes the handler clear the list before adding the reply; the query
        // uses an empty cursor.
        operType = 1;
        queryData("");
    }

    @Override
    public void onLoadMore() {
        // Operation type 2 appends the reply, paging from the lastNo left by the previous reply.
        operType = 2;
        queryData(lastNo);
    }

    /**
     * 向左滑动关闭当前activity
     */

    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // Obtained lazily for each gesture and dropped after recycling on up or cancel.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();

                // A positive distanceX means a rightward move in raw screen pixels.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // For example, a 320 px rightward drag at 400 px/s with 60 px vertical drift
                // closes the screen. The same drag with 160 px drift does not.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }

                break;
        }

        // Always passes the event on, so the list still scrolls and refreshes normally.
        return super.dispatchTouchEvent(ev);
    }

}
