/*
 * Forwards every scroll-position change to one optional listener, with the new and previous
 * offsets.
 */
package com.eltalia.Ui.community.veiw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调 ScrollViewListener.onScroll 的 ScrollView，用于标题栏随滚动渐变。
 */
public class MyScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so the view's state is already updated when the listener sees
        // the offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener, scrolling behaves like a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScroll(this, x, y, oldx, oldy);
        }
    }
}
