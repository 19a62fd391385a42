/*
 * Shows a paged list of car-friend posts of one type, given by the "cyqType" extra. It first shows
 * a JSON reply cached in the "user_info" preferences, then fetches again through CarFriendLogic,
 * whose replies arrive on handler as MSG_QUERY_CYQ_LIST messages. operType records what kind of
 * request is pending, and the handler uses it to decide whether to replace the cache and clear the
 * list or to append. Paging sends the cyqsno of the last shown post as a cursor and asks for 10
 * posts at a time. A title-bar button opens a popup of the user's vehicles read from cached user
 * info, and a fast rightward swipe finishes the screen.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.AddCarAdapter;
import com.eltalia.ui.carfrends.adapter.ChooseCarAdapter;
import com.eltalia.ui.carfrends.adapter.CyqListApapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.ui.me.SetCarInfoActivity;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.LogUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShaiListActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {
	private VelocityTracker mVelocityTracker;
	private XListView listView;
	private TitleView titleView;
	private String username;
	private String cyqType;
	/**
	 * Read by the handler: 1 rewrites the cache and clears the list before adding. When no list
	 * comes back, 0 shows nodataTip and any other value shows a toast.
	 */
	private int operType = 0;// 0显示第一页,1刷新,2加载
	private SharedPreferences preferences;
	private List<Cyq> list;
	private CyqListApapter adapter;
	private Cyq cyq;
	private CyqData cyqShaiData;
	/**
	 * Cursor for load-more, set to the cyqsno of the last item in list after each successful
	 * reply.
	 */
	private String lastCyqSno = "";
	private TextView nodataTip;
	private ProgressBar loading;

	private PopupWindow popupwindow;
	private ListView slistView;
	private List<String> data_list;
	private UserInfoData infoData;
	private String plateProvince;
	private List<String> nickname;
	private float xDown, yDown, xMove, yMove;
	/**
	 * Stays true until the first reply arrives. While true, the scroll listener toggles the
	 * loading bar.
	 */
	private boolean isFirst = true;
	/**
	 * Position of the last tapped row as the list view reports it, one above its index in list.
	 * onResume uses it to patch that item.
	 */
	private int currentIndex = 1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_cyq_list);
		ExitUtil.getInstance().addActivity(this);
		preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// carFriendLogic and handler are field initializers, so both exist before onCreate runs.
		username = carFriendLogic.getUsernameByLocal(preferences);
		// Must be set before initViews, which uses it without a null check for the title and for
		// the cache key "cyq_list_" + cyqType.
		cyqType = getIntent().getStringExtra("cyqType");
		initViews();
	};

	/**
	 * Builds a request for up to 10 posts of the current type for the local user, starting after
	 * cyqsno. The result reaches the handler, so callers set operType around this call.
	 */
	private void queryData(String cyqsno) {
		cyq = new Cyq();
		cyq.username = username;
		cyq.cyqsno = cyqsno;
		cyq.cyqtype = cyqType;
		// The handler compares the reply size against this same 10 to decide whether more pages
		// may exist.
		cyq.cyqnum = 10;
		carFriendLogic.queryCyqList(cyq);
	}

	private void initViews() {
		plateProvince = getString(R.string.e_A);
		nodataTip = (TextView) findViewById(R.id.nodata_tip);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setBackListener(true, new Intent(this, CarFriendActivity.class));
		// "swz" selects the violation title; any other value gets the road-info title.
		if (cyqType.equals("swz")) {
			titleView.textTitle.setText(R.string.show_violation);
		} else {
			titleView.textTitle.setText(R.string.road_info);
		}
		loading = (ProgressBar) findViewById(R.id.loading);

		titleView.textOther.setBackgroundResource(R.drawable.add_normal);
		titleView.layoutOther.setVisibility(View.VISIBLE);
		titleView.layoutOther.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.xListView);
		// Load-more stays off until a reply returns a full page.
		listView.setPullLoadEnable(false);
		list = new ArrayList<Cyq>();
		// Restores the last refreshed reply for this type so rows show before the network answers.
		// The handler writes this key on refresh.
		String ziString = preferences.getString("cyq_list_" + cyqType, "");
		if (null != ziString && !"".equals(ziString)) {
			cyqShaiData = carFriendLogic.gson.fromJson(ziString, CyqData.class);
			if (null != cyqShaiData.result.cyqList
					&& cyqShaiData.result.cyqList.size() > 0) {
				// list now refers to the cached list. That same object is what the handler later
				// clears and appends to before notifying the adapter.
				list = cyqShaiData.result.cyqList;
			}
		}
		adapter = new CyqListApapter(list, ShaiListActivity.this,
				R.layout.item_cyq, cyqType, CyqListApapter.TYPE.CQY);
		listView.setAdapter(adapter);

		listView.setXListViewListener(this);
		listView.setDivider(null);
		// 首次加载时，滚离第0个时隐藏loading，回到第0个时显示loading
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				if (isFirst) {
					if (arg1 > 0) {
						if (loading.isShown()) {
							loading.setVisibility(View.GONE);
						}
					}
					if (arg1 == 0) {// 可见的第一个Item的Index是0
						if (!loading.isShown()) {// ProgressBar没在显示，则显示
							loading.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// selectView and currentIndex are kept so onResume can update this row's reply and
				// praise counts in place after the comment screen returns.
				selectView = arg1;
				// arg2 is one above the index in list; for example, tapping position 3 opens
				// list.get(2).
				Cyq cyq = list.get(arg2 - 1);
				currentIndex = arg2;
				Intent intent = new Intent(ShaiListActivity.this,
						CyqCommentActivity.class);
				intent.putExtra("cyqsno", cyq.cyqsno);
				intent.putExtra("replycount", cyq.replycount);
				intent.putExtra("username", cyq.username);
				intent.putExtra("cyqType", cyqType);
				startActivity(intent);
			}
		});

	}

	private View selectView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_other:
			MobclickAgent.onEvent(ShaiListActivity.this, "shai_add");
			// The popup is built lazily on the first tap. Later taps toggle it, clearing focus
			// when hiding and restoring it when showing.
			if (popupwindow != null) {
				if (popupwindow.isShowing()) {
					popupwindow.setFocusable(false);
					popupwindow.dismiss();
				} else {
					popupwindow.setFocusable(true);
					popupwindow.showAsDropDown(v, 0, 5);
				}
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return dp 值
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to nearest; for example, 300 px at
		// density 2.0 gives 150.5, which becomes 150.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue
	 * @return px 值
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 150 dp at density 3.0 gives 450.5, truncated to 450 px, which is the popup
		// width used below.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Builds the vehicle popup. No vehicles yields a single add-car entry, and one or more
	 * vehicles yields their plates and nicknames. Each call makes new data_list and nickname
	 * lists, which the item listener reads.
	 */
	public void initmPopupWindowView() {

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_items,
				null, false);
		slistView = (ListView) customView.findViewById(R.id.pop_listview);
		data_list = new ArrayList<String>();
		nickname = new ArrayList<String>();
		// 创建PopupWindow实例,宽150dp,高自适应
		popupwindow = new PopupWindow(customView, dip2px(this, 150),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		// A touch delivered to the popup's root view dismisses the popup and is consumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				popupwindow.setFocusable(false);
				if (popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return true;
			}
		});

		String[] car = new String[] { Constants.clpp1, Constants.clpp2 };
		Log.i("TTTA", "车标1:" + car[0] + "  车标2:" + car[1]);
		Gson gson = new Gson();
		String ziene = getSharedPreferences("user_info",
				MODE_PRIVATE).getString("info_json", "");

		// Gson returns null for the empty default, so each branch below checks infoData and
		// infoData.result first. If either is null, no adapter is set.
		infoData = gson.fromJson(ziene, UserInfoData.class);

		// An empty vehList and an absent vehList both fall into the add-car case.
		if ((infoData != null && infoData.result != null
				&& infoData.result.vehList != null && infoData.result.vehList
				.size() == 0)
				|| (infoData != null && infoData.result != null
						&& infoData.result.vehList == null)) {
			data_list.add("添加爱车");
			AddCarAdapter adpter = new AddCarAdapter(this, data_list);
			slistView.setAdapter(adpter);
		} else if (infoData != null && infoData.result != null
				&& infoData.result.vehList != null
				&& infoData.result.vehList.size() == 1) {

			data_list.add(infoData.result.vehList.get(0).hphm);
			nickname.add(infoData.result.vehList.get(0).nickname);
			ChooseCarAdapter adpter = new ChooseCarAdapter(this, data_list,
					nickname, car);
			slistView.setAdapter(adpter);
		} else if (infoData != null && infoData.result != null
				&& infoData.result.vehList != null
				&& infoData.result.vehList.size() > 1) {
			// Fills data_list and nickname in vehList order, keeping the three index-aligned, as
			// the single-vehicle branch does.
			for (int i = 0; i < infoData.result.vehList.size(); i++) {
				data_list.add(infoData.result.vehList.get(i).hphm);
				nickname.add(infoData.result.vehList.get(i).nickname);
			}
			ChooseCarAdapter adpter = new ChooseCarAdapter(this, data_list,
					nickname, car);
			slistView.setAdapter(adpter);
		}

		// 添加按键事件监听
		slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MobclickAgent.onEvent(ShaiListActivity.this,
						"shai_list");
				if (data_list != null && data_list.size() > 0) {
					// The add-car case is recognised by comparing the first entry with the same
					// placeholder text added above.
					if (data_list.get(0).toString().equals("添加爱车")) {
						Intent intent = new Intent(ShaiListActivity.this,
								SetCarInfoActivity.class);
						intent.putExtra("carCount", 1);
						// Opens the vehicle setup screen for a result with request code 109.
						startActivityForResult(intent, 109);
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
						}
					} else if (infoData != null && infoData.result != null
							&& infoData.result.vehList != null
							&& infoData.result.vehList.size() > 0) {

						// arg2 indexes vehList directly, relying on data_list having been filled
						// in vehList order.
						String hphm = infoData.result.vehList.get(arg2).hphm;

						String hpzl = infoData.result.vehList.get(arg2).hpzl;

						// 跳到信息查看界面
						Intent intent = new Intent(ShaiListActivity.this,
								ViolationMyInfoActivity.class);
						intent.putExtra("hpzl", hpzl);
						// The plate passed on is prefixed with the string from R.string.e_A.
						intent.putExtra("carNumber", plateProvince + hphm);
						startActivity(intent);
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
						}
					}

				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_QUERY_CYQ_LIST:
				// Any reply, success or not, ends the first-load phase and hides the bar.
				isFirst = false;
				loading.setVisibility(View.GONE);
				cyqShaiData = carFriendLogic.gson.fromJson(msg.obj.toString(),
						CyqData.class);
				LogUtils.i(msg.obj.toString());

				// A code of "1" is treated as success. Otherwise the server message is toasted and
				// the list is left as is.
				if (cyqShaiData.code.equals("1")) {
					System.out.println(msg.obj.toString());
					// Only a refresh rewrites the cache read in initViews and clears the list, so
					// load-more pages are appended and the cache holds the latest refreshed reply.
					if (operType == 1) {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("cyq_list_" + cyqType,
								msg.obj.toString());
						editor.commit();
						list.clear();
					}
					if (cyqShaiData.result.cyqList != null) {
						List<Cyq> cyqList = cyqShaiData.result.cyqList;
						for (int i = 0; i < cyqList.size(); i++) {
							// Skips posts that list already contains, as judged by Cyq.equals.
							if (!list.contains(cyqList.get(i))) {
								Cyq cyq = cyqList.get(i);
								if (null != cyq) {
									if (null == cyq.mediumList
											|| cyq.mediumList.size() <= 0) { // 旧数据只有thumbnailurl，转成mediumList显示
										if (null != cyq.thumbnailurl) {
											List<Cyq.MediumListEntity> mediumList = new ArrayList<Cyq.MediumListEntity>();
											Cyq.MediumListEntity mediumListEntity = new Cyq.MediumListEntity();
											mediumListEntity.thumbnailurl = cyq.thumbnailurl;
											// photourl becomes the entry's content. Posts with
											// neither mediumList nor thumbnailurl are added
											// unchanged.
											mediumListEntity.content = cyq.photourl;
											mediumList.add(mediumListEntity);
											cyq.mediumList = mediumList;
										}
									}
									list.add(cyq);
								}
							}
						}
						if (!list.isEmpty()) {
							// The cursor follows the last item in list, not in this reply, so a
							// page whose posts were all skipped still advances from what is shown.
							lastCyqSno = list.get(list.size() - 1).cyqsno;
						}
						// A full page of 10 suggests more may follow; for example, a reply with 7
						// posts turns load-more off.
						if (cyqShaiData.result.cyqList.size() == 10) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						// A null cyqList on the initial load shows the empty-state tip; on other
						// loads it only toasts.
						if (operType == 0) {
							nodataTip.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(ShaiListActivity.this,
									R.string.no_more_info, Toast.LENGTH_SHORT)
									.show();
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ShaiListActivity.this,
							cyqShaiData.message, Toast.LENGTH_SHORT).show();
				}
				// Runs for success and failure alike, so the pull header and footer always stop.
				onLoad();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Declared after handler, and field initializers run in textual order, so handler is already
	 * assigned when passed here.
	 */
	private CarFriendLogic carFriendLogic = new CarFriendLogic(handler);

	/**
	 * 结束Loading
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getString(R.string.just_now));
	}

	@Override
	public void onRefresh() {
		// Set before the request so the reply is handled as a refresh.
		operType = 1;
		queryData("");
	}

	@Override
	public void onLoadMore() {
		operType = 2;
		queryData(lastCyqSno);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// mark is forced true at the end of every onResume, so the list reloads unless mark is
		// cleared elsewhere before the next resume. When mark is false, only the tapped row is
		// patched from Constants.replyCount and Constants.replyPraise.
		if (Constants.mark) {
			queryData("");
			operType = 1;
		} else { // 回复数获取
			try {
				if (Constants.replyCount > 0) {
					Integer cpcunt = list.get(currentIndex - 1).replycount;
					if (null == cpcunt) {
						cpcunt = 0;
					}
					// Adds the replies posted on the comment screen; for example, 4 existing plus
					// 2 new shows 6. The counter is then reset so it is not added twice.
					cpcunt += Constants.replyCount;
					list.get(currentIndex - 1).replycount = cpcunt;
					TextView tvNum = (TextView) selectView
							.findViewById(R.id.comment_num);
					tvNum.setText(String.valueOf(cpcunt));
					tvNum.postInvalidate();
					Constants.replyCount = 0;
				}
				if (Constants.replyPraise) { // 点赞
					ImageView icon = (ImageView) selectView
							.findViewById(R.id.img_goodt);
					TextView good_num = (TextView) selectView
							.findViewById(R.id.praise_num);
					String s = list.get(currentIndex - 1).agree;
					// An agree of "0" switches to liked and increments agreecount, while "1"
					// switches back and decrements. For example, "0" with 5 likes becomes "1" with
					// 6.
					if (s.equals("0")) {
						list.get(currentIndex - 1).agree = "1";
						if (null == list.get(currentIndex - 1).agreecount) {
							list.get(currentIndex - 1).agreecount = 0;
						}
						list.get(currentIndex - 1).agreecount++;
						icon.setImageResource(R.drawable.icon_dz_press);
					} else if (s.equals("1")) {
						list.get(currentIndex - 1).agree = "0";
						list.get(currentIndex - 1).agreecount--;
						icon.setImageResource(R.drawable.dz_icon);
					}
					good_num.setText(String
							.valueOf(list.get(currentIndex - 1).agreecount));
					Constants.replyPraise = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Constants.mark = true;
		super.onResume();
		TCAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// 侧滑返回
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A tracker is obtained lazily for each gesture and recycled on up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getRawX();
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getRawX();
			yMove = ev.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取瞬时速度
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

			// Finishes when the finger has moved over 300 px right at over 200 px per second, with
			// under 150 px of vertical drift. For example, 320 px right and 40 px down at 900 px/s
			// closes the screen.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				ShaiListActivity.this.finish();
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// The event is always passed on, so the list still scrolls during the gesture.
		return super.dispatchTouchEvent(ev);
	}

}
