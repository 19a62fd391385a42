package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 律师模块的对话框。直接 new 时由调用方 setContentView / addContentView 放入自己的布局；
 * 用 Builder 时同 DialogGeneral，另有 setMidButton 设右上角关闭按钮。
 */
public class LaywerDialog extends DialogGeneral {

    public LaywerDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogGeneral.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * 显示关闭按钮，点它回调 listener（which 为 BUTTON_NEUTRAL）
         */
        public Builder setMidButton(DialogInterface.OnClickListener listener) {
            setCloseButton(listener);
            return this;
        }
    }
}
