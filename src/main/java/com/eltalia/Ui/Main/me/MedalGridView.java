/*
 * Adds no behaviour to OnlineGridView; both constructors pass straight through, so it measures and
 * draws just as that class does.
 */
package com.eltalia.Ui.Main.me;

import android.content.Context;
import android.util.AttributeSet;

import com.eltalia.Utils.View.OLGridView.OnlineGridView;

/**
 * 按全部格子量高的 GridView，同 OnlineGridView。
 */
public class MedalGridView extends OnlineGridView {

    public MedalGridView(Context context) {
        super(context);
    }

    public MedalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
