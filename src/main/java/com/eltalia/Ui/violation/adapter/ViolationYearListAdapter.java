/*
 * Binds VDetail entries to item_violation_year rows, each showing the record's year followed by
 * the nwftj string, the fine and the points, with alternating row backgrounds. getView reuses
 * recycled rows through a ViewCache stored as the view tag.
 */
package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VDetail;

import java.util.List;

/**
 * 违章记录适配器
 * 
 */
public class ViolationYearListAdapter extends BaseAdapter{
	public List<VDetail> list;
	private LayoutInflater inflater;

	/**
	 * The list is kept as given and is not checked, so it must be non-null for getCount to work.
	 */
	public ViolationYearListAdapter(List<VDetail> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	private class ViewCache {
		TextView tvYear;
		TextView tvFk;
		TextView tvKf;
	}

	/**
	 * The three local TextViews are only used to fill a new ViewCache; recycled rows take their
	 * views from the tag instead.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		VDetail mVDetail = list.get(position);
		TextView tvYear;
		TextView tvFk;
		TextView tvKf;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_violation_year, null);
			tvYear = (TextView) convertView
					.findViewById(R.id.text_violation_history_item_title);
			tvFk = (TextView) convertView
					.findViewById(R.id.text_violation_history_item_forfeit);
			tvKf = (TextView) convertView.findViewById(R.id.kf);
			viewCache = new ViewCache();
			viewCache.tvYear = tvYear;
			viewCache.tvFk = tvFk;
			viewCache.tvKf = tvKf;
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		String nwftj = CarApp.mContext.getString(R.string.nwftj);
		// The year comes first and the nwftj resource text is appended right after it with no
		// separator.
		viewCache.tvYear.setText(mVDetail.year+nwftj);
		viewCache.tvFk.setText(String.valueOf(mVDetail.fkje));
		viewCache.tvKf.setText(String.valueOf(mVDetail.wfjfs));
		// The background is set on every bind, so a recycled row never keeps the color of its
		// previous position.
		setStyle(position, convertView);
		return convertView;
	}
	
	private void setStyle(int currPosition, View view) {
		int bg;
		if (currPosition % 2 == 0) {
			bg = Color.parseColor("#FFFFFFFF");
		} else {
			bg = Color.parseColor("#00FFFFFF");
		}
		view.setBackgroundColor(bg);
	}
}
