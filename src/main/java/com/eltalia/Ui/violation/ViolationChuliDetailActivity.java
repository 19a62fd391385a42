/*
 * Shows the items of one past violation-handling order. onCreate builds the views, then queryData
 * sends the stored username and the "ordernumber" extra through ViolationLogic. The reply reaches
 * the handler as QUERY_ORDER_DETAIL, is parsed into chuliOrderListData, and showInfo either fills
 * the list or shows the no-data tip. TCAgent is told of each resume and pause, and a fast
 * rightward swipe closes the screen.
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
import com.eltalia.logic.bean.violation.VChuliOrderDetail;
import com.eltalia.logic.bean.violation.VChuliOrderList;
import com.eltalia.logic.bean.violation.data.VChuliOrderListData;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.violation.adapter.ViolationChuliOrderDetailAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class ViolationChuliDetailActivity extends Activity {
    private TitleView titleView;
    private ProgressBar loading;
    private TextView tip;
    private ListView listView;
    /**
     * Raw screen coordinates of the press and the latest move, used only by the swipe check.
     */
    private float xDown, xMove, yDown, yMove;
    /**
     * Created lazily on the first touch and released on ACTION_UP, so velocity never mixes two
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Latest parsed reply; showInfo reads it, so it must be set before showInfo runs.
     */
    private VChuliOrderListData chuliOrderListData;
    private ViolationChuliOrderDetailAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only QUERY_ORDER_DETAIL is handled. The spinner hides on success and failure alike,
            // and a code other than "1" shows the server message.
            if (msg.what == Constants.HandlerMsgId.QUERY_ORDER_DETAIL) {
                loading.setVisibility(View.GONE);
                chuliOrderListData = violationLogic.gson.fromJson(msg.obj.toString(),
                        VChuliOrderListData.class);
                if (chuliOrderListData.code.equals("1")) {
                    showInfo();
                } else {
                    Toast.makeText(ViolationChuliDetailActivity.this,
                            chuliOrderListData.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Declared after handler because it takes handler as an argument, and a field initializer may
     * not refer to a later field.
     */
    private ViolationLogic violationLogic = new ViolationLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        setContentView(R.layout.activity_violation_order_detail);
        initViews();
        // The loading view is hidden only inside the handler, so it stays until a
        // QUERY_ORDER_DETAIL reply arrives.
        queryData();
        ExitUtil.getInstance().addActivity(this);
    }

    // 初始化界面控件
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.title_wfxq);
        loading = (ProgressBar) findViewById(R.id.loading);
        tip = (TextView) findViewById(R.id.nodata_tip);
        listView = (ListView) findViewById(R.id.list_view);
    }

    /**
     * 获取历史违章订单详情
     */
    public void queryData() {
        VChuliOrderList chuliOrder = new VChuliOrderList();
        // The username is read from the private "user_info" preferences through ViolationLogic.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        chuliOrder.username = violationLogic.getUsernameByLocal(sp);
        // Without this extra the request goes out with a null ordernumber.
        chuliOrder.ordernumber = getIntent().getStringExtra("ordernumber");
        violationLogic.queryWfOrderDetailList(chuliOrder);
    }

    /**
     * 显示历史违章
     */
    public void showInfo() {
        // A null result and an empty wzclList both show the tip, so the list is filled only when
        // there is at least one item.
        if (chuliOrderListData.result != null) {
            List<VChuliOrderDetail> list = chuliOrderListData.result.wzclList;
            if (list != null && list.size() > 0) {
                tip.setVisibility(View.GONE);
                // 加载信息列表数据
                adapter = new ViolationChuliOrderDetailAdapter(list, ViolationChuliDetailActivity.this);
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
        // Paired with the call in onPause so TCAgent sees each period the screen is visible.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // More than 300 pixels rightward with less than 150 pixels of vertical drift counts as a
        // closing swipe.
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

                // Velocity in pixels per second; the swipe also needs more than 200 in either
                // horizontal direction.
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

        // Always passes the event on, so the list still scrolls and taps still work.
        return super.dispatchTouchEvent(motionEvent);
    }
}
