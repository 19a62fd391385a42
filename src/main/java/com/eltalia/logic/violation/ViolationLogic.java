/*
 * Sends violation queries, order submissions, picture lookups and share-text requests through the
 * inherited carApi. Each method serializes its bean with gson and passes it with a message id, the
 * handler and a C-prefixed code, using the form without a URL. Two queries take their message id
 * from the caller, and one uses a literal id.
 */
package com.eltalia.logic.violation;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.violation.ShareIllegalInfo;
import com.eltalia.logic.bean.violation.VChuli;
import com.eltalia.logic.bean.violation.VChuliOrderList;
import com.eltalia.logic.bean.violation.VPicture;
import com.eltalia.logic.bean.violation.VQuery;
import com.eltalia.logic.bean.violation.VWfInfo;
import com.eltalia.logic.bean.violation.ViolationQuerySelfCarInfo;
import com.eltalia.util.Constants;

public class ViolationLogic extends BaseLogic {	
	private Handler handler;
	/**
	 * Leaves handler null, so requests made through this instance carry a null handler.
	 */
	public ViolationLogic(){
	
	}	
	public ViolationLogic(Handler handler){
		this.handler = handler;
	}
	/** 查询违章信息 **/
	public void queryViolationInfo(int msgId,VQuery vQuery){
		 // msgId comes from the caller, so the same C116 query can be issued under different ids.
		 carApi.request(msgId, handler, "C116", gson.toJson(vQuery));
	}
	/**违章图片获取**/
	public void queryViolationPicture(int msgId,VPicture vPicture){
		carApi.request(msgId, handler, "C102", gson.toJson(vPicture));
	}
	/** 违法详情车列表 **/
	public void queryWfDetailList(VWfInfo vWfInfo){
		carApi.request(Constants.HandlerMsgId.QUERY_WF_DETAIL_LIST, handler, "C107", gson.toJson(vWfInfo));
	}
	/** 违法查询主页数据 **/
	public void queryWfStatistical(VQuery vQuery){
		// Uses the literal 29 as the message id instead of a Constants.HandlerMsgId entry.
		carApi.request(29, handler, "C109", gson.toJson(vQuery));
	}
	/** 违法未处理 **/
	public void queryWfUntreated(VQuery vQuery){
		carApi.request(Constants.HandlerMsgId.QUERY_WF_UNTREATED, handler, "C110", gson.toJson(vQuery));
	}
	/** 违法查询列表 **/
	public void queryWfTreated(VQuery vQuery){
		carApi.request(Constants.HandlerMsgId.QUERY_WF_TREATED, handler, "C108", gson.toJson(vQuery));
	}
	/** Order提交 **/
	public void WfChuli(VChuli vChuli){
		carApi.request(Constants.HandlerMsgId.WF_CHULI, handler, "C111", gson.toJson(vChuli));
	}
	/**本地订单列表 **/
	public void queryWfOrderList(VChuliOrderList order){
		carApi.request(Constants.HandlerMsgId.QUERY_WF_ORDER, handler, "C112", gson.toJson(order));
	}
	/**本地订单详情表 **/
	public void queryWfOrderDetailList(VChuliOrderList order){
		carApi.request(Constants.HandlerMsgId.QUERY_ORDER_DETAIL, handler, "C113", gson.toJson(order));
	}
	/**车辆年审 **/
	public void queryYearWfList(VQuery vQuery){
		// Sends the same VQuery bean as the violation queries, differing only in code C114 and its
		// message id.
		carApi.request(Constants.HandlerMsgId.QUERY_WF_YEAR_TREATED, handler, "C114", gson.toJson(vQuery));
	}
	/**车辆注册分类 **/
	public void queryCarWfInfo(VQuery vQuery){
		carApi.request(Constants.HandlerMsgId.QUERY_CAR_WF_INFO, handler, "C115", gson.toJson(vQuery));
	}
	/**他人车辆查询 **/
	public void querySelfCar(ViolationQuerySelfCarInfo violationQuerySelfCarInfo) {
		carApi.request(Constants.HandlerMsgId.QUERY_IS_SELF_CAR, handler, "C124", gson.toJson(violationQuerySelfCarInfo));	
	}

	/** 查询分享违章文本 **/
	public void queryShareIllegal(ShareIllegalInfo shareIllegalInfo){
		carApi.request(Constants.HandlerMsgId.SHARE_ILLEGAL, handler,"C236", gson.toJson(shareIllegalInfo));
	}

	/** 查询分享宣传语 **/
	public void querySharePropaganda(){
		// The body is the plain string "1", not JSON built from a bean.
		carApi.request(Constants.HandlerMsgId.SHARE_PROPAGANDA, handler,"C237", "1");
	}
}
