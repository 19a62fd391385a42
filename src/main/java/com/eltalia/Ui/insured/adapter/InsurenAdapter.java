/*
 * Binds InsuredInfo records to list rows and opens the detail screen when a row's button is
 * pressed. getView inflates a row only when no recycled view is offered and keeps the row's child
 * views in a ViewCache stored as the row tag. Each bind puts the row's record on its detail
 * button's tag, and the adapter itself is the button listener. onClick reads that tag and starts
 * InsuredInfoActivity with the record under "info". Masking, the bxfs times 50 amount and the
 * one-year end date match the detail screen.
 */
package com.eltalia.ui.insured.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.ui.insured.InsuredInfoActivity;

import java.util.List;

public class InsurenAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater layoutInflater;
	private List<InsuredInfo> list;
	private Context context;

	public InsurenAdapter(List<InsuredInfo> list, Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InsuredInfo insuredInfo = list.get(position);
		ViewCache viewCache;
		// findViewById runs only for newly inflated rows; recycled rows get their views from the
		// tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_insured, null);
			viewCache = new ViewCache();
			viewCache.bxdh = (TextView) convertView.findViewById(R.id.bxdh);
			viewCache.bbxrxm = (TextView) convertView.findViewById(R.id.bbxrxm);
			viewCache.sfzh = (TextView) convertView.findViewById(R.id.sfzh);
			viewCache.jr = (TextView) convertView.findViewById(R.id.jr);
			viewCache.startTime = (TextView) convertView.findViewById(R.id.startTime);
			viewCache.endTime = (TextView) convertView.findViewById(R.id.endTime);
			viewCache.btnInfo = (Button) convertView.findViewById(R.id.btn_look_info);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// Reset on every bind so a recycled row's button points at the record now shown, not the
		// one it showed before.
		viewCache.btnInfo.setTag(insuredInfo);
		viewCache.bxdh.setText(insuredInfo.bxdh);
		viewCache.bbxrxm.setText(insuredInfo.bbrxm);
		// Same masking as the detail screen; the value needs at least 18 characters or substring
		// throws.
		viewCache.sfzh.setText(insuredInfo.bbrsfzmhm.substring(0, 6) + "******" + insuredInfo.bbrsfzmhm.substring(12, 18));
		viewCache.jr.setText(String.valueOf(insuredInfo.bxfs * 50));
		// The "to" string is read through CarApp.mContext rather than the adapter's own context.
		String to = CarApp.mContext.getString(R.string.to);
		viewCache.startTime.setText(insuredInfo.sxrq + to);
		// The end year is the start year plus one; month and day are copied unchanged.
		String[] arr = insuredInfo.sxrq.split("-");
		int endYear = Integer.parseInt(arr[0]) + 1;
		viewCache.endTime.setText(endYear + "-" + arr[1] + "-" + arr[2]);
		// This is the same button as btnInfo; one shared listener serves every row and tells rows
		// apart by the tag.
		convertView.findViewById(R.id.btn_look_info).setOnClickListener(this);
		return convertView;
	}

	/**
	 * Holds a row's child views so recycled rows skip the lookups.
	 */
	class ViewCache {
		TextView bxdh;
		TextView bbxrxm;
		TextView sfzh;
		TextView jr;
		TextView startTime;
		TextView endTime;
		Button btnInfo;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, InsuredInfoActivity.class);
		// The tag set in getView identifies which row's record to open.
		InsuredInfo info = (InsuredInfo) view.getTag();
		intent.putExtra("info", info);
		// context must be able to start activities; the list screen passes itself.
		context.startActivity(intent);
	}
}
