/*
 * Issues one fixed request, code AZ002 with SELECT_PROBLEM as the message id, through
 * carApi.request with the stored Handler.
 */
package com.eltalia.logic.lawyerservice;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.util.Constants;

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
		// The payload is the literal text 1 rather than gson output, so no request object is
		// needed.
		carApi.request(Constants.HandlerMsgId.SELECT_PROBLEM, handler, "AZ002", "1");

	}
}
