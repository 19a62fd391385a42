/*
 * Thin wrapper over RequestDialog that forwards its yes or no answer to a RequestDialogListener2.
 * The show overload with three texts passes no cancel text and then hides the cancel view, leaving
 * one confirm button.
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.view.View;

import com.eltalia.ui.common.RequestDialog;

/**
 * 版本更新等询问框，样式同 RequestDialog：确定回调 accept(true)，取消回调 accept(false)。
 * 不给取消文字的 show 只显示确定按钮（强制更新）。
 */
public class RequestDialog2 {

    public interface RequestDialogListener2 {
        void accept(boolean sure);
    }

    public static void show(Context context, String message, String okText, String cancelText,
                            final RequestDialogListener2 listener) {
        RequestDialog.show(context, message, okText, cancelText, new RequestDialog.RequestDialogListener() {
            @Override
            public void accept(boolean accept) {
                // With a null listener, the answer goes nowhere.
                if (listener != null) {
                    listener.accept(accept);
                }
            }
        });
    }

    public static void show(Context context, String message, String okText, RequestDialogListener2 listener) {
        show(context, message, okText, null, listener);
        // Reads RequestDialog's static cancel field after show returns, so it acts on whatever
        // view that field holds at that moment.
        RequestDialog.cancel.setVisibility(View.GONE);
    }
}
