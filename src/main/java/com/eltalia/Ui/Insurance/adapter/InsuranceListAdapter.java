/*
 * Feeds a list view a fixed set of four identical rows: each position uses the item layout given
 * to the constructor and fills it with the same constant name, avatar, end time, type and count.
 * Row views are recycled through a ViewCache kept as the view's tag, so the findViewById lookups
 * run once per inflated view rather than once per bind.
 */
package com.eltalia.ui.Insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.RoundTouxiangImageView;

public class InsuranceListAdapter extends BaseAdapter {

	private final Context context;
	private final int itemId;
	private LayoutInflater	layoutInflater;

	public InsuranceListAdapter(Context context, int itemid) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		itemId = itemid;
	}

	@Override
	public int getCount() {
		// The count is constant, so any list using this adapter shows four rows;
		// InsuranceMainActivity also sizes its list height from this count.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both the position itself; no data objects back the rows.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in the tag; with a null parent, the list does not supply layout params
		// for the item root.
		if (convertView == null) {
			viewCache = new ViewCache();
			convertView = layoutInflater.inflate(itemId, null);
			viewCache.imageView = (RoundTouxiangImageView) convertView
					.findViewById(R.id.image_insurance_show_user_head);
			viewCache.tuanzhangID = (TextView) convertView
					.findViewById(R.id.insurance_tuanzhangID);
			viewCache.time = (TextView) convertView.findViewById(R.id.insurance_time);
			viewCache.chexiantype = (TextView) convertView
					.findViewById(R.id.insurance_chexiantype);
			viewCache.chexianleft = (TextView) convertView
					.findViewById(R.id.insurance_chexianleft);
			viewCache.cantuan = convertView.findViewById(R.id.insurance_cantuan);
			convertView.setTag(viewCache);
		} else {
			// A recycled view already carries its ViewCache, so only its content is rebound below.
			viewCache = (ViewCache) convertView.getTag();
		}
		// Text and image are set on every bind, not only on inflate, so a recycled row never keeps
		// content from an earlier position.
		viewCache.tuanzhangID.setText("蒙太奇");
		viewCache.imageView.setImageResource(R.drawable.dz_icon);
		viewCache.time.setText("80小时后结束");
		viewCache.chexiantype.setText("出事保险");
		viewCache.chexianleft.setText("50");
viewCache.cantuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	public class ViewCache {
		public RoundTouxiangImageView imageView;
		public TextView tuanzhangID;
		public TextView time;
		public TextView chexiantype;
		public TextView chexianleft;
		public View cantuan;

	}
}
