/*
 * Circular avatar view that only passes both constructors through to CircleImageView, so it can be
 * created in code or from XML layouts.
 */
package com.eltalia.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.eltalia.Utils.View.CircleImageView;

/**
 * 圆形头像，同 CircleImageView。
 */
public class RoundTouxiangImageView extends CircleImageView {

    public RoundTouxiangImageView(Context context) {
        super(context);
    }

    public RoundTouxiangImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
