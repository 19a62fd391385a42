/*
 * Measures the grid with an AT_MOST height large enough for every row, so the enclosing list or
 * header gets the grid's full height and the grid itself never has anything to scroll.
 */
package com.eltalia.Utils.View.OLGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表条目或头部里的 GridView：按全部格子量高，整表展开，不自己滚动。
 */
public class OnlineGridView extends GridView {

    public OnlineGridView(Context context) {
        super(context);
    }

    public OnlineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, leaving the top two bits
        // for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
