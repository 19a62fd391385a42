package com.eltalia.logic.integral;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.integral.LogRecord;
import com.eltalia.logic.bean.integral.Lucky;
import com.eltalia.logic.bean.user.UserInfo;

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
		carApi.request(36, handler, "C020", gson.toJson(lucky));
	}

	public void queryIntegralLog(LogRecord logRecord) {
		carApi.request(42, handler, "C021", gson.toJson(logRecord));
	}

	/**
	 * 同步积分
	 */
	public void syncIntegral(UserInfo userInfo) {
		System.out.println("查询积分:" + gson.toJson(userInfo));
		carApi.request(47, handler, "C026", gson.toJson(userInfo));
	}

}
