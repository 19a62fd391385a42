/*
 * Shows the report-success notice through ConfirmDialog with a single button whose click callback
 * adds no action.
 */
package com.eltalia.ui.common;

import android.content.Context;

/**
 * 操作结果的提示框。
 */
public class TipDialog {

	/**
	 * 举报成功的提示，点“知道了”关闭
	 */
	public static void showreport(Context context) {
		new ConfirmDialog(context, "举报成功，我们会尽快核实处理", "知道了", new ConfirmDialog.BtnClickListener() {
			@Override
			public void clickListener() {
			}
		}).show();
	}
}
