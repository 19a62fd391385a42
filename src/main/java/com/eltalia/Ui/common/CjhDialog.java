/*
 * A Dialog that loads a popup layout and stretches its window to full width with content-wrapped
 * height. Its back button cancels the dialog, and the back key can cancel it too.
 */
package com.eltalia.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.eltalia.R;

public class CjhDialog extends Dialog {

    Button mBackButton;   //取消按钮

    public CjhDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_popupwindow); //设置对应的布局
        mBackButton = (Button) findViewById(R.id.pop_back);

        // 设置窗口显示宽度

        Window window = this.getWindow();
        // The edited params take effect when they are passed back through setAttributes below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.setCancelable(true);
        window.setAttributes(params);

        // 设置“取消”的点击监听器
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls cancel() rather than dismiss(), so any cancel listener set on the
                // dialog is notified before it closes.
                cancel();
            }
        });

    }

}
