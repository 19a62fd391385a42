/*
 * Animates a view's layout height down from its current height to the height of a second view, or
 * to zero when that view is null, and hides it at zero. Both heights are measured on the first
 * frame, so they match the layout at the moment the animation actually runs.
 */
package com.eltalia.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把 target 的高度从当前高度收到 half 的高度（half 为 null 时收到 0 并隐藏），用于收起顶部提醒。
 */
public class ExpandAnimation extends Animation {
    private final View half;
    private final View target;
    private int fromHeight = -1;
    private int toHeight;

    public ExpandAnimation(View half, View target, int duration) {
        this.half = half;
        this.target = target;
        setDuration(duration);
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (fromHeight < 0) {
            fromHeight = target.getHeight();
            // Clamped, so the target never grows above its starting height.
            toHeight = half == null ? 0 : Math.min(half.getHeight(), fromHeight);
        }
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // Without layout params there is nothing to resize, so the frame is skipped.
        if (lp == null) {
            return;
        }
        // Linear blend by interpolated time: from 200 to 80 at time 0.5 gives 200 + (80 - 200) *
        // 0.5 = 140.
        lp.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        if (interpolatedTime >= 1f && toHeight == 0) {
            target.setVisibility(View.GONE);
        }
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
