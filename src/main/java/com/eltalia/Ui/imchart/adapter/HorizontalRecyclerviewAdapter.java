/*
 * Shows one icon per ImageModel in a horizontal RecyclerView and shades the tab marked isSelected.
 * Click and long-click events go to an optional listener together with the row position and the
 * whole data list. Which tab is selected is stored in the models themselves; the adapter only
 * reflects it when rows are bound.
 */
package com.eltalia.Ui.imchart.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.imchart.model.ImageModel;

import java.util.List;

/**
 * 表情面板底部的页签条：每项显示 ImageModel 的图标，选中项（isSelected）加底色。
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewAdapter.ViewHolder> {
    private final Context context;
    private final List<ImageModel> datas;
    private final LayoutInflater mInflater;
    /**
     * Optional; while it is unset, taps and long presses are ignored.
     */
    private OnClickItemListener onClickItemListener;

    public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
        this.context = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.recyclerview_horizontal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ImageModel model = datas.get(position);
        holder.imageBtn.setImageDrawable(model.icon);
        // Both branches set a colour because holders are recycled, and a row left shaded from an
        // earlier binding would otherwise keep it.
        if (model.isSelected) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_bg));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The position is read when the click happens, through getAdapterPosition, so it stays
        // correct if items move after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    // The whole list is passed so the listener can change selection flags and then
                    // refresh the adapter.
                    onClickItemListener.onItemClick(holder.itemView, holder.getAdapterPosition(), datas);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemLongClick(holder.itemView, holder.getAdapterPosition(), datas);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageBtn;

        ViewHolder(View itemView) {
            super(itemView);
            imageBtn = (ImageView) itemView.findViewById(R.id.image_btn);
        }
    }

    /**
     * 页签点击与长按。
     */
    public interface OnClickItemListener {
        void onItemClick(View view, int position, List<ImageModel> datas);

        void onItemLongClick(View view, int position, List<ImageModel> datas);
    }
}
