/*
 * Draws its image only inside a circle centred in the view whose diameter is the shorter side, by
 * clipping the canvas before the ImageView draws. It defaults to CENTER_CROP unless a scale type
 * was given.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：只画出以控件中心为圆心、短边为直径的圆内部分。
 * 布局里没有指定 scaleType 时按 CENTER_CROP 铺满。
 */
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checks the android namespace directly, so a scaleType set in XML is kept and only a
        // missing one falls back to CENTER_CROP.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clipPath.reset();
        // Radius is the smaller half-side: a 200 by 100 view gets centre (100, 50) and radius 50.
        clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore bracket the clip, so later drawing on this canvas is not limited to the
        // circle.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
