/*
 * Makes the given view the only header of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter, removing any earlier headers. Any other adapter is left
 * untouched.
 */
package com.eltalia.Utils.View.FootRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的头部设置（adapter 须为 HeaderAndFooterRecyclerViewAdapter）
 */
public class RecyclerViewUtils {

    /**
     * 设置头部：替换掉原有的头部
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // 已经是这个头部时不再重复添加（内容由头部自己刷新）
        if (adapter.getHeaderViewsCount() == 1 && adapter.getHeaderView() == view) {
            return;
        }
        // Removes headers one at a time until none remain, so even several older headers end up
        // replaced by the single new view.
        while (adapter.getHeaderViewsCount() > 0) {
            adapter.removeHeaderView(adapter.getHeaderView());
        }
        adapter.addHeaderView(view);
    }
}
