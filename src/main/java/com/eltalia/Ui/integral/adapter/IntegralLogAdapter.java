/*
 * Backs a list of credit log rows. updateData flattens grouped records into one list of entries,
 * and getView draws each entry through a ViewCache held as the row's tag. A time header shows only
 * on the first entry of each group. Each updateData call replaces the whole list and triggers a
 * redraw.
 */
package com.eltalia.ui.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.adapter.Log;
import com.eltalia.logic.bean.integral.LogRecord;

import java.util.ArrayList;
import java.util.List;

public class IntegralLogAdapter extends BaseAdapter {

	private List<Log> logList = new ArrayList<Log>();
	private LayoutInflater inflater;

	public IntegralLogAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Walks the records in order and appends their detail entries. The entry at index 0 of each
	 * record gets isFirst and takes the record's creditsdate as its logTime. For example, records
	 * with 2 and 1 entries give 3 rows, with headers at positions 0 and 2. The entries are changed
	 * in place. A record with no entries adds nothing, so its date never shows. newLists and each
	 * creditsDetailList must be non-null.
	 */
	public void updateData(List<LogRecord> newLists) {
		logList = new ArrayList<Log>();
		for(int i = 0 ;i<newLists.size();i++){
			for(int j = 0 ;j<newLists.get(i).creditsDetailList.size();j++){
				if(j == 0){
					newLists.get(i).creditsDetailList.get(j).isFirst = true;
					newLists.get(i).creditsDetailList.get(j).logTime = newLists.get(i).creditsdate;
				}
				logList.add(newLists.get(i).creditsDetailList.get(j));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return logList.size();
	}

	@Override
	public Object getItem(int position) {
		return logList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Log log = logList.get(position);
		ViewCache viewCache = null;
		if (convertView == null) {

			viewCache = new ViewCache();
			convertView = inflater.inflate(R.layout.item_integral_log, null);
			viewCache.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewCache.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewCache.tvJifeng = (TextView) convertView
					.findViewById(R.id.tv_jifeng);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled row may still show the header from
		// the entry it held before.
		if (log.isFirst) {
			viewCache.tvTime.setVisibility(View.VISIBLE);
			viewCache.tvTime.setText(log.logTime);
		} else {
			viewCache.tvTime.setVisibility(View.GONE);
		}

		viewCache.tvName.setText(log.creditsdesc);
		viewCache.tvJifeng.setText(log.creditsvalue);
		return convertView;
	}

}
