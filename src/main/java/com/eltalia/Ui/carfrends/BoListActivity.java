/*
 * Shows a paged list of user-posted traffic reports for the cyqType passed in the launching
 * intent, and lets the user filter it by distance band and traffic state. Queries are built in
 * queryData or queryDataByLength and sent through CarFriendLogic, which posts the JSON reply back
 * to the handler. The handler merges the reply into list, which the adapter displays, and records
 * the smallest cyqsno as the cursor for the next page. operType, set before every query, tells the
 * handler whether to replace the list and cache the reply (1) or to append (2). The first query
 * waits for a non-empty address from the location lookup; later ones come from pull-to-refresh,
 * load-more, the filter popup and onResume.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqList;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqBoListAdapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.GetAddrUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户播路况列表界面
 */
@SuppressLint("HandlerLeak")
public class BoListActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener  {
	TitleView titleView;
	private ImageView addboView;// 发布播路况按钮
	private XListView listView;

	/**
	 * Request most recently sent; the handler reads its cyqnum to decide whether another page may
	 * exist.
	 */
	private Cyq cyq;
	private CyqData cyqBoData;
	private CyqBoListAdapter adapter;// 列表适配器
	private TextView nodataTip;// 无数据提示
	private ProgressBar loading;// 加载

	private CarFriendLogic carFriendLogic;
	private SharedPreferences preferences;
	private String username;// 当前用户名

	private String cyqType;
	/**
	 * Backing list of the adapter, in the order the replies delivered it; item clicks index into
	 * it.
	 */
	private List<Cyq> list;// 循环圈数据集
	/**
	 * Copy of list sorted by cyqsno descending, used only to find the smallest cyqsno as the
	 * next-page cursor.
	 */
	private List<Cyq> listsno;//sno列表
	private int operType = 0;// 操作类型，1:下拉刷新，2:加载更多
	private String lastCyqSno = "";// 最后一条循环圈循环圈编号
	/**
	 * Stays true until the first query is sent from the location callback; while true, onResume
	 * sends no refresh and the scroll listener manages the loading spinner.
	 */
	private boolean isFirst = true;// 是否第一次查询
	private int currentIndex = -1;// 选中的列表序号

	PopupWindow popupWindow;
	private LinearLayout outLayout;
	private LinearLayout inLinearLayout;
	private TextView cancel;
	private TextView makesure;
	private Button kilo5;
	private Button kilo10;
	private Button kilo20;
	private Button block;
	private Button heavy;
	private Button good;
	/**
	 * Fields without the one suffix hold the committed filter that query() applies; the one fields
	 * hold choices staged in the popup until confirm copies them over.
	 */
	private String mindis = "",maxdis = "",traffic = "",trafficone = "",mindisone = "";
	private String maxdisone = "";

	/**
	 * Both stay 0 until the location callback stores the current coordinates, and are sent as
	 * strings with each query.
	 */
	private double mLat = 0;
	private double mLong = 0;
	// 经纬度


	/** 按下时的x值 */
	private float xDown;

	/** 按下时的y值 */
	private float yDown;

	/** 移动时的x值 */
	private float xMove;

	/** 移动时的y值 */
	private float yMove;

	/** 手势速度跟踪，跨事件保留 */
	private VelocityTracker mVelocityTracker;

