/*
 * Shows one page-loaded chart of tribes for the group id and ranking type held in the fragment's
 * arguments, and opens a tribe's detail screen on tap. PostList sends the user id, the page
 * number, the type, the fixed week value and the group id to DATA_URL, and Response merges the
 * reply into dataList, which the adapter draws from. Pull-to-refresh resets the page to 1 and
 * replaces the rows. Load-more advances the page and appends, and steps the page back when the
 * reply is empty or fails. Unlike the group list, each row here is a single map.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TribeTotalListFragment extends BaseFragment {
	private TribeBangListAdapter tribeBangListAdapter;
	private static final String DATA_URL = "/tribe/app/tribeChartDetail.shtml";
	private XRecyclerView xRecyclerView;
	/**
	 * These flags mark which gesture sent the pending request, so Response can pick between
	 * replace and append and close the matching spinner. Both are false on the first load.
	 */
	private boolean isRefresh;
	private boolean isLoadMore;
	/**
	 * A 1-based page number. Refresh sets it to 1, load-more raises it before sending, and an
	 * empty or failed load-more takes it back.
	 */
	private int num=1;
	/**
	 * One map per row. The adapter is built with this same list.
	 */
	private List<HashMap<String, Object>> dataList= new ArrayList<HashMap<String, Object>>();
	private String blqid;
	private FrameLayout flGif;
	private ImageView ivGif;
	private AnimationDrawable animationDrawable;
	private String type;
	private TextView tv_tishi;

	public TribeTotalListFragment() {
	}

	/**
	 * The two ids go into the arguments, which the system keeps when it recreates the fragment
	 * (through the constructor above) with its screen.
	 */
	public TribeTotalListFragment(String blqid,String type) {
		Bundle bundle = new Bundle();
		bundle.putString("blqid", blqid);
		bundle.putString("type", type);
		setArguments(bundle);
	}

	@Override
	public boolean CanNotBackPressed() {
		return false;
	}
	
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// The ids are read back from the arguments on each view creation, so they survive the
		// no-argument recreation path.
		blqid = args.getString("blqid");
		type = args.getString("type");
		flGif = (FrameLayout) view.findViewById(R.id.fl_gif);
		ivGif = (ImageView) view.findViewById(R.id.iv_gif);
		flGif.setVisibility(View.VISIBLE);
		ivGif.setImageResource(R.drawable.xxanima_car);
		animationDrawable = (AnimationDrawable) ivGif.getDrawable();
		// The loading animation runs until Response gets an answer, whether that answer succeeds
		// or fails.
		animationDrawable.start();
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
		final LinearLayoutManager manager=new LinearLayoutManager(getHoldingActivity());
		tribeBangListAdapter = new TribeBangListAdapter(getHoldingActivity(),dataList);

		final View headerView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
		final View headerView1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
		xRecyclerView.setLayoutManager(manager);
		xRecyclerView.setAdapter(tribeBangListAdapter);
		xRecyclerView.addHeaderView(headerView);
		xRecyclerView.addHeaderView(headerView1);
		xRecyclerView.setPullRefreshEnabled(true);
		xRecyclerView.setLoadingMoreEnabled(true);
		tribeBangListAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The row's map supplies blid, blmc and userid. Missing keys are sent as the text
				// "null", and flag is always "0" from this screen.
				Intent intent = new Intent(getHoldingActivity(),TribeDetailActivity.class);
				intent.putExtra("flag","0");
				intent.putExtra("blid",""+dataList.get(position).get("blid"));
				intent.putExtra("blmc",""+dataList.get(position).get("blmc"));
				intent.putExtra("userid",""+dataList.get(position).get("userid"));
				startActivity(intent);
			}
		});
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isRefresh=true;
				num=1;
				PostList();
			}
			@Override
			public void onLoadMore() {
				isLoadMore=true;
				num++;
				PostList();
			}
		});
		// The request is sent after the views above are assigned: Response uses tv_tishi, flGif,
		// animationDrawable and the adapter, and without network it answers before PostList returns.
		PostList();
	}
	
	private void PostList() {
		HashMap<Object, Object> map = new HashMap<>();
		map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
		map.put("num", ""+num);
		// Here type and blqid are put as they are, without the text conversion used for num.
		map.put("type", type);
		map.put("week", "2");
		map.put("blqid", blqid);
		getJsonUtil().PostJson(getHoldingActivity(), DATA_URL, map);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tribe_total_list;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void Response(String msg, Object obj, String code, String method) {
		switch (method) {
			case DATA_URL:
				if ("1".equals(code)) {
					// Unchecked cast: for this method the reply object is expected to be a list of
					// row maps.
					ArrayList<HashMap<String, Object>> arrayList= (ArrayList<HashMap<String, Object>>) obj;
					if (arrayList != null && arrayList.size() > 0) {
						tv_tishi.setVisibility(View.GONE);
						// Refresh is tested before load-more, so refresh handles the reply when
						// both flags are set.
						if (isRefresh) {
							isRefresh = false;
							xRecyclerView.refreshComplete();
							dataList.clear();
							dataList.addAll(arrayList);
						} else if (isLoadMore) {
							isLoadMore = false;
							xRecyclerView.loadMoreComplete();
							dataList.addAll(arrayList);
						} else {
							dataList.addAll(arrayList);
						}
						tribeBangListAdapter.notifyDataSetChanged();
					} else {
						if (isRefresh) {
							isRefresh = false;
							xRecyclerView.refreshComplete();
							tv_tishi.setVisibility(View.VISIBLE);
							dataList.clear();
							tribeBangListAdapter.notifyDataSetChanged();
						} else if (isLoadMore) {
							// Example: on page 2, load-more asks for 3 and gets nothing back, so
							// num returns to 2 and the next attempt asks for 3 again.
							num--;
							isLoadMore = false;
							xRecyclerView.loadMoreComplete();
							UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
						} else {
							tv_tishi.setVisibility(View.VISIBLE);
							tribeBangListAdapter.notifyDataSetChanged();
						}
					}
					animationDrawable.stop();
					flGif.setVisibility(View.GONE);
				} else {
					// A failed load ends the loading animation too, so flGif does not stay up.
					animationDrawable.stop();
					flGif.setVisibility(View.GONE);
					if (isRefresh) {
						isRefresh = false;
						xRecyclerView.refreshComplete();
					} else if (isLoadMore) {
						// A failed load-more also steps the page back, so the same page is
						// requested on retry.
						num--;
						isLoadMore = false;
						xRecyclerView.loadMoreComplete();
					}
					// Shows the server's message as a toast for any failure, including a failed
					// first load.
					UiUtils.getSingleToast(getHoldingActivity(), msg);
				}
				break;
		}
	}

}
