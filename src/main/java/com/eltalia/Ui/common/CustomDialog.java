/*
 * A full-screen, centered loading dialog whose cancelability is fixed at construction. It records
 * in a public flag when it is cancelled. setText fills the message view, falling back to a loading
 * string.
 */
package com.eltalia.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalia.CarApp;
import com.eltalia.R;

public class CustomDialog extends Dialog {
    /**
     * Set only through cancel(); a plain dismiss() leaves it false. It is never reset, so a reused
     * instance stays true after its first cancel.
     */
    public boolean dialogClosed = false;

    /**
     * 最后一个参数决定弹框是否可以取消，取消后 dialogClosed 为 true
     */
    public CustomDialog(Context context, boolean cacel) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.layout_dialog);

        // 设置窗口显示宽度
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;
        this.setCancelable(cacel);
        window.setAttributes(params);
    }

    @Override
    public void cancel() {
        super.cancel();
        dialogClosed = true;
    }

    public CustomDialog setText(String string) {
        TextView mMessage = (TextView) findViewById(R.id.message);
        // Null or "" shows the loading string. It returns this for chaining, as in new
        // CustomDialog(ctx, false).setText(null).show().
        mMessage.setText(string == null || "".equals(string) ? CarApp.mContext.getString(R.string.loading) : string);
        return this;
    }

}
