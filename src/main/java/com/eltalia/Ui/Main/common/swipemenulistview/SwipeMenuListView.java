/*
 * Wraps the caller's adapter so that each row becomes a MenuRow: the caller's view, plus a menu
 * strip laid out just past the right edge, which swiping scrolls into view. onInterceptTouchEvent
 * and onTouchEvent both call track() to record the down point and to decide when a horizontal
 * swipe starts. Once a swipe starts, the list takes the gesture from the row's children, scrolls
 * touchRow, and settles it open or closed on release. openRow is the one open row, shared by the
 * touch code, getView and the menu buttons' click handlers.
 */
package com.eltalia.Ui.Main.common.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的 ListView。每行的菜单由 SwipeMenuCreator 按行的 viewType 创建，向左滑过菜单宽度
 * 的一半松手后保持打开，否则收回。点菜单项回调 OnMenuItemClickListener(行位置, 菜单, 菜单项序号)，
 * 回调返回 false 时菜单收回。同一时间只有一行打开。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The system's scaled touch slop in pixels. A drag must move further than this sideways before
     * it counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The row's scroll at ACTION_DOWN. Dragging a row that is already open continues from its open
     * position instead of jumping back to 0.
     */
    private int downScroll;
    /**
     * touchRow is the swipeable row under the finger for the current gesture, or null. openRow is
     * the row left open after the last release, if any.
     */
    private MenuRow touchRow;
    private MenuRow openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * 记录按下的位置和行，按下别的行时收起已打开的行；横向移动超过 touchSlop 即开始滑动。
     */
    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchRow = null;
                int position = pointToPosition((int) downX, (int) downY);
                // ListView children cover only the visible rows, so the adapter position becomes a
                // child index by subtracting the first visible position.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Only a swipe-enabled MenuRow can become touchRow. Anything else under the finger
                // leaves it null, so no swipe can start.
                if (child instanceof MenuRow && ((MenuRow) child).swipeEnabled) {
                    touchRow = (MenuRow) child;
                    downScroll = touchRow.getScrollX();
                }
                // Touching anywhere other than the open row closes it at once, which keeps at most
                // one row open.
                if (openRow != null && openRow != touchRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The move must pass the slop and be more sideways than vertical. With a slop of
                // 8, dx 20 and dy 5 starts a swipe, while dx 20 and dy 30 leaves the list to
                // scroll. swiping then stays true until UP, CANCEL or the next DOWN.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Returning true once swiping starts takes the rest of the gesture from the row's
        // children, which receive a cancel. The following events arrive in onTouchEvent.
        return swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This is read before track() may set swiping, so the first event of a swipe can be told
        // apart from later ones.
        boolean wasSwiping = swiping;
        track(ev);
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (!wasSwiping) {
            // 开始横滑：取消列表自身的按下和滚动
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        int menuWidth = touchRow.menuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The scroll grows as the finger moves left. With downScroll 0, downX 300 and the
                // finger at 220, x is 80. The clamp to 0..menuWidth stops the row from moving
                // right of its start or past the menu.
                int x = (int) (downScroll + downX - ev.getX());
                touchRow.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row settles by half the menu width. With a 200 px menu, a release at scroll
                // 120 snaps it open and makes it openRow, while a release at 90 snaps it shut.
                if (touchRow.getScrollX() > menuWidth / 2) {
                    touchRow.scrollTo(menuWidth, 0);
                    openRow = touchRow;
                } else {
                    touchRow.scrollTo(0, 0);
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                swiping = false;
                break;
            default:
                break;
        }
        // The event is consumed while swiping, so ListView's own scrolling and item clicks don't
        // act on the swipe.
        return true;
    }

    /**
     * 一行：左边是 adapter 给的内容，右边紧跟菜单，横向滚动露出菜单。
     */
    private static class MenuRow extends ViewGroup {
        /**
         * content is the adapter's view at child index 0, and menuView is the strip of buttons.
         * position is the adapter position last bound, which the button click handlers report.
         */
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int position;
        boolean swipeEnabled = true;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void setContent(View view) {
            // When the same view comes back, nothing is done, so a recycled row keeps its content
            // without a remove and re-add.
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            // A view can have only one parent, so a view still attached elsewhere is detached
            // before it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Row height follows the content. The content gets the full width exactly, and the
            // menu is then forced to the summed item width at that height; items of 80 and 120 px
            // give a 200 px menu.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            int menuWidth = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                menuWidth += item.getWidth();
            }
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu sits from width to width plus the menu width, so it stays off screen until
            // the row scrolls left by up to menuWidth.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        /**
         * Counts the outside observers. The wrapped adapter holds one innerObserver while anyone
         * listens and loses it when the last observer leaves, and innerObserver passes its changes
         * on to this adapter's observers.
         */
        private int observerCount;
        private final android.database.DataSetObserver innerObserver = new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (observerCount++ == 0) {
                adapter.registerDataSetObserver(innerObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observerCount == 0) {
                adapter.unregisterDataSetObserver(innerObserver);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = adapter.getItemViewType(position);
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // A recycled row is reused only if its menu was built for the same view type.
            // Otherwise a new row is made, because each menu comes from the creator for its type.
            if (row != null && row.menu.getViewType() != viewType) {
                row = null;
            }
            // The old content is handed back as convertView, so the wrapped adapter can recycle
            // its own view.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu(getContext(), viewType);
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), menu);
                buildMenu(row);
            }
            row.setContent(content);
            // A row now showing a different position, or any row other than openRow, is scrolled
            // shut. If openRow itself was rebound to another position, it stops being the open
            // row.
            if (row.position != position || row != openRow) {
                row.scrollTo(0, 0);
                if (row == openRow) {
                    openRow = null;
                }
            }
            row.position = position;
            // Swiping is on for every row unless the wrapped adapter is a BaseSwipListAdapter,
            // which decides per position.
            row.swipeEnabled = !(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position);
            return row;
        }

        private void buildMenu(final MenuRow row) {
            int index = 0;
            for (SwipeMenuItem item : row.menu.getMenuItems()) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                tv.setTextColor(item.getTitleColor());
                tv.setBackground(item.getBackground());
                tv.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                // The index is the item's place in the menu, fixed when the menu is built. It is
                // passed to the listener along with the row's current position, not the position
                // the row had at build time.
                final int itemIndex = index++;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or a listener that returns false, the row closes.
                        // Returning true leaves it open.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, itemIndex);
                        if (!keepOpen) {
                            row.scrollTo(0, 0);
                            if (openRow == row) {
                                openRow = null;
                            }
                        }
                    }
                });
                row.menuView.addView(tv);
            }
        }
    }
}
