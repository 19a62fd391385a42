/*
 * Adds nothing to OnlineGridView; both constructors pass through so the view can be created in
 * code or from XML.
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.util.AttributeSet;

import com.eltalia.Utils.View.OLGridView.OnlineGridView;

/**
 * 按全部格子量高的 GridView，同 OnlineGridView。
 */
public class SWZOnlineGridView extends OnlineGridView {

    public SWZOnlineGridView(Context context) {
        super(context);
    }

    public SWZOnlineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
