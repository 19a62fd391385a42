/*
 * Adapts a list of CarInfo to rows of the item_car layout. Each row's views are cached in a
 * ViewCache tag, so recycled rows skip the lookups. An entry whose wzsl is -1 is drawn as an
 * add-car row, and every other entry shows its plate, nickname, violation count and points.
 */
package com.eltalia.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.common.CarInfo;

import java.util.List;

public class CarinfoAdapter extends BaseAdapter {
	private List<CarInfo> list;
	private LayoutInflater layoutInflater;

	/**
	 * The list is held as given, not copied, and has no null check, so it must be non-null.
	 * Changes to it show after notifyDataSetChanged.
	 */
	public CarinfoAdapter(List<CarInfo> list, Context context) {
		super();
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes when entries before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarInfo carInfo = list.get(position);
		ViewCache viewCache;
		if (convertView == null) {
			
            convertView = layoutInflater.inflate(R.layout.item_car, null);
            viewCache = new ViewCache();
			viewCache.carImg = (ImageView) convertView.findViewById(R.id.image);
			viewCache.carNum = (TextView) convertView.findViewById(R.id.carNum);
			viewCache.carDes = (TextView) convertView.findViewById(R.id.carDes);
			viewCache.violationCountView = (TextView) convertView
					.findViewById(R.id.carWf);
			viewCache.kouFenView = (TextView) convertView
					.findViewById(R.id.carKf);
			viewCache.wfDesc = (TextView) convertView.findViewById(R.id.wf_desc);
			viewCache.kfDesc = (TextView) convertView.findViewById(R.id.kf_desc);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// A wzsl of -1 marks the add-car entry: the count and points views are hidden, and hphm is
		// shown without the prefix.
		if (carInfo.wzsl == -1) {
			viewCache.violationCountView.setVisibility(View.GONE);
			viewCache.kouFenView.setVisibility(View.GONE);
			viewCache.carNum.setText(carInfo.hphm);
			viewCache.carDes.setText(carInfo.nickname);
			viewCache.kfDesc.setText(R.string.add_car);
			viewCache.wfDesc.setText("");
			viewCache.wfDesc.setBackgroundResource(R.drawable.add_press);
		}
		else{
			// Rows are recycled across both kinds, so this branch restores what the add-car branch
			// hid or replaced: visibility, background and label texts.
			viewCache.violationCountView.setVisibility(View.VISIBLE);
			viewCache.kouFenView.setVisibility(View.VISIBLE);
			viewCache.wfDesc.setBackgroundResource(R.color.transparent);
			viewCache.kfDesc.setText(R.string.kou_fen);
			viewCache.wfDesc.setText(R.string.violation);
			viewCache.carImg.setBackgroundResource(R.drawable.car_logo);
			// The plate is shown as the e_A string followed by hphm, read through the app-wide
			// CarApp.mContext.
			String city =CarApp.mContext.getString(R.string.e_A);
			viewCache.carNum.setText(city + carInfo.hphm);
			viewCache.carDes.setText(carInfo.nickname);
			viewCache.violationCountView.setText(String.valueOf(carInfo.wzsl));
			viewCache.kouFenView.setText(String.valueOf(carInfo.wfjfs));
		}
		return convertView;
	}

	class ViewCache {
		ImageView carImg;
		TextView carNum;
		TextView carDes;
		TextView violationCountView;
		TextView kouFenView;
		TextView wfDesc;
		TextView kfDesc;
	}
}
