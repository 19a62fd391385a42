/*
 * Reports when a RecyclerView comes to rest at its last item. onScrolled keeps
 * lastVisibleItemPosition current for linear, grid and staggered layouts, and onScrollStateChanged
 * compares it with the item count when scrolling turns idle, calling onLoadNextPage, which does
 * nothing here and is meant to be overridden. The check repeats on every stop at the end, so an
 * override decides whether a load is already under way.
 */
package com.eltalia.Utils.View.FootRecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表滑动到最后一项并停下时回调 onLoadNextPage，用于加载下一页（子类覆盖 onLoadNextPage）。
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * 最后一个可见项的位置
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = staggered.findLastVisibleItemPositions(null);
            // A staggered layout reports one position per span; the largest is the lowest visible
            // item, and no spans give NO_POSITION.
            int max = positions.length > 0 ? positions[0] : RecyclerView.NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            lastVisibleItemPosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // With 20 items the trigger needs the last visible position to be at least 19. Before any
        // scroll the position is still 0, so a one-item list qualifies on its first idle.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
