/*
 * Binds a list of QiaoSui records to list rows. getView inflates item_qiaosui only when there is
 * no row to recycle, keeps its four TextViews in a ViewCache tag, and fills them from the record's
 * qsmc, xxsj, xxwh and bz fields.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.QiaoSui;

import java.util.List;

/**
 * 全目录路径：com.eltalia.Ui.Main.adapter.QiaoSuiAdapter.java
 */
public class QiaoSuiAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<QiaoSui> list;

	public QiaoSuiAdapter(List<QiaoSui> list, Context context) {
		super();
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QiaoSui qiaoSui = list.get(position);
		ViewCache cache = null;

		// A null convertView means there is no row to recycle. Otherwise the tag set below already
		// holds the TextViews, so findViewById runs once per row view rather than once per bind.
		if (convertView == null) {
			cache = new ViewCache();

			convertView = layoutInflater.inflate(R.layout.item_qiaosui, null);
			cache.qsmc = (TextView) convertView.findViewById(R.id.qsmc);
			cache.xxsj = (TextView) convertView.findViewById(R.id.xxsj);
			cache.xxwh = (TextView) convertView.findViewById(R.id.xxwh);
			cache.bz = (TextView) convertView.findViewById(R.id.bz);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}

		cache.qsmc.setText(qiaoSui.qsmc);
		cache.xxsj.setText(qiaoSui.xxsj);
		// Only the text from index 5 onward is shown. xxwh must have at least five characters, or
		// substring throws StringIndexOutOfBoundsException; for example, a 10-character value
		// shows its last five characters.
		cache.xxwh.setText(qiaoSui.xxwh.substring(5));
		cache.bz.setText(qiaoSui.bz);

		return convertView;
	}

	class ViewCache {
		TextView qsmc;
		TextView xxsj;
		TextView xxwh;
		TextView bz;
	}
}
