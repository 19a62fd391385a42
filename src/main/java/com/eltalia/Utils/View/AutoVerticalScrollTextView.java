/*
 * Shows one single-line, end-ellipsized line of text that can slide vertically when replaced. The
 * TextSwitcher asks makeView for its two TextViews; next installs upward translate animations
 * once, after which each setText moves the old line out the top while the new one enters from
 * below.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 竖直滚动的单行文字（公告、头条）。调用 next() 后，之后的 setText 让旧文字向上移出、新文字从下方移入。
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final long DURATION = 300;
    private boolean scrolling;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set here, before any setText, because the switcher needs its two
        // child views first.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * 切到向上滚动的动画，下一次 setText 带动画换行
     */
    public void next() {
        // The flag makes repeat calls no-ops, so the animations are created only once; nothing
        // clears it.
        if (!scrolling) {
            scrolling = true;
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
        }
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: 1 to 0 enters from one height below, 0
        // to -1 leaves one height above.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
