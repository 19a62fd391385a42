/*
 * Shows a selectable list of raw HashMap entries, each drawn with its "name" as text and its
 * "picture" path loaded by Picasso from the image host. Taps are reported through
 * OnRecyclerViewItemClickListener. Values are read as plain objects and turned into strings by
 * concatenation, so any value type can be shown.
 */
package com.eltalia.Ui.Lawyer.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<HashMap> list;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * 设置点击接口
     *
     * @param onRecyclerViewItemClickListener
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public SelectAdapter(Context context, ArrayList<HashMap> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_item, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only returns this Viewholder, so the cast holds for every row.
        Viewholder viewholder = (Viewholder) holder;
        // A missing or empty name clears the text, so a recycled holder shows nothing stale.
        Object name = list.get(position).get("name");
        // Concatenating with "" turns any non-null value into its string form before the empty
        // check.
        if (name != null && !TextUtils.isEmpty("" + name)) {
            viewholder.textView.setText("" + name);
        } else {
            viewholder.textView.setText("");
        }
        // The same rule applies here: a missing or empty picture clears the image instead of loading.
        Object picture = list.get(position).get("picture");
        if (picture != null && !TextUtils.isEmpty("" + picture)) {
            Picasso.with(context)
                    .load("http://img.example:8888/" + picture)
                    .into(viewholder.imageView);
        } else {
            // Cancelling stops a load still pending from this holder's previous row from filling
            // the image after it has been cleared.
            Picasso.with(context).cancelRequest(viewholder.imageView);
            viewholder.imageView.setImageDrawable(null);
        }
        // 绑定点击事件
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after binding. While it is
                // null, the tap does nothing.
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView textView;
        CircleImageView imageView;

        /**
         * Looks up tv_problem and iv_problem in select_item, and the picture view is cast to
         * CircleImageView.
         */
        public Viewholder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_problem);
            imageView = (CircleImageView) itemView.findViewById(R.id.iv_problem);
        }
    }

    /**
     * 定义一个处理用户点击条目事件的接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }
}
