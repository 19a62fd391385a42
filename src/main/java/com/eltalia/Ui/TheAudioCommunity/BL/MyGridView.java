/*
 * A grid view with no behaviour of its own; both constructors only forward to OnlineGridView.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.util.AttributeSet;

import com.eltalia.Utils.View.OLGridView.OnlineGridView;

/**
 * 按全部格子量高的 GridView，同 OnlineGridView。
 */
public class MyGridView extends OnlineGridView {

    public MyGridView(Context context) {
        super(context);
    }

    /**
     * Constructor used for XML inflation; attrs pass to the superclass unchanged.
     */
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
