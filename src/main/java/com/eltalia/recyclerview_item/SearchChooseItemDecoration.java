package com.eltalia.recyclerview_item;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap for the picture grid of a circle post: the given space to the right of and below every item.
 */
public class SearchChooseItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SearchChooseItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.bottom = space;
    }
}
