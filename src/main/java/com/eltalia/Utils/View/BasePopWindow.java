/*
 * Abstract popup base that adds nothing to BetterPopupWindow2 and only forwards the anchor view to
 * its constructor.
 */
package com.eltalia.Utils.View;

import android.view.View;

import com.eltalia.Ui.Main.common.BetterPopupWindow2;

/**
 * 弹窗基类，同 BetterPopupWindow2：子类在 onCreate() 里建内容并 setContentView。
 */
public abstract class BasePopWindow extends BetterPopupWindow2 {

    public BasePopWindow(View anchor) {
        super(anchor);
    }
}
