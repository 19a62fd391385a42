/*
 * Sends the mobile-points requests C117a, C117b, C118, C119, C121 and C123. The methods that take
 * a UserCommon share userJson, which sends only the username and phone. SubmitCode builds a
 * similar map with four keys, and WfChuliJf serialises its VChuli whole. Only searchNotUse lets
 * the caller choose the message id; the other methods fix it.
 */
package com.eltalia.logic.mobileintegral;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.mobileintegral.SubmitCode;
import com.eltalia.logic.bean.mobileintegral.UserCommon;
import com.eltalia.logic.bean.violation.VChuli;
import com.eltalia.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobileIntegralLogic extends BaseLogic {

	private Handler handler;

	public MobileIntegralLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 移动积分
	 */
	public void getMoblieIntegralInfo(UserCommon user) {
		String data = userJson(user);
		// The message id here is a literal number rather than a HandlerMsgId constant.
		carApi.request(211110, handler, "C117a", data);
	}

	/**
	 * 车主通
	 * 
	 */
	public void getCZTAndTicketsInfo(UserCommon user) {
		String data = userJson(user);
		carApi.request(Constants.HandlerMsgId.MSG_GET_CZT_AND_TICKET_INFO, handler, "C117b", data);
	}

	/**
	 * 请求验证码
	 */
	public void requestVerCode(UserCommon user) {
		String data = userJson(user);
		carApi.request(Constants.HandlerMsgId.MSG_REQUEST_CODE, handler, "C118", data);
	}

	/**
	 * 提交验证码
	 */
	public void SubmitCode(SubmitCode submitCode) {
		// LinkedHashMap keeps insertion order, so gson writes the keys as username, phone, yzCode,
		// count. Every value goes through String.valueOf, so a count of 5 is sent as the string
		// "5", and a null reference field is sent as the text null.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("username", String.valueOf(submitCode.username));
		fields.put("phone", String.valueOf(submitCode.phone));
		fields.put("yzCode", String.valueOf(submitCode.yzCode));
		fields.put("count", String.valueOf(submitCode.count));
		String data = gson.toJson(fields);
		carApi.request(Constants.HandlerMsgId.MSG_CONVERT, handler, "C119", data);
	}

	/**
	 * 查询未使用
	 */
	public void searchNotUse(UserCommon user, int handlerMsgId) {
		// The caller picks the id the request carries, while the code stays C121.
		String data = userJson(user);
		carApi.request(handlerMsgId, handler, "C121", data);
	}

	/**
	 * 违法处理
	 */

	public void WfChuliJf(VChuli mobileIntegralInfo) {

		carApi.request(Constants.HandlerMsgId.WF_CHULI, handler, "C123", gson.toJson(mobileIntegralInfo));
	}

	/**
	 * Copies only username and phone, so other UserCommon fields are never sent. For example,
	 * username a and phone 138 give {"username":"a","phone":"138"}.
	 */
	private String userJson(UserCommon user) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("username", String.valueOf(user.username));
		fields.put("phone", String.valueOf(user.phone));
		return gson.toJson(fields);
	}
	

}
