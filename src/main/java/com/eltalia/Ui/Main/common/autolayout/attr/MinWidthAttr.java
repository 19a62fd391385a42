/*
 * The width counterpart of MinHeightAttr: it extends AutoAttr to apply a scaled value through
 * setMinimumWidth, with its own flag constant and a default base of width. getMinWidth reads the
 * current minimum, using the getter on API 16 and later and the mMinWidth field by reflection on
 * older versions, and returns 0 if that read fails.
 */
package com.eltalia.Ui.Main.common.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinWidthAttr extends AutoAttr {

    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override protected int attrVal() {
        return 8192;
    }

    @Override protected boolean defaultBaseWidth() {
        return true;
    }

    @Override protected void execute(View view, int val) {
        // Unlike the height version, exceptions from this setter are not caught and reach the
        // caller.
        view.setMinimumWidth(val);
    }

    public static int getMinWidth(View view) {
        int minWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            minWidth = view.getMinimumWidth();
        } else {
            try {
                Field mMinWidthField = View.class.getDeclaredField("mMinWidth");
                mMinWidthField.setAccessible(true);
                minWidth = (Integer) mMinWidthField.get(view);
            } catch (Exception ignore) {
            }
        }
        return minWidth;
    }

    /**
     * Flag 1 passes the attrVal constant as baseWidth, 2 passes it as baseHeight, and 3 passes
     * neither. Any other flag yields null.
     */
    public static MinWidthAttr generate(int val, int baseFlag) {
        MinWidthAttr attr = null;
        switch (baseFlag) {
            case 1:
                attr = new MinWidthAttr(val, 8192, 0);
                break;
            case 2:
                attr = new MinWidthAttr(val, 0, 8192);
                break;
            case 3:
                attr = new MinWidthAttr(val, 0, 0);
                break;
            default:
                break;
        }
        return attr;
    }
}
