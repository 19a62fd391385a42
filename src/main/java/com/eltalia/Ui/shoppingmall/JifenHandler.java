/*
 * A Handler subclass that passes every message to the base Handler, whose handleMessage does
 * nothing.
 */
package com.eltalia.ui.shoppingmall;

import android.os.Handler;
import android.os.Message;

public class JifenHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
	}
}
