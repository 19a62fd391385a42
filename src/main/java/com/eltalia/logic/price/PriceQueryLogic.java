/*
 * Requests oil prices under code A801 at a URL built from CarApi.SERVER_IP_PORT, using the Handler
 * given to the constructor.
 */
package com.eltalia.logic.price;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class PriceQueryLogic extends BaseLogic{
	private Handler handler;

	public static String url = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/oilPrice/oilPrice!oilPrice.do";
	
	/**
	 * super() runs implicitly here, just as the explicit calls do in the sibling classes.
	 */
	public PriceQueryLogic(Handler handler){
		this.handler = handler;
	}
	public void queryPrice(){
		// The payload is an empty string, not null.
		carApi.request(Constants.HandlerMsgId.OIL_PRICE, handler, "A801","", url);
	}

}
