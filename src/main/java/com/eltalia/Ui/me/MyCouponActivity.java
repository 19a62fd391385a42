/*
 * Lists the user's unused coupons and closes on a rightward swipe. onCreate sets up a ListView
 * whose adapter wraps ticketList, then sends a search through MobileIntegralLogic; the reply
 * arrives in handler, which appends the coupons, sorts them by ticket_flag and refreshes the
 * adapter. The activity also registers with ExitUtil. dispatchTouchEvent watches every touch to
 * detect the swipe before passing it on.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.mobileintegral.UserCommon;
import com.eltalia.logic.bean.mobileintegral.data.Ticket;
import com.eltalia.logic.bean.mobileintegral.data.TicketsData;
import com.eltalia.logic.mobileintegral.MobileIntegralLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.me.adapter.MyCouponFuAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCouponActivity extends Activity{
	private VelocityTracker mVelocityTracker;
    private ListView listview;
    private View titleView;
    private MyCouponFuAdapter adapter;
    private List<Ticket> ticketList;
    private TicketsData ticketsData;
    private ProgressBar progressBar;

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Constants.HandlerMsgId.MSG_SEARCH_NOT_USE_COUPON:
                    ticketsData = mobileIntegralLogic.gson.fromJson(msg.obj.toString(), TicketsData.class);
                    // The spinner hides on any reply, success or not.
                    progressBar.setVisibility(View.GONE);
                    // Code "1" with a result appends and sorts ascending by ticket_flag; code "1"
                    // without a result shows nothing more; any other code shows the server's
                    // message in a toast.
                    if (ticketsData.code.equals("1") && ticketsData.result != null) {
                        ticketList.addAll(ticketsData.result.ticketList);
                        Collections.sort(ticketList, new Comparator<Ticket>(){
							@Override
							public int compare(Ticket lhs, Ticket rhs) {
								return lhs.ticket_flag.compareTo(rhs.ticket_flag);
							}});
                        // The adapter holds this same list object, so notifying it is enough to
                        // show the new rows.
                        adapter.notifyDataSetChanged();
                    } else if (!"1".equals(ticketsData.code)) {
                        Toast.makeText(MyCouponActivity.this, ticketsData.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private MobileIntegralLogic mobileIntegralLogic = new MobileIntegralLogic(handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
        queryCoupons();
        ExitUtil.getInstance().addActivity(this);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.coupon_list);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText("\u6211\u7684\u4f18\u60e0\u5238");

        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The adapter keeps a reference to this list; the handler adds to it in place and must not
        // replace it.
        ticketList = new ArrayList<Ticket>();
        adapter = new MyCouponFuAdapter(getApplicationContext(), ticketList);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void queryCoupons(){
        UserCommon userCommon = new UserCommon();
        // Username and phone both come from the "user_info" preferences; the reply is tagged
        // MSG_SEARCH_NOT_USE_COUPON for the handler above.
        userCommon.username = mobileIntegralLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
        userCommon.phone = mobileIntegralLogic.getUserInfoByLocal(getSharedPreferences("user_info", MODE_PRIVATE)).mobile;
        mobileIntegralLogic.searchNotUse(userCommon, Constants.HandlerMsgId.MSG_SEARCH_NOT_USE_COUPON);
    }
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;

    @Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
    	// A tracker is obtained on the first event after each gesture ends and recycled on
    	// ACTION_UP or ACTION_CANCEL.
    	if (mVelocityTracker == null) {
    		mVelocityTracker = VelocityTracker.obtain();
    	}
		mVelocityTracker.addMovement(motionEvent);
		
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
			xDown=motionEvent.getRawX();
			yDown=motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			int distanceX = (int) (xMove - xDown);
			int	distancey = (int) (yMove - yDown);
			
            mVelocityTracker.computeCurrentVelocity(1000);//速度单位：像素/秒
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			
			// All three limits must hold: pressing at x=100 and moving to x=450 gives distanceX
			// 350, so with 800 px/s sideways speed and 40 px of vertical drift the activity
			// finishes.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {   // 向右滑动
				MyCouponActivity.this.finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();   //回收
			mVelocityTracker = null;
			break;
        default:
			break;
		}
        
        // The event still reaches the normal dispatch after the swipe check, so the list keeps
        // scrolling and handling taps.
        return super.dispatchTouchEvent(motionEvent);
    }
}
