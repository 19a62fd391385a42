/*
 * Shows a short delivery or top-up summary for one order whose id arrives in the orders_id extra.
 * Every onResume sends a JSON query through GoodsLogic. The reply comes back to the handler, which
 * parses it with Gson into ordersDetailsData and ordersDetailsResult, copies the type and status,
 * and calls showData to fill a two-row label/value grid and a tip line. A rightward swipe anywhere
 * on the screen, tracked in dispatchTouchEvent, closes the activity, and the button opens
 * OnlineServiceActivity.
 */
package com.eltalia.ui.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.OrdersDetailsData;
import com.eltalia.logic.bean.shoppingmall.OrdersDetailsResult;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.LogUtils;

public class OrderDetailBriefActivity extends Activity {
    /**
     * Obtained lazily on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so each
     * tracker lives for one gesture only.
     */
    private VelocityTracker mVelocityTracker;
    // 订单ID
    private String id, orders_type, orders_status;
    
    private TitleView title_view;
    private TextView row1_col1, row1_col2, row2_col1, row2_col2, tips;
    /**
     * Built with the no-argument constructor on the thread creating the activity, so replies
     * posted through GoodsLogic are handled there; messages with any other what value are ignored.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.HandlerMsgId.ORDERS_DETAILS){
                System.out.println("msg = [" + msg.obj.toString() + "]");

                try {
                    // goodslogic is assigned in loadData before a query is sent, so its gson
                    // exists when a reply arrives. If this line or the next throws,
                    // ordersDetailsResult also keeps the value from an earlier reply, and showData
                    // redraws that one.
                    ordersDetailsData = goodslogic.gson.fromJson(msg.obj.toString(), OrdersDetailsData.class);
                    // An unparsable reply, a missing result, a failed cast or a null field lands
                    // in the catch and leaves the previous type and status in place. showData
                    // still runs afterwards.
                    ordersDetailsResult = ordersDetailsData.result;
                    orders_type = ordersDetailsResult.orders_type;
                    orders_status = ordersDetailsResult.orders_status;
                    System.out.println("orders_type = " + orders_type);
                    
                } catch (Exception e) {
                    System.out.println("e = " + e);
                    Toast.makeText(OrderDetailBriefActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                }

                showData();
            }
        }        
    };
    
    private Button btn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_brief);
        ExitUtil.getInstance().addActivity(this);
        
        // Null when the extra is missing; loadData then sends the text null as the id.
        id = getIntent().getStringExtra("orders_id");
        System.out.println("in ordersdetailsactivity.oncreate id=" + id);

        initview();
        
        
    }

    private void initview() {
        title_view = (TitleView)findViewById(R.id.title_view);
        // The left title area is hidden and the back button gets the normal back icon; the title
        // text itself is set later by showData, once the order type is known.
        title_view.layoutLeft.setVisibility(View.GONE);
        title_view.btnBack.setBackgroundResource(R.drawable.back_normal);
        row1_col1 = (TextView)findViewById(R.id.row1_col1);
        row1_col2 = (TextView)findViewById(R.id.row1_col2);
        row2_col1 = (TextView)findViewById(R.id.row2_col1);
        row2_col2 = (TextView)findViewById(R.id.row2_col2);
        
        tips = (TextView)findViewById(R.id.tips);
        
        btn = (Button)findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailBriefActivity.this, OnlineServiceActivity.class));
            }
        });
    }


    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and again on every return to this screen, so the order is re-queried
        // each time.
        loadData();
        
    }
    
    private GoodsLogic goodslogic;

    private void loadData() {
        // A new GoodsLogic bound to this activity's handler is made on each load and replaces the
        // previous one.
        goodslogic = new GoodsLogic(handler);
        
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // Falls back to an empty username when none is stored under user_info.
        String username = sp.getString("username", "");
        
        // Built by plain concatenation: username u1 and id 42 give {"username":"u1", "id":"42"}.
        String msg = "{\"username\":\"" + username + "\", \"id\":\"" + id + "\"}";
        System.out.println("in ordersdetailsactivity.loadData msg=" + msg);
        
        goodslogic.queryOrdersDetails(msg);
    }
    
    private OrdersDetailsData ordersDetailsData;
    private OrdersDetailsResult ordersDetailsResult;
    
    private void showData() {
        System.out.println("in orderdetailbriefactivity, in showdata()");
        System.out.println("orders_type = " + orders_type);
        System.out.println("orders_status = " + orders_status);
        
        // Labels and title are set before the null check, so they follow orders_type even when no
        // result has arrived; any type other than ORDERS_TYPE_REAL, including null, gets the
        // recharge labels.
        if (Constants.ORDERS_TYPE_REAL.equals(orders_type)) {
            row1_col1.setText("物流公司：");
            row2_col1.setText("物流单号：");
            title_view.textTitle.setText("查看物流");
        } else {
            row1_col1.setText("充值手机号：");
            row2_col1.setText("电信运营商：");
            title_view.textTitle.setText("充值信息");
        }
        
        // Leaves the value column and the tip untouched until a reply has been parsed.
        if (ordersDetailsResult == null || "".equals(ordersDetailsResult))
            return;
        
        if (Constants.ORDERS_TYPE_REAL.equals(orders_type)) {
            row1_col2.setText(ordersDetailsResult.delivery_name);
            row2_col2.setText(ordersDetailsResult.delivery_no);
            
            tips.setText(getResources().getText(R.string.mall_tips22));
        } else {
            String acquiredPhoneNumber = ordersDetailsResult.phone;
            System.out.println("acquiredPhoneNumber = " + acquiredPhoneNumber);
            
            // Concatenating with an empty string turns a null phone or supplier into the text null
            // instead of passing null to setText.
            row1_col2.setText(acquiredPhoneNumber + "");
            String phoneSupplier = MobileUtil.execute(acquiredPhoneNumber);
            row2_col2.setText(phoneSupplier + "");
            
            tips.setText(getResources().getText(R.string.mall_tips3));
            try {
                // A first goods name containing 流量 clears the tip; an empty or null goodsList
                // throws here, is logged, and leaves mall_tips3 showing.
                if (ordersDetailsResult.goodsList.get(0).goods_name.contains("流量")){
                    tips.setText("");
                }
            } catch (Exception e) {
                LogUtils.i(e.toString());
            }
        
        }
    }


    private float xDown, xMove, yDown, yMove;
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:// 按下
            // 取得按下时的坐标
            xDown = motionEvent.getRawX();
            yDown = motionEvent.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:// 移动
            // 移动中动态设置位置
            xMove = motionEvent.getRawX();
            yMove = motionEvent.getRawY();
            // 手指移动的距离
            int distanceX = (int) (xMove - xDown);
            int distancey = (int) (yMove - yDown);

            // A unit of 1000 makes the velocity pixels per second.
            mVelocityTracker.computeCurrentVelocity(1000);
            int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
            // Closes on a mostly horizontal rightward drag: down at x=100, then a move at x=450
            // with 40 px vertical drift and 800 px/s gives 350 > 300, 800 > 200 and 40 < 150, so
            // finish is called. A leftward drag gives a negative distanceX and never matches.
            if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey)<150) // 往右边滑动滑动（关闭）
            {
               finish();
            }

            break;
        case MotionEvent.ACTION_UP:// 抬起
        case MotionEvent.ACTION_CANCEL:
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        default:
            break;
        }

        // Every event is still passed on, so the screen's views keep receiving touches while the
        // swipe is tracked.
        return super.dispatchTouchEvent(motionEvent);
    }

}
