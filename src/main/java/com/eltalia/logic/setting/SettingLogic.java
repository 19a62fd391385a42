package com.eltalia.logic.setting;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.common.CarInfo;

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
		carApi.request(20, handler,"C005", gson.toJson(carInfo));
	}

	/**
	 * 修改车辆信息
	 */
	public void updateCarInfo(CarInfo carInfo) {
		System.out.println(gson.toJson(carInfo));
		carApi.request(21, handler,"C007", gson.toJson(carInfo));
	}

}
