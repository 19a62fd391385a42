/*
 * Sends points requests: the lottery draw (C020), the points log (C021) and the points sync
 * (C026). Each serialises the given bean with gson and passes it, a HandlerMsgId constant and the
 * stored Handler to carApi.request. The constructor chosen decides which Handler every later call
 * carries.
 */
package com.eltalia.logic.integral;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.integral.LogRecord;
import com.eltalia.logic.bean.integral.Lucky;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.util.Constants;

public class IntegralLogic extends BaseLogic {
	
	private Handler handler;

	public IntegralLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	public IntegralLogic() {
		super();
	}

	/**
	 * 开奖抽奖接口
	 */
	public void smokeIntegral(Lucky lucky) {
		carApi.request(Constants.HandlerMsgId.SMOKE_INTEGRAL, handler, "C020", gson.toJson(lucky));
	}

	public void queryIntegralLog(LogRecord logRecord) {
		carApi.request(Constants.HandlerMsgId.QUERY_INTEGRAL_LOG, handler, "C021", gson.toJson(logRecord));
	}

	/**
	 * 同步积分
	 */
	public void syncIntegral(UserInfo userInfo) {
		// Prints the same JSON that the next line sends, so the console shows the exact C026
		// payload.
		System.out.println("查询积分:" + gson.toJson(userInfo));
		carApi.request(Constants.HandlerMsgId.SYNC_INTEGRAL, handler, "C026", gson.toJson(userInfo));
	}

}
