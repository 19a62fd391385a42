package com.eltalia.logic.me;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.me.NewMedalResq;
import com.eltalia.logic.bean.me.QiaoSuiList;
import com.eltalia.logic.bean.me.TalkRecord;
import com.eltalia.util.CarApi;

public class MeLogic extends BaseLogic {

	private Handler handler;

	private static final String URL_my_medals = "http://" + CarApi.SERVER_IP_PORT + "/czt/appServer/inf/inf!medal.do";

	/**
	 * 查询谈话记录
	 */
	public void queryTalkRecore(TalkRecord talkRecord) {
		System.out.println(gson.toJson(talkRecord));
		carApi.request(31, handler, "C017", gson.toJson(talkRecord));
	}

	public void sendTalk(TalkRecord talkRecord) {
		carApi.request(32, handler, "C016", gson.toJson(talkRecord));
	}

	public void deleteTalk(TalkRecord talkRecord) {
		carApi.request(1012, handler, "C032", gson.toJson(talkRecord));
	}

	public MeLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 巧穗
	 */
	public void queryQiaoSui(QiaoSuiList qiaoSuiList) {
		carApi.request(1009, handler, "C029", gson.toJson(qiaoSuiList));
	}

	/**
	 * 我的勋章---所有勋章列表
	 */
	public void queryMedalList() {
		carApi.request(2001, handler, "A101", null, URL_my_medals);
	}

	/**
	 * 我的勋章---查询拥有的勋章
	 */
	public void queryMyMedals(String setResq) {
		carApi.request(2003, handler, "A103", setResq, URL_my_medals);
	}

	/**
	 * 我的勋章---查询勋章的描述
	 */
	public void queryMedalDescription(String medalDiscription) {
		carApi.request(2401, handler, "A105", medalDiscription, URL_my_medals);
	}

	/**
	 * 我的勋章---查询荣誉差距
	 */
	public void queryHonourGap(String honourResq) {
		carApi.request(2402, handler, "A102", honourResq, URL_my_medals);
	}

	/**
	 * 我的勋章---查询最新获得的勋章
	 */
	public void queryNewMedal(NewMedalResq newMedalResq) {
		carApi.request(2002, handler, "A106", gson.toJson(newMedalResq), URL_my_medals);
	}

}
