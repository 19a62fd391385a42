/*
 * Shows a non-cancelable loading dialog through static methods: show builds it from
 * dialog_request3 with fixed loading texts and an image, and dismiss cancels it.
 */
package com.eltalia.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

public class RequestDialog3 {
	public static AlertDialog dlg;
	public static TextView messageTextView;
	public static ImageView pic;
	public static TextView tvMessage ;
	public static TextView timeMessage ;

	public static void show(Context context) {
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(false);
		dlg.show();
		// The content view is set after show(), so the dialog's window is already created when
		// dialog_request3 is placed into it.
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_request3);
		tvMessage = (TextView) window.findViewById(R.id.tvMessage);
		timeMessage = (TextView) window.findViewById(R.id.timeMessage);
		messageTextView = (TextView) window.findViewById(R.id.alertMessage);
		messageTextView.setText("违章数据正在加载中");
		tvMessage.setText("请稍后...");
		pic = (ImageView) window.findViewById(R.id.img);
		pic.setImageResource(R.drawable.cantqueryillegal);
	}
	
	public static void dismiss() {
		// Requires an earlier show; each show replaces the static dlg, so only the most recent
		// dialog is cancelled.
		dlg.cancel();
	}
	
}
