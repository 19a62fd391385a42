/*
 * Draws the 27 index labels from top to bottom in equal-height cells and maps touches onto them. A
 * press or move picks the cell under the finger through letterAt. Only when that index differs
 * from choose is the listener told and the view redrawn, so sliding within one cell reports once.
 * choose drives the highlight in onDraw and is reset to -1 on release or cancel, which clears the
 * highlight.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的 A-Z 索引条。手指按下或滑过时把所在的字母交给 OnTouchingLetterChangedListener，
 * 同一个字母只报一次；按住时背景变暗，当前字母高亮。
 */
public class LetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label, or -1 while not touched. -1 matches no row in onDraw, so
     * nothing is highlighted.
     */
    private int choose = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the labels follow the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) {
            return;
        }
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF9000") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres each label vertically in its cell. ascent is negative, so subtracting half
            // of ascent plus descent moves the baseline below the cell middle. Example: a height
            // of 540 gives 20 px cells, and label 0 is centred at y 10.
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    /**
     * 纵坐标所在的字母序号
     */
    private int letterAt(float y) {
        // Scales y into the label range, then clamps it, so dragging above or below the view picks
        // the first or last label. Example: with height 540, y 100 gives 100 / 540 * 27 = 5, label
        // "F"; y -20 gives -1, clamped to 0, label "A".
        int index = (int) (y / getHeight() * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The dim background is set on every press and move event, not only when the label
                // changes.
                setBackgroundColor(Color.parseColor("#22000000"));
                int index = letterAt(event.getY());
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming the press is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Reset to -1 so that the next press reports its label again, even if it is the
                // same label as before.
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
