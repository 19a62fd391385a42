/*
 * Sends chat messages through the ECDevice SDK and records each successful send locally. IMPost
 * addresses the recipient as app key "#" userId and packs the sender's name, avatar URL and
 * session ID into the message's user data. On a successful send, onSendMessageComplete rebuilds an
 * IMinfo from the message, reading the session ID back out of that user data. It stores the IMinfo
 * in MessageDB, then posts it on EventBus so open screens can show it. The sender name and avatar
 * are read from preferences once, in the constructor. Failed sends are only logged.
 */
package com.eltalia.Ui.Lawyer;

import android.content.Context;
import android.util.Log;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.ShareUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.greenrobot.eventbus.EventBus;

public class IMHelper implements ECChatManager.OnSendMessageListener {

	private Context context;
	private MessageDB messageDB;
	private String username;
	private String hdpurl;
	public static final int TEXT = 0;
	public static final int IMAGE = 1;

	public IMHelper(Context context) {
		this.context = context;
		messageDB = new MessageDB(context);
		username = ShareUtil.getString(context, "username");
		// The avatar path stored in preferences is appended to a fixed image-server base to form
		// hdpurl.
		hdpurl = "http://images.example:8888/" + ShareUtil.getString(context, "hdpurl");
	}

	/**
	 * The data argument is the message text for TEXT, or a local file path for IMAGE. Any other
	 * type sends nothing.
	 */
	public void IMPost(String userId, String data, String sessionID, int type) {

		ECChatManager manager = ECDevice.getECChatManager();
		switch (type) {
			case TEXT:
				Log.i("btn_send", "   TEXT发送消息  ");
				ECMessage mECMessage = ECMessage.createECMessage(ECMessage.Type.TXT);

				// For example, app key "k" and userId "42" give the address "k#42".
				mECMessage.setTo(context.getResources().getString(R.string.yun_appkey) + "#" + userId);

				// The user data set below is "username,hdpurl,sessionID". onSendMessageComplete
				// depends on the session ID being the third comma-separated field.
				ECTextMessageBody msgBody = new ECTextMessageBody(data);
				mECMessage.setBody(msgBody);
				// 设置附加信息
				mECMessage.setUserData(username + "," + hdpurl + "," + sessionID);
				// 发送消息
				manager.sendMessage(mECMessage, this);
				break;

			case IMAGE:
				ECMessage imgECMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
				imgECMessage.setTo(context.getResources().getString(R.string.yun_appkey) + "#" + userId);

				ECImageMessageBody imgBody = new ECImageMessageBody();
				// The image body is given only a local path, which is the same path stored later
				// as iMinfo.img.
				imgBody.setLocalUrl(data);
				imgECMessage.setBody(imgBody);
				imgECMessage.setUserData(username + "," + hdpurl + "," + sessionID);
				manager.sendMessage(imgECMessage, this);

		}

	}

	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {
		// Only error code 200 counts as success. Every other code skips storing and only logs.
		if (error.errorCode == 200) {
			// 消息发送成功
			ECMessage.Type type = message.getType();
			if (type == ECMessage.Type.TXT) {// 文本
				ECTextMessageBody textMessageBody = (ECTextMessageBody) message.getBody();
				IMinfo iMinfo = new IMinfo();
				iMinfo.type = IMHelper.TEXT;
				iMinfo.content = textMessageBody.getMessage();
				iMinfo.readed = 0;
				Log.i("ecMessage", "    getUserData    " + message.getUserData().split(",")[2]);
				// The session ID is taken as the third comma field. For example,
				// "u1,base/p.png,s9" splits to give "s9". This holds only while username and
				// hdpurl themselves contain no commas.
				iMinfo.sessionID = message.getUserData().split(",")[2];
				iMinfo.time = message.getMsgTime() + "";
				// userId is the local user's own ID from preferences, not the recipient passed to
				// IMPost.
				iMinfo.userId = ShareUtil.getString(context, "userid");
				Alog.i("TTTA", "getUserData"+message.getUserData());
				iMinfo.userNick = "archer";

				// The message is stored before it is posted, so a subscriber that reloads from
				// MessageDB already finds it.
				messageDB.add(iMinfo);
				EventBus.getDefault().post(iMinfo);

			} else if (type == ECMessage.Type.IMAGE) {// 图片
				ECImageMessageBody imgMessageBody = (ECImageMessageBody) message.getBody();
				IMinfo iMinfo = new IMinfo();
				iMinfo.type = IMHelper.TEXT;
				// Image messages are listed with a fixed placeholder text, and the picture is
				// referenced through img.
				iMinfo.content = "[图片]";
				iMinfo.img = imgMessageBody.getLocalUrl();
				iMinfo.readed = 0;
				iMinfo.sessionID = message.getUserData().split(",")[2];
				iMinfo.time = message.getMsgTime() + "";
				iMinfo.userId = ShareUtil.getString(context, "userid");
				iMinfo.userNick = "archer";

				messageDB.add(iMinfo);

				EventBus.getDefault().post(iMinfo);

			}

		} else {
			// 消息发送失败
			Log.i("btn_send", "   发送消息失败  " + error.errorCode);
		}

	}

	/**
	 * Upload progress is not tracked; only completion matters here.
	 */
	@Override
	public void onProgress(String msgId, int totalByte, int progressByte) {

	}

}
