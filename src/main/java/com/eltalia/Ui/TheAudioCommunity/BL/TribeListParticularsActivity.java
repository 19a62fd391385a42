/*
 * Shows a paged list of tribe groups for the ranking type given in the launching intent, and opens
 * a group's detail screen when a row is tapped. PostList posts the user id, the type and the page
 * number to DATA_URL, and the reply comes back through Response. Response merges the reply into
 * dataList, which is the same list the adapter draws from, and then notifies the adapter.
 * Pull-to-refresh resets the page to 1 and replaces the list. Load-more advances the page and
 * appends to it, and steps the page back when the reply is empty or fails.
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
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TribeListParticularsActivity extends JsonActivity {

	private TribeListParticularsAdapter tribeListParticularsAdapter;
	private static final String DATA_URL = "/tribe/app/topDetailList.shtml";
	/**
	 * These two flags record which gesture sent the pending request, so Response knows whether to
	 * replace or append and which list spinner to close. Both are false for the first load sent
	 * from initView.
	 */
	private boolean isRefresh;
	private boolean isLoadMore;
	private String type;
	/**
	 * A 1-based page number. Refresh sets it to 1, load-more raises it before sending, and an
	 * empty or failed load-more lowers it again.
	 */
	private int num=1;
	private XRecyclerView xRecyclerView_list_particulars;
	/**
	 * Each element is one row: a group of maps whose first map holds the group's own fields. The
	 * adapter keeps this same instance.
	 */
	private List<List<HashMap<String, Object>>> dataList= new ArrayList<List<HashMap<String, Object>>>();
	private FrameLayout flGif;
	private ImageView ivGif;
	private AnimationDrawable animationDrawable;
	private TextView tv_tishi;

	@Override
	protected void Response(String msg, Object obj, String code, String method) {
		switch (method) {
			case DATA_URL:
				if ("1".equals(code)) {
					// Unchecked cast: for this method the reply object is expected to be a list of
					// row groups.
					ArrayList<ArrayList<HashMap<String,Object>>> arrayList= (ArrayList<ArrayList<HashMap<String, Object>>>) obj;
					if (arrayList != null && arrayList.size() > 0) {
						tv_tishi.setVisibility(View.GONE);
						// Refresh is checked before load-more, so refresh takes the reply when
						// both flags are set.
						if (isRefresh) {
							isRefresh = false;
							xRecyclerView_list_particulars.refreshComplete();
							dataList.clear();
							dataList.addAll(arrayList);
						} else if (isLoadMore) {
							isLoadMore = false;
							xRecyclerView_list_particulars.loadMoreComplete();
							dataList.addAll(arrayList);
						} else {
							dataList.addAll(arrayList);
						}
						tribeListParticularsAdapter.notifyDataSetChanged();
					} else {
						if (isRefresh) {
							isRefresh = false;
							xRecyclerView_list_particulars.refreshComplete();
							tv_tishi.setVisibility(View.VISIBLE);
							dataList.clear();
							tribeListParticularsAdapter.notifyDataSetChanged();
						} else if (isLoadMore) {
							// Example: on page 3, load-more sends 4, the reply is empty, and num
							// drops back to 3, so the next load-more asks for page 4 again.
							num--;
							isLoadMore = false;
							xRecyclerView_list_particulars.loadMoreComplete();
							UiUtils.getSingleToast(TribeListParticularsActivity.this, "已经全部加载完毕");
						} else {
							tv_tishi.setVisibility(View.VISIBLE);
							tribeListParticularsAdapter.notifyDataSetChanged();
						}
					}
					animationDrawable.stop();
					flGif.setVisibility(View.GONE);
				} else {
					if (isRefresh) {
						isRefresh = false;
						xRecyclerView_list_particulars.refreshComplete();
					} else if (isLoadMore) {
						num--;
						isLoadMore = false;
						xRecyclerView_list_particulars.loadMoreComplete();
					}
					// On a failed reply the server's msg is shown as a toast, whichever gesture
					// sent the request.
					UiUtils.getSingleToast(TribeListParticularsActivity.this, msg);
					if (animationDrawable != null) {
						animationDrawable.stop();
						flGif.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void handleIntent(Intent intent) {
		// Gives the ranking type that is used for the title, the request and the detail screen; it
		// is null when the extra is absent.
		type = intent.getStringExtra("type");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tribe_list_particulars);
		initView();
	}

	private void initView() {
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		flGif = (FrameLayout) findViewById(R.id.fl_gif);
		ivGif = (ImageView) findViewById(R.id.iv_gif);
		flGif.setVisibility(View.VISIBLE);
		ivGif.setImageResource(R.drawable.xxanima_car);
		animationDrawable = (AnimationDrawable) ivGif.getDrawable();
		animationDrawable.start();
		// Types other than "1", "2" and "3", and a null type, leave the title unchanged.
		if (type != null) {
			switch (type) {
				case "1":
					setTitleText("实力榜");
					break;
				case "2":
					setTitleText("推荐榜");
					break;
				case "3":
					setTitleText("新部落");
					break;
			}
		}
		xRecyclerView_list_particulars = (XRecyclerView) findViewById(R.id.xRecyclerView_list_particulars);
		LinearLayoutManager manager=new LinearLayoutManager(this);
		xRecyclerView_list_particulars.setLayoutManager(manager);
		tribeListParticularsAdapter=new TribeListParticularsAdapter(this,dataList);
		xRecyclerView_list_particulars.setAdapter(tribeListParticularsAdapter);
		// Together with the list's own refresh header, these two headers shift row positions by 3,
		// which the adapter's click handler subtracts.
		View headerView1 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
		View headerView2 = LayoutInflater.from(this).inflate(R.layout.header_placeholder, null);
		xRecyclerView_list_particulars.addHeaderView(headerView1);
		xRecyclerView_list_particulars.addHeaderView(headerView2);
		xRecyclerView_list_particulars.setLoadingMoreEnabled(true);
		tribeListParticularsAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The group's first map supplies blqid, the same map the adapter uses for the
				// row's big title and image. A missing key gives the text "null".
				String blqid=""+dataList.get(position).get(0).get("blqid");
				Intent intent = new Intent(TribeListParticularsActivity.this,ListParticularsActivity.class);
				intent.putExtra("blqid",blqid);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		xRecyclerView_list_particulars.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isRefresh=true;
				num = 1;
				PostList();
			}

			@Override
			public void onLoadMore() {
				isLoadMore=true;
				num++;
				PostList();
			}
		});
		// The request goes out after the views are looked up: Response uses tv_tishi, flGif,
		// animationDrawable and the adapter assigned above, and without network it runs before
		// PostList returns.
		PostList();
	}

	private void PostList() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", ShareUtil.getString(this, "userid"));
		// String concatenation sends the text "null" when type is null. num is sent as text too.
		map.put("type", ""+type);
		map.put("num", ""+num);
		// The answer returns asynchronously through Response, with method equal to DATA_URL.
		getJsonUtil().PostJson(this, DATA_URL, map);
	}

}
