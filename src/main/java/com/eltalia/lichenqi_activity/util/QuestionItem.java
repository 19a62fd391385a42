/*
 * Gives every RecyclerView item a bottom gap of the _10dp dimension and a right gap of the _5dp
 * dimension. Both pixel sizes are read once in the constructor.
 */
package com.eltalia.lichenqi_activity.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltalia.R;

public class QuestionItem extends RecyclerView.ItemDecoration {

    int space;
    int dimensionPixelSize;

    public QuestionItem(Context context) {
        space = context.getResources().getDimensionPixelSize(R.dimen._5dp);
        dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen._10dp);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dimensionPixelSize;
        outRect.right = space;
    }
}
