/*
 * A five-row wheel picker. data holds the items, centerIndex the selected one, and offset the drag
 * distance not yet turned into a step. onTouchEvent adds finger movement to offset and moves
 * centerIndex by one each time offset passes half a row. onDraw places every item relative to the
 * middle from centerIndex and offset, shrinking and fading it with distance. On release offset
 * returns to 0, so the selection snaps to the middle.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的若干项，上下拖动后停在最近的一项，中间一行是选中项（字更大、颜色更深，上下有分隔线）。
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.BLACK;
    private final float textSize;
    /**
     * 选中项的序号
     */
    private int centerIndex;
    /**
     * 拖动中的像素偏移
     */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Items are only appended. centerIndex is unchanged, so the first item stays selected until
     * setCenterItem or a drag moves it.
     */
    public void addData(String item) {
        data.add(item);
        invalidate();
    }

    /**
     * 选中与 item 相同的一项，没有相同的项时不变
     */
    public void setCenterItem(String item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            centerIndex = index;
            offset = 0;
            invalidate();
        }
    }

    public String getCenterItem() {
        // null while empty. Otherwise centerIndex is always valid, because drags clamp it to the
        // list and setCenterItem only stores found indexes.
        return data.isEmpty() ? null : data.get(centerIndex);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setTextColor(int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    private float itemHeight() {
        // Each row is a fifth of the view height, or twice the text size before layout when the
        // height is 0. Example: a height of 400 gives 80 px rows.
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the text size, limited by the parent's spec. Example: 16 sp
        // at scaledDensity 2 is 32 px text, so 64 px rows and 320 px in total.
        int height = resolveSize((int) (textSize * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm;
        for (int i = 0; i < data.size(); i++) {
            // Item i sits (i - centerIndex) rows from the middle, plus the drag offset. Example:
            // with 80 px rows, centerY 200, centerIndex 3 and offset 20, item 4 is drawn at y 300.
            float y = centerY + (i - centerIndex) * itemHeight + offset;
            // Items more than a row outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // distance is 0 at the middle and 1 at the top or bottom edge or beyond, so the text
            // size goes from 1.2 to 0.8 times textSize and alpha from 255 to 76. Example: y 300
            // with centerY 200 gives 0.5, so size 1.0 times and alpha 165. The centerY check
            // avoids dividing by 0 before layout.
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY == 0 ? 1 : centerY));
            paint.setTextSize(textSize * (1.2f - 0.4f * distance));
            paint.setColor(textColor);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            fm = paint.getFontMetrics();
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines mark the selected row, half a row above and half a row below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // offset adds the raw finger movement since the last event; a positive offset
                // means dragging down.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 偏移超过半行就换到相邻一项
                float itemHeight = itemHeight();
                // Dragging down selects earlier items. Example: with 80 px rows, an offset of 50
                // moves to centerIndex - 1 and leaves offset at -30, so the drawing does not jump.
                // At index 0 the loop stops and offset keeps growing until release.
                while (offset > itemHeight / 2 && centerIndex > 0) {
                    centerIndex--;
                    offset -= itemHeight;
                }
                // Dragging up selects later items, stopping at the last one.
                while (offset < -itemHeight / 2 && centerIndex < data.size() - 1) {
                    centerIndex++;
                    offset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops the leftover offset, so the chosen item snaps to the centre
                // without any fling or animation.
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
