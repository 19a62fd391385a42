/*
 * Shows the full detail of one order: id, status, date, the first goods line, score totals, and
 * either receiver and logistics data for real goods or a phone and supplier for virtual goods.
 * onCreate binds the views and sends a single JSON query through GoodsLogic. The reply reaches the
 * handler, which parses it with Gson, updates orders_type when the reply carries one, and calls
 * showData to fill the screen. A rightward swipe handled in dispatchTouchEvent closes the
 * activity.
 */
package com.eltalia.ui.shoppingmall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.OrdersDetailsData;
import com.eltalia.logic.bean.shoppingmall.OrdersDetailsResult;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.ui.common.TitleView;

public class OrdersDetailsActivity extends Activity {
    private VelocityTracker mVelocityTracker;
    TitleView titleView;
    TextView tvOrderId, tvOrderStatus, tvCreateDate, tvGoodsPrice, tvGoodsName, tvBuyCnt, tvGoodsScore, tvSumScore;
    TextView tvReceiver, tvPhone, tvPhone_VirtualGoods, tvAddress, tvSupplyCompany;
    LinearLayout receiveInfo_RealGoods, receiveInfo_VirtualGoods;
    TextView tvLogisticsCompany, tvLogisticsId;
    TextView logisticsDetailsDoing;
    LinearLayout logisticsDetailsDone;
    // 订单ID
    private String id;
    /**
     * Defaults to the real-goods type so showData always has a non-null type to compare; a reply
     * without orders_type keeps the previous value.
     */
    private String orders_type = Constants.ORDERS_TYPE_REAL;
    /**
     * Created on the thread building the activity, so replies are handled there; only
     * ORDERS_DETAILS messages are acted on.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.HandlerMsgId.ORDERS_DETAILS){
                System.out.println("msg = [" + msg.obj.toString() + "]");

                try {
                    // A reply that fails to parse, lacks result or has a null result lands in the
                    // catch with a toast; any earlier ordersDetailsResult stays, and showData runs
                    // anyway.
                    ordersDetailsData = goodslogic.gson.fromJson(msg.obj.toString(), OrdersDetailsData.class);
                    ordersDetailsResult = ordersDetailsData.result;
                    if (ordersDetailsResult.orders_type != null) {
                        orders_type = ordersDetailsResult.orders_type;
                    }
                    System.out.println("orders_type = " + orders_type);
                } catch (Exception e) {
                    System.out.println("e = " + e);
                    Toast.makeText(OrdersDetailsActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                }
                
                showData();
            }
        }        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_details);
        
        titleView = (TitleView)findViewById(R.id.title_view);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvCreateDate = (TextView) findViewById(R.id.tv_create_date);
        
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvBuyCnt = (TextView) findViewById(R.id.tv_buy_cnt);
        tvGoodsScore = (TextView) findViewById(R.id.tv_goods_score);
        tvSumScore = (TextView) findViewById(R.id.tv_sum_score);
        
        tvPhone_VirtualGoods  =  (TextView) findViewById(R.id.tv_phone_virtualGoods);
        receiveInfo_VirtualGoods =(LinearLayout) findViewById(R.id.receiveInfo_VirtualGoods);
        
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        
        logisticsDetailsDoing = (TextView) findViewById(R.id.logistics_details_doing);
        logisticsDetailsDone = (LinearLayout) findViewById(R.id.logistics_details_done);
        receiveInfo_RealGoods = (LinearLayout) findViewById(R.id.receiveInfo_RealGoods);
        tvLogisticsCompany = (TextView) findViewById(R.id.tv_logisticsCompany);
        tvLogisticsId = (TextView) findViewById(R.id.tv_logisticsId);
        tvSupplyCompany = (TextView) findViewById(R.id.tv_supplyCompany);
        
        // Read after the views are bound; a missing extra leaves id null, and the query then
        // carries the text null.
        id = getIntent().getStringExtra("orders_id");
        System.out.println("in ordersdetailsactivity.oncreate id=" + id);

        // Data is loaded only here, once per activity instance, so returning to this screen does
        // not re-query.
        loadData();
    }

    private OrdersDetailsData ordersDetailsData;
    private OrdersDetailsResult ordersDetailsResult;
    
    private void showData() {
        // Title setup runs on every reply, even one that failed to parse, so the header is set
        // whenever a reply arrives.
        titleView.layoutLeft.setVisibility(View.GONE);
        titleView.textTitle.setText("订单详情");
        titleView.btnBack.setBackgroundResource(R.drawable.back_normal);
        
        // Without a parsed result only the title is shown.
        if (ordersDetailsResult != null) {
            tvOrderId.setText(ordersDetailsResult.id);
            
            String text = "";
            // orders_status is dereferenced directly, so it must be non-null here; a value
            // matching none of the three constants leaves the status text empty.
            if (ordersDetailsResult.orders_status.equals(Constants.ORDERS_STATUS_DONE)) {
                text = "已完成";
            }  else if (ordersDetailsResult.orders_status.equals(Constants.ORDERS_STATUS_DOING)){
                text = "处理中";
            }  else if (ordersDetailsResult.orders_status.equals(Constants.ORDERS_STATUS_CANCEL)){
                text = "已取消";
            }
            tvOrderStatus.setText(text);
            
            tvCreateDate.setText(ordersDetailsResult.create_date);
            
            // Only the first entry of goodsList is displayed, and only when the list holds at
            // least one item.
            if (ordersDetailsResult.goodsList != null && ordersDetailsResult.goodsList.size() > 0) {
                tvGoodsPrice.setText(ordersDetailsResult.goodsList.get(0).goods_price+"元");
                tvGoodsName.setText(ordersDetailsResult.goodsList.get(0).goods_name);
                tvBuyCnt.setText("×" + ordersDetailsResult.goodsList.get(0).buy_cnt);
                tvGoodsScore.setText("" + ordersDetailsResult.goodsList.get(0).goods_score);
            }
            tvSumScore.setText(ordersDetailsResult.sum_score);
            
            
            // orders_type cannot be null here, since it starts as ORDERS_TYPE_REAL and only
            // non-null values replace it; any other type is shown as virtual goods.
            if (orders_type.equals(Constants.ORDERS_TYPE_REAL)) {
                // Exactly one of the two receive sections is visible after this branch.
                receiveInfo_RealGoods.setVisibility(View.VISIBLE);
                receiveInfo_VirtualGoods.setVisibility(View.GONE);
                
                tvReceiver.setText(ordersDetailsResult.buyer);
                tvPhone.setText(ordersDetailsResult.phone);
                tvAddress.setText(ordersDetailsResult.address);

                tvLogisticsCompany.setText(ordersDetailsResult.delivery_name);
                tvLogisticsId.setText(ordersDetailsResult.delivery_no);

            } else {
                receiveInfo_RealGoods.setVisibility(View.GONE);
                receiveInfo_VirtualGoods.setVisibility(View.VISIBLE);
                
                tvPhone_VirtualGoods.setText(ordersDetailsResult.phone);
                // The supplier comes from the first goods entry's businfo and is blanked
                // otherwise, so a value from an earlier reply does not linger.
                if (ordersDetailsResult.goodsList != null && ordersDetailsResult.goodsList.size() > 0) {
                    tvSupplyCompany.setText(ordersDetailsResult.goodsList.get(0).businfo);
                } else {
                    tvSupplyCompany.setText("");
                }
            }
        }
    }


    private void loadData() {
        // The handler later reads this object's gson, so it must be created before any reply can
        // arrive.
        goodslogic = new GoodsLogic(handler);
        
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // An empty username is sent when none is stored under user_info.
        String username = sp.getString("username", "");
        
        // Plain concatenation: username u1 and id 42 give {"username":"u1", "id":"42"}.
        String msg = "{\"username\":\"" + username + "\", \"id\":\"" + id + "\"}";
        System.out.println("in ordersdetailsactivity.loadData msg=" + msg);
        
        goodslogic.queryOrdersDetails(msg);
    }

    private GoodsLogic goodslogic;
    

    private float xDown, xMove, yDown, yMove;
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        
        // The tracker lives for one gesture: obtained on the first event, then recycled and
        // cleared on ACTION_UP or ACTION_CANCEL, so the next gesture obtains a fresh one.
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

            // A unit of 1000 gives velocity in pixels per second.
            mVelocityTracker.computeCurrentVelocity(1000);
            int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
            // A mostly horizontal right swipe closes the screen: down at x=50, then a move at
            // x=400 with 20 px vertical drift at 600 px/s gives 350 > 300, 600 > 200 and 20 < 150.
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

        // Events are always forwarded, so the screen's views still get touches.
        return super.dispatchTouchEvent(motionEvent);
    }
}
