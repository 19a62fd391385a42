/*
 * Tab strip for the audio community screen that only forwards both constructors to
 * CategoryTabStrip.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 音频社区用的分类标签条，同 CategoryTabStrip。
 */
public class CategoryTabStripCommunity extends CategoryTabStrip {

    public CategoryTabStripCommunity(Context context) {
        super(context);
    }

    public CategoryTabStripCommunity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
