/*
 * Shows a summary of search results parsed from the "searchResult" JSON argument. onCreateView
 * inflates the search_text layout and finds the three section layouts. It wires each section's
 * title label to the matching changeFragment method on the host activity, then hands the parsed
 * data to initView. initView fills each section with at most two entries. The first section uses
 * SwzApapter; the other two inflate item_cyq_swz rows directly. An empty list shows the
 * item_cyq_blank view, and a null list leaves the section untouched.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqSearch;
import com.eltalia.logic.bean.carfrends.CyqSearch.BbmListEntity;
import com.eltalia.logic.bean.carfrends.CyqSearch.LxsListEntity;
import com.eltalia.logic.bean.carfrends.CyqSearch.SwzListEntity;
import com.eltalia.logic.bean.carfrends.data.CyqSearchData;
import com.eltalia.ui.carfrends.adapter.SwzApapter;
import com.eltalia.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchTextActivity extends Fragment {
	// 刷一刷相关变量
		private RelativeLayout yemian1_rl1;
		private LinearLayout yemian1_ll1;
		private TextView yemian1_tv2;
		private ListView yemian1_lv1;
		// 帖子相关变量
		private RelativeLayout yemian2_rl1;
		private LinearLayout yemian2_ll1;
		private TextView yemian2_tv2;
		private ListView yemian2_lv1;
		// 相关变量
		private RelativeLayout yemian3_rl1;
		private LinearLayout yemian3_ll1;

		private TextView yemian3_tv2;
		private ListView yemian3_lv1;
	/**
	 * A separate Gson from the one in CarFriendLogic, used only to parse the argument string.
	 */
	private Gson gson = new Gson();
	private ImageLoader imageLoader;
	private LayoutInflater mInflater;
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so initView can inflate rows and blank views with the same inflater.
		mInflater=inflater;
		imageLoader = ImageLoader.getInstance();
		// 获取前一个界面传递过来的数据
		String searchResult = getArguments().getString("searchResult");
		CyqSearchData cyqSearchData = gson.fromJson(searchResult, CyqSearchData.class);

		View view = inflater.inflate(R.layout.search_text, container, false);
		yemian1_tv2 = (TextView) view.findViewById(R.id.yemian1_tv2);
		// Each label casts the host to SearchMainActivity, so this fragment only works inside that
		// activity.
		yemian1_tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SearchMainActivity) getActivity()).changeFragment1();
			}
		});

		yemian2_tv2 = (TextView) view.findViewById(R.id.yemian2_tv2);
		yemian2_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SearchMainActivity) getActivity()).changeFragment2();
			}
		});
		yemian3_tv2 = (TextView) view.findViewById(R.id.yemian3_tv2);
		yemian3_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SearchMainActivity) getActivity()).changeFragment3();
			}
		});
		// 布局
		yemian1_rl1 = (RelativeLayout) view.findViewById(R.id.yemian1_rl1);
		yemian2_rl1 = (RelativeLayout) view.findViewById(R.id.yemian2_rl1);
		yemian3_rl1 = (RelativeLayout) view.findViewById(R.id.yemian3_rl1);
		// listView
		yemian1_lv1 = (ListView) view.findViewById(R.id.yemian1_lv1);
		yemian2_lv1 = (ListView) view.findViewById(R.id.yemian2_lv1);
		yemian3_lv1 = (ListView) view.findViewById(R.id.yemian3_lv1);
		yemian1_ll1 = (LinearLayout) view.findViewById(R.id.yemian1_ll1);
		yemian2_ll1 = (LinearLayout) view.findViewById(R.id.yemian2_ll1);
		yemian3_ll1 = (LinearLayout) view.findViewById(R.id.yemian3_ll1);
		
		// Runs after every findViewById above, because initView adds children to the section
		// layouts.
		initView(cyqSearchData);


		return view;
	}
	
	private void initView(CyqSearchData cyqSearchData){
		// A null from parsing or a missing result field stops filling, and all three sections stay
		// as inflated.
		if (cyqSearchData==null) {
			return;
		}
		if (cyqSearchData.result==null) {
			return;
		}
		CyqSearch cyqSearch=cyqSearchData.result;
		
		cyqSearch.getSwzcount();
		cyqSearch.getBbmcount();
		cyqSearch.getLxscount();
		
		//说为知
		List<SwzListEntity> swzList=cyqSearch.getSwzList();
		if (swzList==null) {
			
		}else{
			if (swzList.size()==0) {//无数据
				View view=mInflater.inflate(R.layout.item_cyq_blank, null);
				yemian1_ll1.addView(view);
			}else{
				List<SwzListEntity> list=new ArrayList<SwzListEntity>();
				// Copies at most two entries: with five items, indexes 0 and 1 are added and the
				// loop breaks once the copy holds 2.
				for (int i = 0; i < swzList.size(); i++) {//list只装两个数据
					list.add(swzList.get(i));
					if (list.size()>=2) {
						break;
					}
				}
				SwzApapter mSwzApapter=new SwzApapter(list);
				yemian1_lv1.setAdapter(mSwzApapter);
			}
		}
		//说一说
		List<BbmListEntity> bbmList=cyqSearch.getBbmList();
		if (bbmList==null) {
			
		}else{
			if (bbmList.size()==0) {//无数据
				View view=mInflater.inflate(R.layout.item_cyq_blank, null);
				yemian2_ll1.addView(view);
			}else{
				// count is tested before it is incremented: i=0 makes count 1, i=1 makes count 2,
				// and i=2 breaks, so at most two rows are added.
				int count=0;
				for (int i = 0; i < bbmList.size(); i++) {//list只装两个数据
					if (count>=2) {
						break;
					}
					count++;
					View view=mInflater.inflate(R.layout.item_cyq_swz, null);
					
					TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
					TextView tv_text=(TextView) view.findViewById(R.id.tv_text);
					ImageView iv=(ImageView) view.findViewById(R.id.iv);
					BbmListEntity bbmListEntity=bbmList.get(i);
					// isEmpty covers both null and "", hiding the text line in either case.
					if (TextUtils.isEmpty(bbmListEntity.getText())) {
						tv_text.setVisibility(View.GONE);
					}else{
						tv_text.setVisibility(View.VISIBLE);
						tv_text.setText(bbmListEntity.getText());
					}
					
					tv_title.setText(bbmListEntity.getTitle());//标题					
					// The image starts hidden; only a null photourl keeps it hidden, so any
					// non-null value, even an empty one, shows the view and requests the base URL
					// plus that value.
					iv.setVisibility(View.GONE);
					if (bbmListEntity.getPhotourl() == null) {// 无图片
						iv.setVisibility(View.GONE);
					} else {// 有图片
						iv.setVisibility(View.VISIBLE);
						//显示图片网络引用
						imageLoader.displayImage(Constants.TOUXIANG_BASEURL + bbmListEntity.getPhotourl(), iv);//请求图片
						
					}
					// Rows go into the same LinearLayout that holds the blank view in the empty
					// case.
					yemian2_ll1.addView(view);//往里面添加
				}
			}
		}
		
		//累象事
		List<LxsListEntity> lxsList=cyqSearch.getLxsList();
		// Mirrors the second section field for field, but reads the lxs list and fills
		// yemian3_ll1.
		if (lxsList==null) {
			
		}else{
			if (lxsList.size()==0) {//无数据
				View view=mInflater.inflate(R.layout.item_cyq_blank, null);
				yemian3_ll1.addView(view);
			}else{
				int count=0;
				for (int i = 0; i < lxsList.size(); i++) {//list只装两个数据
					if (count>=2) {
						break;
					}
					count++;
					
					View view=mInflater.inflate(R.layout.item_cyq_swz, null);
					TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
					TextView tv_text=(TextView) view.findViewById(R.id.tv_text);
					ImageView iv=(ImageView) view.findViewById(R.id.iv);
					LxsListEntity lxsListEntity=lxsList.get(i);
					if (TextUtils.isEmpty(lxsListEntity.getText())) {
						tv_text.setVisibility(View.GONE);
					}else{
						tv_text.setVisibility(View.VISIBLE);
						tv_text.setText(lxsListEntity.getText());
					}
					
					tv_title.setText(lxsListEntity.getTitle());//标题					
					iv.setVisibility(View.GONE);
					if (lxsListEntity.getPhotourl() == null) {// 无图片
						iv.setVisibility(View.GONE);
					} else {// 有图片
						iv.setVisibility(View.VISIBLE);
						//显示图片网络引用
						imageLoader.displayImage(Constants.TOUXIANG_BASEURL + lxsListEntity.getPhotourl(), iv);//请求图片
						
					}
					yemian3_ll1.addView(view);//往里面添加
				}
			}
		}
	} 
}
