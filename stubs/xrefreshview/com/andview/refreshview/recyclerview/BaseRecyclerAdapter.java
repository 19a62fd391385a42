// Stand-in for XRefreshView's adapter base (com.andview.refreshview.recyclerview): subclasses give
// the item count, view types, holders and binding in the "adapter item" form (with an isItem flag,
// always true here, as the stand-in adds no footer row); the RecyclerView.Adapter methods hand on
// to them.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of an item whose subclass gives no other. */
    private static final int TYPE_NORMAL = 0;

    private boolean askingItemType;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((VH) holder, position, true);
    }

    @Override
    public int getItemViewType(int position) {
        if (askingItemType) {
            // A subclass asking super.getItemViewType from its getAdapterItemViewType: plain type.
            return TYPE_NORMAL;
        }
        askingItemType = true;
        try {
            return getAdapterItemViewType(position);
        } finally {
            askingItemType = false;
        }
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }
}