	/**
	 * This receives results posted by CarFriendLogic. What MSG_QUERY_BOslk_LIST carries here is a
	 * JSON CyqData string in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_QUERY_BOslk_LIST:
				loading.setVisibility(View.GONE);
				cyqBoData = carFriendLogic.gson.fromJson(msg.obj.toString(),
						CyqData.class);
				System.out.println("提示的返回路况列表："+ msg.obj.toString());
				// Only code "1" counts as success; any other code shows the server message and
				// empties the list.
				if (cyqBoData.code.equals("1")) {
					System.out.println("提示的返回码2："+ cyqBoData.code);
					if (cyqBoData.result.cyqList != null) {
						// A refresh caches the raw reply under a per-type key and discards the
						// current items so the new page replaces them; a load-more keeps them and
						// appends.
						if (operType == 1) {
							// 存入循环圈数据
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(
									"cyq_list_" + cyqType,
									msg.obj.toString());
							editor.commit();
							list.clear();
							listsno.clear();
						}
						for (int i = 0; i < cyqBoData.result.cyqList.size(); i++) {
						}
						list.addAll(cyqBoData.result.cyqList);
						listsno.addAll(list);
						// Sorting in descending cyqsno order puts the smallest cyqsno last; items
						// with cyqsno C, A, B sort to C, B, A, so lastCyqSno becomes A, which
						// onLoadMore sends as the cursor.
						Collections.sort(listsno,new Comparator<Cyq>(){
							@Override
							public int compare(Cyq cyq, Cyq t1) {
								return -((cyq.cyqsno).compareTo(t1.cyqsno));
							}


						});
						lastCyqSno = listsno.get(listsno.size()-1).cyqsno;

						adapter.notifyDataSetChanged();
						nodataTip.setVisibility(View.GONE);
						// Load-more stays enabled only when the page returned as many items as
						// were requested. A shorter page disables it.
						if (cyqBoData.result.cyqList.size() >= cyq.cyqnum) {
							// 可以加载更多
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						// The empty-data tip is shown only when no items are loaded. Otherwise
						// a toast is shown instead.
						if (list.isEmpty()) {
							nodataTip.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(BoListActivity.this,
									R.string.no_more_info, Toast.LENGTH_SHORT).show();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(BoListActivity.this, cyqBoData.message, Toast.LENGTH_SHORT).show();
					list.clear();
					adapter.notifyDataSetChanged();
					// 关于圈子，获取数据出错
				}
				// Runs after every reply, success or not, so the pull header and the load-more
				// footer stop spinning.
				onLoad();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bo_list);
		System.out.println("list我的播路况经纬度："+mLat+":"+mLong);
		titleView = (TitleView) findViewById(R.id.title_view);
		addboView = (ImageView) findViewById(R.id.add_bo1);
		nodataTip = (TextView) findViewById(R.id.nodata_tip);
		loading = (ProgressBar) findViewById(R.id.loading);
		// Replies to queries made through this logic object arrive on the handler above.
		carFriendLogic = new CarFriendLogic(handler);
		ExitUtil.getInstance().addActivity(BoListActivity.this);// activity管理
		preferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		username = carFriendLogic.getUsernameByLocal(preferences);

		cyqType = getIntent().getStringExtra("cyqType");

		titleView.setBackListener(true, new Intent(BoListActivity.this,
				CarFriendActivity.class));
		titleView.textTitle.setText(R.string.sslk);
		titleView.textOther.setBackgroundResource(R.drawable.button_fn);
		titleView.layoutOther.setVisibility(View.VISIBLE);
		titleView.layoutOther.setOnClickListener(this);
		addboView.setOnClickListener(this);

		View view = getLayoutInflater().inflate(R.layout.select_traffic,null);
		// The popup covers the whole screen so taps outside the inner panel land on outLayout,
		// whose click dismisses it.
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//实例化一个ColorDrawable颜色为透明
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		outLayout = (LinearLayout) view.findViewById(R.id.outlayout);
		inLinearLayout = (LinearLayout) view.findViewById(R.id.inlinelayout);
		outLayout.setOnClickListener(this);
		// Giving the inner panel its own listener, which falls to the default case, keeps clicks
		// on it from reaching outLayout and closing the popup.
		inLinearLayout.setOnClickListener(this);

		cancel = (TextView) view.findViewById(R.id.cancelok);
		makesure = (TextView) view.findViewById(R.id.makesureok);

		kilo5 = (Button) view.findViewById(R.id.kilo5);
		kilo10 = (Button) view.findViewById(R.id.kilo10);
		kilo20 = (Button) view.findViewById(R.id.kilo20);
		block = (Button) view.findViewById(R.id.blockt);
		heavy = (Button) view.findViewById(R.id.heavyt);
		good = (Button) view.findViewById(R.id.goodt);

		cancel.setOnClickListener(this);
		makesure.setOnClickListener(this);
		block.setOnClickListener(this);
		heavy.setOnClickListener(this);
		good.setOnClickListener(this);
		kilo5.setOnClickListener(this);
		kilo10.setOnClickListener(this);
		kilo20.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.xListView2);
		listView.setPullLoadEnable(false);// 初始时，不可加载更多，等待获取数据后再做处理
		list = new ArrayList<Cyq>();
		listsno = new ArrayList<Cyq>();
		// The adapter holds the same list instance, so changes to list followed by
		// notifyDataSetChanged show up without re-creating it; it is attached to the list view
		// only after the first query.
		adapter = new CyqBoListAdapter(list, BoListActivity.this,
				R.layout.item_slk, cyqType);

		GetAddrUtil.getCurrentAddr(getApplicationContext(), new GetAddrUtil.GetAddrResultListener() {
			@Override
			public void onGetAddrResult(AMapLocation mAddressInfo) {
				// Callbacks with an empty address are ignored, so no query is sent until a
				// location with an address arrives; isFirst limits the automatic query to the
				// first such callback.
				if (!TextUtils.isEmpty(GetAddrUtil.address)){
					mLat = GetAddrUtil.lat;
					mLong = GetAddrUtil.lng;
					if (isFirst) {//第一次执行
						operType = 1;// 刷新
						queryData("",10);
						isFirst = false;
						// 设置适配器
						listView.setAdapter(adapter);
					}
				}
			}
		});

		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// 首次加载中：滚离顶部时隐藏加载，回到顶部时显示加载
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int poistion, long itemID) {
				MobclickAgent.onEvent(BoListActivity.this, "bo_list");
				// Positions are offset by one from list indices: position 1 opens list item 0.
				// currentIndex is kept so onResume can reload enough items to include it.
				Cyq cyq = list.get(poistion - 1);
				currentIndex = poistion - 1;// 记录选中的序号
				Intent intent = new Intent(BoListActivity.this,
						BocommentActivity.class);
				intent.putExtra("cyqsno", cyq.cyqsno);
				intent.putExtra("replycount", cyq.replycount);
				intent.putExtra("username", cyq.username);
				intent.putExtra("cyqType", cyqType);
				intent.putExtra("list",(Serializable)list);
				intent.putExtra("position",poistion -1);
				startActivity(intent);
			}
		});

	}// end oncreate

	/**
	 * Builds an unfiltered request with lastCyqSno as the cursor, empty for the first page, and
	 * lenthString as the page size in cyqnum.
	 */
	private void queryData(String lastCyqSno,int lenthString) {
		cyq = new Cyq();
		cyq.username = username;
		cyq.cyqsno = lastCyqSno;
		cyq.cyqtype = cyqType;
		cyq.cyqnum = lenthString;
		cyq.lat = ""+mLat;
		cyq.lng = ""+mLong;
		cyq.dis = "";
		cyq.minDis = "";
		cyq.maxDis = "";

		carFriendLogic.queryCyqBoList(cyq);
	}
	/**
	 * Same request as queryData, but minDis, maxDis and traffic are filled from the arguments as
	 * given.
	 */
	private void queryDataByLength(String lastCyqSno,String mindis,String maxdis,String traffic,int lenthString) {
		cyq = new Cyq();
		cyq.username = username;
		cyq.cyqsno = lastCyqSno;
		cyq.cyqtype = cyqType;
		cyq.cyqnum = lenthString;
		cyq.lat = ""+mLat;
		cyq.lng = ""+mLong;
		cyq.dis = "";
		cyq.minDis = mindis;
		cyq.maxDis = maxdis;
		cyq.traffic = traffic;
		carFriendLogic.queryCyqBoList(cyq);
	}

