/*
 * Declares a RecyclerView adapter on BaseRecyclerAdapter that creates no view holders, binds
 * nothing and reports zero items, so a list using it shows no rows.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

class OrderAdapter extends BaseRecyclerAdapter<OrderAdapter.OrderViewHolder> {

    private Context context;

    public OrderAdapter() {
    }

    @Override
    public OrderViewHolder getViewHolder(View itemView) {
        return null;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return null;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder viewHolder, int position, boolean isItem) {

    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    /**
     * OrderViewHolder only passes its item view on to RecyclerView.ViewHolder.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder{

        public OrderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
