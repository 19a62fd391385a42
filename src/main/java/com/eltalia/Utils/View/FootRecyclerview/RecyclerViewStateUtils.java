/*
 * Reads and sets the state of a LoadingFooter kept as the single footer of a RecyclerView whose
 * adapter is a HeaderAndFooterRecyclerViewAdapter. With any other adapter, each method does
 * nothing or reports Normal. Only the five-argument setter creates the footer, and only once the
 * inner adapter holds at least pageSize items. The two-argument setter and the getter act only on
 * a footer that was already added. All three find the adapter through getAdapter.
 */
package com.eltalia.Utils.View.FootRecyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置/读取 RecyclerView 底部 LoadingFooter 的状态。
 * RecyclerView 的 adapter 必须是 HeaderAndFooterRecyclerViewAdapter，否则什么也不做。
 */
public class RecyclerViewStateUtils {

    /**
     * 设置底部状态；列表还不满一页（少于 pageSize 条）时不加底部
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // A null or finishing Activity is skipped, because a new footer view would be built with
        // it as its Context.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter == null) {
            return;
        }
        // Example: with pageSize 10 and 7 inner items, nothing is added or changed, so a short
        // first page shows no footer. A missing inner adapter is treated the same way.
        if (adapter.getInnerAdapter() == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0) {
            // The existing footer is cast to LoadingFooter and reused, so repeated calls change
            // its state instead of stacking more footers.
            footerView = (LoadingFooter) adapter.getFooterView();
            footerView.setState(state);
        } else {
            footerView = new LoadingFooter(instance);
            footerView.setState(state);
            adapter.addFooterView(footerView);
        }
        // The listener is set on every call, whatever the state, and replaces the one given by an
        // earlier call.
        footerView.setOnClickListener(errorListener);
    }

    /**
     * 只改已有底部的状态
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null && adapter.getFooterViewsCount() > 0) {
            ((LoadingFooter) adapter.getFooterView()).setState(state);
        }
    }

    /**
     * 当前底部状态，没有底部时为 Normal
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null && adapter.getFooterViewsCount() > 0) {
            return ((LoadingFooter) adapter.getFooterView()).getState();
        }
        // Without a matching adapter or a footer, the state reads as Normal, so callers cannot
        // tell a missing footer from a normal one.
        return LoadingFooter.State.Normal;
    }

    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter type, and no adapter at all, gives null, which each caller above
        // treats as nothing to do.
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) adapter;
        }
        return null;
    }
}
