/*
 * Alert dialog type with the same look and Builder as DialogGeneral, adding nothing of its own.
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;

/**
 * 律师模块的提示框（续费、订单超时等），同 DialogGeneral。
 */
public class LaywerDialog2 extends DialogGeneral {

    public LaywerDialog2(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogGeneral.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
