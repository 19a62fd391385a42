/*
 * Shows the signed-in user's exchange orders in a list that loads more pages on pull, 10 orders
 * per page. onCreate builds the adapter and views, then loadListData requests page pageno through
 * GoodsLogic, and the reply comes back as an ORDERS_LIST message to handler. For page 1, the
 * handler refills the shared list and either shows it or swaps in the empty-state guide; for later
 * pages it appends. onLoadMore raises pageno before each request, and a failed load-more reply
 * lowers it again so the next pull asks for the same page. The back key, the title back button and
 * a rightward swipe handle leaving the screen.
 */
package com.eltalia.ui.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.OrderListResult;
import com.eltalia.logic.bean.shoppingmall.OrdersListData;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.util.ExitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 我的兑换界面
 */
public class MyConversionActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Created lazily on the first touch event and released on ACTION_UP or ACTION_CANCEL.
	 */
	private VelocityTracker mVelocityTracker;

	private TitleView title_view;
	private Button btn;

	/**
	 * The 1-based page requested last. onLoadMore raises it, and a failed load-more lowers it
	 * again.
	 */
	private int pageno = 1;
	private boolean isFirst = true;
	private MyConversionListAdapter adapter;
	/**
	 * The same list instance is passed to every adapter built here. Appending to it and then
	 * calling notifyDataSetChanged is enough to show new rows.
	 */
	private List<OrderListResult> list = new ArrayList<OrderListResult>();
	private RelativeLayout guide;
	private XListView listview;

	private OrdersListData ordersListData;
	private GoodsLogic goodslogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_conversion);

		ExitUtil.getInstance().addActivity(this);

		// This adapter is not attached to listview. The handler attaches one only after page 1
		// returns orders.
		adapter = new MyConversionListAdapter(MyConversionActivity.this,
				R.layout.item_conversion_order, list);
		
		initViews();
		loadListData(pageno);
	}
	

	/**
	 * A new GoodsLogic replaces goodslogic on every call, and the handler parses with the gson of
	 * that latest instance. The username falls back to an empty string when it is not stored. The
	 * parameter hides the field of the same name.
	 */
	private void loadListData(int pageno) {
		goodslogic = new GoodsLogic(handler);
		SharedPreferences sp = MyConversionActivity.this.getSharedPreferences(
				"user_info", 0);
		String username = sp.getString("username", "");
		goodslogic.queryOrdersList(username, pageno, 10,
				-1, -1, -1);
	}

	
	/**
	 * Created during construction, so messages are handled on the looper of the thread that builds
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.HandlerMsgId.ORDERS_LIST) {

				System.out.println("in myconversionactivity in handlemessage msg = [" + msg.obj.toString()  +  "]" );
				String newMsg = BeanUtil.entry(msg.obj.toString(), "\"thumbnail_url\":\"\"");
				try{
					ordersListData = goodslogic.gson.fromJson(newMsg,OrdersListData.class);
				}catch(Exception e){
					System.out.println(e);
					// On a parse failure this returns before any list update. A failed load-more
					// steps the page counter back and stops the footer.
					if (pageno > 1) {
						pageno--;
						onLoad();
					}
					return;
				}
				// A failure reply shows its message instead of an empty list or the end of the data;
				// a failed load-more steps the page counter back and stops the footer.
				if (!"1".equals(ordersListData.code)) {
					Toast.makeText(MyConversionActivity.this, ordersListData.message,
							Toast.LENGTH_SHORT).show();
					if (pageno > 1) {
						pageno--;
						onLoad();
					}
					return;
				}
				
				// If the reply has no result or no orderlist, addAll throws after clear. The
				// exception is only printed, so the list stays empty and the empty-state guide
				// below is shown.
				if (pageno == 1){
					try{
						list.clear();
						list.addAll(ordersListData.result.orderlist);
					}catch (Exception  e){
						System.out.println("e = " + e);
					}

					
					if ( list.size() >= 1 )
					{
						// Selects the order whose id equals
						// Constants.CONVERSION_ID_WHILE_MSG_CLICKED so the list opens scrolled to
						// it. If no order matches, position 0 is used.
						int index = 0;
						adapter = new MyConversionListAdapter(MyConversionActivity.this, R.layout.item_conversion_order, list);
						for(int i = 0; i < list.size(); i++){
								if(list.get(i).id.equals(Constants.CONVERSION_ID_WHILE_MSG_CLICKED)){
									index = i;
									break;
								}
						}
						listview.setAdapter(adapter);
						listview.setSelection(index);
					}
					else
					{   //当兑换订单的个数为0的时候显示图标
						// The guide's button opens MainActivity with the extra value 2 and then
						// closes this screen.
						listview.setVisibility(View.GONE);
						guide.setVisibility(View.VISIBLE);

						// 设置立即兑换按钮跳转到兑换中心
						btn = (Button) guide.findViewById(R.id.btn);
						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(MyConversionActivity.this,
										MainActivity.class);
								i.putExtra("fromMyConversionActivity", 2);
								startActivity(i);
								finish();
							}
						});
						
					}
		

				}else{
					// A full page of 10 keeps pull loading on, and a missing result turns it off
					// and shows the no-more-info toast. A short page of, say, 4 leaves the setting
					// as it was.
					if (ordersListData.result != null
							&& ordersListData.result.orderlist != null) {
						list.addAll(ordersListData.result.orderlist);
						adapter.notifyDataSetChanged();
						if (ordersListData.result.orderlist.size() == 10) {
							listview.setPullLoadEnable(true);
						}
					} else {
						Toast.makeText(MyConversionActivity.this,
								R.string.no_more_info, Toast.LENGTH_SHORT)
								.show();
						listview.setPullLoadEnable(false);
					}
					// Stops the footer's loading state after every successful later-page reply,
					// whether or not it had data.
					onLoad();
				}
			}
		}
	};

	private void initViews() {

		title_view = (TitleView) findViewById(R.id.title_view);
		title_view.layoutLeft.setVisibility(View.GONE);

		// 通过系统配置获得国际化字符串
		String text = MyConversionActivity.this.getResources().getText(
				R.string.mall_myConversion).toString();
		title_view.textTitle.setText(text);
		title_view.btnBack.setBackgroundResource(R.drawable.back_normal);
		Intent intent = getIntent();
		// The title back button gets a listener only when the launching intent set fromConversion
		// to true.
		if (intent.getBooleanExtra("fromConversion", false)) {
			title_view.btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					back();
				}
			});
		}

		// 此处获得控件，并设置监听器
		listview = (XListView) findViewById(R.id.listview);
		System.out.println("in initviews, list size is " + list.size());

		guide = (RelativeLayout) findViewById(R.id.guide);
		listview.setVisibility(View.VISIBLE);
		guide.setVisibility(View.GONE);

		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true); // 开启底部加载更多
		listview.setPullRefreshEnable(false); // 关闭顶部刷新
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isFirst) {
					if (firstVisibleItem > 0) {

					}
				}
				if (isFirst) {
					if (firstVisibleItem == 0) {

					}
				}
			}
		});
		listview.mFooterView.setBackgroundColor(Color.parseColor("#ffffff")); // 设置底部加载背景颜色
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// super.onKeyUp still runs after back(), so the default back handling follows in every
		// case.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			back();
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Does nothing unless the screen was opened with fromConversion true. In that case it opens
	 * MainActivity with the extra value 3.
	 */
	private void back() {
		Intent intent = getIntent();
		if (intent.getBooleanExtra("fromConversion", false)) {
			System.out.println("from conversion");
			Intent i = new Intent(MyConversionActivity.this, MainActivity.class);
			i.putExtra("fromMyConversionActivity", 3);
			startActivity(i);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised before the request. The handler lowers it again if the reply fails to parse or
		// its code is not "1".
		pageno++;
		loadListData(pageno);
	}

	private void onLoad() {
		listview.stopLoadMore();
	}

	private float xDown; // 用于记录手指按下时的屏幕横坐标（X轴）
	private float yDown; // 用于记录手指按下时的屏幕纵坐标（Y轴）
	private float xMove; // 用于记录手指移动时的屏幕横坐标（X轴）
	private float yMove; // 用于记录手指移动时的屏幕纵坐标（Y轴）

	// 重写dispatchTouchEvent方法，实现滑动关闭Activity
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Closes the screen on a fast rightward swipe. The swipe must move more than 300 px to the
		// right, faster than 200 px/s horizontally, and less than 150 px vertically. For example,
		// pressing at x=100 and moving to x=450 at 800 px/s with 40 px of vertical drift closes
		// it, while stopping at x=350 (250 px) does not. Every event is still passed on to super.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain(); // 获取VelocityTracker类实例
		}
		// 将当前触摸点位置添加到VelocityTracker对象中
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指移动时，对比按下时的坐标，计算出移动的距离
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 计算手势速度
			mVelocityTracker. computeCurrentVelocity(1000);
			final int velocityThreshold = 200; // 速度阈值，大于这个速度才算是关闭手势
			final int distanceXThreshold = 300; // x移动距离阈值，大于这个距离才关闭
			final int distanceYThreshold = 150;
			int xSpeed = Math.abs((int )mVelocityTracker. getXVelocity());
			if (distanceX > distanceXThreshold && xSpeed > velocityThreshold && Math.abs(distancey)<distanceYThreshold) {
				finish(); // 结束Activity
			
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Setting the field to null after recycling makes the next ACTION_DOWN obtain a fresh
			// tracker.
			mVelocityTracker. recycle();
			mVelocityTracker = null;
			break;
		}
		return super .dispatchTouchEvent(motionEvent);
	}
}
