package com.eltalia.logic.lawyerservice;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;

public class LawyerLogic extends BaseLogic {

	private Handler handler;

	public LawyerLogic() {
		super();
	}

	public LawyerLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	public void selectProblem() {
		carApi.request(26002, handler, "AZ002", "1");

	}
}
