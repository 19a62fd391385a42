/*
 * Sends one query, code A501, to the endpoint built at class load. The NoViolationResq is
 * serialised with gson and passed with MSG_NO_VIOLATION and the stored Handler.
 */
package com.eltalia.logic.noviolation;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.me.NoViolationResq;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class NoViolationLogic extends BaseLogic {

	private Handler handler;

	/**
	 * Being public static final, this URL can be read by other classes but not replaced.
	 */
	public static final String URL_no_violation = "http://" + CarApi.SERVER_IP_PORT
			+ "/czt/appServer/inf/inf!message.do";

	public NoViolationLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 无违章的消息
	 */
	public void queryNoViolationMsg(NoViolationResq noViolationResq) {
		carApi.request(Constants.HandlerMsgId.MSG_NO_VIOLATION, handler, "A501", gson.toJson(noViolationResq), URL_no_violation);
	}
}
