/*
 * Pages slide vertically because each page is moved from its sideways slot to a stacked one, and
 * every touch event has its x and y rescaled and swapped before ViewPager sees it. A vertical drag
 * therefore reads as a horizontal one.
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：页面竖直排列，手指上下滑动翻页。
 * 做法是把每页的横向位移换成纵向位移，并把触摸事件的 x、y 对调后交给 ViewPager。
 */
public class VerticalPager extends ViewPager {

    public VerticalPager(Context context) {
        this(context, null);
    }

    public VerticalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 把事件坐标换成横向：竖直位移映射为水平位移
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        // Each axis is scaled by the view's aspect so the swap maps edge to edge. In a 400×800
        // view, a touch at (100, 400) becomes (200, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the point, so (200, 200) goes back to (100, 400). This
        // is needed because swapXY changes the event itself, and children that still receive it
        // must see their real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
