/*
 * Wraps a PopupWindow that fills the anchor's window, takes focus and closes on the back key or an
 * outside touch. The constructor configures the window and then calls onCreate, where subclasses
 * build their content and call setContentView. Only after that can showLikeQuickAction place the
 * window, offset from the top-left corner.
 */
package com.eltalia.Ui.Main.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗基类。子类在 onCreate() 里（构造时调用）用 anchor 的 Context 建好内容并 setContentView；
 * showLikeQuickAction(x, y) 在 anchor 所在窗口中铺满显示（从左上角偏移 x、y），点返回键关闭。
 */
public abstract class BetterPopupWindow2 {
    protected final View anchor;
    private final PopupWindow window;

    public BetterPopupWindow2(View anchor) {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // This runs before the subclass constructor body and its field initializers, so onCreate
        // cannot rely on subclass fields that are set there.
        onCreate();
    }

    /**
     * 建弹窗内容，在构造时调用
     */
    protected abstract void onCreate();

    public void setContentView(View root) {
        window.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void showLikeQuickAction(int xOffset, int yOffset) {
        window.showAtLocation(anchor, Gravity.TOP | Gravity.START, xOffset, yOffset);
    }

    public void dismiss() {
        window.dismiss();
    }
}
