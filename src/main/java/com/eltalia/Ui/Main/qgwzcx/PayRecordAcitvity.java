/*
 * Shows a paged, pull-to-refresh list of the user's order records from cxwzcljl, with fines,
 * points, deductions and paid amounts, plus an empty-state panel when the first page has no rows.
 * onCreate reads the user id and requests page 1, then binds the views and the adapter. The
 * XListView listener resets or advances pageNo and calls PostList. Response merges each reply into
 * mRecylerViewNewestReplyList, which the adapter shares by reference, then stops the list's
 * spinners and cancels the dialog. Tapping a row opens PayDetailRecordAcitvity with that record's
 * order fields.
 */
package com.eltalia.Ui.Main.qgwzcx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.ui.common.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordAcitvity extends JsonActivity {

	private LayoutInflater inflater;
	private CustomDialog dialog;
	private String userId;
	// 查询记录url
	private final String cxwzcljl = "/ckgl/app/cxwzcljl.shtml";

	/**
	 * Last page received, replaced on every successful reply; null until the first one.
	 */
	private List<Map<String, Object>> list;
	private PayrecordAdapter adapter;

	private XListView listView;
	/**
	 * Every row shown so far; the adapter holds this same instance, so it is changed in place with
	 * clear and addAll, never reassigned.
	 */
	private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
	private String hphm;
	/**
	 * Page to request next, starting at 1; onLoadMore moves it up, and it moves back down when a
	 * page fails or comes back empty.
	 */
	private int pageNo;
	/**
	 * True when the pending request came from onLoadMore, so an error can undo its pageNo step.
	 */
	private boolean isLoadMore;
	/**
	 * Scratch values reused by each getView call for the coloured text, not per-row state.
	 */
	private StringFormatUtil spanStr;
	private String wholeStr;
	private RelativeLayout rl1;

	/**
	 * 当获取到数据时调用
	 *
	 * @param response
	 *            相应字符串
	 * @param t
	 *            返回对象
	 * @param errorCode
	 *            当前状态
	 * @param requestURL
	 *            路径
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void Response(String response, Object t, String errorCode,
			String requestURL) {
		// Any exception while reading the reply or updating views ends in a retry toast, and
		// finally cancels the dialog whether the reply succeeded, failed or threw.
		try {
			switch (requestURL) {
			case cxwzcljl:
				// Only errorCode "1" takes the success path; any other code shows the response
				// text as a toast.
				if (errorCode.equals("1")) {
					// A null payload becomes an empty page, so the code below treats it like a
					// reply with no rows.
					list = t != null ? (List<Map<String, Object>>) t : new ArrayList<Map<String, Object>>();
					// Later pages always keep the list visible; only page 1 decides between the
					// list and the empty-state panel rl1.
					if (pageNo > 1) {
						listView.setVisibility(View.VISIBLE);
						rl1.setVisibility(View.GONE);//隐藏relativelayout
					} else {
						if (list != null) {
							if (list.size() > 0) {
								listView.setVisibility(View.VISIBLE);
								rl1.setVisibility(View.GONE);//隐藏relativelayout
							} else {
								listView.setVisibility(View.GONE);//隐藏listview
								rl1.setVisibility(View.VISIBLE);
							}
						} else {
							listView.setVisibility(View.GONE);//隐藏listview
							rl1.setVisibility(View.VISIBLE);
						}

					}
					// The empty-state panel opens NewMyCarKu and closes this screen; the listener
					// is set again on each successful reply.
					rl1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(PayRecordAcitvity.this, NewMyCarKu.class));
							finish();
						}
					});
					// Example: at page 3, onLoadMore asks for page 4; an empty reply drops pageNo
					// back to 3, so the next load-more asks for page 4 again.
					if (pageNo > 1) {
						// 累加数据 非第一页
						if (list == null || list.isEmpty()) {
							pageNo--;
							adapter.notifyDataSetChanged();
							mRecylerViewNewestReplyList.addAll(list);
						} else {
							mRecylerViewNewestReplyList.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						// 刷新第一页
						if (list == null || list.isEmpty()) {
							// An empty page 1 drops pageNo to 0, so the next load-more requests
							// page 1 again.
							pageNo--;
							if (mRecylerViewNewestReplyList == null
									|| mRecylerViewNewestReplyList.isEmpty()) {
								mRecylerViewNewestReplyList.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								// A refresh replaces the rows in place, clearing first so that
								// page 1 is not appended after older pages.
								mRecylerViewNewestReplyList.clear();
								mRecylerViewNewestReplyList.addAll(list);
								adapter.notifyDataSetChanged();
							}
						} else {
							if (mRecylerViewNewestReplyList == null
									|| mRecylerViewNewestReplyList.isEmpty()) {
								mRecylerViewNewestReplyList.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								mRecylerViewNewestReplyList.clear();
								mRecylerViewNewestReplyList.addAll(list);
								adapter.notifyDataSetChanged();
							}
						}
					}
					// Both spinners are stopped, whichever gesture started the request.
					listView.stopLoadMore();
					listView.stopRefresh();
				} else {
					// Only a load-more moved pageNo forward, so only a load-more is stepped back;
					// a refresh keeps page 1.
					if (isLoadMore) {
						pageNo--;
					}
					listView.stopLoadMore();
					listView.stopRefresh();
					UiUtils.getSingleToast(this, response);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "请重新查询", Toast.LENGTH_SHORT).show();
		} finally {
			if (dialog != null) {
				dialog.cancel();
			}
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_layout);
		ExitUtil.getInstance().addActivity(this);
		// Created before initDate so that the adapter receives this instance.
		mRecylerViewNewestReplyList = new ArrayList<Map<String, Object>>();
		istosy = getIntent().getBooleanExtra("istosy", false);
		userId = ShareUtil.getString(this, "userid");
		pageNo = 1;
		// PostList runs before initView here, so dialog is still null and the first request shows
		// no dialog.
		PostList();
		initView();
		initDate();
		
	}

	/**
	 * Posts userid, pageNo as text and, when hphm is non-empty, the plate filter; the reply comes
	 * back through Response under the cxwzcljl key.
	 */
	private void PostList() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userid", userId);
		if (hphm != null && !hphm.isEmpty()) {// 车牌号不为空查询车牌号的相应记录
			paramMap.put("hphm", hphm);
		}
		paramMap.put("pageNo", pageNo + "");// 页码
		getJsonUtil().PostJson(this, cxwzcljl, paramMap);
		if (dialog != null) {
			dialog.show();
		}

	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listview);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl1.setVisibility(View.GONE);//隐藏relativelayout
		getTitleText().setText("处理记录");
		// From here on PostList shows this dialog and Response cancels it.
		dialog = new CustomDialog(this, true);
	}

	private void initDate() {
		// The adapter keeps a reference to the shared row list, so Response's addAll and clear
		// appear after notifyDataSetChanged.
		adapter = new PayrecordAdapter(mRecylerViewNewestReplyList);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts from page 1 and clears only the last received page; the
				// displayed rows are replaced when Response handles page 1.
				pageNo = 1;
				isLoadMore = false;
				if (list != null) {
					list.clear();// 每次刷新走这里清空
				}
				PostList();
			}

			@Override
			public void onLoadMore() {
				// pageNo moves forward before the request; Response steps it back if the page
				// fails or is empty.
				pageNo += 1;
				isLoadMore = true;
				PostList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Alog.e("suoying-------", position + "----集合大小------" + list.size());

				Intent intent = new Intent(PayRecordAcitvity.this, PayDetailRecordAcitvity.class);
				// position - 1 maps the tapped row to the data index, so row 1 opens element 0;
				// the four extras are cast to String.
				intent.putExtra("ordernumber", (String) mRecylerViewNewestReplyList.get(position - 1).get("ordernumber"));
				intent.putExtra("orderDesc", (String) mRecylerViewNewestReplyList.get(position - 1).get("orderDesc"));
				intent.putExtra("hphm", (String) mRecylerViewNewestReplyList.get(position - 1).get("hphm"));
				intent.putExtra("jszh", (String) mRecylerViewNewestReplyList.get(position - 1).get("jszh"));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * 得到传递的参数
	 */
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// When set and non-empty, PostList sends this plate number as a query filter.
		hphm = intent.getStringExtra("hphm");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only shows the dialog; it is dismissed in Response's finally block.
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private class PayrecordAdapter extends BaseAdapter {
		private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

		public PayrecordAdapter(
				ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
			this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
			// Also sets the activity's inflater, which getView uses to build rows.
			inflater = LayoutInflater.from(PayRecordAcitvity.this);
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return mRecylerViewNewestReplyList == null
					|| mRecylerViewNewestReplyList.isEmpty() ? 0
					: mRecylerViewNewestReplyList.size();
		}

		@Override
		public Object getItem(int position) {

			return mRecylerViewNewestReplyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewCache cache;
			// Inflates a row once and caches its eight TextViews in a ViewCache tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pay_record_item, null);
				cache = new ViewCache();

				cache.shijian = (TextView) convertView.findViewById(R.id.tv2);

				cache.zhuangtai = (TextView) convertView.findViewById(R.id.tv3);

				cache.chepaihao = (TextView) convertView.findViewById(R.id.tv5);

				cache.tiaoshu = (TextView) convertView.findViewById(R.id.tv6);

				cache.koufen = (TextView) convertView.findViewById(R.id.tv7);

				cache.fakuan = (TextView) convertView.findViewById(R.id.tv8);

				cache.dikou = (TextView) convertView.findViewById(R.id.tv9);

				cache.shijiao = (TextView) convertView
						.findViewById(R.id.tv11);

				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}

			cache.shijian.setText((String) mRecylerViewNewestReplyList.get(
					position).get("orderdate"));

			// Descriptions containing 成功 or 处理中 are drawn in green and all others in orange8;
			// orderDesc must be a non-null String here.
			if(((String) mRecylerViewNewestReplyList.get(
					position).get("orderDesc")).contains("成功")||((String) mRecylerViewNewestReplyList.get(
					position).get("orderDesc")).contains("处理中")){
				cache.zhuangtai.setText((String) mRecylerViewNewestReplyList.get(
						position).get("orderDesc"));
				cache.zhuangtai.setTextColor(getResources().getColor(R.color.green));
			}else
			{
				cache.zhuangtai.setText((String) mRecylerViewNewestReplyList.get(
						position).get("orderDesc"));
				cache.zhuangtai.setTextColor(getResources().getColor(R.color.orange8));
			}
			cache.chepaihao.setText((String) mRecylerViewNewestReplyList.get(
					position).get("hphm"));

			// Example: orderwfbs "2" gives "处理违章 2 条", and "2" is passed to StringFormatUtil with
			// orange8. orderwfbs is cast to String, while the next two values are turned into text
			// by concatenation and may be of any type.
			wholeStr = "处理违章 "
					+ mRecylerViewNewestReplyList.get(position).get("orderwfbs")
					+ " 条";
			spanStr = new StringFormatUtil(PayRecordAcitvity.this,
					wholeStr, (String) mRecylerViewNewestReplyList.get(
					position).get("orderwfbs"), R.color.orange8)
					.fillColor();
			cache.tiaoshu.setText(spanStr.getResult());
			wholeStr = "扣 "
					+ mRecylerViewNewestReplyList.get(position).get("orderwfjfs")
					+ " 分";
			spanStr = new StringFormatUtil(PayRecordAcitvity.this,
					wholeStr, ""+mRecylerViewNewestReplyList.get(position)
					.get("orderwfjfs"), R.color.orange8)
					.fillColor();
			cache.koufen.setText(spanStr.getResult());

			wholeStr = "罚款 "
					+ mRecylerViewNewestReplyList.get(position)
					.get("orderamount")
					+ " 元";
			spanStr = new StringFormatUtil(PayRecordAcitvity.this,
					wholeStr, ""+mRecylerViewNewestReplyList.get(
					position).get("orderamount"), R.color.orange8)
					.fillColor();
			cache.fakuan.setText(spanStr.getResult());

			// Deduction and paid amounts are shown as plain text after a currency sign, without
			// colouring.
			cache.dikou.setText("抵扣 -¥"
					+ mRecylerViewNewestReplyList.get(position)
					.get("deductamount"));
			cache.shijiao.setText(" ¥"
					+ mRecylerViewNewestReplyList.get(position).get(
					"payamount"));

			return convertView;
		}
	}

	/**
	 * Row view holder, stored as each row's tag by getView.
	 */
	class ViewCache {
		TextView shijian;
		TextView zhuangtai;
		TextView chepaihao;
		TextView tiaoshu;
		TextView koufen;
		TextView fakuan;
		TextView dikou;
		TextView shijiao;

	}

}
