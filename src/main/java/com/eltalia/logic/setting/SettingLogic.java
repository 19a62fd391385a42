/*
 * Sends car-setting requests: binding a plate number (C005) and updating car info (C007). Both
 * serialise a CarInfo with gson and pass it with a HandlerMsgId constant and the stored Handler.
 */
package com.eltalia.logic.setting;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.common.CarInfo;
import com.eltalia.util.Constants;

public class SettingLogic extends BaseLogic {
	
	private Handler handler;

	
	public SettingLogic(Handler handler) {
		super();
		this.handler = handler;
	}


	public SettingLogic() {
		super();
	}

	/**
	 * 绑定车牌号
	 */
	public void bindCarNumber(CarInfo carInfo ) {
		carApi.request(Constants.HandlerMsgId.MSG_BIND_CAR_NUMBER, handler,"C005", gson.toJson(carInfo));
	}

	/**
	 * 修改车辆信息
	 */
	public void updateCarInfo(CarInfo carInfo) {
		// Prints the same JSON that the next line sends under C007.
		System.out.println(gson.toJson(carInfo));
		carApi.request(Constants.HandlerMsgId.UPDATE_CAR_INFO, handler,"C007", gson.toJson(carInfo));
	}

}
