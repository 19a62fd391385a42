/*
 * Shows the user's saved car-friend posts in a paged list, opens a detail or image screen when a
 * row is tapped, and lets the user select rows and remove them. Requests go through
 * CarFriendLogic, which is built around the inner handler. Each reply comes back as a message
 * whose JSON text the handler parses and merges into storeList, the list the adapter draws. The
 * cursor cyqsno holds the serial of the last entry on the newest page and is sent with load-more
 * requests. loadMode records which kind of request is pending, so the handler knows whether to
 * replace the list or append to it.
 */
package com.eltalia.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.bean.main.Msg;
import com.eltalia.logic.bean.me.MyStore;
import com.eltalia.logic.bean.me.ReqC234;
import com.eltalia.logic.bean.me.data.MyStoreData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.CarFriendActivity;
import com.eltalia.ui.carfrends.XinCheSheDetailsActivity;
import com.eltalia.ui.common.ImageDialogActivity;
import com.eltalia.ui.common.RequestDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.common.XListView;
import com.eltalia.ui.me.adapter.MeAdapter;
import com.eltalia.util.Constants;
import com.eltalia.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyShouCangActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Obtained on the first touch event of a gesture and recycled on up or cancel, so it tracks
	 * one gesture at a time.
	 */
	private VelocityTracker mVelocityTracker;

	private TitleView title_view;
	private XListView lv_shoucang;
	private MeAdapter meAdapter;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the UI thread, so handleMessage can update views directly.
	 */
	private MyHandler myHandler = new MyHandler();
	// 我的收藏列表
	private List<MyStore.CyqListEntity> storeList;
	private CarFriendLogic carFriendLogic;
	private String username;
	/**
	 * Sent with load-more requests. It is overwritten only by a non-empty page whose last entry
	 * has a serial.
	 */
	private String cyqsno;// 本次最新的cyqsno
	private ProgressBar loadding;
	private ArrayList<Msg> msgList; // 留言list
	private RelativeLayout lv_shoucang_empty;
	// 加载方式, 默认是刷新
	private MODE loadMode = MODE.onRefresh;

	private enum MODE {
		onRefresh, onLoadMore
	}

	@Override
	public void onRefresh() {
		// No cyqsno is sent, so this asks for the first page of up to 10 entries, and the reply
		// replaces storeList.
		loadMode = MODE.onRefresh;
		Cyq cyq = new Cyq();
		cyq.username = username;
		cyq.cyqnum = 10;
		String result = carFriendLogic.gson.toJson(cyq);
		LogUtils.i(result);
		carFriendLogic.queryMyStoreList(cyq);
	}

	@Override
	public void onLoadMore() {
		loadMode = MODE.onLoadMore;
		// initViews creates storeList, so it is null only if onCreate has not finished.
		if (storeList == null) {
			return;
		}
		int size = storeList.size(); // 当前请求到的消息数量
		Cyq cyq = new Cyq();
		cyq.username = username;
		cyq.cyqnum = 10;
		// The cursor asks for the page that follows the last entry received so far.
		cyq.cyqsno = cyqsno;
		String result = carFriendLogic.gson.toJson(cyq);
		LogUtils.i(result);
		carFriendLogic.queryMyStoreList(cyq);
	}

	@Override
	    protected void onResume() {
		super.onResume();
		// Drops any selection left from before the screen was last paused.
		if (deleteList != null && deleteList.size() > 0) {
			deleteList.clear();
		}
		MobclickAgent.onResume(this);
	    }

	@Override
	    protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	    }

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_me_shoucang_list);
		carFriendLogic = new CarFriendLogic(myHandler);
		initViews();
		// The username comes from the "user_info" preferences through the logic object. The first
		// page is then requested, and because loadMode starts as onRefresh, that reply is treated
		// as a refresh.
		SharedPreferences sharePrefs = getSharedPreferences("user_info", MODE_PRIVATE);
		username = carFriendLogic.getUsernameByLocal(sharePrefs);
		Cyq cyq = new Cyq();
		cyq.username = username;
		cyq.cyqnum = 10;
		String result = carFriendLogic.gson.toJson(cyq);
		LogUtils.i(result);
		carFriendLogic.queryMyStoreList(cyq);
	}

	private void initViews() {
		title_view = (TitleView) findViewById(R.id.title_view);
		title_view.textTitle.setText("我的收藏");
		loadding = (ProgressBar) findViewById(R.id.loading);
		title_view.btnBack.setVisibility(View.VISIBLE);
		title_view.textOther.setText(R.string.manage);
		title_view.layoutOther.setOnClickListener(this);
		lv_shoucang = (XListView) findViewById(R.id.lv_shoucang);
		// Pull-down refresh is off, so new pages come only from the load-more footer. The list
		// stays hidden until the first reply arrives.
		lv_shoucang.setPullRefreshEnable(false);
		lv_shoucang.setPullLoadEnable(true);
		storeList = new ArrayList<MyStore.CyqListEntity>();
		lv_shoucang.setVisibility(View.GONE);
		// Instead of building a new adapter, the handler edits storeList in place and then calls
		// notifyDataSetChanged.
		meAdapter = new MeAdapter(this, storeList);
		lv_shoucang.setAdapter(meAdapter);
		lv_shoucang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				LogUtils.i("MyShouCangActivity item = " + position);
				MobclickAgent.onEvent(MyShouCangActivity.this, "collect_list");
				// The offset of one skips the row at position 0 that comes before the data rows,
				// so tapped row 1 maps to storeList index 0.
				MyStore.CyqListEntity item = storeList.get(position - 1);
				if (item != null) {
					// Type "lxs" opens the post detail with share fields. Types "swz", "slk" and
					// "bbm" open the image viewer with the first medium only. Any other type does
					// nothing.
					if ("lxs".equals(item.cyqtype)) {
						Intent intent = new Intent(MyShouCangActivity.this,XinCheSheDetailsActivity.class);
						intent.putExtra("cyqsno", item.cyqsno);
						intent.putExtra("shareTitle", item.title);
						intent.putExtra("shareContent", item.text);
						intent.putExtra("shareImageUrl", item.hdpurl);
						intent.putExtra("share", "");
						LogUtils.i("cyqsno = " + item.cyqsno + "\n shareTitle = "+ item.title+ "\n shareContent = "+ item.text+ "\n shareImageUrl = "+ item.photourl);
						startActivity(intent);
					} else if ("swz".equals(item.cyqtype)
							|| "slk".equals(item.cyqtype)
							|| "bbm".equals(item.cyqtype)) {
						if ((item.mediumList != null)
								&& (item.mediumList.size() > 0)) {
							MyStore.CyqListEntity.MediumListEntity mediumItem = item.mediumList.get(0);
							if (mediumItem != null) {
								Intent intent = new Intent(MyShouCangActivity.this,ImageDialogActivity.class);
								// The fields of the first medium are copied into a one-element
								// list of Cyq.MediumListEntity, which is sent as a Serializable
								// extra.
								List<Cyq.MediumListEntity> listme = new ArrayList<Cyq.MediumListEntity>();
								Cyq.MediumListEntity med = new Cyq.MediumListEntity();
								med.content = mediumItem.content;
								med.cyqid = mediumItem.cyqid;
								med.dtype = mediumItem.dtype;
								med.id = mediumItem.id;
								listme.add(med);
								intent.putExtra("list",(Serializable) listme);
								intent.putExtra("position", position);
								intent.putExtra("username", username);
								intent.putExtra("cid", item.cyqsno);
								startActivity(intent);
							}
						}
					}
				}
			}
		});
		lv_shoucang.setXListViewListener(this);
		lv_shoucang_empty = (RelativeLayout) findViewById(R.id.lv_shoucang_empty);
		lv_shoucang_empty.setVisibility(View.GONE);
		// The empty-state button opens CarFriendActivity and closes this screen.
		Button btn_qukankan = (Button) findViewById(R.id.btn_qukankan);
		btn_qukankan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyShouCangActivity.this, CarFriendActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * While true, checkboxes are shown, and the next tap on the title action acts as delete
	 * instead of manage.
	 */
	private boolean isDelete = false;
	private List<MyStore.CyqListEntity> deleteList;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_other:
			MobclickAgent.onEvent(this, "collect_edit");
			// With nothing loaded, the title action does nothing, not even the analytics mode
			// toggle.
			if (storeList == null || (storeList != null && storeList.size() == 0)) {
				return;
			}
			if (isDelete) {// 删除操作
				// The selected entries are taken from the adapter. Their cyqsno, ftype and
				// photosno form the server request.
				deleteList = meAdapter.getDeleteList();
				if (deleteList != null && deleteList.size() > 0) {
					String message = getString(R.string.to_clear_myshoucang);
					String str_ok = getString(R.string.yes);
					String str_cancle = getString(R.string.no);
					RequestDialog.show(MyShouCangActivity.this, message,str_ok, str_cancle,new RequestDialog.RequestDialogListener() {

								@Override
								public void accept(boolean needToDelete) {
									if (needToDelete) {
										if (deleteList != null && deleteList.size() > 0) {
											// ftype "2" entries need the first medium's id as
											// photosno. If one is missing, the return aborts the
											// whole request before anything is sent, and select
											// mode stays on.
											for (MyStore.CyqListEntity check : deleteList) {
												if ("2".equals(check.ftype) && (check.mediumList == null || check.mediumList.size() <= 0)) {
													Toast.makeText(MyShouCangActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
													return;
												}
											}
											reqC234 = new ReqC234();
											reqC234.username = username;
											List<ReqC234.ShareListEntity> shareList = new ArrayList<ReqC234.ShareListEntity>();
											for (int i = 0; i < deleteList.size(); i++) {
												MyStore.CyqListEntity item = deleteList.get(i);
												ReqC234.ShareListEntity item_share = new ReqC234.ShareListEntity();
												item_share.cyqsno = item.cyqsno;
												item_share.ftype = item.ftype;
												// Only ftype "2" entries carry the first medium's id
												// as photosno. All other entries send an empty
												// string.
												item_share.photosno = "2".equals(item.ftype) ? item.mediumList.get(0).id : "";
												shareList.add(item_share);
												// Rows whose select-map value is true are gathered
												// by storeList index into delList before any
												// removal. Removing by object afterwards means one
												// removal does not shift the indices of the others.
												Map<Integer, Boolean> map = meAdapter.getSelectMap();
												List<MyStore.CyqListEntity> delList = new ArrayList<MyStore.CyqListEntity>();
												for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
													if (entry.getValue()) {
														MyStore.CyqListEntity obj = storeList.get(entry.getKey());
														delList.add(obj);
														LogUtils.i("item = "+ entry.getKey() + " ; value = "+ entry.getValue());
													}
												}
												for (int index = 0; index < delList.size(); index++) {
													storeList.remove(delList.get(index));
												}
												if (storeList == null || (storeList != null && storeList.size() <= 0)) {
													lv_shoucang_empty.setVisibility(View.VISIBLE);
													lv_shoucang.setVisibility(View.GONE);
												}
												// A fresh adapter over the trimmed list also starts
												// with a fresh selection state.
												meAdapter = new MeAdapter(MyShouCangActivity.this,storeList);
												lv_shoucang.setAdapter(meAdapter);
											}
											reqC234.shareList = shareList;
											// The request goes out only when at least one share
											// entry was built. The local list is already trimmed
											// before the server answers, and a failed reply
											// triggers a refresh.
											if (reqC234!= null && reqC234.shareList != null && reqC234.shareList.size() > 0) {
												LogUtils.i(carFriendLogic.gson.toJson(reqC234));
												carFriendLogic.delectShouCang(reqC234);
											}
										}
										// Select mode ends whether or not the request was sent.
										isDelete = false;
										LogUtils.i("  删除操作 ");
										title_view.textOther.setText("管理");
										meAdapter.setCb_is_show(false);
									}else {
										isDelete = false;
										meAdapter.setCb_is_show(false);
										title_view.textOther.setText("管理");
										meAdapter.notifyDataSetChanged();
									}
								}
							});

				}else {
					//没有要删除的数据
					isDelete = false;
					// With nothing selected, the second tap just leaves select mode.
					meAdapter.setCb_is_show(false);
					title_view.textOther.setText("管理");
				}

			}else {// 管理操作
				LogUtils.i("管理操作");
				// Entering select mode shows the checkboxes, relabels the action "删除", and clears
				// any earlier selection.
				isDelete = true;
				title_view.textOther.setText("删除");
				meAdapter.setCb_is_show(true);
				if (deleteList != null && deleteList.size() > 0) {
					deleteList.clear();
				}
			}
			// Redraws the rows so the checkboxes appear or disappear to match the new mode.
			meAdapter.notifyDataSetChanged();

			break;

		default:
			break;
		}

	}

	private ReqC234 reqC234;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the paging cursor across recreation, so load-more can continue from the same
		// entry.
		if (cyqsno != null && !"".equals(cyqsno)) {
			outState.putString("cyqsno", cyqsno.toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A saved cursor is restored only when none is set yet. The first page reply can still
		// overwrite it.
		if (TextUtils.isEmpty(cyqsno)) {
			cyqsno = savedInstanceState.getString("cyqsno");
		}
	}

	private float xDown;
	private float yDown;
	private float xMove;
	private float yMove;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 实例化VelocityTracker对象.向右滑动的过程需要检测速度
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
			// Both distances are measured in raw screen pixels from the down point. A rightward
			// move gives a positive distanceX.
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取当前手指的前进速度
			// 以1000ms来算
			mVelocityTracker.computeCurrentVelocity(1000);
			// Worked example: a move 320 px right at 450 px/s with 40 px of vertical drift closes
			// the screen. A leftward move has a negative distanceX, so it never closes the screen,
			// even at high speed.
			int velocity_x = Math.abs((int) mVelocityTracker.getXVelocity());
			if ((distanceX > 300) && (velocity_x > 200)
					&& Math.abs(distancey) < 150) {
				finish();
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
		// The event is always passed on, so the list still scrolls and still receives taps during
		// a swipe.
		return super.dispatchTouchEvent(ev);
	}

	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.HandlerMsgId.QUERY_MY_STORE_LIST) {
				loadding.setVisibility(View.GONE);
				if (loadMode == MODE.onRefresh) {
					lv_shoucang.stopRefresh();
				} else if (loadMode == MODE.onLoadMore) {
					lv_shoucang.stopLoadMore();
				}
				// Whichever request this is, the spinner is hidden and the header or footer
				// matching loadMode is stopped.
				lv_shoucang.setRefreshTime(getString(R.string.just_now)); // 刷新时间改成刚刚
				LogUtils.i(msg.obj.toString());
				// The string form of msg.obj is parsed as MyStoreData, and a code of "1" means
				// success.
				MyStoreData myStoreData = carFriendLogic.gson.fromJson(msg.obj.toString(), MyStoreData.class);
				if (myStoreData != null) {
					if ("1".equals(myStoreData.code)) {
						// 请求成功
						if (myStoreData.result != null) {
							List<MyStore.CyqListEntity> cyqList = myStoreData.result.cyqList;
							if (cyqList != null && cyqList.size() != 0) {
								if (cyqList.get(cyqList.size() - 1).cyqsno != null) {
									cyqsno = cyqList.get(cyqList.size() - 1).cyqsno;
								}
							}
							if (cyqList == null || cyqList.size() <= 0) {
								// An empty page shows the empty view on refresh. During load-more
								// it does so only if nothing has been loaded at all.
								if (loadMode == MODE.onRefresh || storeList.size() <= 0) {
									lv_shoucang_empty.setVisibility(View.VISIBLE);
									lv_shoucang.setVisibility(View.GONE);
								}
							} else {
								if (loadMode == MODE.onRefresh) {
									// On refresh the old entries are dropped. On load-more the new
									// page is appended to them.
									storeList.clear();
								} else if (loadMode == MODE.onLoadMore) {

								}
								for (int index = 0; index < cyqList.size(); index++) {
									// Entries already present, as judged by CyqListEntity
									// equality, are skipped, so overlapping pages do not add
									// duplicates.
									if (!storeList.contains(cyqList.get(index))) {
										MyStore.CyqListEntity eachStore = cyqList.get(index);
										if(eachStore != null) {
											List<MyStore.CyqListEntity.MediumListEntity> mediumList = eachStore.mediumList;
											// An entry without media gets a one-item list built
											// from thumbnailurl, or an empty list if there is no
											// thumbnail, so later code can read mediumList without
											// a null check.
											if((mediumList == null) || (mediumList.size() <= 0)) {
												List<MyStore.CyqListEntity.MediumListEntity> newMediumList = new ArrayList<MyStore.CyqListEntity.MediumListEntity>();
												if(eachStore.thumbnailurl != null) {
													MyStore.CyqListEntity.MediumListEntity newMediumListItem = new MyStore.CyqListEntity.MediumListEntity();
													newMediumListItem.content = eachStore.thumbnailurl;
													newMediumList.add(newMediumListItem);
												}
												eachStore.mediumList = newMediumList;
											}
											storeList.add(eachStore);
										}
										// Keeps the list in descending focustime order by negating
										// compareTo. It is re-sorted after each newly added entry.
										Collections.sort(storeList,new Comparator<MyStore.CyqListEntity>() {
															@Override
															public int compare(MyStore.CyqListEntity lhs,MyStore.CyqListEntity rhs) {
																return -lhs.focustime.compareTo(rhs.focustime);
															}
														});
									} else {
										LogUtils.i("storeList contain cyqList's item, item index="+ index);
									}
								}
								meAdapter.notifyDataSetChanged();
								lv_shoucang.setVisibility(View.VISIBLE);
								lv_shoucang_empty.setVisibility(View.GONE);
								LogUtils.i("storeList is "+ carFriendLogic.gson.toJson(storeList).toString());
							}
							// A full page of 10 means more may follow. Example: a page of 7 turns
							// load-more off and removes the footer.
							if (cyqList != null && cyqList.size() == 10) {
								lv_shoucang.setPullLoadEnable(true);
							} else {
								lv_shoucang.setPullLoadEnable(false);
								lv_shoucang.removeFooterView();
							}
						}
					} else {
						// On a failure code, only a toast is shown and the current list is kept.
						Toast.makeText(MyShouCangActivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
					}
				}
			}
			// The delete reply clears the selection. On a failure code it shows a toast and
			// refreshes, because storeList was trimmed before the server answered.
			if (msg.what == Constants.HandlerMsgId.DELETE_SHOUCANG) {
				LogUtils.i("" + msg.obj.toString());
				if (deleteList != null && deleteList.size() > 0) {
					deleteList.clear();
				}
				CyqData cyqData_delete = carFriendLogic.gson.fromJson(msg.obj.toString(), CyqData.class);
				if (cyqData_delete != null) {
					if (!"1".equals(cyqData_delete.code)) {
						Toast.makeText(MyShouCangActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						onRefresh();
					}
				}
			}
		};
	}
}
