/*
 * Lists the current user's own car-friend posts ("fatie") or replies ("huifu"), with the kind
 * fixed by getIntance before the view is built. onCreateView reads the username from the
 * "user_info" preferences, sends the first page query, and registers this fragment as the
 * XListView's refresh and load-more listener. Every query goes through CarFriendLogic, whose
 * replies land in MyHandler. loadMode, set by whichever call made the request, tells the handler
 * whether to replace storeList or append to it. Pages hold 10 entries, and load-more passes the
 * last loaded cyqsno so the server continues after it.
 */
package com.eltalia.ui.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqList;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.carfrends.XinCheSheDetailsActivity;
import com.eltalia.ui.carfrends.adapter.CyqListApapter;
import com.eltalia.ui.common.XListView;
import com.eltalia.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CenterListFragment extends Fragment implements XListView.IXListViewListener{
	private XListView lv_data;
	private ProgressBar pBar;
	private Context mContext;
	private CarFriendLogic carFriendLogic;
	/**
	 * Holds "huifu" or "fatie"; any other value means no query is ever sent.
	 */
	private String type;
	/**
	 * Backing list shared with the adapter. It is changed in place so that notifyDataSetChanged
	 * picks up the new rows.
	 */
	private List<Cyq> storeList ;
	private CyqListApapter adapter;
	private String username;

	/**
	 * Sets type directly on the new instance, so it must be set before onCreateView runs.
	 */
	public static Fragment getIntance(String type){
		CenterListFragment fragment = new CenterListFragment();
		fragment.type = type;
		return fragment;
	}
	/**
	 * Records which request is in flight, so MyHandler knows whether to clear or append and which
	 * XListView indicator to stop.
	 */
	private MODE loadMode = MODE.onRefresh;
	private enum MODE{
		onRefresh,onLoadMore
	}
	
	@Override
	public void onRefresh() {
		loadMode = MODE.onRefresh;
		Cyq cyq = new Cyq();
		if("huifu" == type){
			cyq.username = username;
			cyq.cyqnum = 10;
			carFriendLogic.queryMyCyqReplyList(cyq);
			LogUtils.i(carFriendLogic.gson.toJson(cyq));
		}else if("fatie" == type){
			cyq.username = username;
			cyq.cyqnum = 10;
			carFriendLogic.queryMyCyqList(cyq);
			LogUtils.i(carFriendLogic.gson.toJson(cyq));
		}
	}
	
	@Override
	public void onLoadMore() {
		loadMode = MODE.onLoadMore;
		if(null != storeList){
			int startsno = storeList.size();
			Cyq cyq = new Cyq();
			if("huifu" == type){
				cyq.username = username;
				cyq.cyqnum = 10;
				cyq.cyqsno = storeList.get(startsno-1).cyqsno;
				carFriendLogic.queryMyCyqReplyList(cyq);
				LogUtils.i(carFriendLogic.gson.toJson(cyq));
			}else if("fatie" == type){
				cyq.username = username;
				cyq.cyqnum = 10;
				cyq.cyqsno =storeList.get(startsno-1).cyqsno;
				carFriendLogic.queryMyCyqList(cyq);
				LogUtils.i(carFriendLogic.gson.toJson(cyq));
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		LogUtils.i("type = "+ type);
		View rootView = inflater.inflate(R.layout.fragment_list, null);
		//找到控件
		lv_data = (XListView) rootView.findViewById(R.id.lv_data);
		pBar = (ProgressBar) rootView.findViewById(R.id.loading);
		pBar.setVisibility(View.VISIBLE);
		// Pull-to-refresh is turned off, and the list stays hidden behind the progress bar until a
		// non-empty page arrives.
		lv_data.setPullRefreshEnable(false);
		lv_data.setVisibility(View.GONE);
		storeList = new ArrayList<Cyq>();
		adapter = new CyqListApapter(storeList, getActivity(),
				R.layout.item_cyq, type,CyqListApapter.TYPE.OWN_CENTER);
		lv_data.setAdapter(adapter);
		lv_data.setXListViewListener(this);
		
		// The handler field is initialised when the instance is created, so it already exists when
		// passed here.
		carFriendLogic = new CarFriendLogic(myHandler);
		SharedPreferences loginlocal = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		username = carFriendLogic.getUsernameByLocal(loginlocal);
		if("huifu" == type){
			Cyq cyq = new Cyq();
			cyq.username = username;
			cyq.cyqnum = 10;
			carFriendLogic.queryMyCyqReplyList(cyq);
			LogUtils.i(carFriendLogic.gson.toJson(cyq));
		}else if("fatie" == type){
			Cyq cyq = new Cyq();
			cyq.username = username;
			cyq.cyqnum = 10;
			carFriendLogic.queryMyCyqList(cyq);
			LogUtils.i(carFriendLogic.gson.toJson(cyq));
		}
		
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.i("发帖/回复 列表 第 " + (position) + " 个条目");
				// Shifts by one so that list position 1 maps to storeList index 0.
				Cyq cyq = storeList.get(position-1);
				// "lxs" entries open a detail screen with only the id. All others open the comment
				// screen with the reply count, author, type and a deleted flag.
				if(cyq.cyqtype.equals("lxs")){
					Intent intent = new Intent(getActivity(), XinCheSheDetailsActivity.class);
					intent.putExtra("cyqsno", cyq.cyqsno);
					getActivity().startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), CyqCommentActivity.class);
					intent.putExtra("cyqsno", cyq.cyqsno);
					intent.putExtra("replycount", cyq.replycount);
					intent.putExtra("username", cyq.username);
					intent.putExtra("cyqType", cyq.cyqtype);
					// A non-empty delremark marks the post as deleted for the comment screen.
					if(cyq.delremark != null && !"".equals(cyq.delremark)){
						intent.putExtra("isDelete", true);
					}else{
						intent.putExtra("isDelete", false);
					}
					getActivity().startActivity(intent);
				}
			}
		});
		return rootView;
	}

	private MyHandler myHandler = new MyHandler();

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			LogUtils.i(msg.obj.toString()+"");
			//停止刷新状态
			if(loadMode == MODE.onRefresh){
				lv_data.stopRefresh();
			}else if(loadMode == MODE.onLoadMore){
				lv_data.stopLoadMore();
			}
			lv_data.setRefreshTime("刚刚");
			CyqData cyqData= carFriendLogic.gson.fromJson(msg.obj.toString(), CyqData.class);
			// A missing, failed or result-less reply returns here, before the progress bar is
			// hidden and the adapter notified.
			if( null == cyqData || !"1".equals(cyqData.code) || null == cyqData.result ){
				return;
			}
			CyqList cyqList = cyqData.result;
			List<Cyq> cyqLists = cyqList.cyqList;
			if(cyqLists != null && cyqLists.size() > 0){
				if(storeList != null )
					{
						if(loadMode == MODE.onRefresh){
							storeList.clear();
						}else if(loadMode == MODE.onLoadMore){
							
						}
						for (int i = 0; i < cyqLists.size(); i++) {
							// Entries already present, as judged by List.contains, are skipped so
							// that overlapping pages are not shown twice.
							if (!storeList.contains(cyqLists.get(i))) {
								Cyq cyq = cyqLists.get(i);
								if (cyq != null) {
									List<Cyq.MediumListEntity> mediumList = cyq.mediumList;
									// A post with no media list but with a thumbnail gets a
									// one-entry list built from thumbnailurl and photourl, so the
									// adapter can show it like a media post.
									if (mediumList == null || mediumList.size()<=0) {
										if(cyq.thumbnailurl != null){
											List<Cyq.MediumListEntity> mediumList2 = new ArrayList<Cyq.MediumListEntity>();
											Cyq.MediumListEntity mediumListEntity = new Cyq.MediumListEntity();
											mediumListEntity.thumbnailurl= cyq.thumbnailurl;
											mediumListEntity.content = cyq.photourl;
											mediumList2.add(mediumListEntity);
											cyq.mediumList = mediumList2;
										}
									}
									storeList.add(cyq);
								}
							}
						}
					}
					lv_data.setVisibility(View.VISIBLE);
					// A full page of 10 means more may follow. For example, a page of 7 entries
					// turns load-more off and removes the footer.
					if(cyqLists.size() == 10){
						lv_data.setPullLoadEnable(true);
					}else{
						lv_data.setPullLoadEnable(false);
						lv_data.removeFooterView();
					}
				}
			pBar.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			}
	}
	@Override
	public void onDetach() {
		// Drops pending replies with codes 15 and 16 (MSG_QUERY_MY_CYQ_LIST and
		// MSG_QUERY_MY_CYQ_REPLY_LIST) before the fragment leaves its activity.
		myHandler.removeMessages(15);
		myHandler.removeMessages(16);
		super.onDetach();
	}
}
