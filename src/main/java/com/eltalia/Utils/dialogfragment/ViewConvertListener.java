package com.eltalia.Utils.dialogfragment;

/**
 * NiceDialog 建好内容布局后回调：用 holder 取控件、设监听，用 dialog 关闭对话框。
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
