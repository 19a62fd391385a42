/*
 * Receives broadcasts and writes one fixed error-level log line, without reading the context or
 * the intent.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 容联云广播接收者
 */

public class YuntxNotifyReceiver extends BroadcastReceiver {
	private String LOG = "YuntxNotifyReceiver";
	
	@Override
	 public void onReceive(Context context, Intent intent) {
		Log.e(LOG, "容联云的广播接受者");
	
	}

}
