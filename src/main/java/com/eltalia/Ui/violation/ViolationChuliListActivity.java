/*
 * Lists the user's past violation-handling orders. onCreate sets up the views and queryData sends
 * the locally stored username through ViolationLogic. The reply arrives at the handler as
 * QUERY_WF_ORDER, is parsed into chuliOrderListData, and showInfo fills the list or shows the
 * no-data tip. MobclickAgent is told of each resume and pause, and a fast rightward swipe closes
 * the screen.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VChuliOrder;
import com.eltalia.logic.bean.violation.VChuliOrderList;
import com.eltalia.logic.bean.violation.data.VChuliOrderListData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.violation.adapter.ViolationChuliOrderAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 历史订单
 *
 */
public class ViolationChuliListActivity extends Activity {
    private TitleView titleView;
    private ProgressBar loading;
    private TextView tip;
    private ListView listView;
    /**
     * Raw screen coordinates of the press and the latest move, used only by the swipe check.
     */
    private float xDown, xMove, yDown, yMove;
    /**
     * Created on the first touch and recycled on ACTION_UP, so each gesture measures its own
     * speed.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Latest parsed reply; showInfo depends on it being set first by the handler.
     */
    private VChuliOrderListData chuliOrderListData;
    private ViolationChuliOrderAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only QUERY_WF_ORDER is handled. The raw reply is printed to stdout before parsing,
            // and a code other than "1" shows the server message.
            if (msg.what == Constants.HandlerMsgId.QUERY_WF_ORDER) {
                // The raw reply goes to standard output before parsing.
                System.out.println(msg.obj.toString());
                loading.setVisibility(View.GONE);
                chuliOrderListData = violationLogic.gson.fromJson(msg.obj.toString(),
                        VChuliOrderListData.class);
                if (chuliOrderListData.code.equals("1")) {
                    showInfo();
                } else {
                    Toast.makeText(ViolationChuliListActivity.this,
                            chuliOrderListData.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Must follow the handler field it takes, because a field initializer may not refer to a field
     * declared after it.
     */
    private ViolationLogic violationLogic = new ViolationLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        setContentView(R.layout.activity_info_list);
        initViews();
        // The request is sent right after the views exist, so the handler can safely touch loading
        // and tip.
        queryData();
        ExitUtil.getInstance().addActivity(this);
    }

    // 初始化界面控件
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.title_zfjl);
        loading = (ProgressBar) findViewById(R.id.loading);
        tip = (TextView) findViewById(R.id.nodata_tip);
        listView = (ListView) findViewById(R.id.info_list);
    }

    /**
     * 获取历史违章处理订单
     */
    public void queryData() {
        VChuliOrderList chuliOrder = new VChuliOrderList();
        // The username is read from the private "user_info" preferences; unlike the detail screen,
        // no order number is sent.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        chuliOrder.username = violationLogic.getUsernameByLocal(sp);
        violationLogic.queryWfOrderList(chuliOrder);
    }

    /**
     * 显示历史违章
     */
    public void showInfo() {
        // A null result and an empty wzclOrderList both show the tip.
        if (chuliOrderListData.result != null) {
            List<VChuliOrder> list = chuliOrderListData.result.wzclOrderList;
            if (list != null && list.size() > 0) {
                tip.setVisibility(View.GONE);
                // 加载信息列表数据
                adapter = new ViolationChuliOrderAdapter(list, ViolationChuliListActivity.this);
                listView.setAdapter(adapter);
            } else {
                tip.setVisibility(View.VISIBLE);
            }
        } else {
            tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so MobclickAgent sees each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A closing swipe needs more than 300 pixels rightward and less than 150 pixels of
        // vertical drift.
        int slop = 300;
        int yslop = 150;

		/*******************************************/
        /** *************** 右滑关闭界面  ************************/
		/*******************************************/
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

                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // Pixels per second; the swipe also needs a horizontal speed above 200.
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                if (distanceX > slop && xSpeed > 200
                        && Math.abs(distancey) < yslop) {
                    finish();
                }

                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }

        // The event is always passed on, so list scrolling and item taps keep working.
        return super.dispatchTouchEvent(motionEvent);
    }
}
