/*
 * Shows a one-button message dialog. It inflates the two-button layout into a LaywerDialog, puts
 * the message in the title view and relabels the positive button. It hides the negative button and
 * the line view, and dismisses the dialog on tap.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.LaywerDialog;

/**
 * 自定义弹出框
 */
public class PermissionAlertDialogUtils {

    /**
     * 显示确定的提示框
     */
    public static void showPermissionDialog(Context context, String content) {

        final LaywerDialog laywerDialog = new LaywerDialog(context, R.style.Dialog);
        // The layout is inflated with no parent, so its size comes from the LayoutParams passed to
        // addContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_glyx_style, null);
        TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        View tvLineView = view.findViewById(R.id.view);
        //消息内容
        tvTitle.setText(content);
        //按钮内容
        tvPositive.setText("确定");
        // 取消隐藏
        tvNegative.setVisibility(View.GONE);
        tvLineView.setVisibility(View.GONE);

        //按钮单击事件
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can reach the dialog only because laywerDialog is a final local
                // captured by this inner class.
                laywerDialog.dismiss();
            }
        });

        //弹出框的总布局
        laywerDialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        laywerDialog.show();
    }
}
