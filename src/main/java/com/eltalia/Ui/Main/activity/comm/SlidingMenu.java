/*
 * Turns a horizontal scroll view into a row with two positions. onMeasure makes the content
 * exactly as wide as the view, so everything beyond it is menu, and menuWidth is the scroll
 * distance that shows the whole menu. On release the row snaps to 0 or to menuWidth, and fling is
 * disabled. open records which position is current, so a new layout restores it. When the
 * enclosing adapter is a MsgDeTailAdapter, it is told at touch-down and on open, so it can track
 * which row is open.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.eltalia.Ui.Main.adapter.MsgDeTailAdapter;

/**
 * 消息条目的左滑菜单。唯一的子布局里第一个 view 是内容（宽度撑满本控件），后面是菜单。
 * 左滑超过菜单宽度一半松手即打开，否则收回。所在 RecyclerView 的 adapter 是 MsgDeTailAdapter 时，
 * 按下会先收起别的已打开的菜单，打开后交给 adapter 记住（holdOpenMenu）。
 */
public class SlidingMenu extends HorizontalScrollView {
    private int menuWidth;
    private boolean open;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            if (wrapper.getChildCount() > 0) {
                // Set before super.onMeasure so the content child measures exactly this view's
                // width, for example 1080.
                wrapper.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // The scroll range equals the menu width: a 1320 wide wrapper in a 1080 wide view
            // gives 240. max keeps it at 0 when the wrapper is narrower.
            menuWidth = Math.max(0, getChildAt(0).getMeasuredWidth() - getMeasuredWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // A recycled or resized row jumps without animation to the position that matches open.
            scrollTo(open ? menuWidth : 0, 0);
        }
    }

    private MsgDeTailAdapter findAdapter() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof MsgDeTailAdapter) {
            return (MsgDeTailAdapter) ((RecyclerView) parent).getAdapter();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MsgDeTailAdapter adapter = findAdapter();
            if (adapter != null) {
                // closeOpenMenu is called only when the adapter's recorded menu is another row, so
                // touching this row does not close it before its own gesture.
                if (adapter.getScrollingMenu() != this) {
                    adapter.closeOpenMenu();
                }
                adapter.setScrollingMenu(this);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            // Uses integer half: with menuWidth 240, a release at scroll 121 opens and a release
            // at 120 closes.
            if (getScrollX() > menuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        // open becomes true when the animation starts, not when it ends.
        smoothScrollTo(menuWidth, 0);
        open = true;
        MsgDeTailAdapter adapter = findAdapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void fling(int velocityX) {
        // 只停在打开或收回两个位置
    }

}
