package com.eltalia.logic.insured;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.logic.bean.insured.InsuredList;

public class InsuredLogic extends BaseLogic {
	
	private Handler handler;
	
	
	public InsuredLogic(Handler handler) {
		super();
		this.handler = handler;
	}


	public InsuredLogic() {
		super();
	}


	
	public void buyInsured(InsuredInfo insuredInfo) {
		carApi.request(19, handler, "C103", gson.toJson(insuredInfo));
	}

	public void queryYwxList(InsuredList insuredList) {
		carApi.request(22, handler, "C104", gson.toJson(insuredList));
	}
}
