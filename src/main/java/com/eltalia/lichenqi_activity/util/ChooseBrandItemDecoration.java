package com.eltalia.lichenqi_activity.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the given gap to the right of and below every item of the picture grid.
 */
public class ChooseBrandItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ChooseBrandItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.bottom = space;
    }
}
