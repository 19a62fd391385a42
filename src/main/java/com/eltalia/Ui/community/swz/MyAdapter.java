/*
 * Feeds a grid with at most ten images taken from a list of maps, each loaded with Glide by
 * appending the map's "xztp" value to the image server base URL. Item views are reused through a
 * small holder kept in each view's tag, so the ImageView is looked up once per inflated cell.
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Map<String, Object>> xzLists;

	public MyAdapter(Context mContext, ArrayList<Map<String, Object>> xzLists) {
		this.mContext = mContext;
		this.xzLists = xzLists;
	}

	@Override
	public int getCount() {
		// Caps the count at ten: a list of 15 entries gives 10 cells, a list of 3 gives 3, and a
		// null list gives none.
		return xzLists != null ? xzLists.size() <= 10 ? xzLists.size() : 10 : 0;
	}

	@Override
	public Object getItem(int position) {
		return xzLists != null ? xzLists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH vh;
		View v;

		if (convertView == null) {
			vh = new VH();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_swz_gridview_xz, null);
			vh.imageView = (ImageView) v.findViewById(R.id.iv1);
			// The holder is stored in the tag so a recycled convertView skips findViewById.
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (VH) v.getTag();
		}

		if (xzLists != null) {
			String url = xzLists.get(position).get("xztp").toString();
			Glide.with(mContext).load("http://images.example:8888/" + url).into(vh.imageView);
		}

		return v;
	}
	
	class VH {
		ImageView imageView;
	}

}
