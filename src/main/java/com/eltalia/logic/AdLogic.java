/*
 * Logic object that stores a caller-supplied Handler on top of BaseLogic's shared Gson and CarApi
 * helpers.
 */
package com.eltalia.logic;

import android.os.Handler;

public class AdLogic extends BaseLogic {
	private Handler handler;
	
	public AdLogic(Handler handler){
		this.handler=handler;
	}
}