	/**
	 * The filtered query is used when a distance or traffic filter has been committed.
	 */
	private void query(String lastCyqSno,int lenthString) {
		// mindis is not checked because each distance button sets maxdis together with it, e.g.
		// kilo10 sets "5" and "10".
		if (TextUtils.isEmpty(maxdis) && TextUtils.isEmpty(traffic)) {
			queryData(lastCyqSno,lenthString);
		} else {
			queryDataByLength(lastCyqSno,mindis,maxdis,traffic,lenthString);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bo_list, menu);
		// Returning false keeps the inflated menu from being displayed.
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_bo1:
			// 播路况
			Intent intent1 = new Intent(BoListActivity.this, BoAddActivity.class);
			intent1.putExtra("cyqType", cyqType);
			startActivity(intent1);
			break;

		case R.id.outlayout:
		//点击列表之外的区域时自动消失
			popupWindow.dismiss();
			break;

		// The cancel label selects the behaviour. "返回" resets every filter, reloads the unfiltered
		// first page and closes the popup. "清空" resets the same state and styling but only
		// switches the label to "返回", leaving the popup open and the list unchanged.
		case R.id.cancelok:
		//清除逻辑
			if(TextUtils.equals("返回", cancel.getText())){
				operType = 1;// 刷新
				mindisone = "";
				maxdisone = "";
				trafficone = "";
				mindis = "";
				maxdis = "";
				traffic = "";
				kilo5.setBackgroundResource(R.drawable.bordr_lkxx);
				kilo10.setBackgroundResource(R.drawable.bordr_lkxx);
				kilo20.setBackgroundResource(R.drawable.bordr_lkxx);
				kilo5.setTextColor(getResources().getColor(R.color.gray_3));
				kilo10.setTextColor(getResources().getColor(R.color.gray_3));
				kilo20.setTextColor(getResources().getColor(R.color.gray_3));
				block.setBackgroundResource(R.drawable.bordr_lkxx);
				heavy.setBackgroundResource(R.drawable.bordr_lkxx);
				good.setBackgroundResource(R.drawable.bordr_lkxx);
				block.setTextColor(getResources().getColor(R.color.gray_3));
				heavy.setTextColor(getResources().getColor(R.color.gray_3));
				good.setTextColor(getResources().getColor(R.color.gray_3));
				queryData("",10);
				popupWindow.dismiss();
				break;
			}else if(TextUtils.equals("清空", cancel.getText())){
				operType = 1;// 刷新
				mindisone = "";
				maxdisone = "";
				trafficone = "";
				mindis = "";
				maxdis = "";
				traffic = "";
				kilo5.setBackgroundResource(R.drawable.bordr_lkxx);
				kilo10.setBackgroundResource(R.drawable.bordr_lkxx);
				kilo20.setBackgroundResource(R.drawable.bordr_lkxx);
				kilo5.setTextColor(getResources().getColor(R.color.gray_3));
				kilo10.setTextColor(getResources().getColor(R.color.gray_3));
				kilo20.setTextColor(getResources().getColor(R.color.gray_3));
				block.setBackgroundResource(R.drawable.bordr_lkxx);
				heavy.setBackgroundResource(R.drawable.bordr_lkxx);
				good.setBackgroundResource(R.drawable.bordr_lkxx);
				block.setTextColor(getResources().getColor(R.color.gray_3));
				heavy.setTextColor(getResources().getColor(R.color.gray_3));
				good.setTextColor(getResources().getColor(R.color.gray_3));
				cancel.setText("返回");
				break;
			}

		case R.id.makesureok:
		//确定逻辑
			operType = 1;// 刷新
			mindis = mindisone;
			maxdis = maxdisone;
			traffic = trafficone;
			queryDataByLength("",mindis,maxdis,traffic,10);
			popupWindow.dismiss();
			break;

		// Traffic buttons are mutually exclusive: picking one highlights it, greys the other two
		// and changes the cancel label to "清空". Nothing is queried until confirm.
		case R.id.blockt:
			cancel.setText("清空");
			trafficone = "block";
			block.setBackgroundResource(R.drawable.border_login_select);
			heavy.setBackgroundResource(R.drawable.bordr_lkxx);
			good.setBackgroundResource(R.drawable.bordr_lkxx);
			block.setTextColor(getResources().getColor(R.color.white));
			heavy.setTextColor(getResources().getColor(R.color.gray_3));
			good.setTextColor(getResources().getColor(R.color.gray_3));
			break;

		case R.id.heavyt:
			cancel.setText("清空");
			trafficone = "heavy";
			block.setBackgroundResource(R.drawable.bordr_lkxx);
			heavy.setBackgroundResource(R.drawable.border_login_select);
			good.setBackgroundResource(R.drawable.bordr_lkxx);
			block.setTextColor(getResources().getColor(R.color.gray_3));
			heavy.setTextColor(getResources().getColor(R.color.white));
			good.setTextColor(getResources().getColor(R.color.gray_3));
			break;

		case R.id.goodt:
			cancel.setText("清空");
			trafficone = "good";
			block.setBackgroundResource(R.drawable.bordr_lkxx);
			heavy.setBackgroundResource(R.drawable.bordr_lkxx);
			good.setBackgroundResource(R.drawable.border_login_select);
			block.setTextColor(getResources().getColor(R.color.gray_3));
			heavy.setTextColor(getResources().getColor(R.color.gray_3));
			good.setTextColor(getResources().getColor(R.color.white));
			break;

		// Distance buttons stage a band the same way, e.g. kilo5 stages min "0" and max "5"; like
		// the traffic buttons they are exclusive and take effect only on confirm.
		case R.id.kilo5:
			cancel.setText("清空");
			mindisone = "0";
			maxdisone = "5";
			kilo5.setBackgroundResource(R.drawable.border_login_select);
			kilo10.setBackgroundResource(R.drawable.bordr_lkxx);
			kilo20.setBackgroundResource(R.drawable.bordr_lkxx);
			kilo5.setTextColor(getResources().getColor(R.color.white));
			kilo10.setTextColor(getResources().getColor(R.color.gray_3));
			kilo20.setTextColor(getResources().getColor(R.color.gray_3));
			break;

		case R.id.kilo10:
			cancel.setText("清空");
			mindisone = "5";
			maxdisone = "10";
			kilo5.setBackgroundResource(R.drawable.bordr_lkxx);
			kilo10.setBackgroundResource(R.drawable.border_login_select);
			kilo20.setBackgroundResource(R.drawable.bordr_lkxx);
			kilo5.setTextColor(getResources().getColor(R.color.gray_3));
			kilo10.setTextColor(getResources().getColor(R.color.white));
			kilo20.setTextColor(getResources().getColor(R.color.gray_3));
			break;

		case R.id.kilo20:
			cancel.setText("清空");
			mindisone = "10";
			maxdisone = "20";
			kilo5.setBackgroundResource(R.drawable.bordr_lkxx);
			kilo10.setBackgroundResource(R.drawable.bordr_lkxx);
			kilo20.setBackgroundResource(R.drawable.border_login_select);
			kilo5.setTextColor(getResources().getColor(R.color.gray_3));
			kilo10.setTextColor(getResources().getColor(R.color.gray_3));
			kilo20.setTextColor(getResources().getColor(R.color.white));
			break;

		// The title bar's extra button toggles the filter popup, anchored below that button.
		case R.id.layout_other:
			MobclickAgent.onEvent(BoListActivity.this, "bo_add");// 友盟统计
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else {
				popupWindow.showAsDropDown(titleView.layoutOther);
			}
			break;
		default:
			break;
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");// 刷新时间
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page and keeps any committed filter.
		operType = 1;// 刷新
		query("",10);
	}

