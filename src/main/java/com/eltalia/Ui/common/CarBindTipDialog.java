/*
 * Shows a modal tip dialog built from an inflated layout. Its one wired button dismisses the
 * dialog and then notifies the listener given at construction. Each call to showMessageDialog
 * builds a fresh Dialog, so calling it twice stacks two dialogs.
 */
package com.eltalia.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltalia.R;

/*************************************************
 * 功能描述  绑定车辆提示
 ************************************************/

public class CarBindTipDialog {
    private OnTipDialogClickListener listener;
    private Context context;

    public CarBindTipDialog(Context context, OnTipDialogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showMessageDialog() {
        final Dialog mDialog = new Dialog(context, R.style.Theme_Light_NoTitle_Dialog);
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bang_message, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The listener runs after the dismiss, so a null listener throws only once the
                // dialog is already closed.
                listener.dialogClick();
            }
        });
        mDialog.setContentView(view);
        // With both outside-touch and back-key cancelling turned off, the OK button is the only
        // way to close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

    }

    public interface OnTipDialogClickListener {
        void dialogClick();
    }
}
