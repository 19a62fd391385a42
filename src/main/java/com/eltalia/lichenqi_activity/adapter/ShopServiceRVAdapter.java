/*
 * Shows each MyDetail.ListFwfw entry as an item_shopservice row. Glide loads a fixed media-server
 * prefix plus getLogo into the row's image, and getFwmc fills its text.
 */
package com.eltalia.lichenqi_activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.lichenqi_activity.JavaBean.MyDetail;

import java.util.List;

public class ShopServiceRVAdapter extends RecyclerView.Adapter<ShopServiceRVAdapter.ShopServiceVH> {
    private Context context;
    private List<MyDetail.ListFwfw> list;

    /**
     * The list may be null; getItemCount then returns zero and no row is bound.
     */
    public ShopServiceRVAdapter(Context context, List<MyDetail.ListFwfw> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShopServiceVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopservice, viewGroup, false);
        return new ShopServiceVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopServiceVH shopServiceVH, int position) {
        // getLogo is appended directly after the prefix, so it is expected as a path relative to
        // that server.
        Glide.with(context).load("http://media.example:8888/"+list.get(position).getLogo()).into(shopServiceVH.iv_shopservice_item);
        shopServiceVH.tv_shopservice_item.setText(list.get(position).getFwmc());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Both views are found once when the row is inflated and reused on every bind.
     */
    public class ShopServiceVH extends RecyclerView.ViewHolder {
        private ImageView iv_shopservice_item;
        private TextView tv_shopservice_item;

        public ShopServiceVH(@NonNull View itemView) {
            super(itemView);
            iv_shopservice_item = itemView.findViewById(R.id.iv_shopservice_item);
            tv_shopservice_item = itemView.findViewById(R.id.tv_shopservice_item);
        }
    }
}
