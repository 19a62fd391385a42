/*
 * Shows one row per module entry with an image, a title and a description. Picasso loads the image
 * from a fixed host joined to the entry's getHdpurl path. Clicks go to the listener set through
 * setOnItem, which receives the row's adapter position minus one.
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
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.DbMkViewHolder> {
	private Context context;
	private RecommendViewItemClickListener listener;
	List<FindVo.findModuleList> findmodulelist;

	public FindAdapter(Context context, List<FindVo.findModuleList> findmodulelist) {
		this.context = context;
		this.findmodulelist = findmodulelist;
	}

	/**
	 * Must be set before any row is tapped, because the click handler calls it without a check.
	 */
	public void setOnItem(RecommendViewItemClickListener listener) {
		this.listener = listener;
	}

	@Override public DbMkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DbMkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dbmk, null));
	}


	@Override public void onBindViewHolder(DbMkViewHolder holder, int position) {
		// Only a non-null entry is bound.
		if(findmodulelist.get(position)!=null&&findmodulelist.size()>0){
			Picasso.with(context).load("http://images.example:8888/"+findmodulelist.get(position).getHdpurl()).into(holder.db_bg_iv);
			holder.dbmk_title.setText(findmodulelist.get(position).getName());
			holder.dbmk_content.setText(findmodulelist.get(position).getModuleDesc());
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// The listener gets one less than the adapter position, so the row at position 2
				// reports 1.
				listener.onItemClick(holder.itemView, holder.getAdapterPosition() - 1);
			}
		});
	}

	@Override public int getItemCount() {
		// A null list counts as empty.
		return findmodulelist == null ? 0 : findmodulelist.size();
	}


	public class DbMkViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout dbmk_ll;
		private TextView dbmk_title;
		private TextView dbmk_content;
		private ImageView db_bg_iv;

		public DbMkViewHolder(View itemView) {
			super(itemView);
			dbmk_title = (TextView) itemView.findViewById(R.id.dbmk_title);
			dbmk_content = (TextView) itemView.findViewById(R.id.dbmk_content);
			db_bg_iv = (ImageView) itemView.findViewById(R.id.db_bg_iv);
		}
	}
}
