/*
 * Shows one mall item's details and lets the user redeem it with points. Each onResume asks
 * GoodsLogic for the details of the goods_id passed in the intent. The reply arrives in handler,
 * is cleaned and parsed, and then fills the views through showData. showData also starts a
 * TimeThread that posts to mhander once a second, so the shelf-date countdown is redrawn on the
 * main thread. onPause stops that thread through isStop and an interrupt. The redeem button opens
 * OrderConfirmActivity only when the item's points cost does not exceed the credits stored in
 * user_info. A fast rightward swipe finishes the screen.
 */
package com.eltalia.ui.shoppingmall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.GoodsDetails;
import com.eltalia.logic.bean.shoppingmall.GoodsDetailsData;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class GoodsDetailsActivity extends Activity {
	private VelocityTracker mVelocityTracker;
	/**
	 * 声明控件
	 */
	private TitleView title_view;
	private ImageView goods_image;
	private TextView goods_price;
	private TextView goods_credits;
	private TextView goods_count;
	private TextView goods_details;// 商品详情文本
	private Button conversion;// 兑换按钮
	private LinearLayout details_info_image; // 商品详情

	private TextView goods_time; // 下架倒计时
	private TextView goods_description; // 商家信息

	/**
	 * 声明 GoodsLogic logic
	 */
	private GoodsLogic logic;
	private GoodsDetailsData goodsDetailsData;
	private GoodsDetails goodsDetails;
	private TimeThread thread;

	/**
	 * The shelf date as epoch milliseconds; 0 means no date was parsed, and the countdown then
	 * shows the off-shelf text.
	 */
	private long timelimit = 0;
	private long resttime = 0;
	/**
	 * Shared by the main thread and TimeThread: set in onPause, cleared in onResume.
	 */
	private boolean isStop = false;

	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;

	private LinearLayout picContainer;

	/**
	 * Runs on the main thread, so the countdown TextView can be updated from TimeThread's
	 * once-a-second ticks.
	 */
	private Handler mhander = new Handler() {

		public void handleMessage(Message msg) {
			setTimeLimit();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		ExitUtil.getInstance().addActivity(this);
		// 接受参数
		goods_id = getIntent().getStringExtra("goods_id");

		// 初始化控件
		initViews();
		// 清空图片加载参数
		ImageUtil.map_params = null;
	}

	private String goods_id;

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		isStop = false;
		// The details are reloaded on every resume; the reply restarts the countdown that onPause
		// stopped.
		loadData();
		super.onResume();
	}

	private void loadData() {
		// The reply comes back to handler under the same code, GOODS_DETAILS.
		logic = new GoodsLogic(handler);
		logic.queryGoodsDetails(Constants.HandlerMsgId.GOODS_DETAILS, goods_id);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.GOODS_DETAILS:// 商品详情查询结果
				if (msg.obj != null) {
					System.out.println("msg.obj = " + msg.obj.toString());
					// Before parsing, the raw reply is passed through BeanUtil.entry twice, once
					// with an empty photo_url pattern and once with an empty content_url pattern.
					// A parse failure is printed and the message is dropped without a toast.
					String resultMsg = BeanUtil.entry(msg.obj.toString(),
							"\"photo_url\":\"\"");
					resultMsg = BeanUtil.entry(resultMsg,
							"\"content_url\":\"\"");
					System.out.println("---resultMsg = " + resultMsg);
					try {

						goodsDetailsData = logic.gson.fromJson(resultMsg,
								GoodsDetailsData.class);
					} catch (Exception e) {
						System.out.println(e);
						return;
					}

					if (goodsDetailsData.code.equals("1")) {
						goodsDetails = goodsDetailsData.result;
						// A successful code with a null result shows the "no data" toast and
						// leaves the views empty.
						if (goodsDetails == null
								|| "".equals(goodsDetails)) {
							Toast.makeText(GoodsDetailsActivity.this,
									"暂无数据", Toast.LENGTH_LONG).show();
							return;
						}
						Log.i("goods", goodsDetails.price);
						showData();
					} else {
						Toast.makeText(GoodsDetailsActivity.this,
								"数据错误", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(GoodsDetailsActivity.this, "数据错误",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	private void initViews() {
		title_view = (TitleView) findViewById(R.id.title_view);
		title_view.layoutLeft.setVisibility(View.GONE);
		String details = getResources().getText(R.string.mall_shangpinxiangqing)
				.toString();
		title_view.textTitle.setText(details);
		title_view.btnBack.setBackgroundResource(R.drawable.back_normal);
		goods_image = (ImageView) findViewById(R.id.goods_image);
		goods_price = (TextView) findViewById(R.id.goods_price);
		goods_price.setText("");
		goods_credits = (TextView) findViewById(R.id.goods_credits);
		goods_credits.setText("");
		goods_count = (TextView) findViewById(R.id.goods_count);
		goods_count.setText("");
		goods_details = (TextView) findViewById(R.id.goods_details);
		goods_details.setText("");
		goods_time = (TextView) findViewById(R.id.goods_time);
		goods_time.setText("");
		goods_description = (TextView) findViewById(R.id.goods_description);
		goods_description.setText("");

		details_info_image = (LinearLayout) findViewById(R.id.details_info_image);
		conversion = (Button) findViewById(R.id.conversion);
		conversion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(GoodsDetailsActivity.this,
						"shop_exchange");

				// Redemption needs a loaded item with a non-empty points cost.
				if (goodsDetails == null || goodsDetails.score_money == null
						|| goodsDetails.score_money.equals("")) {
					Toast.makeText(GoodsDetailsActivity.this, "很抱歉，暂无商品",
							Toast.LENGTH_LONG).show();
					return;
				}

				// Example: score_money "500" against 300 stored credits shows the
				// insufficient-points toast; with 800 credits, the order screen opens. A
				// non-numeric score_money throws NumberFormatException.
				if (Integer.parseInt(goodsDetails.score_money) > getSharedPreferences(
						"user_info", 0).getInt("credits", 0)) {
					Toast.makeText(GoodsDetailsActivity.this, "很抱歉,您的积分不足",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(GoodsDetailsActivity.this,
							OrderConfirmActivity.class);
					i.putExtra("goodsDetails", goodsDetails);
					startActivity(i);
				}
			}
		});

		picContainer = (LinearLayout) findViewById(R.id.listView);
	}

	private void showData() {
		// Detail images are shown only when content_url is non-empty and its first URL does not
		// contain DEFAULT; otherwise the whole details image block is hidden.
		if(goodsDetails.content_url != null && !"".equals(goodsDetails.content_url) && goodsDetails.content_url.length > 0 && !goodsDetails.content_url[0].contains("DEFAULT")){
			picContainer.removeAllViews();
			// Each URL gets its own ImageView, added to the container in array order after the old
			// views are removed.
			for (String url : goodsDetails.content_url) {
				ImageView imageView = new ImageView(this);
				ImageUtil.loadBitmap_GoodsDetails(this, url, imageView, 2);
				picContainer.addView(imageView);
			}
		}else{
			details_info_image.setVisibility(View.GONE);
		}

		System.out.println("in showdata, goodsDetails.name = "
				+ goodsDetails.name);
		// 文本
		ImageUtil.loadBitmap(goodsDetails.photo_url[0], goods_image);
		goods_price.setText(goodsDetails.price + "元\t" + goodsDetails.name);
		goods_credits.setText(goodsDetails.score_money + "");
		String left = getResources().getText(R.string.mall_left).toString();
		String piece = getResources().getText(R.string.mall_piece).toString();
		goods_count.setText(left  + goodsDetails.storage_cnt + piece);
		// setTimeLimit is called once directly, so the countdown appears at once instead of after
		// the thread's first tick.
		getTimeLimit();
		setTimeLimit();
		// A new thread is started for each details reply, and it replaces the reference held in
		// thread.
		thread = new TimeThread();
		thread.start();

		goods_details.setText(goodsDetails.info + "");
		goods_description.setText(goodsDetails.businfo + "");
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// The TimeThread is interrupted and leaves its loop.
		isStop = true;
		// The interrupt wakes the thread from its sleep so it returns at once. Nulling the
		// reference lets the next reply start a fresh thread.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		super.onPause();
	}

	/**
	 * Posts an empty message to mhander, then sleeps one second, until isStop is set or the sleep
	 * is interrupted.
	 */
	public class TimeThread extends Thread {
		@Override
		public void run() {
			do {
				if (isStop) {
					break;
				}
				mhander.sendEmptyMessage(0);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					return;
				}
			} while (!isStop);
		}
	}

	public void getTimeLimit() {
		// The pattern expects a two-digit year; if parsing fails, the trace is printed and
		// timelimit keeps its previous value.
		SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");//设置日期格式
		try {
			Date d1 = df.parse(goodsDetails.shel_date);
			// 得到毫秒
			timelimit = d1.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: 90,061,000 ms remaining gives resttime 90061 s, which displays as 1 day, 1 hour, 1
	 * minute and 1 second. After the date passes, the difference is negative and each part shows a
	 * minus sign.
	 */
	public void setTimeLimit() {
		if (timelimit != 0) {
			long a = timelimit - System.currentTimeMillis();
			resttime = a / 1000;// 得到秒
			long days = resttime / (60 * 60 * 24);// 天数
			long hours = (resttime % (60 * 60 * 24)) / 3600;// 小时
			long minutes = (resttime % 3600) / 60;// 分钟
			long millions = resttime % 60;// 秒

			goods_time.setText(days + "天" + hours + "时" + minutes + "分" + millions
					+ "秒");

		} else {
			goods_time.setText("已下架");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Same swipe-to-close rule as the conversion screen: more than 300 px to the right, faster
		// than 200 px/s, with under 150 px of vertical drift.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		int action = motionEvent.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			mVelocityTracker.computeCurrentVelocity(1000);

			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;

		default:
			break;

		}
		return super.dispatchTouchEvent(motionEvent);
	}
}