	@Override
	public void onLoadMore() {
		// Asks for ten more items, using the smallest cyqsno recorded by the handler as the
		// cursor.
		operType = 2;// 加载更多
		query(lastCyqSno,10);
	}

	@Override
	protected void onResume() {
		// Constants.mark is read here and set back to true at the end, so a false value affects
		// only one resume.
		if (Constants.mark) {
			// On the first resume isFirst is still true, so the initial load is left to the
			// location callback.
			if (!isFirst) {
				// 跳转后刷新
				operType = 1;// 刷新
				query("",10);
			}
		} else {
			operType = 1;// 刷新
			// Requests whole pages of ten, enough to reach the last opened item: currentIndex 23
			// gives (23/10+1)*10 = 30, and -1, when nothing was opened, gives (0+1)*10 = 10
			// because integer division truncates toward zero.
			int pagesize = (currentIndex/10+1) * 10;
			query("",pagesize);
		}
		Constants.mark = true;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//手指滑动事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The tracker is obtained on the first event after each ACTION_UP and recycled on
		// ACTION_UP, so each gesture starts with fresh samples.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下时记录必要数据,纵坐标，横坐标
				xDown = motionEvent.getRawX();
				yDown = motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 手指移动时，对比按下时的横坐标，判断是否从左往右滑动
				xMove = motionEvent.getRawX();
				yMove = motionEvent.getRawY();
				// 滑动的距离
				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);
				// 获取顺时速度
				mVelocityTracker.computeCurrentVelocity(1000);
				int xSpeed = Math.abs((int)mVelocityTracker.getXVelocity());
				// 当滑动的距离大于我们设定的最小距离且滑动的瞬间速度大于我们设定的速度时，返回到上一个activity
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
				// 手指抬起时，手指的按下时设置的数据失去作用
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
			default:
				break;
		}
		// The event is always passed on, so the list and buttons still receive touches that did
		// not close the screen.
		return super.dispatchTouchEvent(motionEvent);
	}


}
