/*
 * Sends the user's violation-info query, code A1101, to URL_VIOINFO with the handler given at
 * construction.
 */
package com.eltalia.logic.violation;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class ViolationInfoLogic extends BaseLogic {	
	/**
	 * Built when the class loads, from CarApi.SERVER_IP_PORT, like the shop URL.
	 */
	public static String URL_VIOINFO = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/wzclnew/wzclnew!wzclxx.do";
	private Handler handler;
	
	public ViolationInfoLogic(Handler handler){
		this.handler = handler;
	}
	
	/** 用户违章信息 **/
	public void queryViolationInfo (UserInfo userInfo){
		carApi.request(Constants.HandlerMsgId.QUERY_VIOLATIONINFO, handler, "A1101", gson.toJson(userInfo),URL_VIOINFO);
	}
	
}
