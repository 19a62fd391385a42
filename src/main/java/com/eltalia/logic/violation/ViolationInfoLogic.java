package com.eltalia.logic.violation;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.util.CarApi;

public class ViolationInfoLogic extends BaseLogic {	
	public static String URL_VIOINFO = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/wzclnew/wzclnew!wzclxx.do";
	private Handler handler;
	
	public ViolationInfoLogic(Handler handler){
		this.handler = handler;
	}
	
	/** 用户违章信息 **/
	public void queryViolationInfo (UserInfo userInfo){
		carApi.request(21124, handler, "A1101", gson.toJson(userInfo),URL_VIOINFO);
	}
	
}
