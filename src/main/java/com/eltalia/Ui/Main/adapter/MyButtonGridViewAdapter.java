/*
 * Supplies exactly six grid cells, each inflated from jfcj_layout with its three child views
 * cached in a Vh holder kept as the view tag. No cell text or image is set here, and the list
 * given to the constructor is read only by getItem.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

public class MyButtonGridViewAdapter extends BaseAdapter {

	private final ArrayList<Map<String, Object>> buttonGridViewList;
	private final Context context;

	public MyButtonGridViewAdapter(Context context, ArrayList<Map<String, Object>> buttonGridViewList) {
		super();
		this.buttonGridViewList = buttonGridViewList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count ignores the list size, so the grid always asks for six cells whatever the list
		// holds.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return buttonGridViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			Vh mVh = new Vh();
			convertView = View.inflate(context, R.layout.jfcj_layout, null);
			mVh.tv_problem = (TextView) convertView.findViewById(R.id.jfcj_tv0);
			mVh.jfcj_tv1 = (TextView) convertView.findViewById(R.id.jfcj_tv1);
			mVh.jfck_iv = (ImageView) convertView.findViewById(R.id.jfck_iv);

			convertView.setTag(mVh);
		} else {
			Vh tag = (Vh) convertView.getTag();
		}

		return convertView;
	}

	class Vh {
		TextView tv_problem;
		TextView jfcj_tv1;
		ImageView jfck_iv;
	}

}
