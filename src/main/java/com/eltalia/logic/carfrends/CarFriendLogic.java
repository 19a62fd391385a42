/*
 * Turns each car-friend, medal, account and points-shop action into one call to the inherited
 * carApi. Each method serializes its argument to JSON with the inherited gson. It passes that JSON
 * on with a handler message id, the Handler given to the constructor and a short interface code
 * such as "C204" or "A401". Some calls also pass an explicit URL built from CarApi.SERVER_IP_PORT
 * when the class loads. Beyond that Handler the methods keep no state, so they can be called in
 * any order, and each call differs only in its id, its code and its optional URL.
 */
package com.eltalia.logic.carfrends;

import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonObject;
import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqInfo;
import com.eltalia.logic.bean.carfrends.CyqOffence;
import com.eltalia.logic.bean.carfrends.CyqReply;
import com.eltalia.logic.bean.carfrends.DetailQueryResq;
import com.eltalia.logic.bean.carfrends.SearchBean;
import com.eltalia.logic.bean.carfrends.data.MsgCyqShare;
import com.eltalia.logic.bean.me.ReqC234;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class CarFriendLogic extends BaseLogic {

	// 朋友圈 HTML
	public static String XCS_HTML_URL = "http://" + CarApi.SERVER_IP_PORT
			+ "/czt/appServer/topic/topic!showTopicDetail.do?";
	// 用户初始请求
	public static final String INIT_POST_URL = "http://"
			+ CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!signin.do";
	// 上报违章
	private static final String REPORT_OFFENCE = "http://"
			+ CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!jb.do";
	// 勋章列表
	private static final String MEDAL_LIST = "http://" + CarApi.SERVER_IP_PORT
			+ "/czt/appServer/inf/inf!medal.do";
	// 个人信息
	private static final String APPUSER_URL = "http://"
			+ CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!appUser.do?";

	/**
	 * Set once in the constructor and forwarded unchanged to every request, so every reply id from
	 * this class goes to the same Handler.
	 */
	private Handler handler;

	public CarFriendLogic(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 查询消息 OR 评论的数量
	 * 
	 * @param handlerMsgId
	 * @param username
	 */
	public void queryUnreadMessagesCount(int handlerMsgId, String username) {
		// The JSON object carries only username, so nothing else about the user is sent with C201.
		JsonObject json = new JsonObject();
		json.addProperty("username", username);
		String msg = gson.toJson(json);
		carApi.request(handlerMsgId, handler, "C201", msg);
	}

	/**
	 * 发送图区信息
	 * 
	 * @param handlerMsgId
	 * @param mCyqInfo
	 */
	public void sendCyqInfo(int handlerMsgId, CyqInfo mCyqInfo) {
		// Unlike most methods here, the caller picks the message id, so whoever reads the reply
		// must use the same number.
		carApi.request(handlerMsgId, handler, "C202", gson.toJson(mCyqInfo));
	}

	/**
	 * 分页查询所有的图区列表
	 * 
	 * @param cyq
	 */
	public void queryCyqList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_CYQ_LIST, handler, "C204", gson.toJson(cyq));
	}

	/**
	 * 分页查询所有的图区薄列表
	 * 
	 * @param cyq
	 */
	public void queryCyqBoList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_BOslk_LIST, handler, "C230", gson.toJson(cyq));
	}

	/**
	 * 查询图区回复列表
	 * 
	 * @param cyqReply
	 */
	public void queryCyqReplyList(CyqReply cyqReply) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_REPLY_LIST, handler, "C209", gson.toJson(cyqReply));
	}

	// 发送文字评论
	public void replyCyq(CyqReply cyqReply) {
		// Shares MSG_REPLY_CYQ with replyCyqPic, so the Handler cannot tell a text reply from a
		// picture reply by id alone; only the codes C203 and C2031 differ.
		carApi.request(Constants.HandlerMsgId.MSG_REPLY_CYQ, handler, "C203", gson.toJson(cyqReply));
	}

	/**
	 * 图区回复（带图片）
	 * 
	 * @param cyqReply
	 */
	public void replyCyqPic(CyqReply cyqReply) {
		carApi.request(Constants.HandlerMsgId.MSG_REPLY_CYQ, handler, "C2031", gson.toJson(cyqReply));
		// Serializes cyqReply a second time just to log it, so the logged text matches what was
		// sent only if cyqReply is not changed in between.
		Log.i("fasong", gson.toJson(cyqReply));
	}

	/**
	 * 查询自己发布的图区列表
	 * 
	 * @param cyq
	 */
	public void queryMyCyqList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_MY_CYQ_LIST, handler, "C205", gson.toJson(cyq));
	}

	/**
	 * 查询自己收藏的图区 列表
	 * 
	 * @param cyq
	 */
	public void queryMyStoreList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.QUERY_MY_STORE_LIST, handler, "C229", gson.toJson(cyq));
	}

	/**
	 * 查询自己评论过的图区列表
	 * 
	 * @param cyq
	 */
	public void queryMyCyqReplyList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_MY_CYQ_REPLY_LIST, handler, "C206", gson.toJson(cyq));
	}

	/**
	 * 赞回复
	 * 
	 * @param cyqReply
	 */
	public void replyGood(CyqReply cyqReply) {
		carApi.request(Constants.HandlerMsgId.MSG_REPLY_GOOD, handler, "C208", gson.toJson(cyqReply));
	}

	/**
	 * 分享
	 * 
	 * @param msg
	 */
	public void shareCyq(MsgCyqShare msg) {
		carApi.request(Constants.HandlerMsgId.MSG_CYQ_SHARE, handler, "C210", gson.toJson(msg));
	}

	/**
	 * 收藏图区
	 * 
	 * @param cyq
	 */
	public void collectCyq(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_CYQ_COLLECT, handler, "C211", gson.toJson(cyq));
	}

	/**
	 * 赞图区
	 * 
	 * @param cyq
	 */
	public void cyqGood(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_CYQ_GOOD, handler, "C212", gson.toJson(cyq));
	}

	/**
	 * 取消赞图区
	 * 
	 * @param cyq
	 */
	public void cancelCyqGood(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG__CANCEL_CYQ_GOOD, handler, "C213", gson.toJson(cyq));
	}

	/**
	 * 取消收藏图区
	 * 
	 * @param cyq
	 */
	public void cancelCollectCyq(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_CANCEL_CYQ_COLLECT, handler, "C214", gson.toJson(cyq));
	}

	/**
	 * 取消赞回复
	 * 
	 * @param cyqReply
	 */
	public void cancelReplyGood(CyqReply cyqReply) {
		carApi.request(Constants.HandlerMsgId.MSG_CANCEL_REPLY, handler, "C215", gson.toJson(cyqReply));
	}

	// 取消发布图区接口
	public void cancelPublishCyq(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_CANCEL_CYQ_PUBLISH, handler, "C216", gson.toJson(cyq));
	}

	// 图区搜索接口
	public void searchCyq(SearchBean searchBean) {
		carApi.request(Constants.HandlerMsgId.MSG_CYQ_SEARCH, handler, "C217", gson.toJson(searchBean));
	}

	// 图区搜索加载更多接口
	public void searchCyqMore(SearchBean searchBean) {
		carApi.request(Constants.HandlerMsgId.MSG_CYQ_SEARCH_MORE, handler, "C218", gson.toJson(searchBean));
	}

	/**
	 * 用户点击签到数据
	 */
	public void userSignin(Cyq cyq) {

		// INIT_POST_URL is also used by isSign, and the two calls differ only by the codes A301
		// and A305 and their message ids.
		carApi.request(Constants.HandlerMsgId.MSG_USER_SIGNIN, handler, "A301", gson.toJson(cyq), INIT_POST_URL);
	}

	/**
	 * 标记违章
	 * 
	 * @param cyqOffence
	 */
	public void reportOffence(CyqOffence cyqOffence) {
		// This is the only call that sends to REPORT_OFFENCE, passing it as the fifth argument.
		carApi.request(Constants.HandlerMsgId.MSG_REPORT_OFFENCE, handler, "A201", gson.toJson(cyqOffence),
				REPORT_OFFENCE);
	}

	/**
	 * 查询勋章列表
	 */
	public void medalList(Cyq cyq) {
		// myMedal sends to the same MEDAL_LIST URL, and the two calls are told apart by A101
		// versus A103 and their ids.
		carApi.request(Constants.HandlerMsgId.MSG_MEDAL_LIST, handler, "A101", gson.toJson(cyq), MEDAL_LIST);
	}

	/**
	 * 查询勋章详情
	 */
	public void medalDetails(Cyq cyq) {
		// Uses the literal id 2401 instead of a Constants entry, so a Handler must match that
		// exact number to pick up this reply.
		carApi.request(2401, handler, "A102", gson.toJson(cyq));
	}

	/**
	 * 查询我的勋章列表
	 */
	public void myMedal(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_MY_MEDAL, handler, "A103", gson.toJson(cyq), MEDAL_LIST);
	}

	/**
	 * 解除身份绑定
	 */
	public void unbindIdentify(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_UNBIND_IDENTIFY, handler, "A302", gson.toJson(cyq));
	}

	/**
	 * 解除车辆绑定
	 */
	public void unbindCar(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_UNBIND_CAR, handler, "A303", gson.toJson(cyq));
	}

	/**
	 * 查询最新上传图片的个人中心
	 */
	public void creitsRank(UserInfo userinfo) {
		// APPUSER_URL ends in "?" but the body is passed separately, so the URL is sent with an
		// empty query string.
		carApi.request(Constants.HandlerMsgId.MSG_CREDITS_RANK, handler, "A304", gson.toJson(userinfo), APPUSER_URL);
	}

	/**
	 * QueryThemeDetail 查询分类下面的数据
	 */
	public void QueryThemeDetail(DetailQueryResq detailQueryResq) {
		carApi.request(Constants.HandlerMsgId.QUERY_THEME_DETAIL, handler, "C235", gson.toJson(detailQueryResq));
	}

	/**
	 * QueryThemeList 按照部落名字 查询分类列表
	 */
	public void QueryThemeList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.QUERY_THEME_LIST, handler, "C233", gson.toJson(cyq));
	}

	/**
	 * 取消收藏
	 */
	public void delectShouCang(ReqC234 reqC234) {
		// The only request here built from a ReqC234; its shape is whatever gson produces from
		// that class.
		carApi.request(Constants.HandlerMsgId.DELETE_SHOUCANG, handler, "C234",
				gson.toJson(reqC234));
	}

	/********************************** 积分兑换 **************************************/
	/**
	 * 查询商品列表
	 */
	public void QueryGoodList(Cyq cyq) {
		// The points-shop group uses codes A401 to A409; list and detail queries send a Cyq, while
		// order actions from A405 on send a UserInfo.
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_GOOD_LIST, handler, "A401", gson.toJson(cyq));
	}

	/**
	 * 查询商品详情
	 */
	public void QueryGoodDetails(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_GOOD_DETAILS, handler, "A402", gson.toJson(cyq));
	}

	/**
	 * 查询订单列表
	 */
	public void QueryOrderList(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERY_ORDER_LIST, handler, "A403", gson.toJson(cyq));
	}

	/**
	 * 查询订单详情
	 */
	public void QueryOrderDetails(Cyq cyq) {
		carApi.request(Constants.HandlerMsgId.MSG_QUERT_ORDER_DETAILS, handler, "A404", gson.toJson(cyq));
	}

	/**
	 * 创建订单
	 */
	public void createOrders(UserInfo userinfo) {
		// Creating, cancelling, deleting, paying and confirming an order all serialize the whole
		// UserInfo, so any order fields must already be set on it.
		carApi.request(Constants.HandlerMsgId.MSG_CREATE_ORDERS, handler, "A405", gson.toJson(userinfo));
	}

	/**
	 * 取消订单
	 */
	public void cancelOrders(UserInfo userinfo) {
		carApi.request(Constants.HandlerMsgId.MSG_CANCEL_ORDERS, handler, "A406", gson.toJson(userinfo));
	}

	/**
	 * 删除订单
	 */
	public void deleteteOrders(UserInfo userinfo) {
		carApi.request(Constants.HandlerMsgId.MSG_DELETE_ORDERS, handler, "A407", gson.toJson(userinfo));
	}

	/**
	 * 支付订单
	 */
	public void payforOrders(UserInfo userinfo) {
		carApi.request(Constants.HandlerMsgId.MSG_PAYFOR_ORDERS, handler, "A408", gson.toJson(userinfo));
	}

	/**
	 * 确认收货
	 */
	public void confirmOrders(UserInfo userinfo) {
		carApi.request(Constants.HandlerMsgId.MSG_CONFIRM_ORDERS, handler, "A409", gson.toJson(userinfo));
	}

	/********************************** 积分兑换 **************************************/

	/**
	 * 判断是否提交过个人认证
	 */
	public void isSign(UserInfo userInfo) {
		// Goes to the sign-in URL, like userSignin, but sends a UserInfo instead of a Cyq.
		carApi.request(Constants.HandlerMsgId.QUERY_IS_SIGN, handler, "A305", gson.toJson(userInfo),
				INIT_POST_URL);
	}

}
