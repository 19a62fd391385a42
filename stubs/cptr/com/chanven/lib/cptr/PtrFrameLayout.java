// Stand-in for CommonPullToRefresh (com.chanven.lib.cptr): a pull-to-refresh frame around one
// content view. When the handler allows it (content at its top), pulling down moves the content
// and the header down by the finger's way divided by the resistance. Pulled past header height x
// ratio, a release (or, with pullToRefresh, reaching that point) starts a refresh: the handler's
// onRefreshBegin is called and the header stays open (keepHeaderWhenRefresh) until
// refreshComplete, which closes it over durationToCloseHeader. A pull let go too early springs
// back over durationToClose.
package com.chanven.lib.cptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    static final int STATUS_INIT = 0;
    static final int STATUS_PREPARE = 1;
    static final int STATUS_REFRESHING = 2;
    static final int STATUS_COMPLETE = 3;

    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private int status = STATUS_INIT;
    private int offset;
    private float lastY;
    private boolean pulling;
    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the header view (added as a child), told of state changes through onStatusChanged. */
    void setHeaderView(View view) {
        // This method is package-private here, while the library's setHeaderView is public; the
        // library can also take a header from the XML children, but this stub gets one only
        // through this call.
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Called on each change of status, and of whether the pull has reached the refresh point. */
    void onStatusChanged(int status, boolean overRefreshPoint) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                content = child;
                break;
            }
        }
        if (header != null) {
            header.bringToFront();
        }
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.ptrHandler = handler;
    }

    /** Ends the refresh: the header shows it is done and closes. */
    public final void refreshComplete() {
        // Unlike the library, which can keep the refresh showing for a minimum loading time first,
        // this stub starts closing the header at once; when not refreshing, the call does nothing.
        if (status != STATUS_REFRESHING) {
            return;
        }
        setStatus(STATUS_COMPLETE);
        animateTo(0, durationToCloseHeader);
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private boolean overRefreshPoint() {
        return headerHeight() > 0 && offset >= headerHeight() * ratioOfHeaderHeightToRefresh;
    }

    /**
     * The library tells its header of changes through PtrUIHandler callbacks; this stub only calls
     * its own onStatusChanged, which does nothing unless a subclass overrides it.
     */
    private void setStatus(int newStatus) {
        status = newStatus;
        onStatusChanged(status, overRefreshPoint());
    }

    private void moveTo(int newOffset) {
        offset = Math.max(0, newOffset);
        if (status == STATUS_INIT && offset > 0) {
            setStatus(STATUS_PREPARE);
        } else if (status == STATUS_PREPARE) {
            if (offset == 0) {
                setStatus(STATUS_INIT);
            } else {
                onStatusChanged(status, overRefreshPoint());
                if (pullToRefresh && overRefreshPoint()) {
                    startRefresh();
                }
            }
        } else if (status == STATUS_COMPLETE && offset == 0) {
            setStatus(STATUS_INIT);
        }
        requestLayout();
    }

    private void startRefresh() {
        setStatus(STATUS_REFRESHING);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void release() {
        if (status == STATUS_PREPARE && overRefreshPoint()) {
            startRefresh();
        }
        if (status == STATUS_REFRESHING && keepHeaderWhenRefresh) {
            animateTo(headerHeight(), durationToClose);
        } else if (status != STATUS_COMPLETE) {
            animateTo(0, durationToClose);
        }
    }

    private void animateTo(int target, int duration) {
        if (scroller != null) {
            scroller.cancel();
        }
        if (offset == target) {
            moveTo(target);
            return;
        }
        scroller = ValueAnimator.ofInt(offset, target);
        scroller.setDuration(Math.max(0, duration));
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scroller = null;
            }
        });
        scroller.start();
    }

    private boolean handlerAllowsPull() {
        return ptrHandler != null && ptrHandler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || content == null || header == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                if (status == STATUS_REFRESHING || status == STATUS_COMPLETE) {
                    break;
                }
                if ((dy > 0 && handlerAllowsPull()) || (offset > 0 && pulling)) {
                    if (!pulling) {
                        pulling = true;
                        if (scroller != null) {
                            scroller.cancel();
                        }
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    moveTo(offset + Math.round(dy / resistance));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            int hh = header.getMeasuredHeight();
            header.layout(left, top + offset - hh, left + header.getMeasuredWidth(), top + offset);
        }
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
    }
}
