/*
 * Adapts a list of VQuery history entries to rows that show a formatted plate and a selection
 * checkbox. Each entry's show field sets the checkbox's visibility. Ticking the box writes
 * straight back to that entry's selected field, so the caller reads selections from the list
 * itself.
 */
package com.eltalia.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VQuery;

import java.util.List;

public class HistoryQueryAdapter extends BaseAdapter {
	private List<VQuery> list;
	private LayoutInflater layoutInflater;
	private Context context;

	public HistoryQueryAdapter(List<VQuery> list, Context context) {
		super();
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		final VQuery vQuery = list.get(position);
		ViewCache viewCache;
		if (convertView == null) {
			viewCache = new ViewCache();
			convertView = layoutInflater
					.inflate(R.layout.item_vquery_history, null);
			viewCache.hphm = (TextView) convertView.findViewById(R.id.hphm);
			viewCache.chkSelect = (CheckBox) convertView
					.findViewById(R.id.chk_select);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// The hphm string resource is used as a format pattern, with the plate as its argument.
		viewCache.hphm.setText(String.format(
				context.getString(R.string.hphm), vQuery.hphm));
		// A recycled row still holds the listener bound to its previous VQuery. Removing it before
		// setChecked keeps that call from writing this row's state into the old entry.
		viewCache.chkSelect.setOnCheckedChangeListener(null);
		if (vQuery.show) {
			viewCache.chkSelect.setVisibility(View.VISIBLE);
			viewCache.chkSelect.setChecked(vQuery.selected);
		} else {
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not selection
			// is shown; the checked state is still set.
			viewCache.chkSelect.setVisibility(View.INVISIBLE);
			viewCache.chkSelect.setChecked(vQuery.selected);
		}
		viewCache.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				vQuery.selected = isChecked;
			}
		});
		return convertView;
	}

	class ViewCache {
		TextView hphm;
		CheckBox chkSelect;
	}
}
