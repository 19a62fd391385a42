/*
 * Shows the user's credits leaderboard with a header for their own rank and a sign-in button.
 * Requests go through CarFriendLogic, and replies come back as JSON strings on cflHandler. When
 * the isSignOperation extra is true, the activity signs in first; on success it shows a popup with
 * the returned rank and only then requests page 1. Otherwise it requests page 1 at once. A reply
 * loaded while isFirst is true replaces the rows and fills the header, while load-more pages
 * append, up to page 5 of 10 rows each. A fast swipe to the right finishes the activity.
 */
package com.eltalia.ui.carfrends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqJifenRank;
import com.eltalia.logic.bean.carfrends.UserSign;
import com.eltalia.logic.bean.carfrends.data.IsSignData;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.JifenRankApapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.Constants;
import com.eltalia.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class JiFenActivity extends FragmentActivity {
	/**
	 * Obtained lazily on the first touch event and recycled on up or cancel, so each gesture gets
	 * one tracker.
	 */
	private VelocityTracker mVelocityTracker;

	private final static String TAG = "JiFenActivity";

	private ImageButton mImageButtons;// 签到按钮
	private UserInfo info;
	private CarFriendLogic carFriendLogic;

	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类

	private ImageView car_friend_jiangpai;
	private TextView tv_chezhu, tv_paiming_shen;
	/**
	 * Holds "0" or "1", from the intent extra or set by the sign-in reply; addHeaderData sets the
	 * button from it, and any other value, including null, leaves the button as it is.
	 */
	private String isSign;
	private IsSignData isSignData;
	private boolean isSignOperation = false;

	private String username;

	private XListView lv_jifen;//积分排行 榜
	private LinkedList<CyqJifenRank.ResultEntity.CreditsOnlistEntity> onlist = new LinkedList<CyqJifenRank.ResultEntity.CreditsOnlistEntity>();// 积分排行榜 的实体列表（包括用户信息和等级等）
	private ImageLoader imageLoader = ImageLoader.getInstance();//图片加载
	private JifenRankApapter jifenRankApapter = null;//积分排行榜adapter

    private SharedPreferences preferences;
	private LinearLayout ll_header, ll_jf_loading;
	private TextView timelog;
	/**
	 * Rule: isFirst must be true before every page request whose response should replace the list
	 * and refill the header. addList and the MSG_CREDITS_RANK branch reset it to false so later
	 * pages append.
	 */
	private boolean isFirst = true;//第一次进入该activity且没有加载数据时，这个值为true.但是在加载更多数据时，这个值设为false;更新数据后，这个值又为true
	/**
	 * 1-based page number sent as a string; it is reset to 1 before every fresh load and raised by
	 * onLoadMore.
	 */
	private int pageNo = 1;

    private RelativeLayout rl_data;
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * Message MSG_USER_SIGNIN carries the sign-in result and MSG_CREDITS_RANK a leaderboard page.
	 * Both read msg.obj as a JSON string parsed with carFriendLogic.gson.
	 */
	private Handler cflHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Log.e("dsh", msg.obj.toString());
			switch (msg.what) {
			    // 签到用户签到
				case Constants.HandlerMsgId.MSG_USER_SIGNIN:
					UserSign userSign = carFriendLogic.gson.fromJson(msg.obj.toString(), UserSign.class);
					Log.e("dsh", msg.obj.toString());
					// Code 1 means the sign-in succeeded; any other code shows the server message
					// and re-enables the button, which the click listener disabled, so the user
					// can try again.
					if (userSign.code == 1) {
						try {
							//弹出签到成功
							// 实例化SelectPicPopupWindow
							menuWindow = new SelectPicPopupWindow(JiFenActivity.this, itemsOnClick, "" + userSign.sort);
							// 显示窗口
							menuWindow.showAtLocation((View) JiFenActivity.this.findViewById(R.id.jifen_ll), Gravity.BOTTOM
									| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
							Intent intent = getIntent();
							// Returning RESULT_OK with the launching intent tells the caller that
							// a sign-in succeeded.
							setResult(RESULT_OK, intent);
							isSign = "1";

							mImageButtons.setImageResource(R.drawable.yiqiandao_button);
							mImageButtons.setEnabled(false);

							// 签到成功再次请求积分排行榜
							info = new UserInfo();
							info.username = username;
							pageNo = 1;
							lv_jifen.setPullLoadEnable(true);
							info.pageNo = pageNo + "";
							info.pageSize = "10";
							carFriendLogic.creitsRank(info);
							Log.i("dsh MSG_CREDITS_RANK", new Gson().toJson(info));
							isFirst = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(JiFenActivity.this, userSign.message, Toast.LENGTH_SHORT).show();
						mImageButtons.setEnabled(true);
						isSign = "0";
					}

					break;
				    //积分排行榜数据
				case Constants.HandlerMsgId.MSG_CREDITS_RANK:
					LogUtils.i(msg.obj.toString());
					CyqJifenRank cyqJifenRank = carFriendLogic.gson.fromJson(msg.obj.toString(), CyqJifenRank.class);
					// Stopped before any check, so the footer spinner ends even when the reply is
					// empty or its code is not 1.
					lv_jifen.stopLoadMore();
					if (cyqJifenRank != null) {
						//获取ResultEntity对象
						CyqJifenRank.ResultEntity resultEntity = cyqJifenRank.getResult();
						// An empty result shows a toast and returns early, so the adapter is not
						// notified.
						if(resultEntity==null){
							Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_SHORT).show();
							return;
						}
						//获取CreditsOnlistEntity集合（即List框形成的数据）
						LinkedList<CyqJifenRank.ResultEntity.CreditsOnlistEntity> credits_onlist = (LinkedList<CyqJifenRank.ResultEntity.CreditsOnlistEntity>) resultEntity
								.getCredits_onlist();
						// A non-1 code leaves the list and header as they were.
						if(cyqJifenRank != null && cyqJifenRank.getCode() == 1){
							Log.i("dsh", "集合数据" + credits_onlist);
							if (credits_onlist != null) {
								// Example: page 1 with 10 rows while isFirst is true leaves 10
								// rows; page 2 with 10 more then appends, giving 20.
								addList(credits_onlist);//首次加载时先清空以前的数据，之后追加新请求到的数据
								
								//当有数据的时候，隐藏加载页面，显示数据的firstView
								ll_jf_loading.setVisibility(View.GONE);
								lv_jifen.setVisibility(View.VISIBLE);
								ll_header.setVisibility(View.VISIBLE);
								// The header is filled once per fresh load, so appended pages do
								// not overwrite the rank, trend or button state.
								if (isFirst) {//首次加载数据，这个true时才将下面的数据赋值
									//添加header信息
									addHeaderData(resultEntity);
									isFirst = false;
								}
							} else {
								// A null row list with code 1 keeps the current rows, but the
								// adapter is still notified below.
								Toast.makeText(getApplicationContext(), "list集合是空", Toast.LENGTH_SHORT).show();
							}
							jifenRankApapter.notifyDataSetChanged();
						}
					}
					break;
			}
		}
	};

	/**
	 * 给排行榜的头部添加数据
	 * 
	 * @param resultEntity
	 */
	private void addHeaderData(CyqJifenRank.ResultEntity resultEntity) {
		TextView tv_paiming = (TextView) findViewById(R.id.tv_head_paiming);
		TextView tv_jifeng = (TextView) findViewById(R.id.tv_head_jifeng);
		TextView tv_shangbang = (TextView) findViewById(R.id.tv_head_shangbang);

		if (resultEntity != null) {
			tv_paiming.setText(resultEntity.getSort() + "");
			tv_jifeng.setText(resultEntity.getCredits() + "");
			// A rank of 50 or better counts as listed, which matches the most rows load-more
			// fetches (5 pages of 10); a worse rank shows the needjf value instead.
			if (resultEntity.getSort() <= 50) {
				tv_shangbang.setText("已上榜");
			} else {
				tv_shangbang.setText(resultEntity.getNeedjf() + "");
			}
			System.out.println("积分排行头像的url:"+ resultEntity.getHdpurl());
			
			ImageUtil.loadRoundedBitmap(this, resultEntity.getHdpurl(), car_friend_jiangpai, null);

			tv_chezhu.setText(resultEntity.getNickname());
			int tempNumber = resultEntity.getTrend();
			// A positive trend shows a rise; zero or a negative trend shows a fall with the sign
			// flipped, so -3 reads as a fall of 3 and 0 as a fall of 0.
			if (tempNumber > 0)
				tv_paiming_shen.setText("用户排名上升" + resultEntity.getTrend() + "!");
			else
				tv_paiming_shen.setText("用户排名下降" + (-resultEntity.getTrend()) + "!");

			// 签到按钮
			LogUtils.i("isSign = " + isSign);

			// The only caller runs this while isFirst is still true and resets it afterwards, so
			// the button is set from isSign on every header fill.
			if(isFirst){
				if ("0".equals(isSign)) {
					mImageButtons.setImageResource(R.drawable.qiandao_button);
					mImageButtons.setEnabled(true);
				} else if ("1".equals(isSign)) {
					mImageButtons.setImageResource(R.drawable.yiqiandao_button);
					mImageButtons.setEnabled(false);
				}
			}
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	/**
	 * 将用户信息添加到集合中（首次加载时删除之前的，保留请求到的）
	 * 
	 * @param credits_onlist
	 */
	private void addList(LinkedList<CyqJifenRank.ResultEntity.CreditsOnlistEntity> credits_onlist) {
		// Clearing only on a fresh load lets later pages append. onlist is the list the adapter
		// was built with, so additions show once the handler calls notifyDataSetChanged.
		if (isFirst) {//首次请求用户信息才执行下面两句代码
			if (onlist == null) {
				onlist = new LinkedList<CyqJifenRank.ResultEntity.CreditsOnlistEntity>();
			} else {
				onlist.clear();
			}
		}
		for (CyqJifenRank.ResultEntity.CreditsOnlistEntity entity : credits_onlist) {
			onlist.add(entity);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen);
		timelog = (TextView) findViewById(R.id.timelog);

		TitleView title = (TitleView) findViewById(R.id.title_view);
		title.textTitle.setText("积分排行榜");

		// Built with cflHandler so that every reply reaches handleMessage; it must exist before
		// initData or the sign-in button sends a request.
		carFriendLogic = new CarFriendLogic(cflHandler);

		// 判断签到还是点击状态
		isSign = getIntent().getStringExtra("isSign");
		isSignOperation = getIntent().getBooleanExtra("isSignOperation", false);
		username = getIntent().getStringExtra("username");
		// With no username extra, the name is read from the "user_info" preferences.
		if (username == null) {
			username = carFriendLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		}
		LogUtils.e("username==" + username + "issign==" + isSign + "isSignOperation = " + isSignOperation);

		ll_jf_loading = (LinearLayout) findViewById(R.id.ll_jf_loading);
		
		lv_jifen = (XListView) findViewById(R.id.lv_jifen);
		ll_header = (LinearLayout) findViewById(R.id.ll_header);

		jifenRankApapter = new JifenRankApapter(onlist, this, imageLoader);
		lv_jifen.setAdapter(jifenRankApapter);
		//给lv添加滑动监听事件，当滚动时去掉时间按钮
		lv_jifen.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//SCROLL_STATE_TOUCH_SCROLL:scroll_state_touch_scroll:手指滚动
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					timelog.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// xlistview 设置是否可以加载更多和可以是否更新
		lv_jifen.setPullRefreshEnable(false);
		lv_jifen.setPullLoadEnable(true);
		
		//首次加载的时候，不显示主页面。只有当数据加载完成的时候，才显示数据的后三项的view
		ll_jf_loading.setVisibility(View.VISIBLE);
		lv_jifen.setVisibility(View.GONE);
		ll_header.setVisibility(View.GONE);


		car_friend_jiangpai = (ImageView) findViewById(R.id.car_friend_jiangpai);
		tv_chezhu = (TextView) findViewById(R.id.tv_chezhu);
		tv_paiming_shen = (TextView) findViewById(R.id.tv_paiming_shen);

		// 签到按钮
		mImageButtons = (ImageButton) findViewById(R.id.activity_jifen_qiandao);
		mImageButtons.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Disabled at once so repeated taps do not send duplicate sign-ins; only a failed
                // reply enables it again.
                mImageButtons.setEnabled(false);
				// 用户签到
				Cyq cyq = new Cyq();
				cyq.username = username;
				carFriendLogic.userSignin(cyq);
			}
		});
		initData();
		
		//定时器，出现10s钟后，timelog就会消失
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				timelog.setVisibility(View.GONE);
			}
		}, 10000L);
	}

	private void initData() {
		// In sign-in mode the leaderboard is requested only from the MSG_USER_SIGNIN success
		// branch. If sign-in fails, no list request is made and the loading view stays.
		if (isSignOperation) {
			System.out.println("--签到用户：--" + username);
			//签到用户
			Cyq cyq = new Cyq();
			cyq.username = username;
			carFriendLogic.userSignin(cyq);
		} else {
			//获取积分排行榜
			info = new UserInfo();
			info.username = username;
			info.pageNo = pageNo + "";
			info.pageSize = "10";
			carFriendLogic.creitsRank(info);
			Log.i("dsh MSG_CREDITS_RANK", new Gson().toJson(info));
			isFirst = true;
		}
		// The info object reused by onLoadMore is the one built here or in the sign-in success
		// branch, and it carries the username and a page size of 10.
		lv_jifen.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// pageNo is raised before the check. After page 5, the next pull makes it 6, which
				// stops the footer and turns load-more off instead of sending a request.
				pageNo++;
				Log.i("dsh", "pageNo --> "+pageNo);
				if (pageNo <= 5) {//每次请求10条数据，最多请求5次，即最多50条数据,多余的数据忽略
					info.pageNo = pageNo + "";
					carFriendLogic.creitsRank(info);
				}else{
					lv_jifen.stopLoadMore();
					lv_jifen.setPullLoadEnable(false);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Raw screen coordinates are used, so the distances ignore any offset of the touched view.
	 */
	private float xDown, xMove, yMove, yDown;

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

			// Velocity is in pixels per second. Example: down at x=100, move to x=450 with 40 px
			// of vertical drift at 800 px/s; this passes all three limits (more than 300 right,
			// faster than 200, less than 150 vertical) and finishes.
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
		// Every event still goes to the superclass, so the list and buttons get touches even
		// during a swipe.
		return super.dispatchTouchEvent(ev);
	}

}
