package com.eltalia.ui.carfrends.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqSearch.SwzListEntity;
import com.eltalia.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果里"说为知"的条目：标题、正文（为空时隐藏）和图片（没有时隐藏）。
 */
public class SwzApapter extends BaseAdapter {

	private List<SwzListEntity> list;

	public SwzApapter(List<SwzListEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cyq_swz, parent, false);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_text = ViewHolder.get(convertView, R.id.tv_text);
		ImageView iv = ViewHolder.get(convertView, R.id.iv);
		SwzListEntity entity = list.get(position);
		tv_title.setText(entity.getTitle());//标题
		if (TextUtils.isEmpty(entity.getText())) {
			tv_text.setVisibility(View.GONE);
		} else {
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setText(entity.getText());
		}
		if (entity.getPhotourl() == null) {// 无图片
			iv.setVisibility(View.GONE);
		} else {// 有图片
			iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(Constants.TOUXIANG_BASEURL + entity.getPhotourl(), iv);
		}
		return convertView;
	}
}
