/*
 * Binds VDetail records to rows of item_violation_chuli that show date, time, address, fine and
 * points. It caches each row's views in a ViewCache kept in the row's tag, so recycled rows skip
 * the lookups.
 */
package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VDetail;

import java.util.List;

public class ViolationChuliAdapter extends BaseAdapter implements View.OnClickListener {
	private List<VDetail> list;
	private LayoutInflater inflater;

	public ViolationChuliAdapter(Context context, List<VDetail> list) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		return position;
	}

	/**
	 * Inflates and caches the views on first use; a recycled view reuses its tag, so each bound
	 * field is set again from the current record every time.
	 */
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewCache viewCache = null;
		VDetail mVDetail = list.get(position);
		if (convertview == null) {
			viewCache = new ViewCache();
			convertview = inflater.inflate(
					R.layout.item_violation_chuli, null);
			viewCache.chkChuli = (CheckBox) convertview.findViewById(R.id.chk_chuli);
			viewCache.tvData = (TextView) convertview.findViewById(R.id.date);
			viewCache.tvTime = (TextView) convertview.findViewById(R.id.time);
			viewCache.tvAddr = (TextView) convertview.findViewById(R.id.addr);
			viewCache.tvFk = (TextView) convertview.findViewById(R.id.fk);
			viewCache.tvKf = (TextView) convertview.findViewById(R.id.kf);
			convertview.setTag(viewCache);

		} else {
			viewCache = (ViewCache) convertview.getTag();
		}

		viewCache.tvData.setText(mVDetail.wfrq);
		viewCache.tvTime.setText(mVDetail.wfsj);
		viewCache.tvAddr.setText(mVDetail.wfdz);
		// String.valueOf turns the values into text, so setText never takes a number as a resource
		// id.
		viewCache.tvFk.setText(String.valueOf(mVDetail.fkje));
		viewCache.tvKf.setText(String.valueOf(mVDetail.wfjfs));

		return convertview;
	}

	/**
	 * This nested class hides the package-level ViewCache inside this adapter, so the tag cast in
	 * getView refers to this six-field version.
	 */
	class ViewCache {
		TextView tvData;
		TextView tvTime;
		TextView tvAddr;
		TextView tvKf;
		TextView tvFk;
		CheckBox chkChuli;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
