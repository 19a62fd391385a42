/*
 * getItemOffsets reserves dividerHeight pixels to the right of and below each item. onDraw then
 * paints, for each attached child, a vertical strip in the right gap and a horizontal strip in the
 * bottom gap. Both use the same dividerHeight, so the strips exactly fill the reserved space.
 */
package com.eltalia.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height to the right of and below every item and fills the gap with the
 * given colour, so a grid gets coloured dividers.
 */
public class ColorItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint paint;

    public ColorItemDecoration(int dividerHeight, int color) {
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets both gaps, including the last column and the last row, so the grid also
        // has lines along its right and bottom edges.
        outRect.right = dividerHeight;
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds are widened by the item's margins, so the strips sit outside both the view
            // and its margins. Example: child right 200, right margin 4 and dividerHeight 2 give a
            // right strip from x 204 to 206.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            // The right strip runs down to bottom + dividerHeight, so it also fills the corner
            // where the two gaps meet.
            int bottom = child.getBottom() + params.bottomMargin;
            // 右边的竖线
            c.drawRect(right, top, right + dividerHeight, bottom + dividerHeight, paint);
            // 下边的横线
            c.drawRect(left, bottom, right, bottom + dividerHeight, paint);
        }
    }
}
