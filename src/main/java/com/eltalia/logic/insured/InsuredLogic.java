/*
 * Wraps two insurance requests, buying (C103) and listing (C104). Each serialises its argument
 * with gson and hands it to carApi.request with a HandlerMsgId constant and the stored Handler.
 */
package com.eltalia.logic.insured;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.logic.bean.insured.InsuredList;
import com.eltalia.util.Constants;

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
		// No URL argument is given, so this uses the four-argument form of carApi.request, unlike
		// the calls that name an endpoint.
		carApi.request(Constants.HandlerMsgId.MSG_BUY_INSURED, handler, "C103", gson.toJson(insuredInfo));
	}

	public void queryYwxList(InsuredList insuredList) {
		carApi.request(Constants.HandlerMsgId.QUERY_YWX_LIST, handler, "C104", gson.toJson(insuredList));
	}
}
