/*
 * Concrete dialog with no behaviour of its own; init returns a new instance to start the setter
 * chain.
 */
package com.eltalia.Utils.dialogfragment;

/**
 * 用法：NiceDialog.init().setLayoutId(...).setConvertListener(...).setShowBottom(...).show(fragmentManager)
 */
public class NiceDialog extends BaseNiceDialog {

    public static NiceDialog init() {
        return new NiceDialog();
    }
}
