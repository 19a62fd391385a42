/*
 * Binds each violation record to a row showing points deducted, fine amount, offence, place and
 * time. Rows are recycled through a ViewCache kept in the view's tag. The adapter keeps the
 * caller's list by reference rather than copying it.
 */
package com.eltalia.Ui.Main.qgwzcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.bean.WeiZhangBean;

import java.util.List;

public class ViolationV35QueryListAdapter extends BaseAdapter {
	private List<WeiZhangBean.SurveilList> listVD;
	private Context context;
	private LayoutInflater inflater;
	private String wholeStr;
	private StringFormatUtil spanStr;


	public ViolationV35QueryListAdapter(List<WeiZhangBean.SurveilList> listVD,
			Context context) {
		super();
		this.listVD = listVD;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listVD.size();
	}

	@Override
	public Object getItem(int position) {
		return listVD.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewCache cache;
		// A fresh row is inflated and its five TextViews are looked up once and stored in the tag;
		// recycled rows reuse that cache and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vio_v35_query_list_item,
					null);
			cache = new ViewCache();
			cache.koufen = (TextView) convertView.findViewById(R.id.vio_tv1);
			cache.fakuan = (TextView) convertView.findViewById(R.id.vio_tv2);
			cache.xingwei = (TextView) convertView.findViewById(R.id.vio_tv3);
			cache.dizhi = (TextView) convertView.findViewById(R.id.vio_tv4);
			cache.shijian = (TextView) convertView.findViewById(R.id.vio_tv5);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}
		// For 3 points this builds "扣3分". The number text "3" and R.color.orange8 go to
		// StringFormatUtil.fillColor, whose result is set on the view. The fine line below works
		// the same way, e.g. "罚款200元".
		wholeStr = "扣" + listVD.get(position).getWfjfs() + "分";
		spanStr = new StringFormatUtil(context, wholeStr,
				listVD.get(position).getWfjfs() + "", R.color.orange8).fillColor();
		cache.koufen.setText(spanStr.getResult());
		wholeStr = "罚款" + listVD.get(position).getFkje() + "元";
		spanStr = new StringFormatUtil(context, wholeStr,
				listVD.get(position).getFkje() + "", R.color.orange8).fillColor();
		cache.fakuan.setText(spanStr.getResult());
		cache.xingwei.setText(listVD.get(position).getWfxw());
		cache.dizhi.setText(listVD.get(position).getWfdz());
		// Joins the date and the time after the label, separated by single spaces.
		cache.shijian.setText("违法时间 "+ listVD.get(position).getWfrq()+" "+listVD.get(position).getWfsj());
		return convertView;
	}

	class ViewCache {
		TextView koufen;
		TextView fakuan;
		TextView xingwei;
		TextView dizhi;
		TextView shijian;
	}
}
