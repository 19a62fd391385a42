/*
 * Full-screen dialog showing one message line. The constructor fixes the theme, layout, size and
 * cancelability, and setText returns the dialog so a caller can chain show().
 */
package com.eltalia.Ui.Main.me;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalia.R;

public class CustomDialog extends Dialog {
	/**
	 * Becomes true only through cancel(); closing with dismiss() leaves it false.
	 */
	public boolean dialogClosed = false;
	
	public CustomDialog(Context context,boolean type) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.layout_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = android.app.ActionBar.LayoutParams.MATCH_PARENT;
		params.height = android.app.ActionBar.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		setCancelable(type);
		window.setAttributes(params);

	}

	@Override
	public void cancel() {
		super.cancel();
		dialogClosed = true;
	}

	public CustomDialog setText(String text) {
		TextView mMessage = (TextView) findViewById(R.id.message);
		// Null or empty text falls back to a fixed loading message.
		mMessage.setText((text == null || "".equals(text)) ? "加载中……" : text);
		return this;
	}



}
