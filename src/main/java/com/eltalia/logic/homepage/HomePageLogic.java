/*
 * Sends the home-page initialisation request. The caller's HomePageResq is turned into JSON by the
 * inherited gson and passed to carApi.request under code I001, along with HOME_PAGE, the Handler
 * given to the constructor and URL_HOMEPAGE.
 */
package com.eltalia.logic.homepage;

import android.os.Handler;
import android.util.Log;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.homepage.HomePageResq;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class HomePageLogic extends BaseLogic {
	
	private Handler handler;
	
	/**
	 * Built at class load from CarApi.SERVER_IP_PORT. Because it is public static and not final,
	 * other code can replace it, and each later query reads the current value.
	 */
	public static String URL_HOMEPAGE = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/init/init!init.do";

	public HomePageLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 查询首页初始化信息
	 */
	public void queryHomePageInfo(HomePageResq homepageResq) {
		Log.i("url", URL_HOMEPAGE);
		carApi.request(Constants.HandlerMsgId.HOME_PAGE, handler, "I001", gson.toJson(homepageResq), URL_HOMEPAGE);
	}
}
