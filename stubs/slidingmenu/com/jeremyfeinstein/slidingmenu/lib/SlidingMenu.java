// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a view holding the activity's
// content above and a menu behind it on the left. attachToActivity moves the activity's content
// into it; setMenu inflates the menu layout. toggle() (or a drag to the right, where the touch mode
// allows it: anywhere for TOUCHMODE_FULLSCREEN, from the left edge for TOUCHMODE_MARGIN, never for
// TOUCHMODE_NONE) opens the menu by sliding the content aside by the behind width; toggle(), a tap
// on the visible content or a drag back closes it. The open/close listeners are called when that
// happens. The menu fades in by the fade degree; the shadow drawable is drawn along the content's
// left edge.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private final int marginWidth;
    private final int shadowWidth;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindWidth;
    private float fadeDegree;
    private Drawable shadow;
    private boolean open;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * density);
        shadowWidth = (int) (8 * density);
        behindWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        above = new FrameLayout(context);
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /** Takes the activity's content view into the sliding part and takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The slideStyle argument is ignored in this stub, so only the content slides, as with
        // SLIDING_CONTENT; the library, given SLIDING_WINDOW, slides the whole window decor,
        // action bar included.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, behind, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowDrawable(int resId) {
        shadow = getContext().getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        ViewGroup.LayoutParams lp = behind.getLayoutParams();
        lp.width = width;
        behind.setLayoutParams(lp);
        if (open) {
            slideTo(width);
        }
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void toggle() {
        if (open) {
            close();
        } else {
            open();
        }
    }

    private void open() {
        slideTo(behindWidth);
        if (!open) {
            open = true;
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
        }
    }

    private void close() {
        slideTo(0);
        if (open) {
            open = false;
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        }
    }

    /** Moves the content to offset (0 = closed, behindWidth = open) and fades the menu to match. */
    private void slideTo(float offset) {
        // Here the content jumps straight to the offset, so toggle(), open() and close() take
        // effect at once, whereas the library scrolls the content there with an animation.
        float x = Math.max(0, Math.min(behindWidth, offset));
        above.setTranslationX(x);
        behind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
        float shown = behindWidth == 0 ? 0 : x / behindWidth;
        behind.setAlpha(1f - fadeDegree * (1f - shown));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = above.getTranslationX();
        if (shadow != null && x > 0) {
            shadow.setBounds((int) x - shadowWidth, 0, (int) x, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // While open, a touch on the content belongs to the menu: it closes it.
                return open && downX >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canDrag(float dx) {
        // Any mode other than LEFT blocks every drag in this stub, and the menu is always laid out
        // on the left; the library puts a menu on the right for its RIGHT and LEFT_RIGHT modes.
        if (mode != LEFT) {
            return false;
        }
        if (open) {
            return dx < 0;
        }
        if (dx <= 0) {
            return false;
        }
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return downX <= marginWidth;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return open;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && canDrag(dx)) {
                    dragging = true;
                }
                if (dragging) {
                    slideTo((open ? behindWidth : 0) + dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (above.getTranslationX() > behindWidth / 2f) {
                        open();
                    } else {
                        close();
                    }
                } else if (open) {
                    close();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                slideTo(open ? behindWidth : 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
