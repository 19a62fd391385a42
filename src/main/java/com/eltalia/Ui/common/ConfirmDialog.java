/*
 * Stores a message, a button label and a callback. show() builds an AlertDialog, shows it, then
 * swaps its window content for a custom layout and fills in the message and the button text. The
 * button runs the callback first and then dismisses the dialog. Each show() call creates a new
 * dialog.
 */
package com.eltalia.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eltalia.R;

/*************************************************
 * 功能描述 弹出一个带一个btn自定义文字的没有边框的对话框
 ************************************************/
public class ConfirmDialog {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 要显示在对话框上的消息
     */
    private String msg;

    /**
     * 确定按钮显示的文字
     */
    private String btnText;

    /**
     * 按钮点击监听
     */
    private BtnClickListener clickListener;

    public ConfirmDialog(Context context, String msg, String btnText, BtnClickListener clickListener) {
        this.context = context;
        this.msg = msg;
        this.btnText = btnText;
        this.clickListener = clickListener;
    }

    public void show() {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        // The back key can still close the dialog, and closing it that way never invokes the
        // callback.
        dlg.setCancelable(true);

        // The dialog must be shown before the window content is replaced, because AlertDialog
        // installs its own content when first shown, which would overwrite a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,online_tip.xml文件中定义view内容
        window.setContentView(R.layout.online_tip);

        TextView tv = (TextView) window.findViewById(R.id.msg);
        tv.setText(msg);
        Button btn = (Button) window.findViewById(R.id.btn);
        btn.setText(btnText);

        // 为确认按钮添加事件,回调监听后关闭对话框
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing; if it throws, the dismiss
                // below is skipped.
                clickListener.clickListener();
                dlg.dismiss();
            }
        });
    }

    public interface BtnClickListener {
        void clickListener();
    }
}
