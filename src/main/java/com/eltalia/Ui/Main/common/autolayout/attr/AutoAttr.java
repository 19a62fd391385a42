/*
 * Abstract base for one scaled layout attribute. It stores the design-size value and two flag
 * sets. Subclasses say which flag is theirs, which base to use when neither set has it, and how
 * the result is applied to a view.
 */
package com.eltalia.Ui.Main.common.autolayout.attr;

import android.view.View;

/**
 * 一个按设计稿尺寸缩放的布局属性。baseWidth / baseHeight 中含有 attrVal() 的位时，
 * 该属性分别以宽或高为基准；都不含时由 defaultBaseWidth() 决定。
 */
public abstract class AutoAttr {
    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /**
     * 该属性的标志位
     */
    protected abstract int attrVal();

    /**
     * 没有指定基准时是否以宽为基准
     */
    protected abstract boolean defaultBaseWidth();

    /**
     * 把换算后的值设到 view 上
     */
    protected abstract void execute(View view, int val);
}
