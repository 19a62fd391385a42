/*
 * Builds a borderless loading dialog that shows the title text from a custom layout. The dialog
 * can be cancelled with the back key, and the caller has to show it.
 */
package com.eltalia.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;

/**
 *
 * 类描述：创建对话框
 */
public class DialogUtils {

    /**
     * @param title  显示的信息
     * @param isShow 未使用，对话框总是可取消
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String title, boolean isShow) {
        //布局填充器，填充自定义布局
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        //对话框根布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        //加载的文字
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        //Style样式去边框
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        //设置加载的文字
        tv_title.setText(title);
        //可用返回键取消
        loadingDialog.setCancelable(true);
        //自定义布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));
        //取消的监听
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Dismissing the dialog runs no extra action.
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Returned without being shown; call show() to display it.
        return loadingDialog;

    }
}
