/*
 * Builds a confirm dialog in code rather than from a layout. show() creates and shows an
 * AlertDialog, then replaces its window content with a white rounded panel. The panel holds the
 * message, a divider and a row of two equal-width buttons made by button(). Each button dismisses
 * the dialog before calling the listener with its own fixed boolean. The static fields dlg and
 * cancel are overwritten on every show call, so they refer to the most recent dialog only.
 */
package com.eltalia.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 询问对话框：消息和“取消 | 确定”两个按钮。确定回调 accept(true)，取消回调 accept(false)，之后关闭。
 * 按钮文字为 null 时用“确定”“取消”。对话框不能用返回键取消，只能点按钮关闭。
 * 静态字段 cancel 是最近一次 show 的取消按钮，调用方可把它隐藏，只留确定。
 */
public class RequestDialog {
	/**
	 * Reassigned on every show; with two dialogs open it points at the second.
	 */
	public static AlertDialog dlg;
	public static TextView cancel;

	public interface RequestDialogListener {
		void accept(boolean accept);
	}

	public static void show(Context context, String message, String okText, String cancelText,
			final RequestDialogListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dlg = dialog;
		// The back key and outside touches cannot close it, so the listener is reached only
		// through a button press.
		dialog.setCancelable(false);
		// show() must come first, so the content set below replaces the AlertDialog layout.
		dialog.show();
		Window window = dialog.getWindow();

		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		root.setBackground(bg);

		TextView tvMessage = new TextView(context);
		tvMessage.setText(message);
		tvMessage.setTextColor(Color.parseColor("#333333"));
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvMessage.setGravity(Gravity.CENTER);
		int pad = (int) (20 * density);
		tvMessage.setPadding(pad, pad, pad, pad);
		root.addView(tvMessage);

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#E5E5E5"));
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// A null label falls back to the default text; this view is also stored in the static
		// field before it is added to the row.
		cancel = button(context, cancelText == null ? "取消" : cancelText, "#666666", dialog, listener, false);
		TextView ok = button(context, okText == null ? "确定" : okText, "#FF9000", dialog, listener, true);
		// Width 0 with weight 1 splits the row evenly, so each button gets half the width whatever
		// its label length.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		// When getWindow returns null, the built panel is never attached.
		if (window != null) {
			window.setContentView(root);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Width is 80% of the screen, e.g. 864 pixels on a 1080-pixel-wide screen; height
			// follows the content.
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private static TextView button(Context context, String text, String color, final AlertDialog dialog,
			final RequestDialogListener listener, final boolean accept) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.parseColor(color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means a listener that opens another dialog does not stack it on
				// this one.
				dialog.dismiss();
				if (listener != null) {
					listener.accept(accept);
				}
			}
		});
		return tv;
	}
}
