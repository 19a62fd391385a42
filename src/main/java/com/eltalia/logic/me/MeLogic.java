/*
 * Sends the profile requests: talk records (query C017, send C016, delete C032), QiaoSui (C029)
 * and five medal calls. The talk and QiaoSui calls serialise a bean with gson and use the
 * four-argument request with no URL. Every medal call goes to URL_my_medals and is told apart only
 * by its code: A101, A102, A103, A105 or A106. All calls carry the Handler passed to the single
 * constructor.
 */
package com.eltalia.logic.me;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.me.NewMedalResq;
import com.eltalia.logic.bean.me.QiaoSuiList;
import com.eltalia.logic.bean.me.TalkRecord;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;

public class MeLogic extends BaseLogic {

	private Handler handler;

	/**
	 * Being private static final, this URL is fixed once the class loads and is visible only here.
	 */
	private static final String URL_my_medals = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!medal.do";

	/**
	 * 查询谈话记录
	 */
	public void queryTalkRecore(TalkRecord talkRecord) {
		System.out.println(gson.toJson(talkRecord));
		carApi.request(Constants.HandlerMsgId.QUERY_TALK_RECORD, handler, "C017", gson.toJson(talkRecord));
	}

	public void sendTalk(TalkRecord talkRecord) {
		carApi.request(Constants.HandlerMsgId.SEND_TALK, handler, "C016", gson.toJson(talkRecord));
	}

	public void deleteTalk(TalkRecord talkRecord) {
		carApi.request(Constants.HandlerMsgId.DELETE_TALK, handler, "C032", gson.toJson(talkRecord));
	}

	public MeLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 巧穗
	 */
	public void queryQiaoSui(QiaoSuiList qiaoSuiList) {
		carApi.request(Constants.HandlerMsgId.QUERY_QIAOSUI, handler, "C029", gson.toJson(qiaoSuiList));
	}

	/**
	 * 我的勋章---所有勋章列表
	 */
	public void queryMedalList() {
		// The medal list takes no input, so null is sent as the payload.
		carApi.request(Constants.HandlerMsgId.MSG_MEDAL_LIST, handler, "A101", null, URL_my_medals);
	}

	/**
	 * 我的勋章---查询拥有的勋章
	 */
	public void queryMyMedals(String setResq) {
		// This method and the other String-taking medal methods pass the caller's text unchanged,
		// so the caller must supply an already formatted payload.
		carApi.request(Constants.HandlerMsgId.MSG_MY_MEDAL, handler, "A103", setResq, URL_my_medals);
	}

	/**
	 * 我的勋章---查询勋章的描述
	 */
	public void queryMedalDescription(String medalDiscription) {
		carApi.request(Constants.HandlerMsgId.MSG_MEDAL_DESCRIPTION, handler, "A105", medalDiscription, URL_my_medals);
	}

	/**
	 * 我的勋章---查询荣誉差距
	 */
	public void queryHonourGap(String honourResq) {
		carApi.request(Constants.HandlerMsgId.MSG_MEDAL_GAP, handler, "A102", honourResq, URL_my_medals);
	}

	/**
	 * 我的勋章---查询最新获得的勋章
	 */
	public void queryNewMedal(NewMedalResq newMedalResq) {
		// Of the medal calls, only A106 builds its payload from a bean with gson.
		carApi.request(Constants.HandlerMsgId.MSG_NEW_MEDAL, handler, "A106", gson.toJson(newMedalResq), URL_my_medals);
	}

}
