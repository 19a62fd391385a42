/*
 * Sends points-shop requests through the inherited carApi, all to the single URL_jfsc endpoint.
 * Each request carries an operation code from A401 to A410, a message id and the handler given at
 * construction. Three methods build the JSON body from their parameters; the others forward a body
 * the caller has already built.
 */
package com.eltalia.logic.shoppingmall;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

/**
 * 积分商城 商品列表 A401 商品详情 A402 订单列表 A403 订单详情 A404 创建订单 A405 广告 A410
 */
public class GoodsLogic extends BaseLogic {
	/**
	 * Built when the class loads, from CarApi.SERVER_IP_PORT.
	 */
	public static String URL_jfsc = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!jfsc.do";
	private Handler handler;

	public GoodsLogic(Handler handler) {
		this.handler = handler;
	}

	// 商品列表
	public void queryGoodsList(int msgId, String types, int pageno, int pagesize) {
		// Every value, numbers included, is written as a JSON string. For example, types "1",
		// pageno 2 and pagesize 10 give {"types":"1", "pageno":"2", "pagesize":"10"}.
		String msg = "{\"types\":\"" + types + "\", " + "\"pageno\":\"" + pageno + "\", " + "\"pagesize\":\""
				+ pagesize + "\"}";
		System.out.println("in goodslogic querygoodslist, msg = " + msg);
		carApi.request(Constants.HandlerMsgId.GOODS_LIST, handler, "A401", msg, URL_jfsc);
	}

	// 商品详情
	public void queryGoodsDetails(int msgId, String id) {
		String msg = "{\"id\":\"" + id + "\"}";
		System.out.println("in goodslogic queryGoodsDetails, msg = " + msg);
		carApi.request(Constants.HandlerMsgId.GOODS_DETAILS, handler, "A402", msg, URL_jfsc);
	}

	// 订单列表
	public void queryOrdersList(String username, int pageno, int pagesize, int orders_status, int play_status,
			int send_status) {
		// Six fields in the same quoted-string form, so the three status codes also reach the
		// server as strings.
		String msg = "{\"username\":\"" + username + "\", " + "\"pageno\":\"" + pageno + "\", " + "\"pagesize\":\""
				+ pagesize + "\", " + "\"orders_status\":\"" + orders_status + "\", " + "\"play_status\":\""
				+ play_status + "\", " + "\"send_status\":\"" + send_status + "\"}";
		System.out.println("in goodslogic queryOrdersList, msg = " + msg);
		carApi.request(Constants.HandlerMsgId.ORDERS_LIST, handler, "A403", msg, URL_jfsc);
	}

	// 兑换 创建订单
	public void createOrder(String msg) {
		// msg is passed unchanged, so the caller supplies the complete JSON body.
		carApi.request(Constants.HandlerMsgId.CREATE_ORDER, handler, "A405", msg, URL_jfsc);
	}

	// 订单详情
	public void queryOrdersDetails(String msg) {
		carApi.request(Constants.HandlerMsgId.ORDERS_DETAILS, handler, "A404", msg, URL_jfsc);
	}
	
	// 广告查询
	public void queryAds(String msg) {
		carApi.request(Constants.HandlerMsgId.QUERY_AD, handler, "A410", msg, URL_jfsc);
	}
}
