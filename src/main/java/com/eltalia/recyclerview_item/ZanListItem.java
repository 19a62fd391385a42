package com.eltalia.recyclerview_item;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap for the horizontal row of liked users' heads: the given space to the right of every head.
 */
public class ZanListItem extends RecyclerView.ItemDecoration {

    private final int space;

    public ZanListItem(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
