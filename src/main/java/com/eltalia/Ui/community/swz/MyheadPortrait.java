/*
 * Adapter for a row of circular avatars loaded with Glide from the image server, using each map's
 * "hdpurl" value appended to the base URL. Cells are reused through a holder kept in the view tag,
 * and the fifth cell is reserved for a fixed drawable instead of an avatar.
 */
package com.eltalia.Ui.community.swz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.View.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述： 头像列表适配器，最多显示5项，第5项为“更多”
 */
public class MyheadPortrait extends BaseAdapter {
	private ArrayList<Map<String, Object>> bzxxList_touxiang;

	public MyheadPortrait(ArrayList<Map<String, Object>> bzxxList_touxiang) {
		this.bzxxList_touxiang = bzxxList_touxiang;
	}

	@Override
	public int getCount() {
		// More than four entries collapse to five cells: 7 entries give 5, 4 give 4, and an empty
		// list gives 0.
		return !bzxxList_touxiang.isEmpty() ? bzxxList_touxiang.size() > 4 ? 5 : bzxxList_touxiang.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return !bzxxList_touxiang.isEmpty() ? bzxxList_touxiang.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return !bzxxList_touxiang.isEmpty() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			holder = new MyViewHolder();
			// Inflates with the application context from APP and no parent, so the row's own
			// layout params are not applied from the grid.
			convertView = View.inflate(APP.getContext(), R.layout.item_myhead_portrait, null);
			holder.civ_swz_moderator1 = (CircleImageView) convertView.findViewById(R.id.civ_swz_moderator1);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// Position 4 always shows the more icon, so even with exactly five entries only entries 0
		// to 3 show avatars.
		if (position == 4) {
			//加载更多
			Glide.with(APP.getContext()).load(R.drawable.v37_more).into(holder.civ_swz_moderator1);
		} else {
			Glide.with(APP.getContext()).load("http://images.example:8888/" + bzxxList_touxiang.get(position).get("hdpurl")).into(holder.civ_swz_moderator1);
		}
		return convertView;
	}

	private class MyViewHolder {
		private CircleImageView civ_swz_moderator1;
	}
}
