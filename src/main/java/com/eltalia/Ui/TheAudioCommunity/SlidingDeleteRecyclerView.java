/*
 * Extends RecyclerView so a row can be dragged left to uncover a delete view placed past its right
 * edge, by scrolling the row's own content. onInterceptTouchEvent decides on touch down and on
 * moves whether the gesture belongs to a row. onTouchEvent drags the row, snaps it or handles taps
 * on it. One Scroller animates whichever row mScrollingView names. mOpenedItemView is the single
 * open row: a touch on any other row closes it first, and rows are reset when they are detached.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.eltalia.R;

/**
 * 可侧滑删除的列表：条目左滑露出行尾的删除按钮（R.id.tv_delete，放在条目宽度之外），同一时间只开一条。
 * 点删除按钮回调 onDeleteClick(position)，点条目回调 onItemClick(view, position)；有打开的条目时点击只把它收回。
 */
public class SlidingDeleteRecyclerView extends RecyclerView {
    private final int mTouchSlop;
    private final Scroller mScroller;
    private OnItemClickListener mListener;

    private View mItemView;//当前触摸的条目
    private View mOpenedItemView;//已打开删除按钮的条目
    private int mDeleteWidth;
    private int mPosition;
    private int mDownX, mDownY, mLastX;
    private boolean isDragging;
    private boolean isTouchOnOther;//按下时有别的条目处于打开状态

    public SlidingDeleteRecyclerView(Context context) {
        this(context, null);
    }

    public SlidingDeleteRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDeleteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 下拉开关：打开时列表到顶后继续下拉有越界回弹提示，关闭时没有。
     */
    public void setPullRefreshEnabled(boolean enabled) {
        setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = y;
                isDragging = false;
                // A new touch first ends any running snap by jumping that row to its end offset,
                // so every drag starts from a settled position.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    if (mScrollingView != null) {
                        mScrollingView.scrollTo(mScroller.getFinalX(), 0);
                    }
                }
                mItemView = findChildViewUnder(x, y);
                mPosition = mItemView == null ? NO_POSITION : getChildAdapterPosition(mItemView);
                View deleteView = mItemView == null ? null : mItemView.findViewById(R.id.tv_delete);
                // This is 0 when the row has no tv_delete view or that view has not been laid out
                // yet, and 0 turns swiping off for the row.
                mDeleteWidth = deleteView == null ? 0 : deleteView.getWidth();
                isTouchOnOther = mOpenedItemView != null && mOpenedItemView != mItemView;
                // Returning true sends the rest of this gesture to onTouchEvent, which swallows it
                // until up or cancel, so neither the touched row nor list scrolling reacts.
                if (isTouchOnOther) {
                    // 先收回别的已打开条目，这次触摸不再交给条目
                    closeOpenedItem();
                    return true;
                }
                if (mItemView != null && mItemView == mOpenedItemView) {
                    // 在打开的条目上按下，由本控件处理点击/收回
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(x - mDownX);
                int dy = Math.abs(y - mDownY);
                // Only a move that is mostly horizontal, passes the touch slop and lands on a row
                // that can swipe is taken from the child. Vertical moves fall through to normal
                // list scrolling.
                if (mItemView != null && mDeleteWidth > 0 && dx > mTouchSlop && dx > dy) {
                    isDragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isTouchOnOther) {
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                isTouchOnOther = false;
            }
            return true;
        }
        // A touch that is neither a drag nor on the open row gets RecyclerView's normal handling.
        if (mItemView == null || (!isDragging && mItemView != mOpenedItemView)) {
            return super.onTouchEvent(e);
        }
        int x = (int) e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(x - mDownX) > mTouchSlop && mDeleteWidth > 0) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Moving the finger left raises scrollX and uncovers the delete view, and the
                    // clamp keeps the value between 0 and mDeleteWidth. Example with mDeleteWidth
                    // 200: scrollX 150 plus another 80 px to the left gives 230, which is clamped
                    // to 200.
                    int scrollX = mItemView.getScrollX() + (mLastX - x);
                    scrollX = Math.max(0, Math.min(scrollX, mDeleteWidth));
                    mItemView.scrollTo(scrollX, 0);
                }
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Snaps at the halfway point. With mDeleteWidth 200, a release at scrollX 100
                    // or more opens the row, and 99 or less closes it.
                    if (mItemView.getScrollX() >= mDeleteWidth / 2) {
                        smoothScrollItem(mItemView, mDeleteWidth);
                        mOpenedItemView = mItemView;
                    } else {
                        smoothScrollItem(mItemView, 0);
                        mOpenedItemView = null;
                    }
                } else if (mItemView == mOpenedItemView) {
                    // 点在打开条目上：点到删除按钮则删除，否则收回
                    int deleteLeft = mItemView.getRight() - mDeleteWidth;
                    if (x >= deleteLeft && mListener != null && mPosition != NO_POSITION) {
                        // The row is reset at once, without animation, and stops counting as open
                        // before onDeleteClick runs.
                        mItemView.scrollTo(0, 0);
                        mOpenedItemView = null;
                        mListener.onDeleteClick(mPosition);
                    } else {
                        closeOpenedItem();
                    }
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag always closes the row, and a row that was open while being
                // dragged stops counting as open.
                if (isDragging) {
                    smoothScrollItem(mItemView, 0);
                    if (mOpenedItemView == mItemView) {
                        mOpenedItemView = null;
                    }
                }
                isDragging = false;
                return true;
        }
        return true;
    }

    /**
     * 条目被点击（未拖动、没有打开的条目）时由条目的点击事件转到这里
     */
    @Override
    public void onChildAttachedToWindow(final View child) {
        super.onChildAttachedToWindow(child);
        // The listener is set on every attach, so recycled rows get it too. The position is read
        // when the click happens, and NO_POSITION is ignored. A click only arrives when
        // interception did not take the gesture.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(v);
                if (mListener != null && position != NO_POSITION) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (child == mOpenedItemView) {
            mOpenedItemView = null;
        }
        // Clears any swipe offset so a recycled view is not reused half open.
        child.scrollTo(0, 0);
    }

    private void closeOpenedItem() {
        if (mOpenedItemView != null) {
            smoothScrollItem(mOpenedItemView, 0);
            mOpenedItemView = null;
        }
    }

    private View mScrollingView;

    /**
     * Only one row animates at a time. A running animation is first finished by jumping its row to
     * its target, then the Scroller runs from the row's current offset to targetX over 200 ms.
     * invalidate leads to computeScroll calls while drawing.
     */
    private void smoothScrollItem(View itemView, int targetX) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            if (mScrollingView != null) {
                mScrollingView.scrollTo(mScroller.getFinalX(), 0);
            }
        }
        mScrollingView = itemView;
        int startX = itemView.getScrollX();
        mScroller.startScroll(startX, 0, targetX - startX, 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the Scroller's current x and asks for another frame, until
        // the Scroller finishes.
        if (mScroller.computeScrollOffset() && mScrollingView != null) {
            mScrollingView.scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
