/*
 * A default-themed Dialog whose window gets the loading layout, full-screen size and centered
 * gravity at construction. show() only delegates, and Cancel() reaches the same base cancel() as
 * the lowercase method.
 */
package com.eltalia.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.eltalia.R;

public class CutDialog extends Dialog {

    public CutDialog(Context context) {
        super(context);

        // 设置窗口显示宽度
        Window window = this.getWindow();
        window.setContentView(R.layout.layout_dialog);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
    }

    public void Cancel() {
        super.cancel();
    }

}
