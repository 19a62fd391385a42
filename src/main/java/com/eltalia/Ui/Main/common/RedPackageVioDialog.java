/*
 * Red-packet notice built on DialogGeneral: one emphasized view button plus the top-right close
 * mark, which this Builder exposes as its negative button.
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 获得红包的提示框：消息、一个查看按钮和右上角的关闭按钮。
 */
public class RedPackageVioDialog extends DialogGeneral {

    public RedPackageVioDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogGeneral.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * 文字为空时按钮显示“查看红包”
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            // Overloads the base three-argument setter. The button is always orange, and null or
            // empty text falls back to a default label.
            setPositiveButton(TextUtils.isEmpty(positiveButtonText) ? "查看红包" : positiveButtonText, true, listener);
            return this;
        }

        /**
         * 关闭按钮，点它回调 listener（which 为 BUTTON_NEUTRAL）
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            // Sets the close mark, not a bottom button, and its listener gets BUTTON_NEUTRAL.
            setCloseButton(listener);
            return this;
        }
    }
}
