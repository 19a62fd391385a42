/*
 * Tells whether a TypedValue is a dimension measured in raw pixels, by reading the unit field that
 * Android packs into its data bits; a null value counts as not pixels.
 */
package com.eltalia.Ui.Main.common.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {
    private static int getComplexUnit(int data) {
        return (data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
    }

    /**
     * 判断TypedValue是否是Px
     */
    public static boolean isPxVal(TypedValue tv) {
        boolean isPx = null != tv && tv.type == TypedValue.TYPE_DIMENSION && getComplexUnit(tv.data) == TypedValue.COMPLEX_UNIT_PX;

        return isPx;
    }
}
