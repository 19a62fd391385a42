/*
 * Binds each map in dataList to a row showing its "wzxqdd" address and "nums" count. Position 0
 * gets a red, unnumbered mark and every other row a blue mark labelled with its position, the same
 * scheme the activity uses for map markers. The list is held by reference, so the owner adds rows
 * and then calls notifyDataSetChanged. Taps on a row's ll_base go to the listener set with
 * setOnItemClickListener.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CrossroadsMapAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<HashMap<String, Object>> dataList;
	private RecycleViewItemClickListener listener;

	public CrossroadsMapAdapter(Context context, List<HashMap<String, Object>> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public void setOnItemClickListener(RecycleViewItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is handed to each holder when it is created. setOnItemClickListener must
	 * therefore run before rows are first built, or those holders keep a null listener and ignore
	 * taps.
	 */
	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CrossroadsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_crossroads_map, null), listener);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CrossroadsViewHolder crossroadsViewHolder = (CrossroadsViewHolder) holder;
		HashMap<String, Object> objectMap = dataList.get(position);
		crossroadsViewHolder.tv_address.setText("" + objectMap.get("wzxqdd"));
		// A missing value prints as "null" through string concatenation.
		crossroadsViewHolder.tv_Illegal_count.setText("违章起数：" + objectMap.get("nums"));
		//第一张标识是红色的
		if(position == 0) {
			Picasso.with(context).load(R.drawable.icons_img_mark_red).into(crossroadsViewHolder.iv_mark);
			crossroadsViewHolder.tv_count.setText("");
		} else {
			crossroadsViewHolder.tv_count.setText(position + "");
			Picasso.with(context).load(R.drawable.icons_img_mark_blue).into(crossroadsViewHolder.iv_mark);
		}
	}

	@Override public int getItemCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}

	private class CrossroadsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final TextView tv_count;
		private final TextView tv_address;
		private final LinearLayout ll_base;
		private final ImageView iv_mark;
		private final TextView tv_Illegal_count;
		private RecycleViewItemClickListener listener;

		public CrossroadsViewHolder(View itemView, RecycleViewItemClickListener listener) {
			super(itemView);

			tv_count = (TextView) itemView.findViewById(R.id.tv_count);
			tv_address = (TextView) itemView.findViewById(R.id.tv_address);
			ll_base = (LinearLayout) itemView.findViewById(R.id.ll_base);
			tv_Illegal_count = (TextView) itemView.findViewById(R.id.tv_Illegal_count);
			iv_mark = (ImageView) itemView.findViewById(R.id.iv_mark);
			this.listener = listener;
			ll_base.setOnClickListener(this);

		}

		@Override public void onClick(View view) {
			if(listener != null) {
				// Reports the holder's current position, which indexes dataList directly.
				listener.onItemClick(view, getPosition());
			}
		}
	}
}
