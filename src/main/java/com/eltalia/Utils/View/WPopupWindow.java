/*
 * A focusable popup with full width and content height. showAtLocation replaces an anchor that is
 * not yet attached to a window with the decor view of its Activity. findActivity finds that
 * Activity by walking the anchor's ContextWrapper chain.
 */
package com.eltalia.Utils.View;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从底部弹出的选择窗：宽度铺满、高度随内容，点窗外或返回键关闭。
 * showAtLocation 传入的 view 还没有显示时（如窗口自己的内容），改用它所在 Activity 的窗口。
 */
public class WPopupWindow extends PopupWindow {

    public WPopupWindow(View contentView) {
        // The final true makes the popup focusable, so it receives the back key.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // No window token means the anchor is not attached. If no Activity is found, the original
        // anchor is passed on unchanged.
        if (parent.getWindowToken() == null) {
            Activity activity = findActivity(parent.getContext());
            if (activity != null) {
                parent = activity.getWindow().getDecorView();
            }
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    private static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity appears; reaching a Context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
