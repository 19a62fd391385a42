/*
 * Shows a post's picture paths in a grid and loads each image with Glide over a placeholder. Each
 * cell is sized to a third of the screen width minus a fixed margin. The cell width is computed
 * once from the display metrics in the constructor, so every bound cell gets the same width.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.find.DensityUtil;

import java.util.List;

public class XinFriendPicsListAdapter extends RecyclerView.Adapter<XinFriendPicsListAdapter.XinFriendPicsListHolder> {
    private List<String> pics_list;
    private Context context;
    private OnItemClick onItemClick;
    DisplayMetrics displayMetrics;
    int width;
    public void setOnClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public XinFriendPicsListAdapter(Context context, List<String> pics_list) {
        this.pics_list = pics_list;
        this.context = context;
        displayMetrics = context.getResources().getDisplayMetrics();
        // For example, on a 1080-pixel-wide screen where dip2px(context, 28) gives 84, width is
        // (1080 - 84) / 3 = 332 pixels; integer division drops any remainder.
        int dimen = DensityUtil.dip2px(context,28);
        width = (displayMetrics.widthPixels-dimen)/3;
    }

    @Override
    public XinFriendPicsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.xinfriendpicslistadapter, parent, false);

        return new XinFriendPicsListHolder(view);
    }

    @Override
    public void onBindViewHolder(final XinFriendPicsListHolder holder, int position) {
        // The layout params exist because the row was inflated against its parent. Only the width
        // is overwritten, leaving the height from the layout.
        ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
        layoutParams.width = width;
        holder.iv.setLayoutParams(layoutParams);
        // The placeholder shows until the image arrives, and in a recycled cell it replaces the
        // previous picture at once.
        Glide.with(context).load("http://images.example:8888/" + pics_list.get(position)).placeholder(R.drawable.img_load_loading).into(holder.iv);
        // The tap handler is attached only if setOnClick was called before this row was bound.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.OnItemClickListener(holder.itemView,holder.getAdapterPosition());


                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pics_list == null ? 0 : pics_list.size();
    }

    public interface OnItemClick {
        void OnItemClickListener(View v, int position);
    }

    public class XinFriendPicsListHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public XinFriendPicsListHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
