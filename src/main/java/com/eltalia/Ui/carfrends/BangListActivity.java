/*
 * Shows a paged list of bbm posts with pull-to-refresh and load-more, opens a post's detail screen
 * on tap and an add screen from the title bar, and closes on a right swipe. Requests go through
 * CarFriendLogic, whose replies reach the handler as JSON; the handler merges them into the one
 * list the adapter shows. operType is set before each request and tells the handler whether to
 * cache and clear the list (refresh) or append to it (load more). The last loaded cyqsno acts as
 * the cursor for the next page. On resume it either reloads the first page or patches the reply
 * and praise counts of the last tapped row, depending on Constants flags.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.eltalia.Ui.community.bbm.BangAddActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.Cyq.MediumListEntity;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.adapter.CyqListApapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BangListActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Tracks touch velocity for the swipe-to-close gesture; it is obtained on the first event and
	 * recycled on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Holds the last clicked row so onResume can patch its counts in place without a reload.
	 */
	private View selectView;
	private TitleView titleView;
	private TextView nodata_tip;
	private List<Cyq> list;
	private CyqListApapter adapter;
	private XListView listView;
	/** 查询条件 */
	private Cyq cyq;
	/** 列表数据 */
	private CyqData cyqShaiData;
	/**
	 * Read from the user_info preferences at creation and sent with every list query.
	 */
	private String username;
	/** 数据请求 */
	private CarFriendLogic carFriendLogic;
	/** 进度圈 */
	private ProgressBar loading;
	/** 操作类型 0-- 初始， 1-- 刷新，2--加载更多 */
	private int operType = 0;
	/** 上一次加载最后一项的cyqsno */
	private String lastCyqSno = "";
	/** 加载首条标志 */
	private boolean isFirst = true;
	/**
	 * The user_info preferences, which also cache the raw JSON of the latest refreshed first page
	 * under cyq_list_bbm.
	 */
	private SharedPreferences preferences;
	/** 记录当前位置 */
	private int currentIndex = 1;
	/**
	 * Raw screen coordinates of the last down and move events, used to measure a horizontal swipe.
	 */
	private float xDown, yDown, xMove, yMove;

	/**
	 * CarFriendLogic posts results here as what MSG_QUERY_CYQ_LIST with the JSON text in obj;
	 * other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_QUERY_CYQ_LIST:
				// Any reply ends the first-load phase, so the scroll listener stops toggling the
				// spinner.
				isFirst = false;
				loading.setVisibility(View.GONE);
				cyqShaiData = carFriendLogic.gson.fromJson(msg.obj.toString(),
						CyqData.class);
				LogUtils.i(carFriendLogic.gson.toJson(cyqShaiData));
				// Only code "1" changes the list; on any other code the list is left as it is, but
				// onLoad below still stops the refresh and load-more indicators.
				if (cyqShaiData.code.equals("1")) {
					if (operType == 1) {// 下拉刷新
						// A pull-down refresh replaces the list: its raw JSON is cached for the
						// next start and the old rows are cleared before the new page is added.
						Editor editor = preferences.edit();
						editor.putString("cyq_list_bbm", msg.obj.toString());
						editor.commit();
						list.clear();
					}
					if (cyqShaiData.result.cyqList != null) {
						List<Cyq> cyqList = cyqShaiData.result.cyqList;
						for (int i = 0; i < cyqList.size(); i++) {
							// Rows already in the list, by Cyq's equals, are skipped, so a page
							// that overlaps cached or earlier rows adds no duplicates.
							if (!list.contains(cyqList.get(i))) {
								Cyq cyq = cyqList.get(i);
								if (cyq != null) {
									List<MediumListEntity> mediumLists = cyq.mediumList;
									// A post with no media entries but a photourl gets a one-item
									// mediumList built from its thumbnailurl and photourl.
									if ((mediumLists == null || mediumLists
											.size() <= 0)
											&& cyq.photourl != null) {
										List<MediumListEntity> mediumList = new ArrayList<Cyq.MediumListEntity>();
										MediumListEntity mediumList2 = new MediumListEntity();
										mediumList2.thumbnailurl = cyq.thumbnailurl;
										mediumList2.content = cyq.photourl;
										mediumList.add(mediumList2);
										cyq.mediumList = mediumList;
									}
									list.add(cyq);
								}
							}
						}
						/** 保存最后一条的cyqsno */
						if (!list.isEmpty()) {
							// The cursor is taken from the merged list, not from the reply, so
							// after a refresh it is the last row of the new first page.
							lastCyqSno = list.get(list.size() - 1).cyqsno;
						}
						// Ten matches the cyqnum page size sent by queryData: a full page of 10
						// allows another load-more, while 7 returned rows means the end was
						// reached and the footer is disabled.
						if (cyqShaiData.result.cyqList.size() == 10) {
							listView.setPullLoadEnable(true);
						} else {
							/** 不足10条，不再加载更多 */
							listView.setPullLoadEnable(false);
						}
					} else {
						// A null list on the initial load shows the empty tip; on refresh or
						// load-more it only shows a toast.
						if (operType == 0) {
							nodata_tip.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(BangListActivity.this,
									R.string.no_more_info, Toast.LENGTH_SHORT)
									.show();
						}
					}
					adapter.notifyDataSetChanged();
				}
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bang_list);
		ExitUtil.getInstance().addActivity(this);
		// The logic object is given this handler, so its replies come back to handleMessage above.
		carFriendLogic = new CarFriendLogic(handler);
		preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		username = carFriendLogic.getUsernameByLocal(preferences);
		initViews();
	}

	// 初始化操作
	private void initViews() {
		nodata_tip = (TextView) findViewById(R.id.nodata_tip);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setBackListener(true, new Intent(this,
				CarFriendActivity.class));
		titleView.textTitle.setText(R.string.help);
		titleView.textOther.setBackgroundResource(R.drawable.add_normal);
		titleView.layoutOther.setVisibility(View.VISIBLE);
		titleView.layoutOther.setOnClickListener(this);
		loading = (ProgressBar) findViewById(R.id.loading);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(false);
		list = new ArrayList<Cyq>();
		// JSON cached by the last refresh is shown at once; with a non-empty cached cyqList, that
		// list object itself becomes the shown list, and the handler later clears and appends to
		// it instead of replacing it.
		String string = preferences.getString("cyq_list_bbm", "");
		if (string != null && !"".equals(string)) {
			cyqShaiData = carFriendLogic.gson.fromJson(string, CyqData.class);
			if (cyqShaiData.result.cyqList != null
					&& cyqShaiData.result.cyqList.size() > 0) {
				list = cyqShaiData.result.cyqList;
			}
		}
		adapter = new CyqListApapter(list, this, R.layout.item_cyq, "bbm",
				CyqListApapter.TYPE.CQY);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Until the first reply arrives, the spinner is hidden once the first row scrolls
				// away and shown again when the list is back at the top.
				if (isFirst && firstVisibleItem > 0 && loading.isShown()) {
					loading.setVisibility(View.GONE);
				}
				if (isFirst && firstVisibleItem == 0 && !loading.isShown()) {
					loading.setVisibility(View.VISIBLE);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int poistion, long id) {
				MobclickAgent.onEvent(BangListActivity.this, "bang_list");
				selectView = view;
				// The position is one ahead of the list index, so row position 1 reads list item
				// 0; currentIndex keeps the position, and onResume subtracts one to reach the same
				// item.
				Cyq cyq2 = list.get(poistion - 1);
				currentIndex = poistion;
				Intent intent = new Intent(BangListActivity.this,
						CyqCommentActivity.class);
				intent.putExtra("cyqsno", cyq2.cyqsno);
				intent.putExtra("replycount", cyq2.replycount);
				intent.putExtra("username", cyq2.username);
				intent.putExtra("cyqType", "bbm");
				intent.putExtra("tag", "详情");
				startActivity(intent);
			}
		});

		listView.mFooterView.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 请求列表数据
	 * 
	 * @param lastCyqSno
	 *            上一次加载的最后项的cyqsno
	 */
	private void queryData(String lastCyqSno) {
		// A fresh query is built each time: an empty cyqsno asks for the first page and a previous
		// last cyqsno asks for the page after it, always 10 rows of type bbm.
		cyq = new Cyq();
		cyq.username = username;
		cyq.cyqsno = lastCyqSno;
		cyq.cyqtype = "bbm";
		cyq.cyqnum = 10;
		carFriendLogic.queryCyqList(cyq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_other:
			
			MobclickAgent.onEvent(this, "bang_add");
			Intent intent = new Intent(BangListActivity.this,
					BangAddActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 停止加载、刷新、更新时间
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getString(R.string.just_now));
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Refresh always restarts from the first page; operType 1 makes the handler cache the
		// reply and clear the list.
		operType = 1;
		queryData("");
	}

	/** 上拉加载更多 */
	@Override
	public void onLoadMore() {
		// Load more continues from the cursor stored by the handler; operType 2 appends without
		// clearing.
		operType = 2;
		queryData(lastCyqSno);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With mark set, the first page is reloaded and the row patches below are skipped; mark is
		// set back to true at the end of every resume, so the patch branch runs only if mark has
		// been cleared before the next resume.
		if (Constants.mark) {
			currentIndex = 1;
			queryData("");
			operType = 1;
		} else {
			// This needs a tapped row; replyCount is reset after use so the same replies are not
			// added twice on a later resume.
			if (Constants.replyCount > 0 && selectView != null) {
				Integer replycount = list.get(currentIndex - 1).replycount;
				if (replycount == null) {
					replycount = 0;
				}
				// The count is patched in the row and the list item, e.g. stored 3 plus 2 shows 5.
				replycount += Constants.replyCount;
				list.get(currentIndex - 1).replycount = replycount;
				TextView tvNum = (TextView) selectView
						.findViewById(R.id.comment_num);
				tvNum.setText(String.valueOf(replycount));
				tvNum.postInvalidate();
				Constants.replyCount = 0;
			}
			if (Constants.replyPraise && selectView != null) {
				ImageView imgGood = (ImageView) selectView
						.findViewById(R.id.img_goodt);
				TextView good_num = (TextView) selectView
						.findViewById(R.id.praise_num);
				String agreetag = list.get(currentIndex - 1).agree;
				// The praise state is flipped against the stored agree flag: "0" becomes "1" and,
				// for example, 7 praises become 8; "1" becomes "0" and 8 become 7, with a null
				// count set to 0. Any other flag value changes only the shown count.
				if (agreetag.equals("0")) {// 未点赞
					list.get(currentIndex - 1).agree = "1";
					if (list.get(currentIndex - 1).agreecount == null) {
						list.get(currentIndex - 1).agreecount = 0;
					}
					list.get(currentIndex - 1).agreecount++;
					imgGood.setImageResource(R.drawable.icon_dz_press);
				} else if (agreetag.equals("1")) {// 已点赞
					list.get(currentIndex - 1).agree = "0";
					if (list.get(currentIndex - 1).agreecount == null) {
						list.get(currentIndex - 1).agreecount = 0;
					} else {
						list.get(currentIndex - 1).agreecount--;
					}
					imgGood.setImageResource(R.drawable.dz_icon);
				}
				good_num.setText(String.valueOf(list.get(currentIndex - 1).agreecount));
				Constants.replyPraise = false;
			}
		}
		Constants.mark = true;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch passes through here before reaching the views, so the swipe check works
		// anywhere on the screen; super is still called, so the list gets the event too.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// A right swipe closes the screen when it has moved more than 300 px right at more
			// than 200 px per second horizontally with less than 150 px of vertical drift: a press
			// at x 100 that moves to x 450 with 40 px of drift at 800 px/s calls finish().
			int xDistance = (int) (xMove - xDown);
			int yDistance = (int) (yMove - yDown);
			mVelocityTracker.computeCurrentVelocity(1000);
			int xVelocity = Math.abs((int) mVelocityTracker.getXVelocity());
			if ((xDistance > 300) && xVelocity > 200 && Math.abs(yDistance) < 150) {// 向右滑动
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The tracker is returned to the pool when the gesture ends and is obtained again on
			// the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
