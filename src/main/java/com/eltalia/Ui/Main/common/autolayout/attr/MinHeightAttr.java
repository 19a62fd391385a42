/*
 * Applies a scaled pixel value as a view's minimum height by extending AutoAttr, supplying its
 * flag constant, a default base choice and the setter. generate picks which base slot gets the
 * same constant that attrVal returns. getMinHeight reads the current minimum, using the public
 * getter on API 16 and later and the mMinHeight field by reflection before that.
 */
package com.eltalia.Ui.Main.common.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinHeightAttr extends AutoAttr {
    public MinHeightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override protected int attrVal() {
        return 32768;
    }

    @Override protected boolean defaultBaseWidth() {
        return false;
    }

    @Override protected void execute(View view, int val) {
        try {
            // Any exception from the setter is swallowed, so the view keeps its previous minimum.
            view.setMinimumHeight(val);
        } catch (Exception ignore) {
        }
    }

    /**
     * baseFlag 1 puts the constant in the baseWidth slot, 2 puts it in baseHeight, and 3 puts it
     * in neither. Any other flag returns null, so callers must check the result.
     */
    public static MinHeightAttr generate(int val, int baseFlag) {
        MinHeightAttr attr = null;
        switch (baseFlag) {
            case 1:
                attr = new MinHeightAttr(val, 32768, 0);
                break;
            case 2:
                attr = new MinHeightAttr(val, 0, 32768);
                break;
            case 3:
                attr = new MinHeightAttr(val, 0, 0);
                break;
            default:
                break;
        }
        return attr;
    }

    public static int getMinHeight(View view) {
        int minHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            minHeight = view.getMinimumHeight();
        } else {
            try {
                Field mMinHeightField = View.class.getDeclaredField("mMinHeight");
                mMinHeightField.setAccessible(true);
                minHeight = (Integer) mMinHeightField.get(view);
            } catch (Exception ignore) {
            }
        }
        return minHeight;
    }
}
