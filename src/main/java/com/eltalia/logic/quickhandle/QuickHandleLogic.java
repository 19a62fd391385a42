/*
 * Sends the quick-accident-handling requests, each with a msgId chosen by the caller. The init
 * call (C226, null payload), accident upload (C219), violationAccident (C220),
 * violationAccidentDetail (C221) and commit (C225) all go to INIT_POST_URL. The two image calls
 * (C223, C222) pass no URL. Accident and ImageBean objects are serialised with gson.
 */
package com.eltalia.logic.quickhandle;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.bean.quickhandle.ImageBean;
import com.eltalia.util.CarApi;

public class QuickHandleLogic extends BaseLogic {
	private Handler handler;

	/**
	 * 快速处理 前缀url
	 */
	public static final String INIT_POST_URL = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!acq.do";

	public QuickHandleLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	public void initData(int msgId) {
		carApi.request(msgId, handler, "C226", null, INIT_POST_URL);
	}

	public void uploadAccidentInformation(int msgId, Accident accident) {
		carApi.request(msgId, handler, "C219", gson.toJson(accident), INIT_POST_URL);
		// Printing happens after the request call returns and serialises the accident a second
		// time.
		System.out.println(gson.toJson(accident));
	}

	public void uploadImage(int msgId, ImageBean image) {
		// Image requests name no URL, so they use the four-argument form of carApi.request instead
		// of INIT_POST_URL.
		carApi.request(msgId, handler, "C223", gson.toJson(image));
		System.out.println(gson.toJson(image));
	}

	public void violationAccident(int msgId, Accident accident) {
		carApi.request(msgId, handler, "C220", gson.toJson(accident), INIT_POST_URL);
	}

	public void violationAccidentDetail(int msgId, Accident accident) {
		carApi.request(msgId, handler, "C221", gson.toJson(accident), INIT_POST_URL);
	}

	public void violationImage(int msgId, ImageBean images) {
		carApi.request(msgId, handler, "C222", gson.toJson(images));
	}

	public void commitAccidentInformation(int msgId, Accident accident) {
		carApi.request(msgId, handler, "C225", gson.toJson(accident), INIT_POST_URL);
		System.out.println(gson.toJson(accident));
	}
}
