// Stand-in for the lockpattern module's indicator (com.star.lockpattern.widget): a small 3x3 grid
// that shows which dots a pattern uses; setDefaultIndicator shows none.
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class LockPatternIndicator extends View {
    private static final int COLOR_NORMAL = 0xFFB0B0B0;
    private static final int COLOR_SELECTED = 0xFF3D8FE9;

    private final boolean[] selected = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> cells) {
        for (int i = 0; i < 9; i++) {
            selected[i] = false;
        }
        if (cells != null) {
            for (LockPatternView.Cell cell : cells) {
                selected[cell.getIndex()] = true;
            }
        }
        invalidate();
    }

    public void setDefaultIndicator() {
        setIndicator(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        float ch = (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        float radius = Math.min(cw, ch) * 0.3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected[i] ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(getPaddingLeft() + cw * (i % 3 + 0.5f), getPaddingTop() + ch * (i / 3 + 0.5f), radius, paint);
        }
    }
}
