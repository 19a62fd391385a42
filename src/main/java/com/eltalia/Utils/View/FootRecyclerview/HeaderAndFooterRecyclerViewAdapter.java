/*
 * Wraps an inner RecyclerView.Adapter so header views come first, inner items next and footer
 * views last, all in one position space. Each position is mapped to one of three disjoint
 * view-type ranges, and onCreateViewHolder and onBindViewHolder use those ranges to dispatch to
 * the header list, the footer list or the inner adapter with the header count subtracted. A data
 * observer on the inner adapter forwards its changes shifted by the header count, and on a
 * GridLayoutManager headers and footers take a full row.
 */
package com.eltalia.Utils.View.FootRecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 包装一个 RecyclerView.Adapter，在其前后加上 HeaderView 和 FooterView（如加载更多的 LoadingFooter）。
 * 内部 adapter 的数据变化会带着 header 的偏移转发出来。
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * viewType 的划分：header 从 MIN_VALUE 起，footer 从 MIN_VALUE/2 起，内部 adapter 的类型加上 MAX_VALUE/2。
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * Resulting ranges: headers from Integer.MIN_VALUE upward, footers from MIN_VALUE/2 up to
     * below zero, inner types shifted by MAX_VALUE/2 to zero or more.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;
    private static final int TYPE_INNER_OFFSET = Integer.MAX_VALUE / 2;

    /**
     * RecyclerView使用的，真正的Adapter
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();

    /**
     * Translates inner positions into outer ones by adding the header count, so other code can
     * notify the inner adapter directly.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            // A move is announced as a full refresh instead of being shifted.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    /**
     * 设置adapter
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mInnerAdapter != null) {
            // The old adapter's rows are announced removed before it is replaced.
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        this.mInnerAdapter = adapter;
        // The adapter must not be null: the observer is registered on it at once.
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        notifyItemRangeInserted(getHeaderViewsCount(), mInnerAdapter.getItemCount());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        this.notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        this.notifyDataSetChanged();
    }

    /**
     * 返回第一个FootView
     */
    public View getFooterView() {
        return getFooterViewsCount() > 0 ? mFooterViews.get(0) : null;
    }

    /**
     * 返回第一个HeaderView
     */
    public View getHeaderView() {
        return getHeaderViewsCount() > 0 ? mHeaderViews.get(0) : null;
    }

    public void removeHeaderView(View view) {
        mHeaderViews.remove(view);
        this.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooterViews.remove(view);
        this.notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        // With 2 headers, positions 0 and 1 are headers.
        return getHeaderViewsCount() > 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - 1;
        // With 13 items and 1 footer, lastPosition is 12 and only position 12 counts as a footer.
        return getFooterViewsCount() > 0 && position > lastPosition - getFooterViewsCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Negative types below MIN_VALUE/2 are headers, the remaining negatives footers and
        // everything else inner; subtracting each range's base recovers the list index or the
        // inner type.
        if (viewType < TYPE_FOOTER_VIEW) {
            return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType < 0) {
            return new ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType - TYPE_INNER_OFFSET);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewsCountCount = getHeaderViewsCount();
        // Inner items bind with the header count removed: with 2 headers, position 5 binds inner
        // item 3.
        if (mInnerAdapter != null && position >= headerViewsCountCount && position < headerViewsCountCount + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCountCount);
        } else {
            // Headers and footers need no binding; in a staggered grid they span all columns.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + (mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
        int headerViewsCountCount = getHeaderViewsCount();
        // Example with 2 headers, 10 inner items and 1 footer: position 1 gives MIN_VALUE + 1,
        // position 5 the inner type plus MAX_VALUE/2, position 12 MIN_VALUE/2.
        if (position < headerViewsCountCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (headerViewsCountCount <= position && position < headerViewsCountCount + innerCount) {
            int innerItemViewType = mInnerAdapter.getItemViewType(position - headerViewsCountCount);
            // Inner types must lie from -(MAX_VALUE/2) up to just below MAX_VALUE/2 so that after
            // shifting they cannot fall into the header or footer ranges.
            if (innerItemViewType >= TYPE_INNER_OFFSET || innerItemViewType < -TYPE_INNER_OFFSET) {
                throw new IllegalArgumentException("your adapter's return value of getItemViewType() must be within +-Integer.MAX_VALUE / 2");
            }
            return innerItemViewType + TYPE_INNER_OFFSET;
        } else {
            // The footer index is what remains after headers and inner items.
            return TYPE_FOOTER_VIEW + position - headerViewsCountCount - innerCount;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 网格布局时 header/footer 占满一行
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager is read at attach time, so it must be set on the RecyclerView before
        // this adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        return gridManager.getSpanCount();
                    }
                    // Inner rows keep the manager's previous lookup, asked with the header count
                    // removed.
                    return inner.getSpanSize(position - getHeaderViewsCount());
                }
            });
        }
    }

    /**
     * Plain holder wrapping a header or footer view as it is.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
