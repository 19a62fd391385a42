/*
 * Posts a chat notification for each session and keeps a running message count per session in the
 * shared Constants.map and Constants.IMnum. send() bumps the count, registers the broadcast
 * receiver once, and builds one-shot PendingIntents that broadcast "notification_clicked" or
 * "notification_cancelled". It then posts the notification under an id derived from the session
 * id. The receiver, created in the constructor, clears the counts on either action; on a click it
 * also cancels every notification and calls the callback. Call unregist() to release the receiver.
 */
package com.eltalia.Ui.Main.xiaoxinxin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.eltalia.R;
import com.eltalia.Utils.Constants;
import com.eltalia.netty.ImNotificationX;

@SuppressWarnings("deprecation")
public class SmallMoreMessageAlert {
	private Context mcontext;
	private PendingIntent pendingIntentClick;
	private PendingIntent pendingIntentdelete;
	private IntentFilter filter;
	private BroadcastReceiver onClickReceiver;
	/**
	 * Keeps registerReceiver to a single call until unregist() resets it.
	 */
	private boolean receiverRegistered = false;
	public static final String TYPE = "type";
	/**
	 * Both PendingIntents use this code. Because their actions differ, they are still two separate
	 * PendingIntents.
	 */
	public int requestCode = 0;
	private SmallMoreMessageAlertClick MiMnotifiClick;// 点击接口
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	private Uri defaultSoundUri;
	private String lawyername, sessionid;
	/**
	 * Holds the id from the last send(), or the "type" extra read by the receiver.
	 */
	private int type;

	public SmallMoreMessageAlert(Context context,
			SmallMoreMessageAlertClick iMnotifiClick) {
		MiMnotifiClick = iMnotifiClick;
		mcontext = context;
		// A new instance has no receiver yet, so the receiver is always built here.
		if (onClickReceiver == null) {
			onClickReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// The intents built in send() carry no "type" extra, so for them this is -1
					// and only the action checks below run.
					type = intent.getIntExtra(TYPE, -1);
					// 清除点击的notification
					if (type != -1) {
						NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						nm.cancel(type);
					}
					// 点击通知栏
					if (action.equals("notification_clicked")) {
						// notificationManager is assigned in send(), and the receiver is only
						// registered there, so it is set by the time a broadcast arrives.
						notificationManager.cancelAll();
						// Emptying the map makes the next send() for any session start counting at
						// 1 again.
						Constants.map.clear();
						MiMnotifiClick.onclick();
					}
					// 消除通知栏
					if (action.equals("notification_cancelled")) {
						Constants.map.clear();
					}

				}
			};
		}
	}

	public void send(String lawyername, String text, String sessionid,String xiaoxi) {
		this.lawyername = lawyername;
		this.sessionid = sessionid;
		// A notification id that is not a decimal integer makes parseInt throw a
		// NumberFormatException.
		type = Integer.parseInt(ImNotificationX.notificationId(sessionid));
		// The first message for a session stores 1; each later one stores the previous value plus
		// 1, for example 1 then 2 then 3.
		if (Constants.map.get(sessionid) != null) {
			Constants.IMnum = Constants.map.get(sessionid);
			Constants.IMnum++;
		} else {
			Constants.IMnum = 0;
			Constants.IMnum++;
		}
		Constants.map.put(sessionid, Constants.IMnum);
		// The filter is rebuilt on every call, but it is only used the first time the receiver is
		// registered.
		filter = new IntentFilter();
		filter.addAction("notification_clicked");
		filter.addAction("notification_cancelled");
		if (!receiverRegistered) {
			mcontext.registerReceiver(onClickReceiver, filter);
			receiverRegistered = true;
		}
		Intent buttonIntent = new Intent("notification_clicked");
		Intent intentCancel = new Intent("notification_cancelled");
		pendingIntentClick = PendingIntent.getBroadcast(mcontext, requestCode,
				buttonIntent, PendingIntent.FLAG_ONE_SHOT);
		pendingIntentdelete = PendingIntent.getBroadcast(mcontext, requestCode,
				intentCancel, PendingIntent.FLAG_ONE_SHOT);
		defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		notificationManager = (NotificationManager) mcontext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The title shows the caller's xiaoxi string as the count, not the IMnum value kept above.
		// Auto-cancel removes the notification when it is tapped.
		notificationBuilder = new NotificationCompat.Builder(mcontext)
				.setSmallIcon(R.drawable.czt_logo200)
				.setContentTitle(text + "(" + xiaoxi + "条新消息)")
				.setContentText(lawyername).setContentIntent(pendingIntentClick)
				.setDeleteIntent(pendingIntentdelete).setAutoCancel(true);
		// The same session always maps to the same id, so a repeat send replaces that session's
		// notification instead of adding another.
		notificationManager.notify(Integer.parseInt(ImNotificationX
				.notificationId(sessionid)), notificationBuilder.build());
	}

	/**
	 * The flag is cleared first, and any exception from unregistering, such as a receiver that was
	 * never registered, is swallowed, so repeat calls do not throw.
	 */
	public void unregist() {
		try {
			receiverRegistered = false;
			mcontext.unregisterReceiver(onClickReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface SmallMoreMessageAlertClick {
		/**
		 * Called on a click, after all notifications are cancelled and the counts are cleared.
		 */
		void onclick();
	}

}
